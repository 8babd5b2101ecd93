/*
 * Registers the one-route "task" group with ARouter: loadInto puts /task/record into the given
 * map, opening SignTaskArchiveActivity. Here the key and the stored path are identical.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obdatix.customer.task.ui.SignTaskArchiveActivity;

import java.util.Map;

public class ARouter$$Group$$task implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/task/record", RouteMeta.build(RouteType.ACTIVITY, SignTaskArchiveActivity.class, "/task/record", "task", null, -1, -2147483648));
  }
}
