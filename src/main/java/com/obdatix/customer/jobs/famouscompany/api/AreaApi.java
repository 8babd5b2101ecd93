package com.obdatix.customer.jobs.famouscompany.api;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.famouscompany.entity.AreaEntity;
import com.obdatix.customer.jobs.famouscompany.entity.DistrictEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Business districts: a district's famous-company jobs (id, pageNum, pageSize, sortRules), the
 * banner resources (resourceType) and the districts near one (bussinessAreaId).
 */
public interface AreaApi {

    @Headers({"Multi-Domain-Name:api"})
    @POST("companyCenter/famousBrand/area/jobs")
    @FormUrlEncoded
    Observable<Response<BaseResponse<AreaEntity>>> getCompanyAreaList(@FieldMap Map<String, String> map);

    /**
     * The jobs around a district that has none of its own (id is the district).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("companyCenter/famousBrand/area/noBusiness/jobs")
    @FormUrlEncoded
    Observable<Response<BaseResponse<AreaEntity>>> getCompanyNoBussinessList(@FieldMap Map<String, String> map);

    @Headers({"Multi-Domain-Name:api"})
    @POST("resourceCenter/userApp/resource/famous/banner")
    @FormUrlEncoded
    Observable<Response<BaseResponse<List<JumpEntity>>>> getFamousJobsBanner(@FieldMap Map<String, String> map);

    @Headers({"Multi-Domain-Name:api"})
    @POST("companyCenter/famousBrand/area/nearby")
    @FormUrlEncoded
    Observable<Response<BaseResponse<List<DistrictEntity>>>> getCompanyNearByArea(@FieldMap Map<String, String> map);
}
