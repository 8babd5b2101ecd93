/*
 * Collects feedback text and photos and sends them through FeedbackPresenter. Photos come from the
 * camera or the gallery, both started by the presenter. Their results come back in
 * onActivityResult and go back to the presenter, which calls addImage with a file path. The images
 * list holds those paths in order and is what submit receives.
 */
package com.obdatix.customer.me.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.PhotoUploadContract;
import com.obdatix.customer.me.presenter.FeedbackPresenter;
import com.obdatix.lib.base.mvp.AbsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback: a text and up to three photos; sending it also uploads the app's log.
 */
@Route(path = "/me/feedback", name = "意见反馈")
public class FeedbackActivity extends AbsActivity<PhotoUploadContract.Presenter> implements PhotoUploadContract.View2 {

    /**
     * Once this many photos are added, the add button is hidden so no more can be picked.
     */
    private static final int MAX_IMAGES = 3;
    /**
     * The request codes FeedbackPresenter starts the gallery and the camera with.
     */
    private static final int REQUEST_GALLERY = 100;
    private static final int REQUEST_CAMERA = 101;

    private EditText contentEdit;
    private LinearLayout imagesLayout;
    private View addImageView;
    /**
     * Paths in the order they were added; this same list is handed to submit.
     */
    private final List<String> images = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_feedback;
    }

    @Override
    protected void initView() {
        new FeedbackPresenter(this);
        contentEdit = findViewById(R.id.et_feedback_content);
        imagesLayout = findViewById(R.id.ll_feedback_images);
        addImageView = findViewById(R.id.iv_feedback_add);
        findViewById(R.id.iv_back).setOnClickListener(new FeedbackBackListener(this));
        findViewById(R.id.tv_feedback_submit).setOnClickListener(new FeedbackSubmitListener(this));
        addImageView.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    // Dialog item 0 is the camera and item 1 the gallery.
                    if (which == 0) {
                        presenter.takePhoto();
                    } else {
                        presenter.takePhotoInLocal();
                    }
                })
                .show());
    }

    final void onBackClick(View view) {
        finish();
    }

    final void onSubmitClick(View view) {
        String content = contentEdit.getText().toString();
        // Submit is always called, even with empty text; the log upload below follows only
        // non-empty text.
        presenter.submit(content, images);
        if (!TextUtils.isEmpty(content)) {
            // The log is sent with the phone that DBUtil returns for this context.
            presenter.submitQtsLog(DBUtil.getPhone(this));
        }
    }

    @Override
    public void addImage(String path) {
        images.add(path);
        ImageView imageView = new ImageView(this);
        int size = DensityUtil.dp2px(this, 72);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DensityUtil.dp2px(this, 8);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Decodes the whole file into a bitmap for the 72dp square.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        // Inserted before the last child, so each photo lands ahead of whatever ends the row; for
        // example, with one child present it goes at index 0.
        imagesLayout.addView(imageView, imagesLayout.getChildCount() - 1, params);
        // For example, the third path makes size 3, which is not under 3, so the add button goes
        // away.
        addImageView.setVisibility(images.size() < MAX_IMAGES ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The camera callback takes no intent; only the gallery callback is given the returned
            // data.
            presenter.takePhotoCallBack();
        } else if (requestCode == REQUEST_GALLERY) {
            presenter.takePhotoInLocalCallBack(data);
        }
    }
}
