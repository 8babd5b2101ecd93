/*
 * Runs a complaint form: a single-choice list of reason tags from the arguments, a free-text
 * reason box with a character counter, and a photo picker, all handed to the presenter on submit.
 * newInstance picks the concrete subclass, onCreate reads the job id and resets the modes, and
 * onViewCreated wires the views and then constructs ComplainPresenter3 with this fragment. Photos
 * travel from the action sheet, through the camera permission check or a gallery pick, into
 * onActivityResult, which compresses them into photoFile and adds them to the photo layout.
 * Subclasses only supply the message shown when no reason is chosen.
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
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.component.ChineseModeTagAdapter;
import com.obdatix.customer.jobs.job.component.FixedQtTagFlowLayout;
import com.obdatix.customer.jobs.job.component.FixedTagFlowLayout;
import com.obdatix.customer.jobs.job.contract.ComplainResultContract;
import com.obdatix.customer.jobs.job.presenter.ComplainPresenter3;
import com.obdatix.lib.component.SelectPhotoLayout;
import com.obdatix.mobile.qtsui.dialog.sheet.ActionSheetBuilder;
import com.obdatix.mobile.qtsui.image.preview.ImagePreviewBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class CommonComplainFragment extends BaseComplainFragment implements View.OnClickListener {

    /**
     * Protected so subclasses can reach them; wordCountView is rewritten on every edit of the
     * reason box.
     */
    protected TextView typeTitleView, wordCountView;

    private View rootView;

    private Button submitButton;

    private EditText reasonEdit;

    private SelectPhotoLayout photoLayout;

    private FixedQtTagFlowLayout tagLayout;

    /**
     * Taken from the hosting activity's intent rather than the fragment arguments; 0 when the
     * extra is absent.
     */
    private long jobId;

    /**
     * Destination file shared between launching the camera or gallery and handling the result in
     * onActivityResult, so it must survive between those calls.
     */
    private File photoFile;

    /**
     * selectedKey is null before any tap and "" after a tag is tapped again to deselect it;
     * submittedKey is copied from it at submit time.
     */
    private String submittedKey, selectedKey;

    private ArrayList<ChineseMode> modes;

    /**
     * Type 3 yields DisagreeComplainFragment and any other value yields OtherComplainFragment; the
     * modes list travels as a Serializable under "data".
     */
    public static CommonComplainFragment newInstance(int type, ArrayList<ChineseMode> data) {
        CommonComplainFragment fragment;

        if (type == 3) {
            fragment = new DisagreeComplainFragment();
        } else {
            fragment = new OtherComplainFragment();
        }

        Bundle args = new Bundle();
        args.putSerializable("data", data);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the fragment to be attached at onCreate, since getActivity() is dereferenced
        // directly.
        jobId = getActivity().getIntent().getLongExtra("jobId", 0);

        Bundle bundle = getArguments();
        if (bundle != null) {
            modes = (ArrayList<ChineseMode>) bundle.getSerializable("data");
        }
        // Clears the selected flag on every mode so no earlier selection carries into a fresh
        // form, matching selectedKey starting unset.
        if (modes != null && modes.size() > 0) {
            for (int i = 0; i < modes.size(); i++) {
                modes.get(i).setSelected(false);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored because initViews looks up every child through rootView, so initViews can only
        // run after this method.
        rootView = inflater.inflate(R.layout.fragmen_common_complain, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
    }

    private void initViews() {
        submitButton = (Button) rootView.findViewById(R.id.btnsave);
        submitButton.setOnClickListener(this);

        reasonEdit = (EditText) rootView.findViewById(R.id.reason_de);
        wordCountView = (TextView) rootView.findViewById(R.id.tv_count);

        tagLayout = (FixedQtTagFlowLayout) rootView.findViewById(R.id.flowTag);

        photoLayout = (SelectPhotoLayout) rootView.findViewById(R.id.laySelectPhoto);
        // The camera cell opens the action sheet; tapping a thumbnail opens a preview at that
        // index with saving turned off, and the cast assumes the data set is an ArrayList.
        photoLayout.setOnSelectPhotoListener(new SelectPhotoLayout.OnSelectPhotoListener() {
            @Override
            public void onCameraSelect() {
                showPhotoDialog();
            }

            @Override
            public void onPhotoClick(ImageView imageView, List<String> dataSet, int position) {
                ImagePreviewBuilder.with(getContext())
                        .isShowSave(false)
                        .images((ArrayList<String>) dataSet)
                        .index(position)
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
                // The counter shows the length capped at 300: 120 characters show 120, while 350
                // characters still show 300.
                int num = s.toString().length();
                if (num >= 300) {
                    wordCountView.setText(getString(R.string.complain_word_count, 300));
                } else {
                    wordCountView.setText(getString(R.string.complain_word_count, num));
                }
            }
        });

        typeTitleView = (TextView) rootView.findViewById(R.id.type_title);

        tagLayout.setLimitLines(false);
        // Only one reason tag can be selected at a time.
        tagLayout.setMaxSelectCount(1);
        tagLayout.setAdapter(new ChineseModeTagAdapter<ChineseMode>(modes) {
            @Override
            public View getView(FlowLayout parent, int position, ChineseMode s) {
                View view = getLayoutInflater().inflate(R.layout.tag_complain, parent, false);
                TextView textView = (TextView) view.findViewById(R.id.tvTag);
                textView.setText(s.getChinese());

                return view;
            }
        });
        tagLayout.setOnTagClickListener(new FixedTagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // Tapping the tag that is already selected resets selectedKey to "", which
                // submitComplain treats the same as no choice.
                if (modes.get(position).getKey().equals(selectedKey)) { // 再次点击取消选择
                    selectedKey = "";
                } else {
                    selectedKey = modes.get(position).getKey();
                }

                return false;
            }
        });

        // Built last so the presenter is created after every view is looked up.
        new ComplainPresenter3(this);
    }


    private void takePhoto() {
        // Request code 101 is the one onActivityResult treats as a camera result; the returned
        // file is where the capture is read from.
        photoFile = PhotoUtil.takePhoto(this, 101);
    }

    /**
     * Item order matches the handler order: the first item opens the camera, the second the
     * gallery.
     */
    private void showPhotoDialog() {
        ActionSheetBuilder.with(getContext())
                .withItemTexts("拍照", "从手机相册选择")
                .withItemClicks(this::onTakePhotoClick, this::onPickPhotoClick)
                .show();
    }

    /**
     * From Android M on, CAMERA is requested at runtime with code 104 when missing and the flow
     * resumes in onRequestPermissionsResult; older versions go straight to the camera.
     */
    final void onTakePhotoClick(View v) {
        // 判断是否具有拍照权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        104);
            } else {
                takePhoto();
            }
        } else {
            takePhoto();
        }
    }

    final void onPickPhotoClick(View v) {
        // Request code 100 marks a gallery pick; the returned file is later reused as the place
        // the compressed copy is written.
        photoFile = PhotoUtil.takePhotoByLocal(CommonComplainFragment.this, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A camera result is only used if the file exists; the compressed bitmap is written back
        // over the same file before it is shown.
        if (requestCode == 101) {
            if (photoFile == null || !photoFile.exists()) {
                ToastUtil.showShortStr("文件不存在");
            } else {
                Bitmap bitmap = ImageUtil.CompresPhoto(photoFile.getAbsolutePath(), 500, 640);
                ImageUtil.SaveBitmapFile(bitmap, photoFile);//将图片保存到指定的文件中
                photoLayout.addFile(photoFile);
            }
        } else if (requestCode == 100) { // 从本地选取图片
            if (data == null || "".equals(data)) { // 可能图片不存在哦，选择失败
                ToastUtil.showShortStr("选择图片失败");
            } else {
                // Falls back to a new image file when no destination was set, then resolves the
                // picked image's path from the Intent; an empty path adds nothing and shows no
                // message.
                if (photoFile == null) {
                    photoFile = PhotoUtil.getImageFile(getContext());
                }
                String imgPath = ImageUtil.GetPhotoPath(getContext(), data);
                if (!StringUtil.isEmpty(imgPath)) {
                    Bitmap bitmap = ImageUtil.CompresPhoto(imgPath, 500, 800);
                    ImageUtil.SaveBitmapFile(bitmap, photoFile);
                    photoLayout.addFile(photoFile);
                }
            }
        }
    }

    private void submitComplain() {
        // A null or "" key shows the subclass's message; otherwise the trimmed reason must be at
        // least 10 characters, so "  abc  " (3 after trimming) is rejected.
        if (TextUtils.isEmpty(selectedKey)) {
            ToastUtil.showShortStr(getNotifyMsg());
        } else {
            // Set before the length check, so it holds the last attempted key even when the text
            // is too short.
            submittedKey = selectedKey;

            if (reasonEdit.getText().toString().trim().length() < 10) {
                ToastUtil.showShortStr("字数不能少于10个");
            } else {
                ((ComplainResultContract.ComplainResultPresenter) presenter).postComplainTask(String.valueOf(jobId), submittedKey, reasonEdit.getText().toString().trim(), photoLayout.getData(), "", "");
            }
        }
    }

    /**
     * Subclasses return the toast text used when no reason tag is selected.
     */
    @NonNull
    public abstract String getNotifyMsg();


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 104 is handled here and only the first result is checked, because only CAMERA
        // was requested; denial shows a toast and other codes go to super.
        switch (requestCode) {
            case 104:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    ToastUtil.showShortStr(getContext().getResources().getString(R.string.take_photo_denied));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is tracked first; only the submit button triggers any action.
        ClickTracker.onClick(v);
        if (v == submitButton) {
            submitComplain();
        }
    }

}
