/*
 * Collects device-identity, version and installed-app helpers. Device IDs use two preference
 * stores. getIMEI and getOriginIMEI cache their results in "qtsprf". saveThreeDeviceInfo fills the
 * imei, androidid and oaid entries of "QtsDeviceInfo" through putDeviceInfo and readDeviceInfo,
 * and the OAID arrives later from the MdidSdkHelper callback set up in requestOaid. The install
 * checks scan the PackageManager's package list or resolve intents, and CheckPlatformInstalled
 * maps share platforms onto them.
 */
package com.obdatix.common.util;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.obdatix.loglib.LogUtil;
import com.quanovan.preference.PreferenceHelper;
import com.quanovan.mobile.config.ConfigCenter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.UUID;

public class AppUtil {
    private static final String LOG_TAG = AppUtil.class.getSimpleName();

    /**
     * Reassigned with a new instance on each isWeChatAppInstalled call.
     */
    private static IWXAPI wxApi;

    // 获取不到deviceId时使用的随机ID
    private static String randomId = "qts" + UUID.randomUUID().toString().replace("-", "");

    // 获取到的imei为"null~xxxxxxxxxx"
    private static String zeroIdHeadPlaceholder = "000000000000000~";
    // 获取到的imei为"xxxxxxxxxx~null"
    private static String zeroIdTailPlaceholder = "~0000000000000000";

    /**
     * Starts false; requestOaid runs only once other code sets this true and the config value
     * openMsa is "1".
     */
    public static boolean oaidEnabled = false;

