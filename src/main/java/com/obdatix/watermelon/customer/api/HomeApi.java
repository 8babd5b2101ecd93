/*
 * Declares the Retrofit endpoints for home-page data. Each method returns an RxJava Observable of
 * the raw Retrofit Response around a BaseResponse payload, so callers can check the HTTP status as
 * well as the body. Every endpoint sends the same Multi-Domain-Name:api header.
 */
package com.obdatix.watermelon.customer.api;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.watermelon.entity.AdvStatusResp;
import com.obdatix.watermelon.entity.CityClass;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.Response;

public interface HomeApi {
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("taskThird/incentive/mjb/screen/adv")
    Observable<Response<BaseResponse<AdvStatusResp>>> getAdvStatus(@FieldMap Map<String,String> map);


    /**
     * Unlike the other three, this POST is not form-encoded and sends no fields.
     */
    @Headers("Multi-Domain-Name:api")
    @POST("resourceCenter/userApp/resource/business/popup")
    Observable<Response<BaseResponse<JumpEntity>>> getHomePageActivity();

    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    @POST("resourceCenter/userApp/resource/home/promotion/info")
    Observable<Response<BaseResponse<JumpEntity>>> homePromotionInfo(@FieldMap Map<String,String> map);

    /**
     * The caller's map supplies the query fields, and the reply is a list of CityClass entries.
     */
    @FormUrlEncoded
    @POST("misc/town/getTownByQuery")
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse<List<CityClass>>>> searchCity(@FieldMap Map<String, String> map);

}
