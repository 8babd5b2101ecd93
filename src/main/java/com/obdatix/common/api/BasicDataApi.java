/*
 * Declares Retrofit form-encoded POST endpoints for province and town lists, school tags and
 * schools, share reporting and the jump-route map. Each method returns an Observable of the raw
 * Retrofit Response, so callers see the HTTP status as well as the BaseResponse body. Retrofit
 * sends the request when the Observable is subscribed, turning each entry of the given map into a
 * form field. Every method carries the same Multi-Domain-Name:api header.
 */
package com.obdatix.common.api;

import com.obdatix.common.entity.ProvinceVO;
import com.obdatix.common.entity.SchoolClass;
import com.obdatix.common.entity.SchoolTagVO;
import com.obdatix.common.entity.TownVO;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.qtsrouterapi.route.entity.JumpUrlEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface BasicDataApi {

    //获取所有省份
    @POST("misc/province/listProvince")
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse<ArrayList<ProvinceVO>>>> getAllProvince(@FieldMap Map<String, String> params);

    //根据省份ID 查询所有城市信息
    @POST("misc/town/listTownByProvince")
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse<ArrayList<TownVO>>>> getCityByProvinceId(@FieldMap Map<String, String> param);

    /**
     * Returns the school tags for a town. The caller's map supplies every form field, and Retrofit
     * rejects a map with a null key or value.
     */
    @POST("accountCenter/schoolTag/byTown")
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse<ArrayList<SchoolTagVO>>>> getSchoolTag(@FieldMap Map<String, String> param);

    /**
     * Returns the same ArrayList of SchoolClass as getSchoolList, but through the bySchoolTag path
     * rather than the find path.
     */
    @POST("accountCenter/schoolTag/bySchoolTag")
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse<ArrayList<SchoolClass>>>> getSchoolByTag(@FieldMap Map<String, String> param);


    /**
     * The interface fixes no keys, so the filters this search applies depend entirely on the map
     * the caller builds.
     */
    @POST("accountCenter/school/find")
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse<ArrayList<SchoolClass>>>> getSchoolList(@FieldMap Map<String, String> param);

    //发送分享数据
    @POST("userApp/partJob/share/operation/add")
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse>> sendShareData(@FieldMap Map<String, String> param);

    //上报详情页分享信息
    @POST("integralCenter/app/day/jobShare/finish")
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> detailShareCount(@FieldMap Map<String, String> param);

    // 获取动态映射，把uri格式映射为具体界面
    @POST("resourceCenter/jump/info")
    @Headers("Multi-Domain-Name:api")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ArrayList<JumpUrlEntity>>>> getJumpMap(@FieldMap Map<String, String> maps);

}
