/*
 * Declares the Retrofit endpoints behind the famous-company job and practice list screens. For
 * each list, one call fetches the filter choices and another fetches a filtered page. Each call
 * returns an Observable of the whole Retrofit Response, so both the HTTP status and the
 * BaseResponse body reach the caller.
 */
package com.obdatix.customer.jobs.famouscompany.api;

import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.famouscompany.entity.JobFilterEntity;
import com.obdatix.customer.jobs.famouscompany.entity.PracticeFilterEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The famous-company job and practice lists with their filters. The list calls take pageNum,
 * pageSize and the filter keys (an empty key means no filter).
 */
public interface JobFilterApi {

    /**
     * The answer parses into JobFilterEntity, whose classes, areas, clearing forms and sort rules
     * fill the filter popups.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("companyCenter/famousBrand/partJob/filter")
    @FormUrlEncoded
    Observable<Response<BaseResponse<JobFilterEntity>>> getJobFilterList(@FieldMap Map<String, String> map);

    /**
     * Reuses the PartJobEntity page shape that the company page also embeds in its partJobs.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("companyCenter/famousBrand/partJob/list")
    @FormUrlEncoded
    Observable<Response<BaseResponse<CompanyDetailEntity.PartJobEntity>>> getPartJobList(@FieldMap Map<String, String> map);

    @Headers({"Multi-Domain-Name:api"})
    @POST("companyCenter/famousBrand/practice/filter")
    Observable<Response<BaseResponse<PracticeFilterEntity>>> getPractiveFilter();

    /**
     * Answers a page in the PagePractices shape that the company page embeds as practices.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("companyCenter/famousBrand/practice/list")
    @FormUrlEncoded
    Observable<Response<BaseResponse<CompanyDetailEntity.PagePractices>>> getPracticeList(@FieldMap Map<String, String> map);
}
