package com.obdatix.customer.me.service.response;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.entity.UserEduBean;
import com.obdatix.customer.me.entity.UserTagVos;

import java.util.List;

/**
 * The resume at a glance: its basic data, how complete it is (percent), the education, the
 * photo album and the labels to choose from.
 */
public class SimpleInfoResp extends UserBean {
    public int percentage;
    public UserEduBean education;
    public List<PhotoBean> userImages;
    public List<UserTagVos> userTagVos;
}
