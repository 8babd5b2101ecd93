/*
 * Declares the Retrofit endpoints for new users: a resource page, the status of a red-package
 * activity, receiving a package and a task switch. Three methods form-post a map; the switch
 * request has no parameters. Every call emits the full HTTP Response wrapping a BaseResponse.
 */
package com.obdatix.customer.jobs.homepage.api;

import com.obdatix.common.entity.NewPeopleRedPackageEntity;
import com.obdatix.common.entity.NewPeopleResourceEntity;
import com.obdatix.customer.jobs.homepage.entity.TaskSwitchBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface NewPeopleApi {
    @Headers({"Multi-Domain-Name:api"})
    @POST("resourceCenter/userApp/resource/new/user/firstPage")
    @FormUrlEncoded
    Observable<Response<BaseResponse<NewPeopleResourceEntity>> > getNewPeopleResourceEntity(@FieldMap Map<String, String> map);


    /**
     * The status and receive calls share the activityCenter/sevenRed path prefix.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("activityCenter/sevenRed/data")
    @FormUrlEncoded
    Observable<Response<BaseResponse<NewPeopleRedPackageEntity>> > getRedPackageStatus(@FieldMap Map<String, String> map);


    /**
     * The body type is the nested Sign type of NewPeopleRedPackageEntity, not the whole entity
     * that getRedPackageStatus returns.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("activityCenter/sevenRed/receive")
    @FormUrlEncoded
    Observable<Response<BaseResponse<NewPeopleRedPackageEntity.Sign>> > receiveRedPackage(@FieldMap Map<String, String> map);


    @Headers({"Multi-Domain-Name:api"})
    @POST("resourceCenter/userApp/android/resource/home/switch")
    Observable<Response<BaseResponse<TaskSwitchBean>> > getSmallTaskSwitch();

}
