/*
 * Fills the router's path table with thirty-eight activity routes for the "jobs" group, one put
 * per path. Each key starts with "/jobs/", the group argument is "jobs", and the key is passed
 * again as the stored path, so key, path and group agree. The classes come from the famouscompany,
 * homepage and job UI packages, so one group spans several packages. No entry declares parameter
 * types, and all entries share the same priority and extra values.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obdatix.customer.jobs.famouscompany.ui.BusinessDistrictActivity;
import com.obdatix.customer.jobs.famouscompany.ui.CompanyDetailActivity;
import com.obdatix.customer.jobs.famouscompany.ui.CompanyListActivity;
import com.obdatix.customer.jobs.famouscompany.ui.FamousCompanyDetailNewActivity;
import com.obdatix.customer.jobs.famouscompany.ui.FamousCompanyIndexActivity;
import com.obdatix.customer.jobs.homepage.ui.HaveSkillActivity;
import com.obdatix.customer.jobs.job.ui.CollectionActivity;
import com.obdatix.customer.jobs.job.ui.CommitSignActivity;
import com.obdatix.customer.jobs.job.ui.ChooseStoreActivity;
import com.obdatix.customer.jobs.job.ui.CompanyHomeActivity;
import com.obdatix.customer.jobs.job.ui.CompanyJobAndInternActivity;
import com.obdatix.customer.jobs.job.ui.ComplainGuideActivity;
import com.obdatix.customer.jobs.job.ui.CompleteResumeActivity;
import com.obdatix.customer.jobs.job.ui.DiaryDetailActivity;
import com.obdatix.customer.jobs.job.ui.DiaryEditActivity;
import com.obdatix.customer.jobs.job.ui.EvalListActivity;
import com.obdatix.customer.jobs.job.ui.ExperienceBoardActivity;
import com.obdatix.customer.jobs.job.ui.ExperienceEvaluationActivity;
import com.obdatix.customer.jobs.job.ui.ExperienceHistoryActivity;
import com.obdatix.customer.jobs.job.ui.ExperienceSuccessActivity;
import com.obdatix.customer.jobs.job.ui.InternDetailActivity;
import com.obdatix.customer.jobs.job.ui.InternSignArchiveActivity;
import com.obdatix.customer.jobs.job.ui.JobSearchActivity;
import com.obdatix.customer.jobs.job.ui.LeaveMessageActivity;
import com.obdatix.customer.jobs.job.ui.PlayVideoActivity;
import com.obdatix.customer.jobs.job.ui.QTVolunteerActivity;
import com.obdatix.customer.jobs.job.ui.QuickSignActivity;
import com.obdatix.customer.jobs.job.ui.SecondLevelNewActivity;
import com.obdatix.customer.jobs.job.ui.SignArchiveActivity;
import com.obdatix.customer.jobs.job.ui.SignDetailActivityNew;
import com.obdatix.customer.jobs.job.ui.SignHandleActivity;
import com.obdatix.customer.jobs.job.ui.SignPracticeNewActivity;
import com.obdatix.customer.jobs.job.ui.SignSuccessActivity;
import com.obdatix.customer.jobs.job.ui.SignWorkUserActivity;
import com.obdatix.customer.jobs.job.ui.SimilarityJobActivity;
import com.obdatix.customer.jobs.job.ui.WorkDetailContainerNewActivity;
import com.obdatix.customer.jobs.job.ui.WorkEvalActivity;
import com.obdatix.customer.jobs.job.ui.WorkTagActivity;

import java.util.Map;

/**
 * Holds no state; each call writes the same fixed entries into whatever map the caller passes and
 * reads nothing from it.
 */
