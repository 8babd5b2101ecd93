/*
 * Collects a complaint about one job. The user picks exactly one reason tag, enters two amounts
 * and writes a reason of at least 10 characters, and may attach photos from the camera or the
 * gallery. The job id comes from the host activity's intent, and the tag list comes from the
 * arguments set by newInstance. Photo picks go out through PhotoUtil with request codes that
 * onActivityResult and onRequestPermissionsResult match against. Each picked image is compressed
 * into photoFile and added to the photo layout. Submitting validates the form and hands every
 * value to the presenter created in onViewCreated.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.entity.ChineseMode;
import com.obdatix.common.util.ImageUtil;
import com.obdatix.common.util.PhotoUtil;
import com.obdatix.common.util.NetworkUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.ComplainResultContract;
import com.obdatix.customer.jobs.job.component.ChineseModeTagAdapter;
import com.obdatix.customer.jobs.job.component.FixedQtTagFlowLayout;
import com.obdatix.customer.jobs.job.component.FixedTagFlowLayout;
import com.obdatix.common.view.SelectDayPop;
import com.obdatix.customer.jobs.job.presenter.ComplainPresenter3;
import com.obdatix.lib.component.SelectPhotoLayout;
import com.obdatix.mobile.qtsui.dialog.sheet.ActionSheetBuilder;
import com.obdatix.mobile.qtsui.image.preview.ImagePreviewBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccountComplainFragment extends BaseComplainFragment implements View.OnClickListener {
    private FixedQtTagFlowLayout tagLayout;
    private Button submitButton;
    /**
     * Tag choices read from the arguments. Every item's selected flag is cleared in onCreate, and
     * the click listener indexes this list by tag position.
     */
    private ArrayList<ChineseMode> chineseModes;
    /**
     * Key of the chosen tag. It is null before any tap and "" after deselecting, and
     * submitComplain refuses to send while it is empty in either form.
     */
    private String selectedTagKey;
    private EditText reasonEdit;
    private EditText offsetPayEdit;
    private EditText payEdit;
    private TextView wordCountView;
    private String submitTag;
    private SelectPhotoLayout photoLayout;
    /**
     * Target file for the current photo. It is set when a camera or gallery pick starts and read
     * back in onActivityResult, so it has to hold the same file until that result arrives.
     */
    private File photoFile;
    private SelectDayPop dayPop;
    private View contentView;
    /**
     * Read from the host activity's intent and sent to the presenter as text. It is 0 when the
     * extra is missing.
     */
    private long jobId;
    private boolean submitting;


    /**
     * Stores the list under the "data" key as a Serializable, which onCreate reads back with an
     * unchecked cast.
     */
    public static AccountComplainFragment newInstance(ArrayList<ChineseMode> mode) {
        AccountComplainFragment complainFragment = new AccountComplainFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mode);
        complainFragment.setArguments(bundle);
        return complainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jobId = getActivity().getIntent().getLongExtra("jobId", 0);
        Bundle bundle = getArguments();
        if (bundle != null) {
            chineseModes = (ArrayList<ChineseMode>) bundle.getSerializable("data");
        }
        // Clears every tag's selected flag so the flow layout opens with nothing picked, matching
        // selectedTagKey being unset.
        if (chineseModes != null && chineseModes.size() > 0) {
            for (int i = 0; i < chineseModes.size(); i++) {
                chineseModes.get(i).setSelected(false);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the inflated root in contentView. onViewCreated looks some views up through it and
        // others through its view parameter, and both refer to this same root.
        return contentView = inflater.inflate(R.layout.jobs_fragmen_account_complain, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tagLayout = contentView.findViewById(R.id.flowTag);
        submitButton = view.findViewById(R.id.btnsave);
        submitButton.setOnClickListener(this);
        reasonEdit = view.findViewById(R.id.reason_de);
        offsetPayEdit = view.findViewById(R.id.sure_pay);
        payEdit = view.findViewById(R.id.need_offset_pay);
        wordCountView = contentView.findViewById(R.id.tv_count);
        photoLayout = view.findViewById(R.id.laySelectPhoto);
        // The camera slot opens the photo source sheet. Tapping a thumbnail opens a preview at
        // that position, with saving turned off.
        photoLayout.setOnSelectPhotoListener(new SelectPhotoLayout.OnSelectPhotoListener() {
            @Override
            public void onCameraSelect() {
                showPhotoChoice();
            }

            @Override
            public void onPhotoClick(ImageView imageView, List<String> imageList, int position) {
                ImagePreviewBuilder.with(getContext())
                        .images((ArrayList) imageList)
                        .index(position)
                        .isShowSave(false)
                        .show(imageView);

            }
        });
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters and caps the displayed number at 300: 120 characters show 120,
                // while 350 show 300.
                int count = s.toString().length();
                if (count >= 300) {
                    wordCountView.setText(getString(R.string.complain_word_count, 300));
                } else {
                    wordCountView.setText(getString(R.string.complain_word_count, count));
                }
            }
        });
        // Tags may wrap onto any number of lines, and at most one can be selected at a time. The
        // adapter renders each tag's getChinese text in tag_complain.
        tagLayout.setLimitLines(false);
        tagLayout.setMaxSelectCount(1);
        tagLayout.setAdapter(new ChineseModeTagAdapter<ChineseMode>(chineseModes) {
            @Override
            public View getView(FlowLayout parent, int position, ChineseMode o) {
                View view = getLayoutInflater().inflate(R.layout.tag_complain, parent, false);
                ((TextView) view.findViewById(R.id.tvTag)).setText(o.getChinese());
                return view;
            }
        });
        tagLayout.setOnTagClickListener(new FixedTagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //取消选择调
                if (chineseModes.get(position).getKey().equals(selectedTagKey)) {
                    selectedTagKey = "";
                } else {
                    selectedTagKey = chineseModes.get(position).getKey();
                }
                return false;
            }
        });
        // The new presenter is not kept here; submitComplain reaches it later through the
        // inherited presenter field.
        new ComplainPresenter3(this);

    }

    /**
     * Shows two items, camera first and album second, each bound to a click handler object that
     * holds this fragment.
     */
    private void showPhotoChoice() {
        ActionSheetBuilder.with(getContext())
                .withItemTexts("拍照", "从手机相册选择")
                .withItemClicks(new CameraItemClick(this), new AlbumItemClick(this)).show();
    }

    /**
     * On API 23 and above the camera permission is checked at runtime. If it is missing, request
     * code 104 defers the capture to onRequestPermissionsResult. Older versions grant it at
     * install, so capture starts at once.
     */
    final void checkCameraPermission(View view) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 104);
            } else {
                takeCameraPhoto();
            }
        } else {
            takeCameraPhoto();
        }
    }

    final void takeLocalPhoto(View view) {
        // Request code 100 routes the result to the gallery branch of onActivityResult, which
        // writes the compressed copy into the file kept here.
        photoFile = PhotoUtil.takePhotoByLocal(this, 100);

    }

    private void takeCameraPhoto() {
        // Request code 101 ties this capture to the camera branch of onActivityResult.
        photoFile = PhotoUtil.takePhoto(this, 101);
    }


    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        // Only the save button submits, and only when NetworkUtil.isNetWork returns true; any
        // other tap is only tracked.
        if (v.getId() == R.id.btnsave) {
            if (NetworkUtil.isNetWork(getContext())) {
                submitComplain();
            }
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: first the tag, then
     * the amount in offsetPayEdit, then the amount in payEdit, then the reason.
     */
    private void submitComplain() {
        if (TextUtils.isEmpty(selectedTagKey)) {
            ToastUtil.showShortStr("请选择拖欠工资类型");
            return;
        }
        // The amounts are passed on as raw text. The zero checks compare that text with the exact
        // string "0".
        submitTag = selectedTagKey;
        String appCharge = offsetPayEdit.getText().toString();
        String offsetSal = payEdit.getText().toString();
        if (TextUtils.isEmpty(appCharge)) {
            ToastUtil.showShortStr("应付工资金额不能为空");
            return;
        } else if ("0".equals(appCharge)) {
            ToastUtil.showShortStr("应付工资金额不能为0");
            return;
        }
        if (TextUtils.isEmpty(offsetSal)) {
            ToastUtil.showShortStr("拖欠金额不能为空");
            return;
        } else if ("0".equals(offsetSal)) {
            ToastUtil.showShortStr("拖欠金额不能为0");
            return;
        }
        String reason = reasonEdit.getText().toString().trim();
        // Length is measured after trimming, so "  abc  " counts as 3 and is rejected. Once this
        // passes, the inherited presenter is cast to the complaint contract and receives the job
        // id as text, the tag, the reason, the photo list and both amounts.
        if (TextUtils.isEmpty(reason) || (reason.length() < 10)) {
            ToastUtil.showShortStr("请详细描述你的投诉理由（不少于10个字）");
            return;
        }
        ((ComplainResultContract.ComplainResultPresenter) presenter).postComplainTask(String.valueOf(jobId), submitTag, reason, photoLayout.getData(), appCharge, offsetSal);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result. The capture was written to photoFile, which ImageUtil compresses with 500
        // and 640 and saves back over itself before the file is added to the layout.
        if (requestCode == 101) {
            if (photoFile != null && photoFile.exists()) {
                Bitmap compresPhoto = ImageUtil.CompresPhoto(photoFile.getAbsolutePath(), 500, 640);
                ImageUtil.SaveBitmapFile(compresPhoto, photoFile);
                if (dayPop != null) {
                    dayPop.dismiss();
                }
                photoLayout.addFile(photoFile);
            } else {
                ToastUtil.showShortStr("文件不存在");
            }
        } else if (requestCode == 100) {
            if (data == null || "".equals(data)) {
                ToastUtil.showShortStr("选择图片失败");
                return;
            }
            // Falls back to a fresh image file so the compressed copy has a place to be written.
            if (photoFile == null) {
                photoFile = PhotoUtil.getImageFile(getContext());
            }
            String filePath = ImageUtil.GetPhotoPath(getContext(), data);
            // If no path can be resolved, the method returns without a toast and nothing is added.
            if (StringUtil.isEmpty(filePath)) {
                return;
            }
            Bitmap bitmapFile = ImageUtil.CompresPhoto(filePath, 500, 800);
            ImageUtil.SaveBitmapFile(bitmapFile, photoFile);
            photoLayout.addFile(photoFile);
            if (dayPop != null) {
                dayPop.dismiss();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 104 is handled here; every other code goes to the superclass. A granted
        // permission starts the capture that the request put off, and a denial shows a toast.
        switch (requestCode) {
            case 104:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takeCameraPhoto();
                } else {
                    ToastUtil.showShortStr(getContext().getResources().getString(R.string.take_photo_denied));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
