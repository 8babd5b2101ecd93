/*
 * Helpers for the work detail screen: setting the sign-up button's label and background from a
 * task type code, copying text to the clipboard, hiding the soft keyboard, and fetching a task
 * switch from the server and storing it through SPUtil. The helpers share no state; each acts only
 * on the view, context or activity passed to it.
 */
package com.obdatix.customer.jobs.job.workdetail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.api.NewPeopleApi;
import com.obdatix.customer.jobs.homepage.entity.TaskSwitchBean;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WorkDetailUtil {

    /**
     * A null type, or a code outside the listed cases, leaves the button's text and background
     * unchanged, so a reused view keeps its previous look.
     */
    public static void setWorkDetailSignButtonStatus(String taskType, TextView signBtn) {
        if (taskType != null) {
            switch (taskType) {
                case "1":
                    signBtn.setText("选择门店报名");
                    signBtn.setBackgroundResource(R.drawable.qts_ui_button_primary_bg);
                    break;
                case "6":
                    signBtn.setText(R.string.sign_now);
                    signBtn.setBackgroundResource(R.drawable.qts_ui_button_primary_bg);
                    break;
                case "7"://立即排队
                    signBtn.setText(R.string.sign_line);
                    signBtn.setBackgroundResource(R.drawable.qts_ui_button_primary_bg);
                    break;
                case "8":
                    signBtn.setText(R.string.partime_detail_view_queue_progress);
                    signBtn.setBackgroundResource(R.drawable.qts_ui_button_primary_bg);
                    break;
                case "2":
                    signBtn.setText("查看报名");
                    signBtn.setBackgroundResource(R.drawable.qts_ui_button_primary_bg);
                    break;
                // Types 3 and 4 replace the primary background with two separate drawables.
                case "3":
                    signBtn.setText("已结束");
                    signBtn.setBackgroundResource(R.drawable.workdetail_gray_shape);
                    break;
                case "4":
                    signBtn.setText("已暂停");
                    signBtn.setBackgroundResource(R.drawable.workdetail_grey_shape);
                    break;
            }
        }
    }

    /**
     * Replaces the current primary clip with plain text labelled JobApp.
     */
    public static void CopyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("JobApp", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Hides the keyboard only when the input method is active and the focused view has a window
     * token. HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
     */
    public static void hintKeyBoard(@NonNull Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            if (activity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Calls the API on an IO thread and handles the result on the main thread, after passing it
     * through a DefaultTransformer bound to the context.
     */
    public static void getSmallTaskSwitchTag(Context context) {
        HttpServiceFactory.create(NewPeopleApi.class).getSmallTaskSwitch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new DefaultTransformer<>(context))
                .subscribe(new BaseObserver<BaseResponse<TaskSwitchBean>>(context) {
                    @Override
                    public void onNext(BaseResponse<TaskSwitchBean> object) {
                        // A null context skips the write. When data is present, the flag is true
                        // only for a task value of 2; a null response or missing data stores
                        // false.
                        if (context != null) {
                            if (object != null && object.getData() != null) {
                                TaskSwitchBean bean = object.getData();
                                boolean tag = bean.task == 2;
                                SPUtil.setSmallTaskSwitch(context, tag);
                            } else
                                SPUtil.setSmallTaskSwitch(context, false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
