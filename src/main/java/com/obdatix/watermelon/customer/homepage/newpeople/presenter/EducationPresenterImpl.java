/*
 * Implements the education presenter. Each view request becomes a form-field map, which is posted
 * through a NewPeopleApi made by HttpServiceFactory. Every call is composed with
 * DefaultTransformer and bound to the view's lifecycle, and a ToastObserver handles its events.
 * Optional fields go into the map only when non-empty, so blank values are left out rather than
 * sent as empty strings. Successful add and modify replies send broadcasts and call submitFinish.
 * Loads hand their data to the view, and profile updates are written to local storage.
 */
package com.obdatix.watermelon.customer.homepage.newpeople.presenter;

import android.text.TextUtils;

import com.obdatix.common.entity.ProvinceVO;
import com.obdatix.common.entity.TownVO;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.watermelon.customer.homepage.newpeople.api.NewPeopleApi;
import com.obdatix.watermelon.customer.homepage.newpeople.contract.EducationContract;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.entity.UserEduBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EducationPresenterImpl extends BasePresenter<EducationContract.EducationView> implements EducationContract.EducationPresenter {

    public EducationPresenterImpl(EducationContract.EducationView view) {
        super(view);
    }

    /**
     * A null bean sends nothing. The request carries the same fields as addEduTask plus
     * userEducationId, which addEduTask never sends, and it posts them to updateEducationInfo.
     */
    @Override
    public void modifyEduTask(UserEduBean bean) {
        if (null != bean) {
            // Fields are added one by one only when present. For example, a bean with only
            // schoolId "12" and major "Law" set gives a map with exactly those two keys.
            Map<String, String> params = new HashMap<>();
            // schoolType and educationType are objects, so both the object and its key are checked
            // before the key is sent.
            if (bean.getSchoolType() != null && !StringUtil.isEmpty(bean.getSchoolType().getKey())) {
                params.put("schoolType", bean.getSchoolType().getKey());
            }
            if (!StringUtil.isEmpty(bean.getSchoolId())) {
                params.put("schoolId", bean.getSchoolId());
            }
            if (!StringUtil.isEmpty(bean.getMajor())) {
                params.put("major", bean.getMajor());
            }
            if (!StringUtil.isEmpty(bean.getStartYear())) {
                params.put("startYear", bean.getStartYear());
            }
            if (bean.getEducationType() != null && !StringUtil.isEmpty(bean.getEducationType().getKey())) {
                params.put("educationType", bean.getEducationType().getKey());
            }
            if (!StringUtil.isEmpty(bean.getUserEducationId())) {
                params.put("userEducationId", bean.getUserEducationId());
            }
            // The bean's town id goes out under the key schoolTownId.
            if (!TextUtils.isEmpty(bean.getTownId())) {
                params.put("schoolTownId", bean.getTownId());
            }
            NewPeopleApi userApi = HttpServiceFactory.create(NewPeopleApi.class);
            userApi.updateEducationInfo(params)
                    .compose(new DefaultTransformer<BaseResponse<String>>(view.getViewActivity()))
                    .compose(view.bindToLifecycle())
                    .subscribe(new ToastObserver<BaseResponse<String>>(view.getViewActivity()) {
                        @Override
                        public void onNext(BaseResponse<String> baseResponse) {
                            // Both broadcasts and submitFinish run only on a successful reply.
                            if (null != baseResponse && baseResponse.getSuccess()) {
                                // Modify sends UPDATE_ME_FRAGMENT_DATA as well as
                                // NEW_USER_TAST_FINISH, while addEduTask sends only the second.
                                BroadcastUtil.sendBroad(view.getViewActivity(),"UPDATE_ME_FRAGMENT_DATA", null);
                                BroadcastUtil.sendBroad(view.getViewActivity(),"NEW_USER_TAST_FINISH", null);
                                view.submitFinish();
                            }
                        }

                        @Override
                        public void onComplete() {
                            // dissmiss1 runs on normal completion whether or not the reply
                            // reported success.
                            view.dissmiss1();
                        }
                    });
        }
    }

    /**
     * A null bean sends nothing. The fields match modifyEduTask except for userEducationId, and
     * they go to addEducationInfo, whose reply carries a UserEduBean.
     */
    @Override
    public void addEduTask(UserEduBean bean) {
        if (null != bean) {
            Map<String, String> params = new HashMap<>();
            if (bean.getSchoolType() != null && !StringUtil.isEmpty(bean.getSchoolType().getKey())) {
                params.put("schoolType", bean.getSchoolType().getKey());
            }
            if (!StringUtil.isEmpty(bean.getSchoolId())) {
                params.put("schoolId", bean.getSchoolId());
            }
            if (!StringUtil.isEmpty(bean.getMajor())) {
                params.put("major", bean.getMajor());
            }
            if (!StringUtil.isEmpty(bean.getStartYear())) {
                params.put("startYear", bean.getStartYear());
            }
            if (bean.getEducationType() != null && !StringUtil.isEmpty(bean.getEducationType().getKey())) {
                params.put("educationType", bean.getEducationType().getKey());
            }
            if (!TextUtils.isEmpty(bean.getTownId())) {
                params.put("schoolTownId", bean.getTownId());
            }
            NewPeopleApi userApi = HttpServiceFactory.create(NewPeopleApi.class);
            userApi.addEducationInfo(params)
                    .compose(new DefaultTransformer<BaseResponse<UserEduBean>>(view.getViewActivity()))
                    .compose(view.bindToLifecycle())
                    .subscribe(new ToastObserver<BaseResponse<UserEduBean>>(view.getViewActivity()) {
                        @Override
                        public void onNext(BaseResponse<UserEduBean> baseResponse) {
                            if (null != baseResponse) {
                                if (baseResponse.getSuccess()) {
                                    BroadcastUtil.sendBroad(view.getViewActivity(),"NEW_USER_TAST_FINISH", null);
                                    view.submitFinish();
                                }
                                // The server message is shown for any non-null reply, success or
                                // failure, while the broadcast and submitFinish need success.
                                ToastUtil.showLongStr(baseResponse.getMsg());
                            }
                        }

                        @Override
                        public void onComplete() {
                            view.dissmiss1();
                        }
                    });
        }
    }

    /**
     * Shows progress, posts an empty map, and passes the returned record to displayData. Progress
     * is hidden on both the completion path and the error path.
     */
    @Override
    public void getEduTask() {
        view.showProgress();
        NewPeopleApi userApi = HttpServiceFactory.create(NewPeopleApi.class);
        Map<String, String> params = new HashMap<>();
        userApi.getEducationInfo(params)
                .compose(new DefaultTransformer<BaseResponse<UserEduBean>>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<UserEduBean>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<UserEduBean> baseResponse) {
                        view.displayData(baseResponse.getData());
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.hideProgress();
                        // After the base error handling, an empty UserEduBean is shown, so the
                        // view still gets a record to render when loading fails.
                        view.displayData(new UserEduBean());
                    }
                });
    }

    /**
     * An empty name or sex is left out of the map, so with both empty an empty map is posted. On a
     * reply with data, the name is saved through DBUtil and the sex key through SPUtil.
     */
    @Override
    public void updateBaseInfoTask(String name, String sex) {
        view.showProgress();
        Map<String, String> params = new HashMap<>();
        if (!StringUtil.isEmpty(name)) {
            params.put("name", name);
        }
        if (!StringUtil.isEmpty(sex)) {
            params.put("sex", sex);
        }
        NewPeopleApi userApi = HttpServiceFactory.create(NewPeopleApi.class);
        userApi.updateResumeBaseData(params)
                .compose(new DefaultTransformer<BaseResponse<UserBean>>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<UserBean>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<UserBean> baseResponse) {
                        if (baseResponse.getData() != null) {
                            DBUtil.setName(view.getViewActivity(), baseResponse.getData().getName());
                            // If the reply has no sex, an empty string is stored instead of
                            // skipping the write.
                            SPUtil.setSex(view.getViewActivity(), baseResponse.getData().getSex() != null ? baseResponse.getData().getSex().getKey() : "");
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }

                    // Progress is hidden here too, because RxJava does not call onComplete after
                    // onError.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.hideProgress();
                    }
                });
    }

    /**
     * Posts an empty map and passes the province list to the left list. No progress indicator is
     * shown, and nothing happens on completion.
     */
    @Override
    public void getAllProvince() {
        NewPeopleApi userApi = HttpServiceFactory.create(NewPeopleApi.class);
        Map<String, String> params = new HashMap<>();
        userApi.getAllProvince(params)
                .compose(new DefaultTransformer<BaseResponse<List<ProvinceVO>>>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<ProvinceVO>>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<ProvinceVO>> baseResponse) {
                        view.updateLeftListView(baseResponse.getData());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The id is sent as its decimal string, so 32 becomes "32". The towns that come back fill the
     * right list.
     */
    @Override
    public void getCityByProvinceId(int provinceId) {
        NewPeopleApi userApi = HttpServiceFactory.create(NewPeopleApi.class);
        Map<String, String> params = new HashMap<>();
        params.put("provinceId", String.valueOf(provinceId));
        userApi.getCityByProvinceId(params)
                .compose(new DefaultTransformer<BaseResponse<List<TownVO>>>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<TownVO>>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<TownVO>> baseResponse) {
                        view.updateRightListView(baseResponse.getData());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
