/*
 * Screen for editing a self-description. It reads the current text from the intent extra keyed by
 * TAG, shows it in a multi-line editor, and on save sends it as "introduction" to the resume
 * update service. On a successful response it returns the new text to the caller under the same
 * key with RESULT_OK and closes. Empty text is rejected with a toast. Leaving by back hides the
 * soft keyboard first, and every exit uses the same bottom slide animation as opening.
 */
package com.obdatix.customer.me.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.base.mvp.MvpView;
import com.obdatix.mobile.qtsui.edittext.QtsMultiEditLayout;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.HashMap;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 编辑自我描述界面
 */
public class EditDesActivity  extends AbsBackActivity<BasePresenter> implements MvpView<BasePresenter> {

     private Button saveButton;
     private QtsMultiEditLayout editLayout;


  /**
   * TAG is also the intent extra key for passing the text in and for returning the saved text, so
   * callers must use it in both directions.
   */
  public static final String TAG = EditDesActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_des_edit;
    }

    @Override
    protected void initView() {
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        Intent intent = getIntent();
        String content = intent.getStringExtra(TAG);
        setBackIcon(R.drawable.close_dark);
        saveButton = (Button) findViewById(R.id.save);
        editLayout = (QtsMultiEditLayout) findViewById(R.id.editMulti);
        // The title shows a fixed label and cannot be focused or edited, so only the content field
        // takes input.
        editLayout.getTitle().setFocusable(false);
        editLayout.setFocusableInTouchMode(false);
        editLayout.getTitle().setEnabled(false);
        editLayout.getTitle().setText("自我描述");
        editLayout.getContent().setText(content);
        // Focus is set on the layout after the content is filled in, so the editor starts active
        // with the existing text.
        editLayout.setFocusable(true);
        editLayout.setFocusableInTouchMode(true);
        editLayout.requestFocus();
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // TextUtils.isEmpty does not trim, so text made only of spaces passes this check
                // and is sent.
                if(!TextUtils.isEmpty(editLayout.getContent().getText().toString())){
                    HashMap<String,String> resumeBaseRequest = new HashMap<>();
                    resumeBaseRequest.put("introduction",editLayout.getContent().getText().toString());
                    // Progress is shown on subscribe. It is hidden in doOnError on failure, or in
                    // onComplete after a normal finish.
                    HttpServiceFactory.create(ApiService.class).updateResumeBaseData(resumeBaseRequest)
                            .compose(new DefaultTransformer<>(getViewActivity()))
                            .compose(bindToLifecycle())
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                    showProgress();
                                }
                            })
                            .doOnError(throwable -> hideProgress())
                            .subscribe(new ToastObserver<BaseResponse>(getViewActivity()){
                                @Override
                                public void onNext(BaseResponse baseResponse) {
                                   // Only a success flag closes the screen. If the server reports
                                   // failure, the screen stays open with the edited text.
                                   if(baseResponse.getSuccess()){//更新数据
                                       Intent data = new Intent();
                                       // The text is read from the editor again when the response
                                       // arrives, so it is what is on screen at that moment.
                                       data.putExtra(TAG,editLayout.getContent().getText().toString());
                                       setResult(RESULT_OK,data);
                                       finish();
                                       overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                                   }
                                }

                                @Override
                                public void onComplete() {
                                    hideProgress();
                                }
                            });
                }else{
                    ToastUtil.showShortStr("描述不能为空");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
        //隐藏键盘
        if (isOpen && getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The animation override comes after super.onBackPressed so the closing transition matches
        // the bottom slide used on open and on save.
        super.onBackPressed();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
