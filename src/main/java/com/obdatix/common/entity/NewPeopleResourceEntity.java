package com.obdatix.common.entity;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.JumpResource;

import java.util.List;

/**
 * The new-user page's resources (resourceCenter/userApp/resource/new/user/firstPage and firstPage4320).
 */
public class NewPeopleResourceEntity {

    public NewUserInfo newUserInfo;
    /** Small tasks for new users, shown with the user's tickets. */
    public JumpResource miniTask;
    /** Jobs that can be done at home. */
    public JumpResource atHome;
    /** Interesting jobs, shown two to a row. */
    public JumpResource interesting;
    /** Jobs near the user. */
    public List<JumpEntity> localJobs;
    /** The banner at the bottom of the new-user tab. */
    public JumpEntity bottomResource;

    public static class NewUserInfo {
        /** Whether the user still counts as new, so the new-user tab shows. */
        public boolean newUser;
    }
}
