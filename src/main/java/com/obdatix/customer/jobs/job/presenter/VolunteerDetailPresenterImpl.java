/*
 * Presenter that loads one volunteer detail record by application id, optionally narrowed by a
 * volunteer id, and gives it to the view. The request passes through DefaultTransformer and
 * lifecycle binding. Progress is shown when the request starts and hidden on completion or error.
 * A response that is not marked successful shows a generic failure toast instead of the detail.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.job.contract.VolunteerDetailContract;
import com.obdatix.customer.jobs.job.entity.VolunteerDetailResp;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.Map;

public class VolunteerDetailPresenterImpl extends BasePresenter<VolunteerDetailContract.VolunteerDetailView> implements VolunteerDetailContract.VolunteerDetailPresenter {

    private JobService apiService;

    public VolunteerDetailPresenterImpl(VolunteerDetailContract.VolunteerDetailView view) {
        super(view);
        apiService = HttpServiceFactory.create(JobService.class);
    }

    /**
     * @param partJobApplyId partJobApplyId  报名id
     * @param id 志愿者id
     */
    @Override
    public void fetchDetail(String partJobApplyId, @Nullable String id) {
        // A small ArrayMap is enough, since at most two entries are ever added.
        Map<String, String> params = new ArrayMap<>();
        params.put("partJobApplyId", partJobApplyId);
        // The id is optional; null or "" leaves the key out, so only partJobApplyId is sent.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        apiService.getQTVoluntterDetail(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<VolunteerDetailResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<VolunteerDetailResp> volunteerResResponse) {
                        // A successful response with null data shows neither a detail nor a toast.
                        // Only a response whose success flag is false shows the failure toast.
                        if (volunteerResResponse.getSuccess()) {
                            if (volunteerResResponse != null && volunteerResResponse.getData() != null) {
                                VolunteerDetailResp volunteerDetailResp = volunteerResResponse.getData();
                                mView.showDetail(volunteerDetailResp);
                            }

                        } else {
                            ToastUtil.showShortStr("操作失败");
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Progress is shown on subscribe and hidden here on completion, or on error.
                        mView.hideProgress();
                    }
                });
    }


    /**
     * Builds a VolunteerDetailResp filled with fixed literal values for content, times, release
     * name, title, site and head image.
     */
    private VolunteerDetailResp buildSampleDetail() {
        VolunteerDetailResp volunteerDetailResp = new VolunteerDetailResp();
        volunteerDetailResp.setContent(" 到了目的地，我看到了一望无际的大草原，还有蓝蓝的天。那里的蓝天比别处的更加可爱，空气也十分清鲜，使我总想高歌一曲，表示我满心的愉快。在天低下，一碧千里，而并不茫茫。这种境界，既使人惊叹，又叫人舒服，既愿久立四望，又想坐下低吟一首奇丽的小诗。在这境界里，连骏马和大牛都有时候静立不动，好像回味着草原的无限乐趣。 我们访问的是猛哥尔豹旗。汽车走了许久，远远地望去，我们看到了一条迂回的明如玻璃的带子——河！牛羊也渐渐的多了，最后我们还看到了马群。到了猛哥尔豹旗，首先引入眼帘的是几座蒙古包，和许多匹马。走进蒙古包我们还看见了一个英雄的画像——成吉思汗。吃过了奶豆腐和手抓羊肉，喝过了奶茶。");

        volunteerDetailResp.setCreateTime("2018-11-11");
        volunteerDetailResp.setStartTime("2018-11-11");
        volunteerDetailResp.setEndTime("2018-11-11");
        volunteerDetailResp.setReleaseName("周杰伦");
        volunteerDetailResp.setTitle("呼伦贝尔大杭州");
        volunteerDetailResp.setSite("杭州");
        volunteerDetailResp.setHeadImage("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1545392862761&di=114cd6428aec2f85f6c5a629f8faecee&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F01622759227cebb5b3086ed4d3cbcc.jpg");
        return volunteerDetailResp;
    }
}
