/*
 * Adapts one node of the server's class tree to IFilterClass. The filter popups can then walk
 * first- and second-level classes without knowing which answer type they came from.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A class of a filter answer's class tree; level is "1" or "2".
 */
public class FilterClassEntity implements IFilterClass {
    private String classId;
    private String className;
    private String level;
    private List<FilterClassEntity> children;

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public String getClassId() {
        return classId;
    }

    @Override
    public String getFilterClassLevel() {
        return level;
    }

    @Override
    public List<IFilterClass> getSecondClass() {
        // Builds a new list on each call, widened from FilterClassEntity to IFilterClass; with no
        // children it is empty rather than null, and changes to it never reach children.
        List<IFilterClass> list = new ArrayList<>();
        if (children != null) {
            list.addAll(children);
        }
        return list;
    }
}
