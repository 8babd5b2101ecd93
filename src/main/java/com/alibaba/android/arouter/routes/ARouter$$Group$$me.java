/*
 * Fills the router's path table with twenty-one activity routes in the "me" group, covering login,
 * password, phone, account, credit, health certificate, feedback, settings and resume paths. Each
 * key begins with "/me/" and is passed again as the stored path, keeping key, path and group in
 * step. All entries use null parameter types, priority -1 and extra -2147483648, so none declares
 * typed extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obdatix.customer.me.ui.AccountSecurityActivity;
import com.obdatix.customer.me.ui.ChangePhoneActivity;
import com.obdatix.customer.me.ui.ChangePwdActivity;
import com.obdatix.customer.me.ui.CreditActivity;
import com.obdatix.customer.me.ui.CreditListActivity;
import com.obdatix.customer.me.ui.FeedbackActivity;
import com.obdatix.customer.me.ui.ForgotPwdActivity;
import com.obdatix.customer.me.ui.HealthCertainActivity;
import com.obdatix.customer.me.ui.HealthKnowMoreActivity;
import com.obdatix.customer.me.ui.LogOffAccountActivity;
import com.obdatix.customer.me.ui.LoginActivity;
import com.obdatix.customer.me.ui.LoginBindPhoneActivity;
import com.obdatix.customer.me.ui.LoginCodeActivity;
import com.obdatix.customer.me.ui.LoginWithPwdActivity;
import com.obdatix.customer.me.ui.SetPasswordActivity;
import com.obdatix.customer.me.ui.SettingActivity;
import com.obdatix.customer.me.ui.UserAuthActivity;
import com.obdatix.customer.me.ui.UserResumeStepOneActivity;
import com.obdatix.customer.me.ui.UserVerifyActivity;
import com.obdatix.customer.me.ui.ZhiMaCreditDetailActivity;
import com.obdatix.customer.me.ui.ZhiMaCreditLoginActivity;

import java.util.Map;

/**
 * Stateless: every call puts the same twenty-one keys, replacing any values already stored under
 * them.
 */
public class ARouter$$Group$$me implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This entry sits first although the other keys run in alphabetical order; placement has no
    // effect, since each key is distinct and lookups go by exact string.
    atlas.put("/me/set_password", RouteMeta.build(RouteType.ACTIVITY, SetPasswordActivity.class, "/me/set_password", "me", null, -1, -2147483648));
    // The word order in the key, "account_logoff", is reversed from the class name
    // LogOffAccountActivity.
    atlas.put("/me/account_logoff", RouteMeta.build(RouteType.ACTIVITY, LogOffAccountActivity.class, "/me/account_logoff", "me", null, -1, -2147483648));
    atlas.put("/me/account_security", RouteMeta.build(RouteType.ACTIVITY, AccountSecurityActivity.class, "/me/account_security", "me", null, -1, -2147483648));
    atlas.put("/me/auth", RouteMeta.build(RouteType.ACTIVITY, UserAuthActivity.class, "/me/auth", "me", null, -1, -2147483648));
    atlas.put("/me/auth_verify", RouteMeta.build(RouteType.ACTIVITY, UserVerifyActivity.class, "/me/auth_verify", "me", null, -1, -2147483648));
    // The key lacks the "login" word that the class name LoginBindPhoneActivity carries, so search
    // by key, not by class name.
    atlas.put("/me/bind_phone", RouteMeta.build(RouteType.ACTIVITY, LoginBindPhoneActivity.class, "/me/bind_phone", "me", null, -1, -2147483648));
    atlas.put("/me/change_phone", RouteMeta.build(RouteType.ACTIVITY, ChangePhoneActivity.class, "/me/change_phone", "me", null, -1, -2147483648));
    atlas.put("/me/change_pwd", RouteMeta.build(RouteType.ACTIVITY, ChangePwdActivity.class, "/me/change_pwd", "me", null, -1, -2147483648));
    // Both credit keys share the "/me/credit/" prefix, yet each is a whole key of its own; the
    // bare "/me/credit" has no entry.
    atlas.put("/me/credit/list", RouteMeta.build(RouteType.ACTIVITY, CreditListActivity.class, "/me/credit/list", "me", null, -1, -2147483648));
    atlas.put("/me/credit/main", RouteMeta.build(RouteType.ACTIVITY, CreditActivity.class, "/me/credit/main", "me", null, -1, -2147483648));
    atlas.put("/me/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/me/feedback", "me", null, -1, -2147483648));
    atlas.put("/me/forgot_pwd", RouteMeta.build(RouteType.ACTIVITY, ForgotPwdActivity.class, "/me/forgot_pwd", "me", null, -1, -2147483648));
    atlas.put("/me/health_cert", RouteMeta.build(RouteType.ACTIVITY, HealthCertainActivity.class, "/me/health_cert", "me", null, -1, -2147483648));
    atlas.put("/me/health_cert_know_more", RouteMeta.build(RouteType.ACTIVITY, HealthKnowMoreActivity.class, "/me/health_cert_know_more", "me", null, -1, -2147483648));
    // Three login keys map to three separate classes; "/me/login" is distinct from
    // "/me/login_code" and "/me/login_with_pwd" and is not matched by prefix.
    atlas.put("/me/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/me/login", "me", null, -1, -2147483648));
    atlas.put("/me/login_code", RouteMeta.build(RouteType.ACTIVITY, LoginCodeActivity.class, "/me/login_code", "me", null, -1, -2147483648));
    atlas.put("/me/login_with_pwd", RouteMeta.build(RouteType.ACTIVITY, LoginWithPwdActivity.class, "/me/login_with_pwd", "me", null, -1, -2147483648));
    // This is the only resume step registered in this group.
    atlas.put("/me/resume_step_one", RouteMeta.build(RouteType.ACTIVITY, UserResumeStepOneActivity.class, "/me/resume_step_one", "me", null, -1, -2147483648));
    atlas.put("/me/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/me/setting", "me", null, -1, -2147483648));
    // These are four-segment keys, still in group "me"; "/me/zhima/credit/auth" opens
    // ZhiMaCreditLoginActivity, whose name says login rather than auth.
    atlas.put("/me/zhima/credit/auth", RouteMeta.build(RouteType.ACTIVITY, ZhiMaCreditLoginActivity.class, "/me/zhima/credit/auth", "me", null, -1, -2147483648));
    atlas.put("/me/zhima/credit/detail", RouteMeta.build(RouteType.ACTIVITY, ZhiMaCreditDetailActivity.class, "/me/zhima/credit/detail", "me", null, -1, -2147483648));
  }
}
