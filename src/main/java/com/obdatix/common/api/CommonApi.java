/*
 * Declares Retrofit POST endpoints for a mini-program QR code, log upload, push-click reporting, a
 * config read and write, and an image-code check. Most send form fields from a map, but the log
 * upload sends multipart parts. The two config calls use the PERSONAL domain header instead of
 * api.
 */
package com.obdatix.common.api;

import com.obdatix.common.entity.MiniCodeEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 公共Api<br>
 */

public interface CommonApi {

    @POST("accountCenter/weixin/smallProgram/app/getQRCodeLimit")
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse<MiniCodeEntity>>> getMiniQRCodeUrl(@FieldMap Map<String, String> params);

    /**
     * Each Part passed becomes one body part, so one request can carry several files.
     */
    @POST("uploadCenter/file/log")
    @Multipart
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse>> uploadLog(@Part MultipartBody.Part... files);

    @POST("pushCenter/push/msgClick/addClick")
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse<String>>> sendNotificationMsg(@FieldMap Map<String, String> params);

    @POST("acm/pulsar/getConfig")
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:PERSONAL")
    Observable<Response<BaseResponse<String>>> getQTrackerPointConfig(@FieldMap Map<String, String> params);

    /**
     * Unlike the other form calls, this map takes Object values, which Retrofit converts to
     * strings for the form fields.
     */
    @POST("acm/pulsar/setConfig")
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:PERSONAL")
    Observable<Response<BaseResponse<String>>> setQTrackerPointConfig(@FieldMap Map<String, Object> params);

    @POST("accountCenter/legal/check/imageCode")
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse>> verifyWarnCode(@FieldMap Map<String, String> params);
}
