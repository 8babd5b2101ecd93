/*
 * Loads the task home data for the quick-earn list and decides which of the view's layouts to
 * show. queryFastRewardTaskList sends a fixed query, with payType 0 and deviceOS Android, through
 * the incentive API and ties the stream to the view's lifecycle. The swipe progress indicator is
 * driven by the stream: it is shown on subscribe and hidden on completion or error. A response
 * counts as content only when at least one of the play, read or question sections holds a
 * non-empty tasks or yytTasks list. Any other response shows the empty layout, and a bad-network
 * failure shows the no-network layout.
 */
package com.obdatix.customer.task.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.task.contract.TaskHomeContract;
import com.obdatix.customer.task.entity.NewTaskHomeBean;
import com.obdatix.customer.task.api.IncentiveApi;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 立即赚钱列表的Presenter
 */
public class FastRewardTaskPresenter extends AbsPresenter<TaskHomeContract.FastRewardViewContract> implements TaskHomeContract.FastRewardPresenterContract {

    /**
     * Created once in the constructor and reused for every query this presenter makes.
     */
    private IncentiveApi taskApi;
    /**
     * Sent as payType; because it is a constant, every query asks for the same type.
     */
    private static final int defaultType = 0;

    public FastRewardTaskPresenter(TaskHomeContract.FastRewardViewContract view2) {
        super(view2);
        taskApi = HttpServiceFactory.create(IncentiveApi.class);
    }


    @Override
    public void queryFastRewardTaskList() {
        Map<String, String> maps = new HashMap<>();
        maps.put("payType", String.valueOf(defaultType));
        maps.put("deviceOS", "Android");
        // Progress is hidden either in onComplete or in doOnError, so each terminal path clears
        // the indicator that doOnSubscribe showed.
        taskApi.getNewTaskHome(maps)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showSwipeProgress())
                .doOnError(throwable -> mView.hideSwipeProgress())
                .subscribe(new ToastObserver<BaseResponse<NewTaskHomeBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<NewTaskHomeBean> response) {
                        NewTaskHomeBean mNewTaskHomeBean = response.getData();
                        // Example: if play is null and read has an empty tasks list but one
                        // yytTasks entry, the read clause is true and content is shown. If data is
                        // null, or all three sections are null or hold only empty lists, the
                        // no-data layout is shown instead.
                        if (mNewTaskHomeBean != null
                                && ((mNewTaskHomeBean.play != null && (!CollectionUtil.isEmpty(mNewTaskHomeBean.play.tasks) || !CollectionUtil.isEmpty(mNewTaskHomeBean.play.yytTasks)))
                                || (mNewTaskHomeBean.read != null && (!CollectionUtil.isEmpty(mNewTaskHomeBean.read.tasks) || !CollectionUtil.isEmpty(mNewTaskHomeBean.read.yytTasks)))
                                || (mNewTaskHomeBean.question != null && (!CollectionUtil.isEmpty(mNewTaskHomeBean.question.tasks) || !CollectionUtil.isEmpty(mNewTaskHomeBean.question.yytTasks))))) {
                            mView.showContentLayout(mNewTaskHomeBean);
                        } else {
                            mView.showNoDataLayout();
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideSwipeProgress();
                    }

                    @Override
                    public void onBadNetError(Throwable e) {
                        // Calls super first so the observer's base handling still runs, then swaps
                        // to the no-network layout; the progress indicator was already hidden by
                        // doOnError.
                        super.onBadNetError(e);
                        mView.showNoNetLayout();
                    }
                });
    }

}
