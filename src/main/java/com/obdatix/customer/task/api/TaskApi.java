/*
 * Declares Retrofit endpoints for task detail, recommended tasks, result submission and editing,
 * daily task finish, image upload and the zfbRed lookup by token.
 */
package com.obdatix.customer.task.api;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.customer.task.entity.SubmitResultResp;
import com.obdatix.customer.task.entity.TaskDetailBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.customer.task.entity.ZfbRedBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Task endpoints. Results are wrapped in Response so callers can see the HTTP status next to the
 * BaseResponse body. All calls carry the Multi-Domain-Name header.
 */
public interface TaskApi {

    /**
     * The body type is the raw BaseResponse, so callers get only its success flag, code and
     * message, with no typed data.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskCenter/taskApplyUserApp/update/result")
    Observable<Response<BaseResponse>> saveEdit(@FieldMap Map<String, String> params);

    /**
     * Paging and task filters go in as form fields; the presenter sends pageNum, pageSize and
     * taskBaseId.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskCenter/taskUserApp/recommend")
    Observable<Response<BaseResponse<TaskListBean>>> getRecommandTask(@FieldMap Map<String, String> params);

    /**
     * The presenter keys this request by taskApplyId, not taskBaseId.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskCenter/taskApplyUserApp/detail")
    Observable<Response<BaseResponse<TaskDetailBean>>> getTaskDetail(@FieldMap Map<String, String> params);

    /**
     * The data is typed Object, so any payload is accepted without a specific model.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("integralCenter/app/day/task/finish")
    Observable<Response<BaseResponse<Object>>> taskFinish(@FieldMap Map<String, String> params);

    /**
     * Image parts are passed as varargs.
     */
    @Multipart
    @Headers({"Multi-Domain-Name:api"})
    @POST("uploadCenter/image/app")
    Observable<Response<BaseResponse<PhotoBean>>> requestUploadHealthImage(@Part MultipartBody.Part... parts);

    /**
     * The different annotation order has no effect. The leading slash resolves the path against
     * the host root instead of the base URL path.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("/thirdCenter/zfbRed/getByToken")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ZfbRedBean>>> getZfbRed(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskCenter/taskApplyUserApp/addResult")
    Observable<Response<BaseResponse<SubmitResultResp>>> submitTask(@FieldMap Map<String, String> params);

}
