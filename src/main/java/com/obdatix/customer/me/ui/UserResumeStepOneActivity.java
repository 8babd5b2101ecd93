/*
 * Shows the resume as one summary line per part, loaded by presenter.getPercentage into
 * showPercentage, and keeps the album row in step with the photo callbacks. Each part opens its
 * editor for a result. onActivityResult then saves the returned values through updateBaseInfo,
 * shows them directly, or reloads the whole resume. photoPresenter keeps the instance built here
 * and is used only to delete photos, while every other call goes through the inherited presenter
 * field. The add button stays the album row's last child, and every photo view is inserted just
 * before it.
 */
package com.obdatix.customer.me.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.ResumeBaseContract;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.entity.UserTagVos;
import com.obdatix.customer.me.presenter.PhotoResumePresenter;
import com.obdatix.customer.me.service.response.SimpleInfoResp;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's resume: how complete it is, the photo album (add by camera or gallery, tap a photo
 * to delete it) and its parts, each edited on its own screen.
 */
@Route(path = "/me/resume_step_one", name = "我的简历")
public class UserResumeStepOneActivity extends AbsBackActivity<ResumeBaseContract.Presenter> implements ResumeBaseContract.View2 {

    /**
     * The request codes PhotoResumePresenter starts the gallery and the camera with.
     */
    private static final int REQUEST_GALLERY = 100;
    /**
     * The editors' request codes follow. REQUEST_BASE, REQUEST_DESCRIPTION and REQUEST_EDUCATION
     * have no branch of their own in onActivityResult, so a success from those editors just
     * reloads the resume.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_BASE = 1;
    private static final int REQUEST_CONTACT = 2;
    private static final int REQUEST_PROFESSION = 3;
    private static final int REQUEST_DESCRIPTION = 4;
    private static final int REQUEST_EDUCATION = 5;
    private static final int REQUEST_LABEL = 6;
    private static final int REQUEST_PRACTICE = 7;

    /**
     * Used only by onConfirmClick; all other presenter calls go through the inherited field.
     */
    private PhotoResumePresenter photoPresenter;
    private TextView percentText;
    private TextView baseText;
    private TextView contactText;
    private TextView professionText;
    private TextView descriptionText;
    private TextView educationText;
    private TextView labelText;
    private TextView practiceText;
    private LinearLayout albumLayout;
    private View addPhotoView;
    /**
     * The last loaded resume. It is null until the first showPercentage, which is why the contact,
     * description and education click handlers check it.
     */
    private SimpleInfoResp resume;
    /**
     * Starts empty. A load replaces it only when the response carries tags, and LabelActivity's
     * result also replaces it.
     */
    private ArrayList<UserTagVos> tags = new ArrayList<>();
    /**
     * The album's photo views (all but the add button) and their photos.
     */
    private final Map<View, PhotoBean> shownPhotos = new HashMap<>();
    /**
     * The photo (and its view) the delete dialog asks about.
     */
    private PhotoBean photoToDelete;
    private View photoViewToDelete;

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_resume;
    }

    @Override
    protected void initView() {
        // Kept in photoPresenter, because onConfirmClick needs it later.
        photoPresenter = new PhotoResumePresenter(this);
        setTitle("我的简历");
        percentText = findViewById(R.id.tv_resume_percent);
        baseText = findViewById(R.id.tv_resume_base);
        contactText = findViewById(R.id.tv_resume_contact);
        professionText = findViewById(R.id.tv_resume_profession);
        descriptionText = findViewById(R.id.tv_resume_description);
        educationText = findViewById(R.id.tv_resume_education);
        labelText = findViewById(R.id.tv_resume_label);
        practiceText = findViewById(R.id.tv_resume_practice);
        albumLayout = findViewById(R.id.ll_resume_album);
        addPhotoView = findViewById(R.id.iv_resume_add_photo);
        // The item order, camera then gallery, matches the 0 and 1 that onDialogClick tests.
        addPhotoView.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new UserResumeStepOneDialogListener(this))
                .show());
        findViewById(R.id.ll_resume_base).setOnClickListener(v ->
                startActivityForResult(new Intent(this, UserResumeBaseActivity.class), REQUEST_BASE));
        // With no resume loaded yet, the contact editor opens with its fields empty.
        findViewById(R.id.ll_resume_contact).setOnClickListener(v -> {
            Intent intent = new Intent(this, UserResumeStepTwoActivity.class);
            if (resume != null) {
                intent.putExtra("email", resume.email);
                intent.putExtra("wechatContact", resume.wechatContact);
                intent.putExtra("qqContact", resume.qqContact);
            }
            startActivityForResult(intent, REQUEST_CONTACT);
        });
        findViewById(R.id.ll_resume_profession).setOnClickListener(v ->
                startActivityForResult(new Intent(this, UserResumeStepThreeActivity.class), REQUEST_PROFESSION));
        findViewById(R.id.ll_resume_description).setOnClickListener(v -> {
            Intent intent = new Intent(this, EditDesActivity.class);
            // Before loading, the description editor gets an empty string rather than null.
            intent.putExtra(EditDesActivity.TAG, resume == null ? "" : resume.introduction);
            startActivityForResult(intent, REQUEST_DESCRIPTION);
        });
        findViewById(R.id.ll_resume_education).setOnClickListener(v -> {
            Intent intent = new Intent(this, EditUserEduActivity.class);
            intent.putExtra("education", resume == null ? null : resume.education);
            startActivityForResult(intent, REQUEST_EDUCATION);
        });
        findViewById(R.id.ll_resume_label).setOnClickListener(v -> {
            Intent intent = new Intent(this, LabelActivity.class);
            // The current list travels as a Serializable ArrayList, and the edited list comes back
            // under the same key.
            intent.putExtra("tags", tags);
            startActivityForResult(intent, REQUEST_LABEL);
        });
        findViewById(R.id.ll_resume_practice).setOnClickListener(v ->
                startActivityForResult(new Intent(this, PracticeEditActivity.class), REQUEST_PRACTICE));
        // The first load; it fills every summary line and the album.
        presenter.getPercentage();
    }

    /**
     * The add-photo dialog: 0 the camera, 1 the gallery.
     */
    final void onDialogClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // The camera and gallery answer through onActivityResult with REQUEST_CAMERA and
            // REQUEST_GALLERY.
            presenter.takePhoto(this);
        } else {
            presenter.takePhotoByLocal(this);
        }
    }

    /**
     * The delete dialog's confirm button.
     */
    final void onConfirmClick(DialogInterface dialog, int which) {
        // Uses the photo and view saved by the last thumbnail tap; the presenter reports back
        // through removeView.
        photoPresenter.deletePhoto(photoViewToDelete, photoToDelete);
    }

    @Override
    public void showPercentage(SimpleInfoResp info) {
        resume = info;
        percentText.setText("简历完整度 " + info.percentage + "%");
        showBase(info);
        contactText.setText(join(info.email, info.wechatContact, info.qqContact));
        String[] professions = getResources().getStringArray(R.array.me_professions);
        // Professions are stored from 1, so 3 shows professions[2]. A value of 0, or one past the
        // array's length, shows 未填写. This matches UserResumeStepThreeActivity, which returns
        // position + 1.
        professionText.setText(info.profession > 0 && info.profession <= professions.length
                ? professions[info.profession - 1] : "未填写");
        descriptionText.setText(TextUtils.isEmpty(info.introduction) ? "未填写" : info.introduction);
        educationText.setText(info.education == null ? "未填写"
                : join(info.education.schoolName, info.education.major, info.education.educationType));
        // A response without tags keeps the previous list rather than clearing it.
        if (info.userTagVos != null) {
            tags = new ArrayList<>(info.userTagVos);
        }
        showLabels();
        // Removes every child except the last one, the add button. For example, 4 children lose
        // the first 3, and the button alone loses none.
        albumLayout.removeViews(0, albumLayout.getChildCount() - 1);
        // Must be cleared along with the views, or updateList would skip the reloaded photos as
        // already shown.
        shownPhotos.clear();
        if (info.userImages != null) {
            for (PhotoBean photo : info.userImages) {
                updateList(photo);
            }
        }
    }

    private void showBase(UserBean user) {
        // An unknown sex maps to null, which join then leaves out.
        String sex = "MALE".equals(user.sex) ? "男" : "FEMALE".equals(user.sex) ? "女" : null;
        baseText.setText(join(user.name, sex, user.birthday));
    }

    private void showLabels() {
        StringBuilder text = new StringBuilder();
        for (UserTagVos tag : tags) {
            if (tag.selected) {
                // The separator goes only between selected names, so tags A and B give "A、B".
                text.append(text.length() > 0 ? "、" : "").append(tag.tagName);
            }
        }
        labelText.setText(text.length() > 0 ? text : "未选择");
    }

    /**
     * The non-empty values, separated by " · ", or "未填写".
     */
    private static String join(String... values) {
        StringBuilder text = new StringBuilder();
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                text.append(text.length() > 0 ? " · " : "").append(value);
            }
        }
        // If every value is null or empty, the result is 未填写.
        return text.length() > 0 ? text.toString() : "未填写";
    }

    /**
     * Adds a photo of the album unless it is shown already.
     */
    @Override
    public void updateList(PhotoBean photo) {
        // A photo whose getUserImageId matches one already shown is skipped. This keeps repeated
        // calls from adding the same photo twice.
        for (PhotoBean shown : shownPhotos.values()) {
            if (shown.getUserImageId() == photo.getUserImageId()) {
                return;
            }
        }
        ImageView imageView = new ImageView(this);
        // Each thumbnail is a 72 dp square with an 8 dp gap on its right, converted to pixels for
        // this screen.
        int size = DensityUtil.dp2px(this, 72);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DensityUtil.dp2px(this, 8);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Keyed by the view, so removeView can drop the entry with the view it is given.
        shownPhotos.put(imageView, photo);
        ImageLoaderProvider.getLoader().displayImage(imageView, photo.getImageMax());
        // The tap stores the photo and its view before the dialog opens. A later tap overwrites
        // them, so only the last tapped photo can be deleted.
        imageView.setOnClickListener(v -> {
            photoToDelete = photo;
            photoViewToDelete = v;
            new AlertDialog.Builder(this)
                    .setMessage("删除这张照片？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("删除", new UserResumeStepOneConfirmListener(this))
                    .show();
        });
        // Inserting at childCount - 1 keeps the add button last; with the button alone, the count
        // is 1 and the photo goes in at index 0.
        albumLayout.addView(imageView, albumLayout.getChildCount() - 1, params);
    }

    /**
     * The photo just taken or picked is in the album now: the completeness may have changed.
     */
    @Override
    public void addImageFile(File file) {
        // The reload's showPercentage rebuilds the album, so the new photo appears from there.
        presenter.getPercentage();
    }

    @Override
    public void removeView(View view, PhotoBean photo) {
        // Both the view and its map entry go, then a reload updates the completeness.
        albumLayout.removeView(view);
        shownPhotos.remove(view);
        presenter.getPercentage();
    }

    @Override
    public void showResumeBaseDataUpdate(UserBean user) {
        // Only the base line is redrawn here; the completeness is not reloaded.
        showBase(user);
    }

    @Override
    public void autoSave(boolean autoSave) {
        // A false value leaves the screen as it is.
        if (autoSave) {
            presenter.getPercentage();
        }
    }

    @Override
    public void showSexFail(String msg) {
        ToastUtil.showShortStr(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera only calls hideProgress; the presenter gets no callback.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                presenter.takePhotoCallBack();
            } else {
                hideProgress();
            }
            return;
        }
        if (requestCode == REQUEST_GALLERY) {
            // The gallery callback always runs, with null data when the pick was cancelled.
            presenter.takePhotoByLocalCallBack(resultCode == RESULT_OK ? data : null);
            return;
        }
        // The remaining request codes act only on success.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CONTACT) {
            // Only the three contact values are filled in, and the first argument is true; the
            // screen updates when the presenter reports back.
            presenter.updateBaseInfo(true, null, null, null, null, data.getStringExtra("email"), null, 0, null, 0,
                    data.getStringExtra("wechatContact"), data.getStringExtra("qqContact"));
        } else if (requestCode == REQUEST_PROFESSION) {
            // A missing extra gives 0, which shows as 未填写.
            presenter.updateBaseInfo(true, null, null, null, null, null, null, data.getIntExtra("profession", 0), null, 0,
                    null, null);
        } else if (requestCode == REQUEST_LABEL) {
            // The returned list is shown at once and not sent to the presenter here.
            tags = (ArrayList<UserTagVos>) data.getSerializableExtra("tags");
            showLabels();
        } else if (requestCode == REQUEST_PRACTICE) {
            practiceText.setText(data.getStringExtra("practice"));
        } else {
            // Reached for REQUEST_BASE, REQUEST_DESCRIPTION and REQUEST_EDUCATION, whose editors
            // save on their own; the reload picks up their changes.
            presenter.getPercentage();
        }
    }
}
