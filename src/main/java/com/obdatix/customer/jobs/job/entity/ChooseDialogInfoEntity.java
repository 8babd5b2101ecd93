/*
 * Serializable holder for the dialog shown after a sign-up. Serializing it also serializes each
 * SignChooseInfoEntity in chooseItems, so that type must support serialization too.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The company and the questions it asks after a sign-up.
 */
public class ChooseDialogInfoEntity implements Serializable {

    private String logo;
    private String dialogName;
    private List<SignChooseInfoEntity> chooseItems;
    /**
     * Unlike the private fields, this one is public with no accessors, so callers read and write
     * it directly.
     */
    public long mainPartJobId;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDialogName() {
        return dialogName;
    }

    public void setDialogName(String dialogName) {
        this.dialogName = dialogName;
    }

    public List<SignChooseInfoEntity> getChooseItems() {
        return chooseItems;
    }
}
