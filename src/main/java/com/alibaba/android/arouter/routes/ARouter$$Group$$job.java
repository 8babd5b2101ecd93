/*
 * Adds two activity routes to the "job" group, which stays apart from the "jobs" group because the
 * group string and path prefix differ by one letter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obdatix.customer.jobs.job.ui.HomeJianZhiActivity;
import com.obdatix.customer.jobs.job.ui.SubClassPartJobArchiveActivity;

import java.util.Map;

public class ARouter$$Group$$job implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and the stored path are the same string on both lines, which keeps each meta's path
    // in step with its key.
    atlas.put("/job/all_job", RouteMeta.build(RouteType.ACTIVITY, HomeJianZhiActivity.class, "/job/all_job", "job", null, -1, -2147483648));
    atlas.put("/job/job_archive", RouteMeta.build(RouteType.ACTIVITY, SubClassPartJobArchiveActivity.class, "/job/job_archive", "job", null, -1, -2147483648));
  }
}
