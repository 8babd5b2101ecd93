/*
 * Registers one route, "/newuser/fillresume", in the "newuser" group, pointing at
 * NewPeopleEditUserEduActivity with no declared parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obdatix.watermelon.customer.homepage.newpeople.edituesredu.NewPeopleEditUserEduActivity;

import java.util.Map;

public class ARouter$$Group$$newuser implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path's last segment and the class name differ, so the class is found from this line
    // rather than by matching names.
    atlas.put("/newuser/fillresume", RouteMeta.build(RouteType.ACTIVITY, NewPeopleEditUserEduActivity.class, "/newuser/fillresume", "newuser", null, -1, -2147483648));
  }
}