public class ARouter$$Group$$jobs implements IRouteGroup {
  /**
   * Map.put replaces any value already under a key, so calling this twice leaves the map with the
   * same thirty-eight keys, each bound to a fresh RouteMeta.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The fifth argument, null, attaches no map of parameter names to types; the last two are the
    // priority, -1, and the extra int, -2147483648, which equals Integer.MIN_VALUE. Every entry in
    // this group passes these same three values.
    atlas.put("/jobs/collect", RouteMeta.build(RouteType.ACTIVITY, CollectionActivity.class, "/jobs/collect", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/commit_sign", RouteMeta.build(RouteType.ACTIVITY, CommitSignActivity.class, "/jobs/commit_sign", "jobs", null, -1, -2147483648));
    // Key order carries no meaning: each key is distinct, so this entry behaves the same wherever
    // it sits in the list.
    atlas.put("/jobs/choose_store", RouteMeta.build(RouteType.ACTIVITY, ChooseStoreActivity.class, "/jobs/choose_store", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/company_home", RouteMeta.build(RouteType.ACTIVITY, CompanyHomeActivity.class, "/jobs/company_home", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/complain", RouteMeta.build(RouteType.ACTIVITY, ComplainGuideActivity.class, "/jobs/complain", "jobs", null, -1, -2147483648));
    // A path may hold several segments after the group, as here; the group argument stays "jobs",
    // the first segment only, not "diary".
    atlas.put("/jobs/diary/detail", RouteMeta.build(RouteType.ACTIVITY, DiaryDetailActivity.class, "/jobs/diary/detail", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/diary/edit", RouteMeta.build(RouteType.ACTIVITY, DiaryEditActivity.class, "/jobs/diary/edit", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/eval_list", RouteMeta.build(RouteType.ACTIVITY, EvalListActivity.class, "/jobs/eval_list", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/experience_board", RouteMeta.build(RouteType.ACTIVITY, ExperienceBoardActivity.class, "/jobs/experience_board", "jobs", null, -1, -2147483648));
    // The path and class names differ: "/jobs/experience_detail" opens
    // ExperienceEvaluationActivity, so a class is traced to its path through this table, not by
    // its name.
    atlas.put("/jobs/experience_detail", RouteMeta.build(RouteType.ACTIVITY, ExperienceEvaluationActivity.class, "/jobs/experience_detail", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/experience_history", RouteMeta.build(RouteType.ACTIVITY, ExperienceHistoryActivity.class, "/jobs/experience_history", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/experience_success", RouteMeta.build(RouteType.ACTIVITY, ExperienceSuccessActivity.class, "/jobs/experience_success", "jobs", null, -1, -2147483648));
    // This and the next three entries point at classes in the famouscompany UI package, while
    // their keys share a "famous_" prefix inside the "jobs" group.
    atlas.put("/jobs/famous_business_district", RouteMeta.build(RouteType.ACTIVITY, BusinessDistrictActivity.class, "/jobs/famous_business_district", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/famous_company_detail", RouteMeta.build(RouteType.ACTIVITY, CompanyDetailActivity.class, "/jobs/famous_company_detail", "jobs", null, -1, -2147483648));
    // Two different detail classes get separate keys, the second with a "_new" suffix, so both
    // remain reachable.
    atlas.put("/jobs/famous_company_detail_new", RouteMeta.build(RouteType.ACTIVITY, FamousCompanyDetailNewActivity.class, "/jobs/famous_company_detail_new", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/famous_company_index", RouteMeta.build(RouteType.ACTIVITY, FamousCompanyIndexActivity.class, "/jobs/famous_company_index", "jobs", null, -1, -2147483648));
    // Unlike its "famous_" neighbours, this key resolves to PlayVideoActivity from the job UI
    // package, so the prefix does not tell which package a class sits in.
    atlas.put("/jobs/famous_company_video", RouteMeta.build(RouteType.ACTIVITY, PlayVideoActivity.class, "/jobs/famous_company_video", "jobs", null, -1, -2147483648));
    // This key uses slashes, "famousecompany/list", rather than the underscore style of its
    // neighbours; a lookup must match the string character for character.
    atlas.put("/jobs/famousecompany/list", RouteMeta.build(RouteType.ACTIVITY, CompanyListActivity.class, "/jobs/famousecompany/list", "jobs", null, -1, -2147483648));
    // The only class in this group from the homepage UI package.
    atlas.put("/jobs/haveskill", RouteMeta.build(RouteType.ACTIVITY, HaveSkillActivity.class, "/jobs/haveskill", "jobs", null, -1, -2147483648));
    // The path "interdetail" resolves to InternDetailActivity; the string must be used exactly as
    // written.
    atlas.put("/jobs/interdetail", RouteMeta.build(RouteType.ACTIVITY, InternDetailActivity.class, "/jobs/interdetail", "jobs", null, -1, -2147483648));
    // Separate from "/jobs/sign_archive" below: the two archive keys point at different classes,
    // InternSignArchiveActivity and SignArchiveActivity.
    atlas.put("/jobs/intern/sign/archive", RouteMeta.build(RouteType.ACTIVITY, InternSignArchiveActivity.class, "/jobs/intern/sign/archive", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/job_and_intern", RouteMeta.build(RouteType.ACTIVITY, CompanyJobAndInternActivity.class, "/jobs/job_and_intern", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/leave_message", RouteMeta.build(RouteType.ACTIVITY, LeaveMessageActivity.class, "/jobs/leave_message", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/quick_sign", RouteMeta.build(RouteType.ACTIVITY, QuickSignActivity.class, "/jobs/quick_sign", "jobs", null, -1, -2147483648));
    // "register_edit" opens CompleteResumeActivity, another case where path and class names do not
    // line up.
    atlas.put("/jobs/register_edit", RouteMeta.build(RouteType.ACTIVITY, CompleteResumeActivity.class, "/jobs/register_edit", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/search", RouteMeta.build(RouteType.ACTIVITY, JobSearchActivity.class, "/jobs/search", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/secondlevel", RouteMeta.build(RouteType.ACTIVITY, SecondLevelNewActivity.class, "/jobs/secondlevel", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/sign_archive", RouteMeta.build(RouteType.ACTIVITY, SignArchiveActivity.class, "/jobs/sign_archive", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/sign_detail", RouteMeta.build(RouteType.ACTIVITY, SignDetailActivityNew.class, "/jobs/sign_detail", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/sign_practice", RouteMeta.build(RouteType.ACTIVITY, SignPracticeNewActivity.class, "/jobs/sign_practice", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/sign_success", RouteMeta.build(RouteType.ACTIVITY, SignSuccessActivity.class, "/jobs/sign_success", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/sign_work_user", RouteMeta.build(RouteType.ACTIVITY, SignWorkUserActivity.class, "/jobs/sign_work_user", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/similarity_job", RouteMeta.build(RouteType.ACTIVITY, SimilarityJobActivity.class, "/jobs/similarity_job", "jobs", null, -1, -2147483648));
    // The "to_" prefix is part of the key; "/jobs/sign_handle" has no entry.
    atlas.put("/jobs/to_sign_handle", RouteMeta.build(RouteType.ACTIVITY, SignHandleActivity.class, "/jobs/to_sign_handle", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/volunteer", RouteMeta.build(RouteType.ACTIVITY, QTVolunteerActivity.class, "/jobs/volunteer", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/work_eval", RouteMeta.build(RouteType.ACTIVITY, WorkEvalActivity.class, "/jobs/work_eval", "jobs", null, -1, -2147483648));
    atlas.put("/jobs/work_tag", RouteMeta.build(RouteType.ACTIVITY, WorkTagActivity.class, "/jobs/work_tag", "jobs", null, -1, -2147483648));
    // Last of the thirty-eight; "workdetail" resolves to WorkDetailContainerNewActivity, whose
    // name again differs from the path.
    atlas.put("/jobs/workdetail", RouteMeta.build(RouteType.ACTIVITY, WorkDetailContainerNewActivity.class, "/jobs/workdetail", "jobs", null, -1, -2147483648));
  }
}
