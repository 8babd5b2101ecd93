/*
 * Formats a Date as year, month and day separated by dots, using the default locale.
 */
package com.obdatix.customer.jobs.job.workdetail;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    public static String dateToStr(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(date);
    }
}
