/*
 * Declares one Retrofit endpoint that form-posts a map and emits the full HTTP Response with a
 * HomeThirdScreenEntity body.
 */
package com.obdatix.customer.jobs.homepage.api;

import com.obdatix.customer.jobs.homepage.bean.HomeThirdScreenEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface PerfectWorkApi {

    /**
     * Map entries become form fields, and a null key or value makes Retrofit reject the call.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("resourceCenter/userApp/resource/home/fifthPage/first")
    @FormUrlEncoded
    Observable<Response<BaseResponse<HomeThirdScreenEntity>>> postPerfectWork(@FieldMap Map<String, String> map);
}
