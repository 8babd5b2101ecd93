/*
 * Declares Retrofit endpoints for one home page screen: a form-posted data request, a form-posted
 * promotion list and a parameterless check. Each call returns an RxJava Observable that emits the
 * whole HTTP Response, so callers read the status and unwrap the BaseResponse body themselves.
 */
package com.obdatix.customer.jobs.homepage.api;

import com.obdatix.customer.jobs.homepage.entity.AtHomeEntity;
import com.obdatix.customer.jobs.homepage.entity.AtHomeTitleEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface HomeApi {

    @Headers({"Multi-Domain-Name:api"})
    @POST("resourceCenter/userApp/resource/home/thirdPage/first")
    @FormUrlEncoded
    Observable<Response<BaseResponse<AtHomeEntity>>> homeData(@FieldMap Map<String, String> map);

    /**
     * 推广接口
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("resourceCenter/userApp/resource/promotion/list")
    @FormUrlEncoded
    Observable<Response<BaseResponse<AtHomeTitleEntity>>> homeTitleData(@FieldMap Map<String, String> map);

    /**
     * 实习
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("practiceCenter/user/practice/query/townPractice")
    Observable<Response<BaseResponse<Boolean>>> cityHasIntern();
}
