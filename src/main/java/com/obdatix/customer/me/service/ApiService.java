/*
 * Describes the app's HTTP endpoints for Retrofit, each returning an RxJava Observable of a
 * Retrofit Response that wraps the BaseResponse envelope. Because the Response wrapper is kept, an
 * HTTP error status arrives as a normal emission and only network or conversion failures end the
 * stream with an error, so callers check both the status and the envelope. Form calls send fields
 * with @Field or @FieldMap, the feedback and image uploads go as multipart, and every endpoint
 * carries the same Multi-Domain-Name:api header. Nothing is sent until an Observable is
 * subscribed.
 */
package com.obdatix.customer.me.service;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.customer.me.entity.CreditInfoResp;
import com.obdatix.customer.me.entity.CreditListResp;
import com.obdatix.customer.me.entity.CreditUserResp;
import com.obdatix.customer.me.entity.RewardShowEntity;
import com.obdatix.customer.me.entity.UserAuthBean;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.entity.UserEduBean;
import com.obdatix.customer.me.entity.UserEntity;
import com.obdatix.customer.me.entity.UserMode;
import com.obdatix.customer.me.entity.VersionVo;
import com.obdatix.customer.me.entity.YunReadEntity;
import com.obdatix.customer.me.entity.ZhiMaResp;
import com.obdatix.customer.me.service.response.CheckAccountResp;
import com.obdatix.customer.me.service.response.SimpleInfoResp;
import com.obdatix.customer.me.service.response.TaskCenterResponse;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The user's own pages: sign-in, account, settings, feedback, health certificate, resume, credit
 * and real-name verification. Calls that answer no data return the raw BaseResponse.
 */
public interface ApiService {

    // ---- the ME tab

    @Headers("Multi-Domain-Name:api")
    @GET("accountCenter/user/info")
    Observable<Response<BaseResponse<UserEntity>>> getUserInfo();

    /**
     * Balance, application and task statistics, point tasks and the bound third-party account.
     */
    @Headers("Multi-Domain-Name:api")
    @GET("accountCenter/user/other/info")
    Observable<Response<BaseResponse<UserEntity>>> getOtherUserInfo();

    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/credit/user")
    Observable<Response<BaseResponse<CreditUserResp>>> getCreditUser(@FieldMap Map<String, String> params);

    /**
     * A GET with no parameters; the list the ME tab uses is in everyDayTask.
     */
    @Headers("Multi-Domain-Name:api")
    @GET("taskCenter/user/everyDayTask")
    Observable<Response<BaseResponse<TaskCenterResponse>>> requestTasks();

    /**
     * Whether a bean can be collected comes back in hasBean.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("activityCenter/reward/show")
    Observable<Response<BaseResponse<RewardShowEntity>>> rewardShow(@FieldMap Map<String, String> params);

    /**
     * Answers the reading page's address in jumpUrl.
     */
    @Headers("Multi-Domain-Name:api")
    @GET("resourceCenter/yunRead/jumpUrl")
    Observable<Response<BaseResponse<YunReadEntity>>> getYunReadJumUrl();

