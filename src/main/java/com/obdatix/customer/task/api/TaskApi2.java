/*
 * Declares Retrofit calls for the claim and finish flow. Each call posts the given map as form
 * fields. Each yields the full HTTP response wrapping the server's BaseResponse, so callers can
 * read both the HTTP status and the body. Every request is tagged with the header
 * Multi-Domain-Name set to api.
 */
package com.obdatix.customer.task.api;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.task.entity.ReceiveTicketBean;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TicketBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Claiming and finishing tasks, by taskBaseId (claims by taskApplyId), and the tickets usable for
 * a task.
 */
public interface TaskApi2 {

    /**
     * Posts to the same detail endpoint as TaskService.getTaskDetail and yields the same
     * TaskDetailSecBean.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskCenter/taskUserApp/detail")
    Observable<Response<BaseResponse<TaskDetailSecBean>>> getTaskDetail(@FieldMap Map<String, String> params);

    /**
     * Claims the task (taskBaseId; optional activityId, ticketDetailId, answerJson).
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskCenter/taskApplyUserApp/apply")
    Observable<Response<BaseResponse<TaskApplyBean>>> applyTask(@FieldMap Map<String, String> params);

    /**
     * Finishes a news task (taskApplyId, secret).
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskCenter/taskApplyUserApp/finish")
    Observable<Response<BaseResponse>> finishTask(@FieldMap Map<String, String> params);

    /**
     * Gives a news task up (taskApplyId, secret).
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskCenter/taskApplyUserApp/cancel")
    Observable<Response<BaseResponse>> cancelTask(@FieldMap Map<String, String> params);

    /**
     * Yields the user's usable tickets for a task as a list of TicketBean.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("ticketsCenter/app/user/ticket/task/usable")
    Observable<Response<BaseResponse<List<TicketBean>>>> getTicketList(@FieldMap Map<String, String> params);

    /**
     * Posts to the task ticket receive endpoint and yields the result as a list of
     * ReceiveTicketBean.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("ticketsCenter/app/user/ticket/task/receive")
    Observable<Response<BaseResponse<List<ReceiveTicketBean>>>> receiveTickets(@FieldMap Map<String, String> params);

    /**
     * The promotion shown after an answer task was submitted.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("resourceCenter/userApp/resource/task/promotion")
    Observable<Response<BaseResponse<JumpEntity>>> getPromotion(@FieldMap Map<String, String> params);
}