    //获取版本号
    public static int getCurVersionCode(Context context) {
        // 21 is returned when the package lookup throws NameNotFoundException; otherwise the
        // installed versionCode is returned.
        int code = 21;
        try {
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 获取IMEI
     */
    public static String getIMEI(Context context) {
        // The ID is computed once and cached under "deviceId" in "qtsprf"; later calls return the
        // cached string without touching the telephony service.
        SharedPreferences sharedPreferences = context.getSharedPreferences("qtsprf", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String deviceId = sharedPreferences.getString("deviceId", "");

        if (PhoneUtil.isEmpty(deviceId)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // String concatenation turns a null IMEI or Android ID into the text "null",
                    // which the finally block rewrites; without READ_PHONE_STATE deviceId stays
                    // empty.
                    deviceId = tm.getDeviceId() + "~" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // finally runs even when getDeviceId throws, so a value is always chosen. Only one
                // side is rewritten, because the tail check is an else-if. For example, "null~abc"
                // becomes "000000000000000~abc", but "null~null" becomes "000000000000000~null".
                if (PhoneUtil.isEmpty(deviceId)) {
                    deviceId = randomId;
                } else {
                    deviceId = deviceId.toLowerCase();
                    if (deviceId.contains("null~")) {
                        deviceId = deviceId.replace("null~", zeroIdHeadPlaceholder);
                    } else if (deviceId.contains("~null")) {
                        deviceId = deviceId.replace("~null", zeroIdTailPlaceholder);
                    }
                }
                // Also fills the separate QtsDeviceInfo store, whether or not this call obtained
                // an ID.
                saveThreeDeviceInfo(context);
            }
            // Persisting here makes the fallback randomId stick; a new process would otherwise
            // generate a different UUID-based value.
            editor.putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    /**
     * Writes each entry only while it is still empty, so repeated calls leave stored values alone;
     * nothing happens without READ_PHONE_STATE.
     */
    public static void saveThreeDeviceInfo(Context context) {
        // 有READ_PHONE_STATE权限的时候就保存设备信息
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // 获取OAID
            String oaid = AppUtil.getDeviceOaid(context);

            // requestOaid only starts the SDK and its callback stores the value, so the oaid entry
            // may still be empty when this method returns.
            if (TextUtils.isEmpty(oaid)) {
                try {
                    if ("1".equals(ConfigCenter.getValue("openMsa", "0")) && oaidEnabled) {
                        // 请求获取最新的OAID
                        requestOaid(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 获取imei
            String imei = AppUtil.getDeviceImei(context);
            if (TextUtils.isEmpty(imei)) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Any exception, such as a missing telephony service, is caught so the Android
                    // ID step still runs.
                    putDeviceInfo(context, "imei", tm.getDeviceId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 获取Android ID
            String androidId = AppUtil.getDeviceAndroidId(context);
            if (TextUtils.isEmpty(androidId)) {
                try {
                    putDeviceInfo(context, "androidid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Write failures are printed and dropped, so callers cannot tell whether the value was saved.
     */
    private static void putDeviceInfo(Context context, String key, String value) {
        try {
            PreferenceHelper.getInstance(context, "QtsDeviceInfo", 2).setString(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDeviceOaid(Context context) {
        return readDeviceInfo(context, "oaid");
    }

    public static String getDeviceAndroidId(Context context) {
        return readDeviceInfo(context, "androidid");
    }

    public static String getDeviceImei(Context context) {
        return readDeviceInfo(context, "imei");
    }


    /**
     * Returns "" when the read throws; callers test the result with TextUtils.isEmpty, which also
     * covers null.
     */
    private static String readDeviceInfo(Context context, String key) {
        String value = "";
        try {
            value = PreferenceHelper.getInstance(context, "QtsDeviceInfo", 2).getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * errCode stays 0 if InitSdk throws, so an exception lands in the errCode == 0 branch. The
     * branches only log and change no stored state. The listener captures context and may run
     * after this method returns.
     */
    private static void requestOaid(Context context) {
        int errCode = 0;
        try {
            errCode = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean supported, IdSupplier idSupplier) {
                    // The OAID is stored only when the SDK reports support and a non-empty value,
                    // but it is logged either way.
                    if (idSupplier != null) {
                        String oaid = idSupplier.getOAID();
                        if (supported && !TextUtils.isEmpty(oaid)) {
                            putDeviceInfo(context, "oaid", oaid);
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append("support: ").append(supported ? "true" : "false").append("\n");
                        sb.append("OAID: ").append(oaid).append("\n");

                        String idsInfo = sb.toString();
                        Log.d(LOG_TAG, "MiitDeviceIdInfo ==>" + idsInfo);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (errCode == 1008612) {
            Log.d(LOG_TAG, "return value: " + String.valueOf(errCode) + "不支持的设备");
        } else if (errCode == 1008613) {
            Log.d(LOG_TAG, "return value: " + String.valueOf(errCode) + "加载配置文件出错");
        } else if (errCode == 1008611) {
            Log.d(LOG_TAG, "return value: " + String.valueOf(errCode) + "不支持的设备厂商");
        } else if (errCode == 1008614) {
            Log.d(LOG_TAG, "return value: " + String.valueOf(errCode) + "异步等待，结果在毁掉中返回");
        } else if (errCode == 1008615) {
            Log.d(LOG_TAG, "return value: " + String.valueOf(errCode) + "反射调用出错");
        } else if (errCode == 0) {
            Log.d(LOG_TAG, "return value: " + String.valueOf(errCode) + "方法调用抛Exception");
        } else {
            Log.d(LOG_TAG, "return value: " + String.valueOf(errCode) + "未发现错误");
        }
    }

    /**
     * 获取原生IMEI
     */
    public static String getOriginIMEI(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("qtsprf", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Cached under "originIMEI", apart from deviceId and without placeholder rewriting, so it
        // holds the raw telephony value.
        String originIMEI = sharedPreferences.getString("originIMEI", "");

        if (PhoneUtil.isEmpty(originIMEI)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    originIMEI = tm.getDeviceId();
                }

            } catch (Exception e) {

                // On failure, or without the permission, an empty string is saved; the cache test
                // treats empty as missing, so the next call tries again.
                originIMEI = "";
            }
            editor.putString("originIMEI", originIMEI).apply();
        }

        // Callers never get an empty string; an absent IMEI comes back as the literal "imei is
        // empty".
        return PhoneUtil.isEmpty(originIMEI) ? "imei is empty" : originIMEI;
    }

    /**
     * 判断手机是否安装微信
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package for an exact name match, so cost grows with the number of
        // installed apps.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断手机是否安装手Q
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void launchWeixin(final Context context) {
        try {
            // Start failures are logged, not shown to the user.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("AppUtil", "launchWeixin failed e=" + e.getMessage());
        }
    }

    public static void launchQQ(final Context context) {
        if (context == null) {
            return;
        }
        if (!isQQClientAvailable(context)) {
            ToastUtil.showShortStr("请先安装QQ");
            return;
        }
        try {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one; otherwise the constructor throws and the catch logs it. The try covers
            // only scheduling: an exception inside run(), one second later, is not caught here.
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                    context.startActivity(intent);
                }
            };
            handler.postDelayed(r, 1000);
        } catch (Exception e) {
            LogUtil.e("AppUtil", "launchQQ failed e=" + e.getMessage());
        }
    }

    /**
     * 判断是否安装指定app
     *
     * @return true 安装了 false 未安装
     */
    public static boolean isAppInstalled(Context context, String uri) {
        if (!TextUtils.isEmpty(uri)) {
            PackageManager pm = context.getPackageManager();
            boolean installed = false;
            try {
                // uri is a package name. GET_UNINSTALLED_PACKAGES also matches apps removed with
                // their data kept, so those count as installed.
                ApplicationInfo applicationInfo = pm.getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);
                if (applicationInfo != null) {
                    installed = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                //抛出找不到的异常，说明该程序未安装
                installed = false;
            }
            return installed;
        } else {
            return false;
        }
    }


    public static void launchPhone(Context context, String phoneNum) {
        // ACTION_DIAL only fills the dialer with the number. The CALL_PHONE check just shows a
        // toast, and the dial intent starts either way.
        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri
                .parse("tel:" + phoneNum));
        // 启动
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)

        {
            ToastUtil.showLongStr("您已禁用电话权限");
        }
        context.startActivity(phoneIntent);
    }

    /**
     * 判断支付宝客户端是否已安装
     *
     * @return true为已经安装
     */
    public static boolean checkAliPayInstalled(Context context) {
        // Installed here means some activity resolves the alipays: scheme, not a package-name
        // match.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 判断微信是否安装
     */
    public static boolean isWeChatAppInstalled(Context context) {
        // Asks the WeChat SDK first. It falls back to a case-insensitive package scan only when
        // the SDK reports not installed or an API level of 0 or less.
        wxApi = WXAPIFactory.createWXAPI(context, "Your WeChat AppId");
        if (!wxApi.isWXAppInstalled() || wxApi.getWXAppSupportAPI() <= 0) {
            final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    if (pinfo.get(i).packageName
                            .equalsIgnoreCase("com.tencent.mm")) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 判断qq是否可用
     */
    public static boolean isQQClientInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 通过包名判断是否已经安装了该平台的APP
     */
    public static Boolean CheckPlatformInstalled(SHARE_MEDIA platform, Context mContext) {
        Boolean flag;
        // Switches on the enum's name(). QQ and QZONE use the QQ check, WEIXIN and WEIXIN_CIRCLE
        // the WeChat check, and any other platform yields false. A null platform throws
        // NullPointerException.
        switch (platform.name()) {
            case "QQ":
                flag = isQQClientInstalled(mContext);
                break;
            case "QZONE":
                flag = isQQClientInstalled(mContext);
                break;
            case "WEIXIN":
                flag = isWeChatAppInstalled(mContext);
                break;
            case "WEIXIN_CIRCLE":
                flag = isWeChatAppInstalled(mContext);
                break;
            default:
                flag = false;
        }
        return flag;
    }
}