    /**
     * Records a jump to the reading page; the answer has no data, so the envelope is untyped.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("resourceCenter/yunRead/jumpRecord")
    Observable<Response<BaseResponse>> upLoadReadJumRecord(@FieldMap Map<String, String> params);

    // ---- signing in

    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/login/oneClick")
    Observable<Response<BaseResponse<UserMode>>> oneClickLogin(@FieldMap Map<String, String> params);

    /**
     * QQ/WeChat sign-in (mid, midSource, headImg); code 4014 when the account has no phone yet.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/login/mid")
    Observable<Response<BaseResponse<UserMode>>> requestLoginMid(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/sms/fastLogin")
    Observable<Response<BaseResponse>> requestFastLoginSms(@Field("mobile") String mobile);

    /**
     * Same as requestFastLoginSms but delivers the code by a voice call.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/sms/fastLogin/voice")
    Observable<Response<BaseResponse>> requestFastLoginSmsByVoice(@Field("mobile") String mobile);

    /**
     * Code for binding a phone to a QQ/WeChat account, used with requestMidBind.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/sms/midBind")
    Observable<Response<BaseResponse>> requestLoginMidSms(@Field("mobile") String mobile);

    /**
     * Voice-call variant of requestLoginMidSms.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/sms/midBind/voice")
    Observable<Response<BaseResponse>> requestLoginMidSmsByVoice(@Field("mobile") String mobile);

    /**
     * Signs in with the phone and the code from requestFastLoginSms; the UserMode answer carries
     * the session token and needSetPassword.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/login/fast")
    Observable<Response<BaseResponse<UserMode>>> requestFastLogin(@Field("mobile") String mobile, @Field("verifyCode") String verifyCode);

    /**
     * Binds a QQ/WeChat account to a phone (mobile, verifyCode, mid, midSource, headImg) and signs in.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/login/mid/bind")
    Observable<Response<BaseResponse<UserMode>>> requestMidBind(@FieldMap Map<String, String> params);

    /**
     * Signs in with phone and password, answering the same UserMode as the code sign-ins.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/login/password")
    Observable<Response<BaseResponse<UserMode>>> requestLogin(@Field("mobile") String mobile, @Field("password") String password);

    // ---- passwords and phone

    /**
     * The first password after a sign-in (loginType, mobile, password, confirmPassword, verifyCode).
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/user/password/set")
    Observable<Response<BaseResponse>> requestSetPwd(@FieldMap Map<String, String> params);

    /**
     * The SMS code for resetting a password.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/sms/password")
    Observable<Response<BaseResponse>> requestVerifyCode(@Field("mobile") String mobile);

    /**
     * Voice-call variant of requestVerifyCode for the password reset.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/sms/password/voice")
    Observable<Response<BaseResponse>> requestVoiceVerify(@Field("mobile") String mobile);

    /**
     * Resets the password with an SMS code (mobile, password, confirmPassword, verifyCode).
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/user/password/reset")
    Observable<Response<BaseResponse<UserMode>>> requestModifyPwd(@FieldMap Map<String, String> params);

    /**
     * Changes the password with the old one (oldPassword, password, confirmPassword).
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/user/password/update")
    Observable<Response<BaseResponse<UserMode>>> requestUpdatePwd(@FieldMap Map<String, String> params);

    /**
     * Sends the code that requestChangePhone then checks.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/sms/changePhone")
    Observable<Response<BaseResponse>> requestChangePhoneSms(@Field("mobile") String mobile);

    /**
     * Moves the account to the given phone once the code checks out; the answer is a UserMode.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/user/mobile/change")
    Observable<Response<BaseResponse<UserMode>>> requestChangePhone(@Field("mobile") String mobile, @Field("verifyCode") String verifyCode);

    // ---- log off, log out, new version

    /**
     * Whether the account may be logged off; code 6000 (with the reason) when it may not.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/user/logoff/check")
    Observable<Response<BaseResponse<CheckAccountResp>>> checkAccount(@FieldMap Map<String, String> params);

    /**
     * Requests the log-off code; checkAccount's answer gives the phone it goes to.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/sms/logoff")
    Observable<Response<BaseResponse>> logoffVerifyCode(@FieldMap Map<String, String> params);

    /**
     * Logs the account off; the answer carries no data.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/user/logoff")
    Observable<Response<BaseResponse>> logoff(@FieldMap Map<String, String> params);

    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/user/logout")
    Observable<Response<BaseResponse>> requestLogout();

    /**
     * Asks for the newest published version; mustUpdate in the answer marks a forced update.
     */
    @Headers("Multi-Domain-Name:api")
    @GET("misc/app/version/newest")
    Observable<Response<BaseResponse<VersionVo>>> requestNeedUpdate();

    // ---- feedback and health certificate

    /**
     * Parts: imageFile (any number), content, contactMobile.
     */
    @Multipart
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/feedback/submit")
    Observable<Response<BaseResponse>> requestSubmitFeedback(@Part MultipartBody.Part... parts);

