/*
 * Declares one Retrofit endpoint that form-posts a map to fetch a tag and emits the full HTTP
 * Response with a JianzhiTagEntity body.
 */
package com.obdatix.customer.jobs.homepage.api;

import com.obdatix.customer.jobs.homepage.bean.JianzhiTagEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TagApi {


    /**
     * A non-2xx status arrives as an emitted Response rather than as an error.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("tagCenter/coreTag/getById")
    @FormUrlEncoded
    Observable<Response<BaseResponse<JianzhiTagEntity>>> requestTag(@FieldMap Map<String, String> map);

}
