/*
 * Declares Retrofit endpoints for ticket exchange and listing, double guide and popup queries,
 * video reward, directional ticket query and receipt, and the exchange mall task, all sent with
 * the Multi-Domain-Name header set to api.
 */
package com.obdatix.customer.task.api;

import com.obdatix.common.entity.DuiBaEntity;
import com.obdatix.customer.task.entity.DoubleGuideEntity;
import com.obdatix.customer.task.entity.DoubleRewardEntity;
import com.obdatix.common.entity.OrienteerInfoVO;
import com.obdatix.customer.task.entity.SpeedBackDoubleGuideEntity;
import com.obdatix.customer.task.entity.SpeedBackDoubleRaiseEntity;
import com.obdatix.common.entity.TicketDetailBean;
import com.obdatix.customer.task.entity.TicketListBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TicketApi {
    /**
     * Form fields come from the map; the reply is a single TicketDetailBean.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("ticketsCenter/app/user/ticket/exchange")
    Observable<Response<BaseResponse<TicketDetailBean>>> exchangeTicket(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("ticketsCenter/app/user/ticket/list")
    Observable<Response<BaseResponse<TicketListBean>>> getTicketList(@FieldMap Map<String, String> params);

    /**
     * queryDoubleGuideInfo and queryDoubleRewardInfo use leading-slash paths, so Retrofit resolves
     * them from the host root. The tuia pair use relative paths appended to the base URL path.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("/taskThird/incentive/get/chance")
    Observable<Response<BaseResponse<DoubleGuideEntity>>> queryDoubleGuideInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskThird/tuia/get/jumpUrl")
    Observable<Response<BaseResponse<SpeedBackDoubleGuideEntity>>> querySpeedDoubleGuideInfo(@FieldMap Map<String, String> params);

    /**
     * Shares DoubleRewardEntity with queryVideoReward, so both replies are parsed by the same
     * model.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("/taskThird/incentive/get/popup")
    Observable<Response<BaseResponse<DoubleRewardEntity>>> queryDoubleRewardInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("taskThird/tuia/get/popup")
    Observable<Response<BaseResponse<SpeedBackDoubleRaiseEntity>>> querySpeedDoubleInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("/taskThird/incentive/award")
    Observable<Response<BaseResponse<DoubleRewardEntity>>> queryVideoReward(@FieldMap Map<String, String> params);

    @Headers({"Multi-Domain-Name:api"})
    @POST("ticketsCenter/app/user/ticket/orienteer/query")
    Observable<Response<BaseResponse<OrienteerInfoVO>>> queryTicket();

    /**
     * Returns a list of TicketDetailBean, the same type exchangeTicket returns singly.
     */
    @Headers({"Multi-Domain-Name:api"})
    @POST("ticketsCenter/app/user/ticket/orienteer/receive")
    Observable<Response<BaseResponse<List<TicketDetailBean>>>> receiveTicket();

    /**
     * Lives under integralCenter rather than ticketsCenter, though it is declared with the ticket
     * calls.
     */
    @FormUrlEncoded
    @Headers({"Multi-Domain-Name:api"})
    @POST("integralCenter/app/userSign/duiba/shopping/mall")
    Observable<Response<BaseResponse<DuiBaEntity>>> getExchangeTask(@FieldMap Map<String, String> params);
}
