package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.WorkEvalContract;
import com.obdatix.customer.jobs.job.presenter.WorkEvalPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.component.SelectPhotoLayout;
import com.obdatix.mobile.qtsui.dialog.sheet.ActionSheetBuilder;
import com.obdatix.mobile.qtsui.image.preview.ImagePreviewBuilder;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rating the work of a finished sign-up (/jobs/work_eval; extras jobId = partJobApplyId, title,
 * salary, logo, partJobId, companyId): stars, a comment and photos, which are uploaded as they are
 * added.
 */
@Route(path = "/jobs/work_eval")
public class WorkEvalActivity extends AbsBackActivity<WorkEvalContract.WorkEvalPresenter> implements WorkEvalContract.WorkEvalView {

    private long partJobApplyId;
    private RatingBar ratingBar;
    private EditText commentEdit;
    private SelectPhotoLayout photoLayout;
    private TextView goodModelView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_eval;
    }

    @Override
    protected void initView() {
        setTitle("评价工作");
        Bundle extras = getIntent().getExtras();
        partJobApplyId = extras == null ? 0 : extras.getLong("jobId", 0);
        if (partJobApplyId == 0) {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            finish();
            return;
        }
        new WorkEvalPresenter(this);
        ((TextView) findViewById(R.id.tv_eval_title)).setText(extras.getString("title"));
        ((TextView) findViewById(R.id.tv_eval_salary)).setText(extras.getString("salary"));
        String logo = extras.getString("logo");
        if (!TextUtils.isEmpty(logo)) {
            ImageLoaderProvider.getLoader().displayImage((ImageView) findViewById(R.id.iv_eval_logo), logo);
        }
        goodModelView = findViewById(R.id.tv_good_model);
        ratingBar = findViewById(R.id.rb_eval_star);
        commentEdit = findViewById(R.id.et_eval_comment);
        photoLayout = findViewById(R.id.laySelectPhoto);
        photoLayout.setOnSelectPhotoListener(new SelectPhotoLayout.OnSelectPhotoListener() {
            @Override
            public void onCameraSelect() {
                ActionSheetBuilder.with(WorkEvalActivity.this)
                        .withItemTexts("拍照", "从手机相册选择")
                        .withItemClicks(v -> presenter.takePhoto(WorkEvalActivity.this),
                                v -> presenter.takePhotoByLocal(WorkEvalActivity.this))
                        .show();
            }

            @Override
            public void onPhotoClick(ImageView imageView, List<String> imageList, int position) {
                ImagePreviewBuilder.with(WorkEvalActivity.this)
                        .images(new ArrayList<>(imageList))
                        .index(position)
                        .isShowSave(false)
                        .show(imageView);
            }
        });
        findViewById(R.id.tv_eval_submit).setOnClickListener(this::submit);
        presenter.isGoodModel(extras.getString("companyId"));
    }

    private void submit(View v) {
        int stars = (int) ratingBar.getRating();
        if (stars == 0) {
            ToastUtil.showShortStr("请选择评分");
            return;
        }
        presenter.submitWorkEval(this, String.valueOf(partJobApplyId), String.valueOf(stars),
                commentEdit.getText().toString().trim(), photoLayout.getData());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                presenter.takePhotoCallBack();
            } else {
                hideProgress();
            }
        } else if (requestCode == 100) {
            presenter.takePhotoByLocalCallBack(resultCode == RESULT_OK ? data : null);
        }
    }

    @Override
    public void addImageFile(File file) {
        photoLayout.addFile(file);
    }

    @Override
    public void showGoodModel(boolean isGoodModel) {
        goodModelView.setVisibility(isGoodModel ? View.VISIBLE : View.GONE);
    }

    @Override
    public void submitWorkEvalResult() {
        ToastUtil.showShortStr("评价成功");
        setResult(RESULT_OK);
        finish();
    }
}
