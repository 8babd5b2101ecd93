/*
 * Models one option of a choice group: its id, its display text and a flag the screen toggles to
 * mark it chosen.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

/**
 * One option of a choice group, and whether the user selected it.
 */
public class SelectItemEntity {

    private int attributeId;
    private String attribute;
    /**
     * False by default, and changed only through setHasSelect.
     */
    private boolean hasSelect;

    public int getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public boolean isHasSelect() {
        return hasSelect;
    }

    public void setHasSelect(boolean hasSelect) {
        this.hasSelect = hasSelect;
    }
}
