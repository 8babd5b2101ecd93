/*
 * Edits the volunteer diary of the sign-up in partJobApplyId, with VolunteerDetailPresenter doing
 * the loading, photo handling and sending. initView closes at once when the id is missing.
 * Otherwise it wires the photo layout to a camera-or-album sheet and a preview, wires the two day
 * fields to a day picker, and makes submit send the trimmed texts and chosen days to
 * performCommit. It then asks the presenter whether to show the notice and, when reEdit is set,
 * loads the earlier diary into the form through showDetail. Camera and album results arrive in
 * onActivityResult and go to the presenter, which hands files back through addImageFile.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.view.SelectDayPop;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.VolunteerCommitContract;
import com.obdatix.customer.jobs.job.entity.VolunteerDetailResp;
import com.obdatix.customer.jobs.job.presenter.VolunteerDetailPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.component.SelectPhotoLayout;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.obdatix.mobile.qtsui.dialog.sheet.ActionSheetBuilder;
import com.obdatix.mobile.qtsui.image.preview.ImagePreviewBuilder;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Writes the diary of a volunteer sign-up (/jobs/diary/edit, extras partJobApplyId, reEdit): title,
 * at least 100 characters, photos (uploaded as they are added), the place (the activity's address
 * to begin with) and the days. reEdit loads the diary that was sent back, with a notice.
 */
