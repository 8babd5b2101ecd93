package com.obdatix.customer.me.entity;

import com.obdatix.common.entity.KVBean;

/**
 * The resume's basic data as the server keeps it. sex is MALE, FEMALE or UNKNOWN; profession is
 * the position of the wanted job in the job list (0: none).
 */
public class UserBean {
    public String name;
    public String sex;
    public String mobile;
    public String headImg;
    public String birthday;
    public String email;
    public String introduction;
    public String wechatContact;
    public String qqContact;
    public int profession;

    // The new user's form (watermelon EducationPresenterImpl) reads the answer through these.

    public String getName() {
        return name;
    }

    /** sex as a key, or null. */
    public KVBean getSex() {
        if (sex == null) {
            return null;
        }
        KVBean kv = new KVBean();
        kv.setKey(sex);
        kv.setValue(sex);
        return kv;
    }
}
