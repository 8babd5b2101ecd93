package com.obdatix.customer.task.api;

import com.obdatix.customer.task.entity.TabResp;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.customer.task.entity.TodaySmallTaskEntity;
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
 * Task lists: the hall's tabs, lists by class or tag, today's and the private list, the user's
 * claimed tasks; and a task's detail and whether the user already did it.
 */
public interface TaskService {

    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskCenter/taskUserApp/classify/list")
    Observable<Response<BaseResponse<List<TabResp>>>> getTab(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskCenter/taskUserApp/today/list")
    Observable<Response<BaseResponse<TodaySmallTaskEntity>>> getTodayTaskList(@FieldMap Map<String, String> params);

    /**
     * Paged (pageNum, pageSize); filtered by foreClassifyId, category and payType, or by tagId.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskCenter/taskUserApp/list")
    Observable<Response<BaseResponse<TaskListBean>>> getTaskList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskCenter/taskUserApp/private/list")
    Observable<Response<BaseResponse<List<TaskBean>>>> getPrivateTaskList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskCenter/taskUserApp/detail")
    Observable<Response<BaseResponse<TaskDetailSecBean>>> getTaskDetail(@FieldMap Map<String, String> params);

    /**
     * Succeeds when the user already did the task (taskBaseId); fails otherwise.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskCenter/taskApplyUserApp/check")
    Observable<Response<BaseResponse>> checkTaskApplyState(@FieldMap Map<String, String> params);

    /**
     * The user's claimed tasks, newest first (pageNum, pageSize, listType; optional category,
     * payType).
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskCenter/taskApplyUserApp/newest/list")
    Observable<Response<BaseResponse<TaskListBean>>> getSignTaskNewestList(@FieldMap Map<String, String> params);
}
