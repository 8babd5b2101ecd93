package com.obdatix.common.http;

import com.alibaba.fastjson.JSONArray;

/**
 * The JSON carried in a form field "spm": what the tracker puts in (its events, under
 * eventList) plus the common parameters CommonLoginInterceptor adds before it is encoded.
 */
public class ExtraCommonParamEntity {
    public JSONArray eventList;

    public String deviceId;
    public String appkey;
    public String version;
    public String versionCode;
    public String osVersionName;
    public String osVersion;
    public String channel;
    public String downloadSource;
    public String lat;
    public String lon;
    public String address;
    public String townId;
    public String timestamp;
    public String sign;
    public String sessionId;
    public String brand;
    public String product;
    public String model;
    public String imei;
    public String oaid;
    public String androidid;
    public int sdkversion;
}
