package com.obdatix.customer.jobs.job.bitmap;

/**
 * An activity that can call or text a phone number on behalf of the lists it hosts (it asks for
 * the permission first).
 */
public interface PhoneSmsHost {

    void accessPhoneCall(String phoneNum);

    void accessSMS(String phoneNum);
}
