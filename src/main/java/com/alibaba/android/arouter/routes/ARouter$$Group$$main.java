/*
 * Registers the two "main" group routes, mapping "/main/loading" and "/main/mainfragment" to
 * activity classes from two different packages.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.watermelon.customer.LoadingActivity;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key is repeated as the stored path and "main" as the group, matching the key's first
    // segment.
    atlas.put("/main/loading", RouteMeta.build(RouteType.ACTIVITY, LoadingActivity.class, "/main/loading", "main", null, -1, -2147483648));
    atlas.put("/main/mainfragment", RouteMeta.build(RouteType.ACTIVITY, MainFragmentActivity.class, "/main/mainfragment", "main", null, -1, -2147483648));
  }
}
