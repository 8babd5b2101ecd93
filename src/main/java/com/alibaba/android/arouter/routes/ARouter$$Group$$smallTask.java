/*
 * Registers the smallTask route group with ARouter: loadInto fills the map it is given with one
 * RouteMeta per path, and each entry opens an Activity. The map key keeps the mixed-case path that
 * callers navigate with. The path stored inside each RouteMeta is lower-cased, and the group is
 * "smalltask". Every entry passes null as its fourth argument, and the same two trailing numbers,
 * so a new route can copy any existing line.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obdatix.customer.task.ui.DemoTaskMainActivity;
import com.obdatix.customer.task.ui.EasyTaskMainActivity;
import com.obdatix.customer.task.ui.FastRewardTaskMainActivity;
import com.obdatix.customer.task.ui.HighSalaryTaskMainActivity;
import com.obdatix.customer.task.ui.NewsTaskMainActivity;
import com.obdatix.customer.task.ui.NormalTaskMainActivity;
import com.obdatix.customer.task.ui.PreviewTaskListActivity;
import com.obdatix.customer.task.ui.SignTaskDetailNewActivity;
import com.obdatix.customer.task.ui.SubmitTaskActivity;
import com.obdatix.customer.task.ui.TaskAnswerSuccessActivity;
import com.obdatix.customer.task.ui.TaskApplyActivity;
import com.obdatix.customer.task.ui.TaskDetailContainerActivity;
import com.obdatix.customer.task.ui.TaskTagListActivity;
import com.obdatix.customer.task.ui.TicketExchangeActivity;
import com.obdatix.customer.task.ui.TicketListActivity;
import com.obdatix.customer.task.ui.TodayTaskActivity;
import com.obdatix.customer.task.ui.ZfbRedActivity;

import java.util.Map;

public class ARouter$$Group$$smallTask implements IRouteGroup {
  /**
   * Adds 17 entries, each under a distinct key and each with a different Activity, so no put here
   * overwrites another. A put with a key already in the atlas would replace that earlier route.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // demo_task and demo_task_pre open two different screens, a main screen and a preview list,
    // even though one key only extends the other.
    atlas.put("/smallTask/demo_task", RouteMeta.build(RouteType.ACTIVITY, DemoTaskMainActivity.class, "/smalltask/demo_task", "smalltask", null, -1, -2147483648));
    atlas.put("/smallTask/demo_task_pre", RouteMeta.build(RouteType.ACTIVITY, PreviewTaskListActivity.class, "/smalltask/demo_task_pre", "smalltask", null, -1, -2147483648));
    atlas.put("/smallTask/detail", RouteMeta.build(RouteType.ACTIVITY, TaskDetailContainerActivity.class, "/smalltask/detail", "smalltask", null, -1, -2147483648));
    atlas.put("/smallTask/easy_task", RouteMeta.build(RouteType.ACTIVITY, EasyTaskMainActivity.class, "/smalltask/easy_task", "smalltask", null, -1, -2147483648));
    atlas.put("/smallTask/fast_reward_task", RouteMeta.build(RouteType.ACTIVITY, FastRewardTaskMainActivity.class, "/smalltask/fast_reward_task", "smalltask", null, -1, -2147483648));
    atlas.put("/smallTask/high_salary_task", RouteMeta.build(RouteType.ACTIVITY, HighSalaryTaskMainActivity.class, "/smalltask/high_salary_task", "smalltask", null, -1, -2147483648));
    atlas.put("/smallTask/news_task", RouteMeta.build(RouteType.ACTIVITY, NewsTaskMainActivity.class, "/smalltask/news_task", "smalltask", null, -1, -2147483648));
    atlas.put("/smallTask/normal_task", RouteMeta.build(RouteType.ACTIVITY, NormalTaskMainActivity.class, "/smalltask/normal_task", "smalltask", null, -1, -2147483648));
    // The key reads private_task_success while the screen it opens is TaskAnswerSuccessActivity,
    // so callers must use the key exactly as written here.
    atlas.put("/smallTask/private_task_success", RouteMeta.build(RouteType.ACTIVITY, TaskAnswerSuccessActivity.class, "/smalltask/private_task_success", "smalltask", null, -1, -2147483648));
    atlas.put("/smallTask/submit_task", RouteMeta.build(RouteType.ACTIVITY, SubmitTaskActivity.class, "/smalltask/submit_task", "smalltask", null, -1, -2147483648));
    atlas.put("/smallTask/apply", RouteMeta.build(RouteType.ACTIVITY, TaskApplyActivity.class, "/smalltask/apply", "smalltask", null, -1, -2147483648));
    atlas.put("/smallTask/tag_list", RouteMeta.build(RouteType.ACTIVITY, TaskTagListActivity.class, "/smalltask/tag_list", "smalltask", null, -1, -2147483648));
    atlas.put("/smallTask/ticket_exchange", RouteMeta.build(RouteType.ACTIVITY, TicketExchangeActivity.class, "/smalltask/ticket_exchange", "smalltask", null, -1, -2147483648));
    atlas.put("/smallTask/ticket_list", RouteMeta.build(RouteType.ACTIVITY, TicketListActivity.class, "/smalltask/ticket_list", "smalltask", null, -1, -2147483648));
    atlas.put("/smallTask/today_task", RouteMeta.build(RouteType.ACTIVITY, TodayTaskActivity.class, "/smalltask/today_task", "smalltask", null, -1, -2147483648));
    atlas.put("/smallTask/zfb_red", RouteMeta.build(RouteType.ACTIVITY, ZfbRedActivity.class, "/smalltask/zfb_red", "smalltask", null, -1, -2147483648));
    // This is the only key with an upper-case letter after the group segment. Callers must write
    // signDetail, while the stored path holds signdetail.
    atlas.put("/smallTask/signDetail", RouteMeta.build(RouteType.ACTIVITY, SignTaskDetailNewActivity.class, "/smalltask/signdetail", "smalltask", null, -1, -2147483648));
  }
}
