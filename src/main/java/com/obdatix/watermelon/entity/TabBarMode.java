/*
 * Serializable holder for the list of tab definitions. The list is null until setTabBats is
 * called.
 */
package com.obdatix.watermelon.entity;

import java.io.Serializable;
import java.util.List;

public class TabBarMode implements Serializable{
    private List<HomeTabBat> tabBats;

    public List<HomeTabBat> getTabBats() {
        return tabBats;
    }

    public void setTabBats(List<HomeTabBat> tabBats) {
        this.tabBats = tabBats;
    }

    public TabBarMode() {
    }
}
