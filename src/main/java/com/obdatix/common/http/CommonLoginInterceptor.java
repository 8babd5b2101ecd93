/*
 * Adds the app's common authentication headers, client and device fields, and an MD5 request
 * signature to outgoing OkHttp requests, then passes them on. intercept chooses the path by HTTP
 * method: GET, POST, PUT, DELETE and PATCH first get headers from addCommonHeaders, then the
 * common fields go either into a form body through addFormParams or into the URL query through
 * addQueryParams. A form body carrying an spm field takes a separate route: buildSpmParam rewrites
 * that field as URL-safe Base64 JSON holding the same kind of fields, and the request gets a v=3.1
 * query parameter instead of the flat fields. All three builders compute the signature the same
 * way, from the current time and the ApiHost config value. Requests with any other method pass
 * through untouched.
 */
package com.obdatix.common.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.R;
import com.obdatix.common.util.ApiConfig;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.watermelon.AppBuildConfig;
import com.quanovan.mobile.config.ConfigCenter;
import com.quanovan.qtracker.QTracker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共的登录认证拦截器
 */
public class CommonLoginInterceptor implements Interceptor {
    /**
     * Read on each request for the JWT, token, city, location, device IDs and the signing string
     * resource.
     */
    private Context context;

    /**
     * Compared against Request.method(); a method not in this set, such as HEAD, reaches
     * chain.proceed unchanged.
     */
    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";
    private static final String METHOD_PUT = "PUT";
    private static final String METHOD_DELETE = "DELETE";
    private static final String METHOD_PATCH = "PATCH";

