/*
 * Loads one page of the sign task list through TaskService.getSignTaskNewestList and hands the
 * response to the view's showResult after dropping every task whose payType is 1. The mode given
 * at construction picks one of three loaders. All three build a string parameter map, pass the
 * request through DefaultTransformer and the view's bindToLifecycle, and use the same observer
 * logic for results, completion and errors. They differ in the parameters sent and in when
 * progress is shown: loadSignTaskListWithLifecycle shows it for every page, and the other two show
 * it only for page 1. Progress is hidden on completion and on error, and network or business
 * errors call badNet.
 */
package com.obdatix.customer.task.presenter;

import android.support.annotation.NonNull;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.contract.SignTaskListContract;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.customer.task.entity.TaskListBean;
import com.obdatix.customer.task.api.TaskService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SignTaskListPresenter extends BasePresenter<SignTaskListContract.SignTaskListView> implements SignTaskListContract.SignTaskListPresenter {

    /**
     * Created once in the constructor and reused for every page request, whichever loader runs.
     */
    private TaskService taskService;
    private int mode;                  // 为 -1 时不按分类请求，否则作为 category 传入
    private static final int SHOW_PROGRESS = 1;
    /**
     * Matched in the listType switch of loadSignTaskList as the value 0.
     */
    private static final int LIST_TYPE_DEFAULT = 0;

    public SignTaskListPresenter(SignTaskListContract.SignTaskListView view, int mode) {
        super(view);
        this.mode = mode;
        taskService = HttpServiceFactory.create(TaskService.class);
    }

    @Override
    public void getSignTaskListTask(int pageNum, int pageSize, int listType) {

        // Mode -1 sends no category. Mode 1 sends category 1. Any other mode is sent as the
        // category.
        if (mode == -1) {
            this.loadSignTaskList(pageNum, pageSize, listType);
        } else if (mode == 1) {
            // Mode 1 sends the same parameters as any other category; the difference is that its
            // loader shows progress on every page instead of only the first.
            this.loadSignTaskListWithLifecycle(pageNum, pageSize, mode, listType);
        } else {
            this.loadSignTaskListByCategory(pageNum, pageSize, mode, listType);
        }
    }

    /**
     * 不按分类请求任务列表，并去除其中的付费任务
     *
     * @param pageNum
     * @param pageSize
     */
    private void loadSignTaskList(int pageNum, int pageSize, int listType) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        // Only listType 0 to 3 is copied into params; any other value leaves listType out of the
        // request, so listType 5 sends just pageNum and pageSize.
        switch (listType) {
            case LIST_TYPE_DEFAULT:
                params.put("listType", String.valueOf(0));
                break;
            case 1:
                params.put("listType", String.valueOf(1));
                break;
            case 2:
                params.put("listType", String.valueOf(2));
                break;
            case 3:
                params.put("listType", String.valueOf(3));
                break;
        }

        // This request is bound to the view lifecycle, like loadSignTaskListWithLifecycle.
        taskService.getSignTaskNewestList(params)
                .compose(new DefaultTransformer<BaseResponse<TaskListBean>>(view.getViewActivity()))
                .compose(view.<BaseResponse<TaskListBean>>bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // 只在加载第一页时显示进度
                        if(pageNum == 1) {
                            view.showProgress();
                        }
                    }
                })
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<TaskListBean>>(view.getViewActivity()) {
                    @Override
                    public void onNext(@NonNull BaseResponse<TaskListBean> response) {

                        // A response without data or results goes to showResult as it is; when
                        // results exist they are filtered in place, so showResult sees the same
                        // list object minus the payType 1 tasks.
                        if(response != null && response.getData() != null && response.getData().results != null) {
                            removePaidTasks(response.getData().results);
                        }
                        view.showResult(response);
                    }

                    @Override
                    public void onComplete() {
                        // This only runs on the success path; on an error, doOnError upstream has
                        // already hidden progress before the observer sees it.
                        view.hideProgress();
                    }

                    @Override
                    public void onBadNetError(Throwable e) {
                        // super runs first so ToastObserver's own error handling still happens;
                        // network and business errors both end in the same badNet state.
                        super.onBadNetError(e);
                        view.badNet();
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        super.onBusinessError(e);
                        view.badNet();
                    }
                });
    }

    /**
     * 去除付费的任务
     * @param list
     */
    private void removePaidTasks(@NonNull List<TaskBean> list) {

        // An Iterator is used so entries can be removed during the walk, because removing through
        // the list inside a for-each loop throws ConcurrentModificationException. The list must
        // support removal. For example, payTypes 0, 1, 1, 0 leave two tasks.
        Iterator<TaskBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            TaskBean taskBean = iterator.next();
            if(taskBean.payType == 1) {
                iterator.remove();
            }
        }
    }

    /**
     * 按分类请求非付费任务列表
     * @param pageNum
     * @param pageSize
     * @param category
     */
    private void loadSignTaskListByCategory(int pageNum, int pageSize, int category, int listType) {
        // Unlike loadSignTaskList, listType is sent as it is for any value, category is added, and
        // payType is fixed at "0"; any payType 1 entry that still comes back is removed by
        // removePaidTasks in onNext.
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("category", String.valueOf(category));
        params.put("listType", String.valueOf(listType));
        params.put("payType", "0");

        taskService.getSignTaskNewestList(params)
                .compose(new DefaultTransformer<BaseResponse<TaskListBean>>(view.getViewActivity()))
                .compose(view.<BaseResponse<TaskListBean>>bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // 只在加载第一页时显示进度
                        if(pageNum == 1) {
                            view.showProgress();
                        }
                    }
                })
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<TaskListBean>>(view.getViewActivity()) {
                    @Override
                    public void onNext(@NonNull BaseResponse<TaskListBean> response) {

                        // Same in-place filtering as loadSignTaskList before the response reaches
                        // the view.
                        if(response != null && response.getData() != null && response.getData().results != null) {
                            removePaidTasks(response.getData().results);
                        }
                        view.showResult(response);
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }

                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        view.badNet();
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        super.onBusinessError(e);
                        view.badNet();
                    }
                });
    }

    /**
     * Used only for mode 1, with category equal to mode. The parameters match
     * loadSignTaskListByCategory, but progress is shown on every subscription whatever pageNum is.
     */
    private void loadSignTaskListWithLifecycle(int pageNum, int pageSize, int category, int listType) {
        Map<String, String> param = new HashMap<>();
        param.put("pageNum", String.valueOf(pageNum));
        param.put("pageSize", String.valueOf(pageSize));
        param.put("category", String.valueOf(category));
        param.put("listType", String.valueOf(listType));
        param.put("payType", "0");
        // Same pipeline and observer as the other two loaders, so results, completion and errors
        // reach the view the same way.
        taskService.getSignTaskNewestList(param)
                .compose(new DefaultTransformer<BaseResponse<TaskListBean>>(view.getViewActivity()))
                .compose(view.<BaseResponse<TaskListBean>>bindToLifecycle())
                .doOnSubscribe((Disposable disposable) -> view.showProgress())
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<TaskListBean>>(view.getViewActivity()) {
                    @Override
                    public void onNext(@NonNull BaseResponse<TaskListBean> response) {

                        if(response != null && response.getData() != null && response.getData().results != null) {
                            removePaidTasks(response.getData().results);
                        }
                        view.showResult(response);
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }

                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        view.badNet();
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        super.onBusinessError(e);
                        view.badNet();
                    }
                });
    }
}
