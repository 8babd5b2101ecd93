/*
 * Declares one Retrofit endpoint that posts a form map and emits the full HTTP Response wrapping
 * an InterstingFirstEntity body.
 */
package com.obdatix.customer.jobs.homepage.api;

import com.obdatix.customer.jobs.homepage.bean.InterstingFirstEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface InterestingApi {

    /**
     * A null key or value in the map makes Retrofit fail the request.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("resourceCenter/userApp/resource/home/fourthPage/first")
    @FormUrlEncoded
    Observable<Response<BaseResponse<InterstingFirstEntity>>> interestingFirstScreen(@FieldMap Map<String, String> map);

}
