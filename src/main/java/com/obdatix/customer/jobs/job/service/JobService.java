package com.obdatix.customer.jobs.job.service;

import com.obdatix.common.entity.AddressDetailResp;
import com.obdatix.common.entity.PhotoBean;
import com.obdatix.customer.jobs.famouscompany.entity.FamousBroadCastEntity;
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.AtHomeInfoResp;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.CompanySummaryEntity;
import com.obdatix.customer.jobs.job.entity.CompanyWorkListEntity;
import com.obdatix.customer.jobs.job.entity.EvalPageResp;
import com.obdatix.customer.jobs.job.entity.PracticeEntity;
import com.obdatix.customer.jobs.job.entity.MultiStoreEntity;
import com.obdatix.customer.jobs.job.entity.PartJobComplaintBean;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.QuickSignBean;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.entity.SignChooseInfoEntity;
import com.obdatix.customer.jobs.job.entity.SignDetailBean;
import com.obdatix.customer.jobs.job.entity.SignListBean;
import com.obdatix.customer.jobs.job.entity.SignSuccessPageEntity;
import com.obdatix.customer.jobs.job.entity.SignWinnersEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.entity.WorkListEntity;
import com.obdatix.customer.jobs.job.entity.DiaryItemListResp;
import com.obdatix.customer.jobs.job.entity.DiaryStatusResp;
import com.obdatix.customer.jobs.job.entity.ExperienceBoardEntity;
import com.obdatix.customer.jobs.job.entity.ExperienceEvaluationEntity;
import com.obdatix.customer.jobs.job.entity.ExperienceHistoryEntity;
import com.obdatix.customer.jobs.job.entity.FloatStateResp;
import com.obdatix.customer.jobs.job.entity.InternSignListBean;
import com.obdatix.customer.jobs.job.entity.PracticeApplyDetail;
import com.obdatix.customer.jobs.job.entity.PracticeDetailMode;
import com.obdatix.customer.jobs.job.entity.PracticesMode;
import com.obdatix.customer.jobs.job.entity.QTVolunteerResp;
import com.obdatix.customer.jobs.job.entity.VolunteerDetailResp;
import com.obdatix.customer.me.entity.UserMode;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.watermelon.entity.CityClass;

import java.util.List;
import java.util.Map;

import com.obdatix.common.entity.WorkListHeaderEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.ClassifyEntity;
import com.obdatix.customer.jobs.job.entity.HintDefaultEntity;
import com.obdatix.customer.jobs.job.entity.RollingEntity;
import java.util.ArrayList;
import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The part-time job service: home feed, lists, detail, sign-up, company and intern calls.
 */
public interface JobService {