    /**
     * Uploads one image (part "image"); the answer's imageMax is its URL.
     */
    @Multipart
    @Headers("Multi-Domain-Name:api")
    @POST("uploadCenter/image/app")
    Observable<Response<BaseResponse<PhotoBean>>> requestUploadHealthImage(@Part MultipartBody.Part image);

    /**
     * Submits the certificate by the URL returned from requestUploadHealthImage, not the file
     * itself.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/healthCertificate/submit")
    Observable<Response<BaseResponse>> requestSubmitHealthCert(@Field("healthCertificate") String url);

    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/healthCertificate/delete")
    Observable<Response<BaseResponse>> requestDelHealthCert();

    // ---- resume

    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userResume/album/delete")
    Observable<Response<BaseResponse>> delPhoto(@Field("userImageId") String id);

    /**
     * Adds an uploaded image to the resume album; the answer is the whole album.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userResume/album/add")
    Observable<Response<BaseResponse<List<PhotoBean>>>> requestUploadAlbum(@Field("imageMax") String imageUrl);

    /**
     * Saves the resume's basic fields and answers the stored UserBean.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userResume/update/user/resume/base/data")
    Observable<Response<BaseResponse<UserBean>>> updateResumeBaseData(@FieldMap Map<String, String> params);

    /**
     * The SimpleInfoResp answer extends UserBean, so the basic fields sit at its top level beside
     * percentage, education, album and labels.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userResume/simple/info")
    Observable<Response<BaseResponse<SimpleInfoResp>>> getSimpleInfo(@FieldMap Map<String, String> params);

    /**
     * Answers the current education entry as a UserEduBean.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userEducation/get/educationInfo")
    Observable<Response<BaseResponse<UserEduBean>>> getEducationInfo(@FieldMap Map<String, String> params);

    /**
     * Adds an education entry and answers the created UserEduBean.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userEducation/add/educationInfo")
    Observable<Response<BaseResponse<UserEduBean>>> addEducationInfo(@FieldMap Map<String, String> params);

    /**
     * Unlike the add call, the answer's data is a plain String, not a UserEduBean.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userEducation/update/educationInfo")
    Observable<Response<BaseResponse<String>>> updateEducationInfo(@FieldMap Map<String, String> params);

    // ---- credit, ZhiMa, real name

    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/credit/info")
    Observable<Response<BaseResponse<CreditInfoResp>>> getCreditInfo(@FieldMap Map<String, String> params);

    /**
     * Answers the list of score changes, each with its signed change as text.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/credit/list")
    Observable<Response<BaseResponse<List<CreditListResp>>>> getCreditList(@FieldMap Map<String, String> params);

    /**
     * Answers status, credit level and the Alipay URL in one ZhiMaResp.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/zhima/query")
    Observable<Response<BaseResponse<ZhiMaResp>>> queryZhiMa(@FieldMap Map<String, String> params);

    /**
     * Starts a ZhiMa authorization (realName, cardNo, userType); the answer carries the Alipay URL.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/zhima/auth")
    Observable<Response<BaseResponse<ZhiMaResp>>> authZhiMa(@FieldMap Map<String, String> params);

    /**
     * Reports Alipay's answer (userZmxyId, biz_content, userType).
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/zhima/update")
    Observable<Response<BaseResponse<ZhiMaResp>>> updateZhiMaState(@FieldMap Map<String, String> params);

    /**
     * GET with no parameters; status in the answer is SUCCESS once verified.
     */
    @Headers("Multi-Domain-Name:api")
    @GET("accountCenter/userAuth/info")
    Observable<Response<BaseResponse<UserAuthBean>>> getAuthInfo();

    /**
     * Real-name verification (name, identityCardNO); code 4056 when it passed.
     */
    @FormUrlEncoded
    @Headers("Multi-Domain-Name:api")
    @POST("accountCenter/userAuth/verify")
    Observable<Response<BaseResponse>> verifyUserByIDNumber(@FieldMap Map<String, String> params);
}
