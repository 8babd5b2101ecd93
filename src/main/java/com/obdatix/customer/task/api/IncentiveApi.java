/*
 * Declares Retrofit endpoints for incentive counts and chances, CPA user info and finished
 * records, directional tickets, the task home and the top tab list, each posted with the
 * Multi-Domain-Name header set to api. Every result comes as
 * Observable<Response<BaseResponse<...>>>, so non-2xx HTTP replies are emitted as values and only
 * transport failures reach onError.
 */
package com.obdatix.customer.task.api;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.task.entity.CpaFinshAdData;
import com.obdatix.customer.task.entity.CpaUserInfo;
import com.obdatix.customer.task.entity.DirectionalTicketBean;
import com.obdatix.customer.task.entity.IncentiveNumberResp;
import com.obdatix.customer.task.entity.NewTaskHomeBean;
import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IncentiveApi {
    /**
     * Form-encoded: each map entry becomes one field of the POST body.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskThird/incentive/mjb/number")
    Observable<Response<BaseResponse<IncentiveNumberResp>>> getIncentiveNumber(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskThird/incentive/mjb/get/chance")
    Observable<Response<BaseResponse<TaskIncentiveResp>>> getIncentiveTask(@FieldMap Map<String, String> params);

    /**
     * Takes no fields. The leading slash makes Retrofit resolve the path from the host root and
     * drop any path in the base URL, unlike the relative paths used elsewhere.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("/taskThird/yyt/cpa/userInfo")
    Observable<Response<BaseResponse<CpaUserInfo>>> getCpaUserInfo();


    @Headers({"Multi-Domain-Name:api"})
    @POST("/taskThird/yyt/cpa/record/end")
    Observable<Response<BaseResponse<List<CpaFinshAdData>>>> getCpaTaskFinish();

    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("ticketsCenter/app/user/ticket/orienteer/query/only")
    Observable<Response<BaseResponse<List<DirectionalTicketBean>>>> getDirectionalTicket(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskCenter/taskUserApp/newest/v2/task/home")
    Observable<Response<BaseResponse<NewTaskHomeBean>>> getNewTaskHome(@FieldMap Map<String, String> params);


    /**
     * Returns a list of JumpEntity, a shared route type rather than a task entity.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("resourceCenter/userApp/resource/business/general/resource/list")
    Observable<Response<BaseResponse<List<JumpEntity>>>> getTaskTopTabList(@FieldMap Map<String, String> params);
}