    /**
     * The home tab's header: banners (guides), resource entries (channels) and today's jobs (home).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/home/info")
    @FormUrlEncoded
    Observable<Response<BaseResponse<AtHomeInfoResp>>> getAtHomeInfo(@FieldMap Map<String, String> map);

    /**
     * One page (pageNum, pageSize) of the home tab's recommended jobs, leaving out the jobs already
     * shown as today's jobs (businessIds).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/home/partJob/list")
    @FormUrlEncoded
    Observable<Response<BaseResponse<WorkListEntity>>> getHomePartJobList(@FieldMap Map<String, String> map, @Field("businessIds") Long[] businessIds);

    /**
     * The job's detail; partJobId, clickList.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/partJob/detail")
    @FormUrlEncoded
    Observable<Response<BaseResponse<WorkDetailEntity>>> getPartJobDetail(@FieldMap Map<String, String> map);

    /**
     * The detail of a multi-store job, by its jobTypeId.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/partJob/store/detail")
    @FormUrlEncoded
    Observable<Response<BaseResponse<WorkDetailEntity>>> getDetailByStore(@FieldMap Map<String, String> map);

    /**
     * Records that the user set a reminder for a job that opens later.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/partJob/flash/focus")
    @FormUrlEncoded
    Observable<Response<BaseResponse<Object>>> jobFlashFocus(@FieldMap Map<String, String> map);

    /**
     * Adds a favourite (type, businessId); the data is the new favourite's id.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/favorite/add")
    @FormUrlEncoded
    Observable<Response<BaseResponse<String>>> favoriteAdd(@FieldMap Map<String, String> map);

    /**
     * Removes a favourite by partJobFavoriteId.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/favorite/delete")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> favoriteDelete(@FieldMap Map<String, String> map);

    /**
     * The user's favourite jobs, newest first.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/favorite/list")
    @FormUrlEncoded
    Observable<Response<BaseResponse<List<RecommendWorkEntity>>>> getFavoriteList(@FieldMap Map<String, String> map);

    /**
     * Checks whether the user may apply for the jobs (partJobId, partJobIds) before applying.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/apply/validate")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ApplyResponseParam>>> applyJobAppValidate(@FieldMap Map<String, String> map);

    /**
     * Applies for the main job (partJobId) and the chosen ones (partJobIds).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/apply")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ApplyResponseEntity>>> jobApply(@FieldMap Map<String, String> map);

    /**
     * Jobs like the given one (partJobId).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/partJob/recommend")
    @FormUrlEncoded
    Observable<Response<BaseResponse<List<RecommendWorkEntity>>>> getRecommendJob(@FieldMap Map<String, String> map);

    /**
     * Other jobs that can be applied for together with this one.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/partJob/multi")
    @FormUrlEncoded
    Observable<Response<BaseResponse<PartJobRecommend>>> getMultiJobItems(@Field("partJobId") String partJobId);

    /**
     * Checks a text the user typed (words) against the word filter.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/words/filter")
    @FormUrlEncoded
    Observable<Response<BaseResponse<Object>>> getFilterStates(@FieldMap Map<String, String> map);

    /**
     * Signs up for a job from the sign-up form.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/sign")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ApplyResponseParam>>> signForJob(@FieldMap Map<String, String> map);

    /**
     * Signs up for an evaluation job, with the address the reward goes to (addressId).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/sign/evaluation")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ApplyResponseParam>>> signEvaluationJob(@FieldMap Map<String, String> map);

    /**
     * The town at the user's location (lng, lat).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/town/location")
    @FormUrlEncoded
    Observable<Response<BaseResponse<CityClass>>> requestCityIdByLocation(@FieldMap Map<String, String> map);

    /**
     * The user's default address.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/address/default")
    @FormUrlEncoded
    Observable<Response<BaseResponse<AddressDetailResp>>> getDefaultAddress(@FieldMap Map<String, String> map);

    /**
     * Sends a verification code to the mobile for a quick sign-up.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/quickSign/code")
    @FormUrlEncoded
    Observable<Response<BaseResponse<Object>>> getVerifyCode(@FieldMap Map<String, String> map);

    /**
     * Signs a user up by mobile and code, signing in (or creating) that user.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/quickSign")
    @FormUrlEncoded
    Observable<Response<BaseResponse<QuickSignBean>>> quickSign(@FieldMap Map<String, String> map);

    /**
     * The user of the mobile, checked by the code.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/quickSign/user")
    @FormUrlEncoded
    Observable<Response<BaseResponse<UserMode>>> getUserInfo(@FieldMap Map<String, String> map);

    /**
     * The stores of a multi-store job (jobTypeId).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/store/list")
    @FormUrlEncoded
    Observable<Response<BaseResponse<MultiStoreEntity>>> getMultiStoreLocations(@FieldMap Map<String, String> map);

    /**
     * Signs up at one store (companyId, accountIds) of a multi-store job (partJobTypeId).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/store/sign")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ApplyResponseParam>>> signMultiStore(@FieldMap Map<String, String> map);

    /**
     * Jobs recommended after a sign-up (partJobId).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/sign/success/recommend")
    @FormUrlEncoded
    Observable<Response<BaseResponse<SignSuccessPageEntity>>> batchApplyJobList(@FieldMap Map<String, String> map);

    /**
     * Sends the answers to the company's questions (partJobId, partJobApplyIds, partJobProblemParam).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/sign/problem")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> sendJobProblem(@FieldMap Map<String, String> map);

    /**
     * The questions the company of the job asks its applicants.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/sign/problem/list")
    @FormUrlEncoded
    Observable<Response<BaseResponse<List<SignChooseInfoEntity>>>> checkChooseDialog(@Field("partJobId") String partJobId);

    /**
     * One of the user's sign-ups in detail.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/apply/detail")
    @FormUrlEncoded
    Observable<Response<BaseResponse<SignDetailBean>>> getApplyUserAppDetail(@Field("partJobApplyId") long partJobApplyId);

    /**
     * The complaint state of a sign-up (partJobApplyId).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/complain/status")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ComplainInfoResp>>> getComplainStatusInfo(@FieldMap Map<String, String> map);

    /**
     * Reminds the company to pay the wage of a sign-up (partJobApplyId).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/apply/remind/pay")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> remindCompanyPay(@FieldMap Map<String, String> map);

    /**
     * Reminds the company to admit the user (partJobApplyId).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/apply/remind/admit")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> remindComany(@FieldMap Map<String, String> map);

    /**
     * One page of the user's sign-ups (pageNum, pageSize, status, keyWord).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/apply/list")
    @FormUrlEncoded
    Observable<Response<BaseResponse<SignListBean>>> getWorkList(@FieldMap Map<String, String> map);

    /**
     * Deletes an ended sign-up from the user's list (partJobApplyId).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/apply/delete")
    @FormUrlEncoded
    Observable<Response<BaseResponse<Object>>> deletepartJob(@FieldMap Map<String, String> map);

    /**
     * Asks the company to cancel the work of an admitted sign-up (partJobApplyId, reason, reasonDesc).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/apply/cancel/apply")
    @FormUrlEncoded
    Observable<Response<BaseResponse<Object>>> applyCancelSign(@FieldMap Map<String, String> map);

    /**
     * Tells the company the work is done (partJobApplyId, reasonDesc).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/apply/complete")
    @FormUrlEncoded
    Observable<Response<BaseResponse<Object>>> applyCompleteSign(@FieldMap Map<String, String> map);

    /**
     * Cancels a sign-up not yet admitted (partJobApplyId, reason, reasonDesc).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/apply/cancel")
    @FormUrlEncoded
    Observable<Response<BaseResponse<Object>>> cancelSign(@FieldMap Map<String, String> map);

    /**
     * One page of the applicants the company admitted (partJobId, pageNum, pageSize).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/partJob/winners")
    @FormUrlEncoded
    Observable<Response<BaseResponse<SignWinnersEntity>>> getSignWinnerList(@FieldMap Map<String, String> map);

    /**
     * A complaint about a sign-up: text fields and the photos (complaintPhotos).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/complain/submit")
    @Multipart
    Observable<Response<BaseResponse<ComplainInfoResp>>> submitExtraChargeComplain(@Part MultipartBody.Part[] parts);

    /**
     * A complaint about a job.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/partJob/complain")
    @FormUrlEncoded
    Observable<Response<BaseResponse<PartJobComplaintBean>>> partJobComplain(@FieldMap Map<String, String> map);

    /**
     * Leaves a message to the company on a sign-up.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/apply/remark")
    @FormUrlEncoded
    Observable<Response<BaseResponse<String>>> uploadRemark(@Field("partJobApplyId") String partJobApplyId, @Field("remark") String remark);

    /**
     * Rates the work of a sign-up (partJobApplyId, starCount, evaluationDesc, evaluationPhotos).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/apply/evaluation")
    @Multipart
    Observable<Response<BaseResponse<String>>> submitWorkEval(@Part MultipartBody.Part[] parts);

    /**
     * How many good ratings the company (companyId) has.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/company/goodCount")
    @FormUrlEncoded
    Observable<Response<BaseResponse<Integer>>> getGoodCount(@FieldMap Map<String, String> map);

    /**
     * Uploads a photo (image); the answer holds its URL.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/image/upload")
    @Multipart
    Observable<Response<BaseResponse<PhotoBean>>> requestUploadHealthImage(@Part MultipartBody.Part image);

    /**
     * A famous company's broadcast.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/broadcast")
    @FormUrlEncoded
    Observable<Response<BaseResponse<FamousBroadCastEntity>>> getBroadCast(@Field("broadCastId") String broadCastId);

    /**
     * The filters of the part-time job list: classes, areas, sort orders, clearing forms.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/partJob/list/init")
    @FormUrlEncoded
    Observable<Response<BaseResponse<WorkListHeaderEntity>>> getPartJobInitList(@FieldMap Map<String, String> map);

    /**
     * One page (pageNum, pageSize) of part-time jobs, filtered by query, classId/classLevel,
     * classIds, tagId, areaIds, sexRequire, clearingForms and sorted by sortRules.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/partJob/list")
    @FormUrlEncoded
    Observable<Response<BaseResponse<WorkListEntity>>> getPartJobList(@FieldMap Map<String, String> map);

    /**
     * The word shown in an empty search box.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/search/hint/default")
    @FormUrlEncoded
    Observable<Response<BaseResponse<HintDefaultEntity>>> requestHintDefaut(@FieldMap Map<String, String> map);

    /**
     * The hot search words.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/search/hint/hot")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ArrayList<HintDefaultEntity>>>> requestHintHot(@FieldMap Map<String, String> map);

    /**
     * The recommendation tags of the search page.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("resourceCenter/userApp/resource/search/recommend")
    @FormUrlEncoded
    Observable<Response<BaseResponse<List<JumpEntity>>>> requestPerfectRecommend(@FieldMap Map<String, String> map);

    /**
     * The winners' marquee of the interesting tab.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("activityCenter/userApp/rolling/list")
    @FormUrlEncoded
    Observable<Response<BaseResponse<RollingEntity>>> getRolling(@FieldMap Map<String, String> map);

    /**
     * The second-level classes under a first-level class (classificationId).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/classification/second")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ArrayList<ClassifyEntity>>>> requestSecondClassify(@Field("classificationId") long classificationId);

    /**
     * One page (pageNum, pageSize) of the internships matching query, as job list rows
     * (partJobId is the internship's id).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("practiceCenter/userApp/practice/search")
    @FormUrlEncoded
    Observable<Response<BaseResponse<WorkListEntity>>> searchPractice(@FieldMap Map<String, String> map);

    /**
     * A company's home page (companyId).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("companyCenter/company/homePage")
    @FormUrlEncoded
    Observable<Response<BaseResponse<CompanySummaryEntity>>> getCompanyHomePage(@FieldMap Map<String, String> map);

    /**
     * One page (pageNum, pageSize) of a company's part-time jobs (companyId, optionally companyAccountId).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("companyCenter/company/partJob/list")
    @FormUrlEncoded
    Observable<Response<BaseResponse<CompanyWorkListEntity>>> getCompanyWork(@FieldMap Map<String, String> map);

    /**
     * One page (pageNum, pageSize) of a company's practices (companyId, optionally companyAccountId).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("companyCenter/company/practice/list")
    @FormUrlEncoded
    Observable<Response<BaseResponse<PracticeEntity>>> getCompanyIntern(@FieldMap Map<String, String> map);

    /**
     * A company's reviews (companyIds, pageNum, pageSize, classificationKey: 0 or absent for all).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("companyCenter/company/evaluation/list")
    @FormUrlEncoded
    Observable<Response<BaseResponse<EvalPageResp>>> getCompanyEval(@FieldMap Map<String, String> map);

    /**
     * An internship's detail (practiceId), with the user's favourite and application.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("practiceCenter/userApp/practice/detail")
    @FormUrlEncoded
    Observable<Response<BaseResponse<PracticeDetailMode>>> userPracticeView(@FieldMap Map<String, String> map);

    /**
     * Removes an internship favourite by partJobFavoriteId.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("practiceCenter/userApp/practice/favorite/delete")
    @FormUrlEncoded
    Observable<Response<BaseResponse<Object>>> deleteCollection(@FieldMap Map<String, String> map);

    /**
     * Checks whether the user may apply for the internship (practiceId); a refusal carries its code
     * (4035 resume to complete, 4015 the day's applications used up with ApplyResponseParam as JSON
     * text, 4009 blocked).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("practiceCenter/userApp/practice/apply/requirement")
    @FormUrlEncoded
    Observable<Response<BaseResponse<String>>> practiceApplyRequirement(@FieldMap Map<String, String> map);

    /**
     * Sends the user's resume to the internship (practiceId).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("practiceCenter/userApp/practice/apply")
    @FormUrlEncoded
    Observable<Response<BaseResponse<PracticesMode>>> setPracticeApplay(@FieldMap Map<String, String> map);

    /**
     * One of the user's internship applications (practiceApplyId).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("practiceCenter/userApp/practice/apply/detail")
    @FormUrlEncoded
    Observable<Response<BaseResponse<PracticeApplyDetail>>> practiceApplyView(@FieldMap Map<String, String> map);

    /**
     * One page (pageNum, pageSize) of the user's internship applications of a type (0 all, 1 viewed,
     * 2 interview, 3 refused).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("practiceCenter/userApp/practice/apply/list")
    @FormUrlEncoded
    Observable<Response<BaseResponse<InternSignListBean>>> getInternSignListByType(@FieldMap Map<String, String> map);

    /**
     * An experience trial (configId) as the user sees it.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/experience/detail")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ExperienceEvaluationEntity>>> getExperienceData(@FieldMap Map<String, String> map);

    /**
     * Other experience trials (pageNum, pageSize) than configId.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/experience/recommend")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ArrayList<JumpEntity>>>> getExperienceRecommendData(@FieldMap Map<String, String> map);

    /**
     * Applies for an experience trial (configId); the data is the trial as the user now sees it.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/experience/apply")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ExperienceEvaluationEntity>>> applyExperience(@FieldMap Map<String, String> map);

    /**
     * The reward address (configId, receiver, address, mobile) of a trial the user won.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/experience/address")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> completeExperienceAddress(@FieldMap Map<String, String> map);

    /**
     * The experience board: open trials and announced ones.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/experience/board")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ExperienceBoardEntity>>> experienceBoard(@FieldMap Map<String, String> map);

    /**
     * The experience trials the user applied for.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/experience/history")
    @FormUrlEncoded
    Observable<Response<BaseResponse<ExperienceHistoryEntity>>> experienceHistory(@FieldMap Map<String, String> map);

    /**
     * The volunteer page: banner and pages.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/volunteer/main")
    @FormUrlEncoded
    Observable<Response<BaseResponse<QTVolunteerResp>>> getQTVoluntterMain(@FieldMap Map<String, String> map);

    /**
     * A volunteer diary: a published one by id, else the user's diary of the sign-up partJobApplyId.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/volunteer/diary/detail")
    @FormUrlEncoded
    Observable<Response<BaseResponse<VolunteerDetailResp>>> getQTVoluntterDetail(@FieldMap Map<String, String> map);

    /**
     * Writes the diary of a volunteer sign-up; startTime and endTime in ms, images the uploaded URLs.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/volunteer/diary/save")
    @FormUrlEncoded
    Observable<Response<BaseResponse>> saveQTVoluntterDetail(@Field("partJobApplyId") String partJobApplyId, @Field("title") String title,
                                                             @Field("content") String content, @Field("site") String site,
                                                             @Field("startTime") String startTime, @Field("endTime") String endTime,
                                                             @Field("images") List<String> images);

    /**
     * The diary state of a volunteer sign-up.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/volunteer/diary/status")
    @FormUrlEncoded
    Observable<Response<BaseResponse<DiaryStatusResp>>> checkDiaryStatus(@Field("partJobApplyId") String partJobApplyId);

    /**
     * One page (pageNum from 0, pageSize) of a volunteer job's diaries (partJobId).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/volunteer/diary/list")
    @FormUrlEncoded
    Observable<Response<BaseResponse<DiaryItemListResp>>> getDetailList(@FieldMap Map<String, String> map);

    /**
     * Whether a volunteer job's detail shows its notice (partJobId).
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("parttimejob/userApp/volunteer/float")
    @FormUrlEncoded
    Observable<Response<BaseResponse<FloatStateResp>>> getFloatState(@FieldMap Map<String, String> map);
}
