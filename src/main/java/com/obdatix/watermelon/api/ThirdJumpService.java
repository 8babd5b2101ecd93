package com.obdatix.watermelon.api;

import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Web addresses of third-party pages the app opens by route key (WatermelonApplication's custom
 * navigation); each answer's data is the address to load.
 */
public interface ThirdJumpService {

    /**
     * The partner's page for this device: field deviceCode.
     */
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("taskThird/third/jump/url")
    Observable<Response<BaseResponse<String>>> requestThirdJumpUrl(@FieldMap Map<String, String> map);

    /**
     * The ad partner's landing page for the ad link: field url.
     */
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("taskThird/tuia/jump/url")
    Observable<Response<BaseResponse<String>>> requestTuiJumpUrl(@FieldMap Map<String, String> map);
}
