/*
 * Registers the single "share" group route, mapping "/share/home" to ShareActivity as a plain
 * activity with no parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obdatix.common.share.ShareActivity;

import java.util.Map;

public class ARouter$$Group$$share implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // As the group's sole entry, loading this group adds exactly one key to the map.
    atlas.put("/share/home", RouteMeta.build(RouteType.ACTIVITY, ShareActivity.class, "/share/home", "share", null, -1, -2147483648));
  }
}
