package com.obdatix.customer.me.service.response;

/**
 * The answer to whether the account may be logged off: the phone the log-off code goes to.
 */
public class CheckAccountResp {
    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
