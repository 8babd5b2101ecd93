/*
 * Declares the Retrofit endpoints for the new-user area: resume base data, province and city
 * lookups, education records, the new-person task list, task result submission, and new-user red
 * packet reward, status and info. Every method is a form-encoded POST whose fields come from the
 * caller's map. Each returns an RxJava Observable that wraps the full Retrofit Response around a
 * BaseResponse body.
 */
package com.obdatix.watermelon.customer.homepage.newpeople.api;

import com.obdatix.common.entity.ProvinceVO;
import com.obdatix.common.entity.TownVO;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.watermelon.customer.homepage.newpeople.entity.NewPeopleEntity;
import com.obdatix.watermelon.customer.homepage.newpeople.entity.NewUserRedInfo;
import com.obdatix.watermelon.customer.homepage.newpeople.entity.NewUserRedStatus;
import com.obdatix.watermelon.customer.homepage.newpeople.entity.RedDetail;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.entity.UserEduBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.Response;

public interface NewPeopleApi {

    /**
     * Every endpoint here sends the Multi-Domain-Name header with value api. The wrapped Response
     * lets callers check the HTTP status before reading the BaseResponse payload, which here is a
     * UserBean.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userResume/update/user/resume/base/data")
    Observable<Response<BaseResponse<UserBean>>> updateResumeBaseData(@FieldMap Map<String, String> options);

    //省信息
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("misc/province/listProvince")
    Observable<Response<BaseResponse<List<ProvinceVO>>>> getAllProvince(@FieldMap Map<String, String> options);


    //市信息
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("misc/town/listTownByProvince")
    Observable<Response<BaseResponse<List<TownVO>>>> getCityByProvinceId(@FieldMap Map<String, String> options);


    //更改或者完善学历信息
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userEducation/update/educationInfo")
    Observable<Response<BaseResponse<String>>> updateEducationInfo(@FieldMap Map<String, String> options);


    /**
     * Creates a new education record and returns it as a UserEduBean, as getEducationInfo does,
     * while updateEducationInfo only yields a String.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userEducation/add/educationInfo")
    Observable<Response<BaseResponse<UserEduBean>>> addEducationInfo(@FieldMap Map<String, String> options);

    //获得教育信息
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userEducation/get/educationInfo")
    Observable<Response<BaseResponse<UserEduBean>>> getEducationInfo(@FieldMap Map<String, String> options);

    //拿新人任务列表
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("resourceCenter/userApp/resource/business/new/person/list")
    Observable<Response<BaseResponse<NewPeopleEntity>>> getNewPersonList(@FieldMap Map<String, String> options);

    //提交任务审核
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("taskCenter/taskApplyUserApp/addResult")
    Observable<Response<BaseResponse<Object>>> submitTask(@FieldMap Map<String, String> options);

    /**
     * Posts to the reward endpoint under activityCenter and yields the RedDetail of the claimed
     * new-user packet.
     */
    @Deprecated
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("activityCenter/new/user/red/get/reward")
    Observable<Response<BaseResponse<RedDetail>>> receiveRedPackage(@FieldMap Map<String, String> options);

    /**
     * Returns the new-user red packet state as a NewUserRedStatus, built only from whatever fields
     * the caller puts in the map.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("activityCenter/new/user/red/check/status")
    Observable<Response<BaseResponse<NewUserRedStatus>>> getRedPackageStatus(@FieldMap Map<String, String> options);

    /**
     * Declares the payload as a concrete ArrayList of NewUserRedInfo rather than a List, so
     * callers receive that mutable type directly.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("activityCenter/new/user/red/get/info")
    Observable<Response<BaseResponse<ArrayList<NewUserRedInfo>>> > getNewUserRedPackageInfo(@FieldMap Map<String, String> options);

}
