/*
 * Declares one Retrofit endpoint that form-posts a map and emits the whole HTTP Response around an
 * InLocalEntity body.
 */
package com.obdatix.customer.jobs.homepage.api;

import com.obdatix.customer.jobs.homepage.entity.InLocalEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LocalApi {


    /**
     * The map entries become the form fields, and Retrofit rejects null keys or values.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("resourceCenter/userApp/resource/home/secondPage/first")
    @FormUrlEncoded
    Observable<Response<BaseResponse<InLocalEntity>>> localData(@FieldMap Map<String, String> map);

}