    public CommonLoginInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        String method = request.method();
        // A GET has no body, so its common fields always go into the query string.
        if (METHOD_GET.equals(method)) {
            // 添加httpHeaders
            request = addCommonHeaders(request);
            // 添加get 参数
            request = addQueryParams(request);
        } else if (METHOD_POST.equals(method) || METHOD_PUT.equals(method) || METHOD_DELETE.equals(method) || METHOD_PATCH.equals(method)) {
            request = addCommonHeaders(request);
            // Only a FormBody can have fields appended. Any other body type, and a missing body as
            // on a bodyless DELETE, keeps its bytes and gets the common fields in the URL query
            // instead.
            if (request.body() instanceof FormBody) {
                request = addFormParams(request);
            } else {
                // 追加get 参数 添加get 参数 不使用body方式
                request = addQueryParams(request);
            }
        }
        return chain.proceed(request);
    }

    /**
     * 添加http header
     */
    private Request addCommonHeaders(Request request) {
        // header() replaces any Authorization the caller set, so the stored JWT is what gets sent.
        // User-Agent is removed and then added, so exactly one value remains, built from the
        // escaped system agent.
        request = request.newBuilder()
                .header("Authorization", "Bearer " + DBUtil.getJwt(context))
                .header("X-QTS-ANDROID-VERSION", "4.35.0")
                .removeHeader("User-Agent")
                .addHeader("User-Agent", getUserAgent())
                .build();
        return request;
    }

    /**
     * get 添加公共请求参数
     */
    private Request addQueryParams(Request request) {
        // addQueryParameter appends and encodes, so a name the caller already put in the URL
        // appears twice rather than being overwritten.
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        urlBuilder.addQueryParameter("appKey", "YOUR_APP_KEY");
        int cityId = DBUtil.getCityId(context);
        // A city ID of 0 is treated as unset, and the townId field is left out.
        if (cityId != 0) {
            urlBuilder.addQueryParameter("townId", String.valueOf(cityId));
        }
        urlBuilder.addQueryParameter("version", "4.35.0");
        urlBuilder.addQueryParameter("versionCode", String.valueOf(AppBuildConfig.VERSION_CODE));
        urlBuilder.addQueryParameter("channel", ApiConfig.channel);
        urlBuilder.addQueryParameter("downloadSource", ApiConfig.channel);

        // The token is sent only while logged in; after logout the field is absent rather than
        // empty.
        if (!LoginUtil.isLogout(context)) {
            urlBuilder.addQueryParameter("token", DBUtil.getToken(context));
        }
        urlBuilder.addQueryParameter("deviceId", AppUtil.getIMEI(context));
        urlBuilder.addQueryParameter("lon", SPUtil.getLongitude(context) + "");
        urlBuilder.addQueryParameter("lat", SPUtil.getLatitude(context) + "");
        urlBuilder.addQueryParameter("osVersionName", DBUtil.getSystemVersion());

        /*  android公共请求参数
         *  timestamp
         *  sign
         *  model
         *  brand
         *  product
         *  sdkversion
         *  imei
         *  oaid
         *  androidid
         */
        // 签名
        long currentTimeMillis = System.currentTimeMillis();
        urlBuilder.addQueryParameter("timestamp", String.valueOf(currentTimeMillis));
        String sign;
        // The signature input depends on the host. If the ApiHost value from ConfigCenter contains
        // this request's host as a substring, the input is key + timestamp + "4.35.0"; otherwise
        // it is key + the valicode_md5 string resource + timestamp. For example, with timestamp
        // 1000 on the API host, the MD5 input is the key followed by "1000" and then "4.35.0".
        String value = ConfigCenter.getValue("ApiHost", ApiConfig.apiBaseUrl);
        if (value.contains(request.url().host())) {
            sign = "YOUR_APP_KEY" + currentTimeMillis + "4.35.0";
        } else {
            sign = "YOUR_APP_KEY" + context.getString(R.string.valicode_md5) + currentTimeMillis;
        }
        urlBuilder.addQueryParameter("sign", StringUtil.stringToMD5(sign));
        urlBuilder.addQueryParameter("model", DBUtil.getSystemModel());
        urlBuilder.addQueryParameter("brand", DBUtil.getSystemBrand());
        urlBuilder.addQueryParameter("product", DBUtil.getSystemProduct());
        urlBuilder.addQueryParameter("sdkversion", String.valueOf(DBUtil.getSdkVersion()));
        urlBuilder.addQueryParameter("imei", AppUtil.getDeviceImei(context));
        urlBuilder.addQueryParameter("oaid", AppUtil.getDeviceOaid(context));
        urlBuilder.addQueryParameter("androidid", AppUtil.getDeviceAndroidId(context));

        // 新的请求
        return request.newBuilder()
                .url(urlBuilder.build())
                .build();
    }

    /**
     * 添加FormBody公共参数
     */
    private Request addFormParams(Request request) {

        // Each field is copied by its encoded name and value and re-added with addEncoded, so its
        // existing percent-encoding is kept rather than encoded twice.
        FormBody formBody = (FormBody) request.body();
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (formBody != null) {
            int size = formBody.size();
            for (int i = 0; i < size; i++) {
                String name = formBody.encodedName(i);
                String value = formBody.encodedValue(i);
                // Only the first spm field is rewritten, and buildSpmParam receives its decoded
                // value. On a non-empty result the remaining fields are copied as they are and the
                // method returns at once, so the request gets none of the flat common fields, only
                // the rebuilt spm value and a v=3.1 query parameter. On an empty result the
                // original value is kept and the loop goes on.
                if ("spm".equals(name)) {
                    // 获取到spm相关参数之后，编码重新拼接一个新的spm字段。并同时添加版本号参数
                    String spmParamJson = buildSpmParam(request, formBody.value(i));
                    // 拼接过程有异常
                    if (TextUtils.isEmpty(spmParamJson)) {
                        formBuilder.addEncoded(name, value);
                    } else {
                        formBuilder.addEncoded(name, spmParamJson);
                        for (int j = i + 1; j < size; j++) {
                            formBuilder.addEncoded(formBody.encodedName(j), formBody.encodedValue(j));
                        }
                        // The rebuilt body is set with the request's own method, so PUT, DELETE
                        // and PATCH keep their verb.
                        request = request.newBuilder()
                                .method(request.method(), formBuilder.build())
                                .build();
                        HttpUrl.Builder urlBuilder = request.url().newBuilder();
                        urlBuilder.addQueryParameter("v", "3.1");
                        request = request.newBuilder()
                                .url(urlBuilder.build())
                                .build();
                        return request;
                    }
                } else {
                    formBuilder.addEncoded(name, value);
                }
            }
        }

        // The flat common fields are appended after the caller's own fields. addEncoded treats
        // their values as already percent-encoded.
        formBuilder.addEncoded("appKey", "YOUR_APP_KEY");
        int cityId = DBUtil.getCityId(context);
        if (cityId != 0) {
            formBuilder.addEncoded("townId", String.valueOf(cityId));
        }

        formBuilder.addEncoded("version", "4.35.0");
        formBuilder.addEncoded("versionCode", String.valueOf(AppBuildConfig.VERSION_CODE));
        formBuilder.addEncoded("channel", ApiConfig.channel);
        formBuilder.addEncoded("downloadSource", ApiConfig.channel);

        if (!LoginUtil.isLogout(context)) {
            formBuilder.addEncoded("token", DBUtil.getToken(context));
        }
        formBuilder.addEncoded("deviceId", AppUtil.getIMEI(context));
        formBuilder.addEncoded("lon", SPUtil.getLongitude(context) + "");
        formBuilder.addEncoded("lat", SPUtil.getLatitude(context) + "");
        formBuilder.addEncoded("osVersionName", DBUtil.getSystemVersion());

        /*  android公共请求参数
         *  timestamp
         *  sign
         *  model
         *  brand
         *  product
         *  sdkversion
         *  imei
         *  oaid
         *  androidid
         */
        long currentTimeMillis = System.currentTimeMillis();
        formBuilder.addEncoded("timestamp", String.valueOf(currentTimeMillis));
        String sign;
        String value = ConfigCenter.getValue("ApiHost", ApiConfig.apiBaseUrl);
        if (value.contains(request.url().host())) {
            sign = "YOUR_APP_KEY" + currentTimeMillis + "4.35.0";
        } else {
            sign = "YOUR_APP_KEY" + context.getString(R.string.valicode_md5) + currentTimeMillis;
        }
        sign = StringUtil.stringToMD5(sign);
        // The sign field is left out when the MD5 helper returns null.
        if (sign != null) {
            formBuilder.addEncoded("sign", sign);
        }
        formBuilder.addEncoded("model", DBUtil.getSystemModel());
        formBuilder.addEncoded("brand", DBUtil.getSystemBrand());
        formBuilder.addEncoded("product", DBUtil.getSystemProduct());
        formBuilder.addEncoded("sdkversion", String.valueOf(DBUtil.getSdkVersion()));
        formBuilder.addEncoded("imei", AppUtil.getDeviceImei(context));
        formBuilder.addEncoded("oaid", AppUtil.getDeviceOaid(context));
        formBuilder.addEncoded("androidid", AppUtil.getDeviceAndroidId(context));
        request = request.newBuilder()
                .method(request.method(), formBuilder.build())
                .build();
        return request;
    }

    /**
     * 将User-Agent中的非可见ASCII字符转义
     */
    private static String getUserAgent() {
        StringBuffer userAgent = new StringBuffer();
        String result = System.getProperty("http.agent");
        int len = result.length();
        for (int i = 0; i < len; i++) {
            char c = result.charAt(i);
            if (c > 0x1f && c < 0x7f) {
                userAgent.append(c);
            } else {
                userAgent.append(String.format("\\u%04x", (int) c));
            }
        }
        return userAgent.toString();
    }

    /**
     * 构建spm参数
     */
    private String buildSpmParam(Request request, String spm) {
        // The decoded spm value is parsed as JSON into ExtraCommonParamEntity. Entity fields it
        // already carries survive unless they are set below.
        ExtraCommonParamEntity extraCommonParamEntity = JSON.parseObject(spm, ExtraCommonParamEntity.class);

        // Unlike the flat fields, deviceId here gets a "26-" prefix and version is "1.0.0".
        // osVersion repeats osVersionName, and townId is always set, as "0" when no city is
        // stored.
        extraCommonParamEntity.deviceId = "26-" + AppUtil.getIMEI(context);
        extraCommonParamEntity.appkey = "YOUR_APP_KEY";
        extraCommonParamEntity.version = "1.0.0";
        extraCommonParamEntity.versionCode = String.valueOf(AppBuildConfig.VERSION_CODE);
        extraCommonParamEntity.osVersionName = DBUtil.getSystemVersion();
        extraCommonParamEntity.osVersion = DBUtil.getSystemVersion();
        extraCommonParamEntity.channel = ApiConfig.channel;
        extraCommonParamEntity.downloadSource = ApiConfig.channel;
        extraCommonParamEntity.lat = SPUtil.getLatitude(context);
        extraCommonParamEntity.lon = SPUtil.getLongitude(context);
        extraCommonParamEntity.address = SPUtil.getLocationAddress(context);
        extraCommonParamEntity.townId = String.valueOf(DBUtil.getCityId(context));

        // 签名
        long currentTimeMillis = System.currentTimeMillis();
        extraCommonParamEntity.timestamp = String.valueOf(currentTimeMillis);
        // Uses the same host-dependent signature as the flat fields, computed with this method's
        // own timestamp.
        String sign;
        String value = ConfigCenter.getValue("ApiHost", ApiConfig.apiBaseUrl);
        if (value.contains(request.url().host())) {
            sign = "YOUR_APP_KEY" + currentTimeMillis + "4.35.0";
        } else {
            sign = "YOUR_APP_KEY" + context.getString(R.string.valicode_md5) + currentTimeMillis;
        }
        sign = StringUtil.stringToMD5(sign);
        if (sign != null) {
            extraCommonParamEntity.sign = sign;
        }
        extraCommonParamEntity.sessionId = QTracker.getInstance().getSessionId(context);
        extraCommonParamEntity.brand = DBUtil.getSystemBrand();
        extraCommonParamEntity.product = DBUtil.getSystemProduct();
        extraCommonParamEntity.model = DBUtil.getSystemModel();
        extraCommonParamEntity.imei = AppUtil.getDeviceImei(context);
        extraCommonParamEntity.oaid = AppUtil.getDeviceOaid(context);
        extraCommonParamEntity.androidid = AppUtil.getDeviceAndroidId(context);
        extraCommonParamEntity.sdkversion = DBUtil.getSdkVersion();

        // The JSON is Base64 encoded in the URL-safe alphabet, without line breaks or '=' padding.
        // If encoding throws, an empty string is returned and addFormParams keeps the original spm
        // value.
        String spmParamJson = JSON.toJSONString(extraCommonParamEntity);

        // Base64编码
        String spmEncode = "";
        if (!TextUtils.isEmpty(spmParamJson)) {
            try {
                spmEncode = Base64.encodeToString(spmParamJson.getBytes("utf-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return spmEncode;
    }

}