@Route(path = "/jobs/diary/edit")
public class DiaryEditActivity extends AbsBackActivity<VolunteerCommitContract.VolunteerCommitPresenter>
        implements VolunteerCommitContract.VolunteerCommitView {

    /**
     * Request codes checked in onActivityResult; the presenter's takePhoto and takePhotoByLocal
     * must start their activities with these same codes, or the results are not routed back.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_ALBUM = 100;

    private long partJobApplyId;
    private EditText titleEdit;
    private EditText contentEdit;
    private EditText siteEdit;
    private TextView startView;
    private TextView endView;
    private SelectPhotoLayout photoLayout;
    /** The chosen days, as ms at their midnight; 0 while not chosen. */
    private long startTime;
    private long endTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diary_edit;
    }

    @Override
    protected void initView() {
        setTitle("志愿日记");
        Bundle extras = getIntent().getExtras();
        partJobApplyId = RouteParamParser.parse(extras, "partJobApplyId", 0L);
        if (partJobApplyId == 0) {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            finish();
            return;
        }
        titleEdit = findViewById(R.id.et_diary_title);
        contentEdit = findViewById(R.id.et_diary_content);
        siteEdit = findViewById(R.id.et_diary_site);
        startView = findViewById(R.id.tv_diary_start);
        endView = findViewById(R.id.tv_diary_end);
        photoLayout = findViewById(R.id.laySelectPhoto);
        photoLayout.setOnSelectPhotoListener(new SelectPhotoLayout.OnSelectPhotoListener() {
            @Override
            public void onCameraSelect() {
                // A sheet with two items: the first takes a photo through the presenter, the
                // second picks one from the album.
                ActionSheetBuilder.with(DiaryEditActivity.this)
                        .withItemTexts("拍照", "从手机相册选择")
                        .withItemClicks(v -> presenter.takePhoto(DiaryEditActivity.this),
                                v -> presenter.takePhotoByLocal(DiaryEditActivity.this))
                        .show();
            }

            @Override
            public void onPhotoClick(ImageView imageView, List<String> imageList, int position) {
                // The preview gets a copy of the list, with saving turned off.
                ImagePreviewBuilder.with(DiaryEditActivity.this)
                        .images(new ArrayList<>(imageList))
                        .index(position)
                        .isShowSave(false)
                        .show(imageView);
            }
        });
        startView.setOnClickListener(v -> pickDay(true));
        endView.setOnClickListener(v -> pickDay(false));
        findViewById(R.id.tv_diary_submit).setOnClickListener(v -> presenter.performCommit(partJobApplyId,
                titleEdit.getText().toString().trim(), contentEdit.getText().toString().trim(),
                siteEdit.getText().toString().trim(), startTime, endTime));

        // The new object is not stored here; the presenter calls after it rely on presenter being
        // set as a result of this construction.
        new VolunteerDetailPresenter(this);
        presenter.fetchTipsStatus(String.valueOf(partJobApplyId));
        if (RouteParamParser.parse(extras, "reEdit", false)) {
            // Only a re-edit loads the earlier diary; a first edit starts blank, apart from a
            // place the presenter may fill through showLocation.
            presenter.fetchDetail(String.valueOf(partJobApplyId));
        }
    }

    private void pickDay(boolean start) {
        SelectDayPop pop = new SelectDayPop(this, true);
        // The first listener only closes the picker; the second applies the picked day and then
        // closes it.
        pop.setClickListener(v -> pop.dismiss(), v -> {
            setDay(start, pop.getDateString());
            pop.dismiss();
        });
        // Shown at the bottom of the window that holds the submit button.
        pop.showAtLocation((View) findViewById(R.id.tv_diary_submit), Gravity.BOTTOM, 0, 0);
    }

    private void setDay(boolean start, String day) {
        long time;
        try {
            // A yyyy-MM-dd string becomes the ms of that day's 00:00 in the device's time zone.
            time = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day).getTime();
        } catch (ParseException | NullPointerException e) {
            return;
        }
        if (start) {
            startTime = time;
            startView.setText("开始日期：" + day);
        } else {
            endTime = time;
            endView.setText("结束日期：" + day);
        }
    }

    /**
     * The diary that was sent back: its texts, days and photos (already uploaded) to edit.
     */
    @Override
    public void showDetail(VolunteerDetailResp detail) {
        // Each field is overwritten only when the sent-back diary has a value for it, so empty
        // values keep whatever the form already shows.
        if (!TextUtils.isEmpty(detail.getTitle())) {
            titleEdit.setText(detail.getTitle());
        }
        if (!TextUtils.isEmpty(detail.getContent())) {
            contentEdit.setText(detail.getContent());
        }
        if (!TextUtils.isEmpty(detail.getSite())) {
            siteEdit.setText(detail.getSite());
        }
        // The days go through setDay, so they are taken only when they are in yyyy-MM-dd form; any
        // other form leaves the day unset.
        if (!TextUtils.isEmpty(detail.getStartTime())) {
            setDay(true, detail.getStartTime());
        }
        if (!TextUtils.isEmpty(detail.getEndTime())) {
            setDay(false, detail.getEndTime());
        }
        List<String> images = detail.getImages();
        if (images != null) {
            // The old URLs go to the presenter through initMap, while their thumbnails go into a
            // separate row rather than into photoLayout.
            presenter.initMap(images);
            LinearLayout oldImages = findViewById(R.id.ll_diary_old_images);
            // 72dp in pixels, e.g. 216px at density 3, with a right gap of an eighth of that,
            // 27px.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
            for (String url : images) {
                ImageView image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = size / 8;
                oldImages.addView(image, params);
                ImageLoaderProvider.getLoader().displayImage(image, url);
            }
        }
    }

    @Override
    public void showCommitSuccess() {
        ToastUtil.showShortStr("提交成功，等待审核");
        // RESULT_OK tells the opening screen that the diary was sent.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showTips(boolean showTips) {
        findViewById(R.id.tv_diary_tips).setVisibility(showTips ? View.VISIBLE : View.GONE);
    }

    /**
     * The activity's address, as the place unless one is typed already.
     */
    @Override
    public void showLocation(String locations) {
        // A place that is already typed, or was restored from the earlier diary, is kept.
        if (siteEdit.getText().length() == 0 && locations != null) {
            siteEdit.setText(locations);
        }
    }

    @Override
    public void addImageFile(File file) {
        photoLayout.addFile(file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                presenter.takePhotoCallBack();
            } else {
                // A cancelled or failed camera shot only hides the progress indicator, without
                // calling the presenter.
                hideProgress();
            }
        } else if (requestCode == REQUEST_ALBUM) {
            // For the album the presenter is called in every case, with null data when the pick
            // did not end with RESULT_OK.
            presenter.takePhotoByLocalCallBack(resultCode == RESULT_OK ? data : null);
        }
    }
}
