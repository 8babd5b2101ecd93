/*
 * Retrofit interface with two POST calls that send a CrashRequest body to robot/send, one for app
 * crashes and one for tracker errors, differing only in access_token; each returns an Observable
 * of the raw Response.
 */
package com.quanovan.qtracker.crash;

import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Response;

public interface CrashDingTalkApi {
    
    /**
     * 发送崩溃信息到钉钉
     */
    @POST("robot/send?access_token=YOUR_CRASH_DINGTALK_ACCESS_TOKEN")
    Observable<Response<BaseResponse>> postCrashToDingTalk(@Body CrashRequest request);
    
    /**
     * 发送qtracker异常到钉钉
     */
    @POST("robot/send?access_token=YOUR_QTRACKER_DINGTALK_ACCESS_TOKEN")
    Observable<Response<BaseResponse>> postQTrackerErrorToDingTalk(@Body CrashRequest request);
}
