/*
 * Collects proof photos for a claimed task, submits them, then offers an optional reward-doubling
 * step. initView reads the two ids from the route extras, creates the presenter and wires the
 * camera, gallery and submit buttons. onActivityResult hands each picker result back to the
 * presenter, whose addImageFile callback grows photoFiles and refreshes the grid. After a
 * successful submit, successFinish asks for the double-guide info. checkDoubleGuidePopup either
 * finishes or opens a web page and sets doublePending, so that onResume queries the outcome and
 * checkDoubleRewardPopup shows it before closing.
 */
package com.obdatix.customer.task.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.route.web.BaseWebRouter;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.contract.SubmitTaskContract;
import com.obdatix.customer.task.entity.DoubleGuideEntity;
import com.obdatix.customer.task.entity.DoubleRewardEntity;
import com.obdatix.customer.task.entity.SubmitZipResp;
import com.obdatix.customer.task.presenter.SubmitTaskPresenter;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo proof of a claimed task without steps (extras taskApplyId, taskBaseId): up to nine
 * photos from the camera or the gallery, then the submit; a reward that can be doubled is offered
 * afterwards.
 */
@Route(path = "/smallTask/submit_task")
public class SubmitTaskActivity extends AbsBackActivity<SubmitTaskContract.Presenter> implements SubmitTaskContract.View2 {

    /** The request codes SubmitTaskPresenter opens the gallery and the camera with. */
    private static final int REQUEST_GALLERY = 100;
    private static final int REQUEST_CAMERA = 101;
    /**
     * Checked only in the two picker click handlers; addImageFile itself adds whatever the
     * presenter hands back.
     */
    private static final int MAX_PHOTOS = 9;

    /**
     * Both ids fall back to 0 when the extra is missing and are passed unchanged to the submit and
     * the double-reward queries.
     */
    private long taskApplyId;
    private long taskBaseId;
    /**
     * The files shown in the grid, in the order they were added; the submit button does not read
     * this list but joins the presenter's getPhotos() instead.
     */
    private final List<File> photoFiles = new ArrayList<>();
    private BaseAdapter photoAdapter;
    /** Set when the user went to double the reward; the outcome is asked for on return. */
    private boolean doublePending;

    @Override
    protected int getLayoutId() {
        return R.layout.task_activity_submit;
    }

    @Override
    protected void initView() {
        setTitle("提交任务");
        // The only place a presenter is made in this class; the click handlers and
        // onActivityResult all call into presenter.
        new SubmitTaskPresenter(this);
        taskApplyId = RouteParamParser.parse(getIntent().getExtras(), "taskApplyId", 0L);
        taskBaseId = RouteParamParser.parse(getIntent().getExtras(), "taskBaseId", 0L);
        GridView grid = findViewById(R.id.task_submit_photos_grid);
        photoAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photoFiles.size();
            }

            @Override
            public Object getItem(int position) {
                return photoFiles.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses convertView only when it is already an ImageView; each cell fills the
                // column width, is 96 dp tall and is center-cropped.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dp2px(parent.getContext(), 96)));
                ImageLoaderProvider.getLoader().displayFile(image, photoFiles.get(position));
                return image;
            }
        };
        grid.setAdapter(photoAdapter);
        findViewById(R.id.task_submit_camera_tv).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // Once 9 photos are held, a tap does nothing and shows no message.
            if (photoFiles.size() < MAX_PHOTOS) {
                presenter.takePhoto(this);
            }
        });
        findViewById(R.id.task_submit_gallery_tv).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            if (photoFiles.size() < MAX_PHOTOS) {
                // Unlike the camera call, the gallery call is also given how many photos are
                // already held.
                presenter.takePhotoByLocal(this, photoFiles.size());
            }
        });
        findViewById(R.id.task_detail_bottom_btn).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // Photos go out as one comma-separated string, e.g. the entries a, b and c become
            // "a,b,c"; an empty list gives an empty string.
            presenter.submit(taskApplyId, TextUtils.join(",", presenter.getPhotos()), taskBaseId);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick only hides the progress indicator and leaves the photo list
        // unchanged; request codes other than the two constants are ignored.
        if (resultCode != RESULT_OK) {
            hideProgress();
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            presenter.takePhotoCallBack(data);
        } else if (requestCode == REQUEST_GALLERY) {
            presenter.takePhotoByLocalCallBack(data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the query, so a second resume does not ask again.
        if (doublePending) {
            doublePending = false;
            presenter.queryDoubleRewardInfo(taskApplyId);
        }
    }

    @Override
    public void addImageFile(File file) {
        // Runs for each photo the presenter produces; notifyDataSetChanged makes the grid redraw
        // from photoFiles.
        photoFiles.add(file);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void successFinish(SubmitZipResp result) {
        ToastUtil.showShortStr("提交成功，请等待审核");
        // The refresh broadcast goes out before the doubling flow, so it is sent even if the user
        // leaves at the dialog.
        BroadcastUtil.sendBroad(this, "UPDATE_SIGN_TASK_FRAGMENT", null);
        presenter.queryDoubleGuideInfo(taskApplyId);
    }

    @Override
    public void checkDoubleGuidePopup(BaseResponse<DoubleGuideEntity> response) {
        final DoubleGuideEntity guide = response.getData();
        // No data, or a task that cannot be doubled, closes the screen at once.
        if (guide == null || !guide.canDouble) {
            finish();
            return;
        }
        new QtsDialog.Builder(this).withTitle("奖励翻倍")
                .withContent("审核通过后可再得一份奖励，完成互动即可翻倍")
                .withNegative("放弃翻倍")
                .withPositive("去翻倍")
                .withOnNegativeClickListener((v, dialog) -> finish())
                .withOnPositiveClickListener((v, dialog) -> {
                    // Set before leaving for the web page, so that coming back to this screen
                    // triggers the query in onResume.
                    doublePending = true;
                    BaseWebRouter.routeToBaseWebActivity(this, guide.jumpUrl);
                })
                .show();
    }

    @Override
    public void checkDoubleRewardPopup(DoubleRewardEntity reward) {
        // Whatever the outcome, the single button closes the screen.
        new QtsDialog.Builder(this).withTitle(reward.success ? "翻倍成功" : "翻倍未完成")
                .withContent(reward.msg)
                .withPositive("知道了")
                .withSinglePositive(true)
                .withOnPositiveClickListener((v, dialog) -> finish())
                .show();
    }
}
