/*
 * Declares the Retrofit endpoints behind the home feed: the first and second screens, today's
 * quality list, a famous-brand list, a location prompt check and a floating window. Every method
 * form-encodes its map as POST fields and returns an Observable of the full HTTP Response around a
 * BaseResponse. The calls share no state, and nothing here fixes an order among them.
 */
package com.obdatix.customer.jobs.homepage.api;

import com.obdatix.customer.jobs.homepage.bean.FloatWindowBean;
import com.obdatix.customer.jobs.homepage.bean.HomeFamousEntity;
import com.obdatix.customer.jobs.homepage.bean.RecommendSecondEntity;
import com.obdatix.customer.jobs.homepage.bean.RecommendedFirstEntity;
import com.obdatix.customer.jobs.homepage.entity.TwentyMoneyEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface HomeFeedApi {

    /**
     * Because the return type wraps Response, a non-2xx status is emitted as a Response rather
     * than as an error; only network or body conversion failures reach onError.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("resourceCenter/userApp/resource/home/firstPage/first")
    @FormUrlEncoded
    Observable<Response<BaseResponse<RecommendedFirstEntity>>> homePageFirstScreen(@FieldMap Map<String, String> map);

    /**
     * The second screen uses a sibling path of the first screen's path and takes the same form-map
     * parameter.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("resourceCenter/userApp/resource/home/firstPage/second")
    @FormUrlEncoded
    Observable<Response<BaseResponse<RecommendSecondEntity>>> homePageSecondScreen(@FieldMap Map<String, String> map);

    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("resourceCenter/userApp/resource/business/today/quality/list")
    Observable<Response<BaseResponse<TwentyMoneyEntity>>> todayQualityList(@FieldMap Map<String, String> map);


    /**
     * Unlike the resourceCenter paths around it, this list comes from a companyCenter path; the
     * request shape is otherwise the same.
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("companyCenter/famousBrand/getList")
    Observable<Response<BaseResponse<HomeFamousEntity>>> getHomeFamous(@FieldMap Map<String, String> map);


    /**
     * 判断是否显示定位弹窗
     */
    @Headers({"Multi-Domain-Name:api"})
    @FormUrlEncoded
    @POST("resourceCenter/userApp/resource/home/judge/location/show")
    Observable<Response<BaseResponse<Boolean>>> judgeLocation(@FieldMap Map<String, String> map);

    /**
     * 首页浮窗
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("integralCenter/app/homePage/buoy/new")
    @FormUrlEncoded
    Observable<Response<BaseResponse<FloatWindowBean>>> floatWindow(@FieldMap Map<String, String> map);
}
