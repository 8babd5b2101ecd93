package com.obdatix.common.api;

import com.obdatix.common.entity.NewPeopleRedPackageEntity;
import com.obdatix.common.entity.NewPeopleResourceEntity;
import com.obdatix.common.entity.OrienteerInfoVO;
import com.obdatix.common.entity.TicketDetailBean;
import com.obdatix.common.entity.TodayTaskEntity;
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
 * 活动Api<br>
 */
public interface ActivityApi {

    //领取红包
    @POST("activityCenter/sevenRed/receive")
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse<NewPeopleRedPackageEntity.Sign>>> receiveRedPackage(@FieldMap Map<String, String> params);


    //开启明日提醒
    @POST("activityCenter/sevenRed/set/tomorrow/notice")
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse>> openTomorrowRemind();

    /**
     * 获取当天及明天的任务状态
     */
    @POST("activityCenter/sevenRed/today/data")
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse<TodayTaskEntity>>> getRedPackageStatus(@FieldMap Map<String, String> params);

    //获取新人红包信息
    @Headers("Multi-Domain-Name:api")
    @POST("activityCenter/new/user/red/get/info")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> getNewUserRedPackageInfo(@FieldMap Map<String, String> params);

    /**
     * 获取新版新人礼弹窗信息
     * 请求地址：/resourceCenter/userApp/resource/new/user/firstPage4320
     */
    @POST("resourceCenter/userApp/resource/new/user/firstPage4320")
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse<NewPeopleResourceEntity>> > getNewPeopleResourceEntity(@FieldMap Map<String, String> params);

    /*
    ticketsCenter/app/user/ticket/orienteer/query
    查询用户当前的新人优惠券
     */
    @POST("ticketsCenter/app/user/ticket/orienteer/query")
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse<OrienteerInfoVO>>> queryTicket();

    /*
    ticketsCenter/app/user/ticket/orienteer/receive
    领取新人优惠券
     */
    @POST("ticketsCenter/app/user/ticket/orienteer/receive")
    @Headers("Multi-Domain-Name:api")
    Observable<Response<BaseResponse<List<TicketDetailBean>>>> receiveTicket();

}
