package com.obdatix.customer.task.ui;

import android.os.Bundle;

/**
 * A task list of one class (easy tasks, high-salary tasks) that mixes every category of task.
 */
public class TaskMixListFragment extends TaskListFragment {

    /**
     * The category sent for "any category".
     */
    public static final int CATEGORY_ALL = -1;
    /**
     * The task hall classes (TabResp.foreClassifyId) of the two mixed lists.
     */
    private static final int CLASSIFY_EASY = 1;
    private static final int CLASSIFY_HIGH_SALARY = 2;

    /**
     * @param listKey "easy_task" or "high_salary_task"
     */
    public static Bundle getBundle(String listKey) {
        int classifyId = "high_salary_task".equals(listKey) ? CLASSIFY_HIGH_SALARY : CLASSIFY_EASY;
        return getInstanceBundle(classifyId, 0, CATEGORY_ALL, 0);
    }
}
