package com.obdatix.watermelon.customer.api;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.watermelon.entity.AdvStatusResp;
import com.obdatix.watermelon.entity.CityClass;

import io.reactivex.z;

import java.util.List;
import java.util.Map;

import retrofit2.a.d;
import retrofit2.a.e;
import retrofit2.a.k;
import retrofit2.a.o;
import retrofit2.l;

/**
 * Every call here carries the same "Multi-Domain-Name:api" value; a new method should carry it too
 * so it is handled like the others.
 */
public interface HomeApi {
    @k("Multi-Domain-Name:api")
    @e
    @o("taskThird/incentive/mjb/screen/adv")
    z<l<BaseResponse<AdvStatusResp>>> getAdvStatus(@d Map<String,String> map);


    /**
     * Unlike the other calls, this one takes no parameter map.
     */
    @k("Multi-Domain-Name:api")
    @o("resourceCenter/userApp/resource/business/popup")
    z<l<BaseResponse<JumpEntity>>> getHomePageActivity();

    @k("Multi-Domain-Name:api")
    @e
    @o("resourceCenter/userApp/resource/home/promotion/info")
    z<l<BaseResponse<JumpEntity>>> homePromotionInfo(@d Map<String,String> map);

    @e
    @o("misc/town/getTownByQuery")
    @k("Multi-Domain-Name:api")
    z<l<BaseResponse<List<CityClass>>>> searchCity(@d Map<String, String> map);

}
