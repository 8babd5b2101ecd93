/*
 * Retrofit interface for uploading tracking data: four form-encoded POSTs each send a single spm
 * field to a pulsar/pulsar path, split into daily or per-time and plain or business variants, and
 * a deprecated GET passes eventList as a query parameter.
 */
package com.quanovan.qtracker.http;

import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.Response;

public interface EventReportApi {

    @FormUrlEncoded
    @POST("pulsar/pulsar/day")
    @Headers("Multi-Domain-Name:QTRACKER_HOST_URL")
    Observable<Response<BaseResponse>> postEventEveryDay(@Field("spm") String spm);

    @FormUrlEncoded
    @POST("pulsar/pulsar")
    @Headers("Multi-Domain-Name:QTRACKER_HOST_URL")
    Observable<Response<BaseResponse>> postEventEveryTime(@Field("spm") String spm);

    @FormUrlEncoded
    @POST("pulsar/pulsar/business/day")
    @Headers("Multi-Domain-Name:QTRACKER_HOST_URL")
    Observable<Response<BaseResponse>> postEventEveryDayBusiness(@Field("spm") String spm);

    @FormUrlEncoded
    @POST("pulsar/pulsar/business")
    @Headers("Multi-Domain-Name:QTRACKER_HOST_URL")
    Observable<Response<BaseResponse>> postEventEveryTimeBusiness(@Field("spm") String spm);



    @Deprecated
    @GET("track/savePtp")
    @Headers("Multi-Domain-Name:QTRACKER_HOST_URL")
    Observable<Response<BaseResponse>> postEventListNew(@Query("eventList") String eventList);

}
