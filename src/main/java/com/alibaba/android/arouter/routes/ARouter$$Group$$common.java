/*
 * Registers three activity routes under the "common" group in the router's path table, none with
 * declared parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.ui.QTuanBaoWebActivity;
import com.obdatix.common.ui.RegSelectSchoolActivity;

import java.util.Map;

public class ARouter$$Group$$common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/common/baseweb", RouteMeta.build(RouteType.ACTIVITY, BaseWebActivity.class, "/common/baseweb", "common", null, -1, -2147483648));
    atlas.put("/common/qtuanbao", RouteMeta.build(RouteType.ACTIVITY, QTuanBaoWebActivity.class, "/common/qtuanbao", "common", null, -1, -2147483648));
    // The map key keeps its capitals but the path stored in the meta is all lower case, so the two
    // strings differ and a lookup must use the mixed-case key.
    atlas.put("/common/registerSelectSchool", RouteMeta.build(RouteType.ACTIVITY, RegSelectSchoolActivity.class, "/common/registerselectschool", "common", null, -1, -2147483648));
  }
}
