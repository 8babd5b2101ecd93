/*
 * Declares the Retrofit endpoints of the famous-company index and company pages. Each is a POST
 * tagged with the Multi-Domain-Name header "api". Each emits the whole Retrofit Response around a
 * BaseResponse, so callers can check the HTTP status as well as the body. Calls with parameters
 * send them as URL-encoded form fields taken from a string map.
 */
package com.obdatix.customer.jobs.famouscompany.api;

import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyStarEntity;
import com.obdatix.customer.jobs.famouscompany.entity.PagePartJobsEntity;
import com.obdatix.customer.jobs.famouscompany.entity.PagePracticesEntity;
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
 * Famous companies: a company's page (id, pageNum, pageSize and optionally classId for its jobs),
 * and the famous-company index's star companies, recommended jobs and practices.
 */
public interface CompanyApi {

    @Headers({"Multi-Domain-Name:api"})
    @POST("companyCenter/famousBrand/company/detail")
    @FormUrlEncoded
    Observable<Response<BaseResponse<CompanyDetailEntity>>> getCompanyDetail(@FieldMap Map<String, String> map);

    @Headers({"Multi-Domain-Name:api"})
    @POST("companyCenter/famousBrand/star/list")
    Observable<Response<BaseResponse<List<CompanyStarEntity>>>> getStarCompanies();

    /**
     * Answers one page of recommended part-time jobs, paged by the keys in the map.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("companyCenter/famousBrand/partJob/recommend")
    @FormUrlEncoded
    Observable<Response<BaseResponse<PagePartJobsEntity>>> getRecommendPartJobs(@FieldMap Map<String, String> map);

    /**
     * Answers one page of recommended practices, in the same page shape the practice list uses.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("companyCenter/famousBrand/practice/recommend")
    @FormUrlEncoded
    Observable<Response<BaseResponse<PagePracticesEntity>>> getRecommendPractices(@FieldMap Map<String, String> map);
}
