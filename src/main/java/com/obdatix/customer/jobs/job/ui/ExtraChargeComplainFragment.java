/*
 * Screen for filing a complaint about an extra charge on a job application, opened with the
 * application id and the list of charge-type tags. The user picks one tag, answers the pay and
 * interview questions through one shared bottom dialog, may choose a contact type and fill it in,
 * writes a reason and attaches photos taken with the camera or picked from the gallery. On submit,
 * validateInput checks the form step by step and copies each passing value into the
 * ExtraChargeEntity, then the presenter receives that entity with the photo list. The presenter
 * reports back through showComplainResult. photoFile links each photo request to its result in
 * onActivityResult.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.component.CommonBottomDialog;
import com.obdatix.common.entity.ChineseMode;
import com.obdatix.common.util.ImageUtil;
import com.obdatix.common.util.PhoneUtil;
import com.obdatix.common.util.PhotoUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.component.ChineseModeTagAdapter;
import com.obdatix.customer.jobs.job.component.FixedQtTagFlowLayout;
import com.obdatix.customer.jobs.job.component.FixedTagFlowLayout;
import com.obdatix.customer.jobs.job.contract.ComplainContract;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.ExtraChargeEntity;
import com.obdatix.customer.jobs.job.presenter.ComplainPresenter;
import com.obdatix.customer.jobs.job.workdetail.WorkDetailUtil;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.base.permission.PermissionListener;
import com.obdatix.lib.component.SelectPhotoLayout;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.obdatix.mobile.qtsui.dialog.sheet.ActionSheetBuilder;
import com.obdatix.mobile.qtsui.image.preview.ImagePreviewBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 额外收费投诉的Fragment
 */

public class ExtraChargeComplainFragment extends AbsFragment<ComplainContract.ExtraChargePresenter> implements View.OnClickListener, ComplainContract.ExtraChargeView {

    /**
     * Argument keys written by newInstance and read back in onViewCreated; both sides must use the
     * same constant.
     */
    public static final String PART_JOB_APPLY_ID_KEY = "partJobApplyId";
    public static final String TAG_DATA_KEY = "tagData";
    // 选择标签布局
    private FixedQtTagFlowLayout tagLayout;
    // 内容输入框
    private EditText reasonEdit;
    // 照片选择布局
    private SelectPhotoLayout photoLayout;
    // 提交按钮
    private Button submitButton;
    // 实例对象
    private ExtraChargeEntity entity;
    private TextView wordCountView;
    /**
     * Set only by the pay selector: true when the first option is chosen. validateInput copies it
     * into the entity.
     */
    private boolean isPay;
    /**
     * Set by the interview selector. validateInput writes entity.isInterview from the address
     * row's visibility, not from this field.
     */
    private boolean isInterview;
    private View payLayout, addressLayout, contactLayout;
    private EditText payEdit, contactEdit;
    private View payContentFooter, contactContentFooter, addressContentFooter;
    private TextView addressContentText;

    private View paySelectLayout, addressSelectLayout, contactSelectLayout;
    private TextView paySelectText, addressSelectText, contactSelectText;
    private CommonBottomDialog bottomDialog;
    /**
     * Label chosen in the contact selector. It is null until a choice is made, and it sets the
     * input limits, the hint, the validation rule and the prefix of the submitted contact.
     */
    private String contactType;
    /**
     * File made when the camera or gallery is launched. onActivityResult writes the compressed
     * image into it.
     */
    private File photoFile;
    private String partJobApplyId;
    /**
     * Key of the selected tag, or an empty string after the same tag is tapped again.
     * validateInput rejects the form while it is empty.
     */
    private String chargeType;
    private List<ChineseMode> tagList;

    /**
     * Stores the application id and tag list in the arguments bundle, so they are still there when
     * the fragment is recreated.
     */
    public static ExtraChargeComplainFragment newInstance(String partJobApplyId, ArrayList<ChineseMode> tags) {
        ExtraChargeComplainFragment fragment = new ExtraChargeComplainFragment();
        Bundle args = new Bundle();
        args.putString(PART_JOB_APPLY_ID_KEY, partJobApplyId);
        args.putSerializable(TAG_DATA_KEY, tags);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is only inflated here. All view lookups and wiring happen in onViewCreated.
        return inflater.inflate(R.layout.jobs_fragment_extra_charge, container, false);
    }

    /**
     * Binds every view first, because the listeners and the validation below refer to these
     * fields. After that it reads the arguments and wires the form, or leaves through
     * showErrorAndExit when the arguments are missing.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tagLayout = view.findViewById(R.id.flowTag);
        reasonEdit = view.findViewById(R.id.etReason);
        photoLayout = view.findViewById(R.id.laySelectPhoto);
        submitButton = view.findViewById(R.id.btnSubmit);
        wordCountView = view.findViewById(R.id.tv_count);
        payLayout = view.findViewById(R.id.ll_pay);
        contactLayout = view.findViewById(R.id.ll_contact);
        addressLayout = view.findViewById(R.id.ll_address);
        payEdit = view.findViewById(R.id.pay_content);
        payContentFooter = view.findViewById(R.id.pay_content_footer);
        contactEdit = view.findViewById(R.id.contact_content);
        contactContentFooter = view.findViewById(R.id.contact_content_footer);
        addressContentText = view.findViewById(R.id.address_content);
        addressContentFooter = view.findViewById(R.id.address_content_footer);

        paySelectLayout = view.findViewById(R.id.pay_select_layout);
        addressSelectLayout = view.findViewById(R.id.address_select_layout);
        contactSelectLayout = view.findViewById(R.id.contact_select_layout);
        paySelectText = view.findViewById(R.id.pay_select);
        addressSelectText = view.findViewById(R.id.address_select);
        contactSelectText = view.findViewById(R.id.contact_select);
        // Created with this fragment as its view. The reference is not stored in this method.
        new ComplainPresenter(this);
        entity = new ExtraChargeEntity();
        Bundle bundle = getArguments();
        // With no arguments bundle, or (below) an empty application id, the screen shows an error
        // and closes instead of building the form.
        if (null == bundle) {
            showErrorAndExit();
        } else {
            // Defaults to "" so a missing key falls into the same empty check as an empty value.
            partJobApplyId = bundle.getString(PART_JOB_APPLY_ID_KEY, "");
            // The tag list feeds both the adapter and the click handler, which look up tags by the
            // same position.
            tagList = (List<ChineseMode>) bundle.getSerializable(TAG_DATA_KEY);
            if (TextUtils.isEmpty(partJobApplyId)) {
                showErrorAndExit();
            } else {
                entity.partJobApplyId = partJobApplyId;
                reasonEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        int length = s.toString().length();
                        // The displayed count stops at 300. For example, 320 typed characters
                        // still show 300.
                        if (length >= 300) {
                            wordCountView.setText(getString(R.string.complain_word_count, 300));
                        } else {
                            wordCountView.setText(getString(R.string.complain_word_count, length));
                        }
                    }
                });

                // Lines are not limited, and only one tag can be selected at a time, so chargeType
                // always holds at most one key.
                tagLayout.setLimitLines(false);
                tagLayout.setMaxSelectCount(1);
                tagLayout.setAdapter(new ChineseModeTagAdapter<ChineseMode>(tagList) {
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
                        // Tapping the tag that is already chosen clears chargeType, and tapping
                        // another one replaces it. The key is compared, not the position.
                        if (tagList.get(position).getKey().equals(chargeType)) {
                            chargeType = "";
                        } else {
                            chargeType = tagList.get(position).getKey();
                        }
                        return false;
                    }
                });
                initListeners();
                paySelectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);

                        // One dialog is created lazily and shared by all three selectors. Each
                        // click resets its options and listener before showing it, so the choice
                        // goes to the selector that opened it last.
                        if (bottomDialog == null) {
                            bottomDialog = new CommonBottomDialog(v.getContext());
                        }
                        bottomDialog.setDateSet(new String[]{"是", "否"});
                        bottomDialog.setBottomListener(new CommonBottomDialog.BottomListener() {
                            @Override
                            public void onComplete(String content) {
                                paySelectText.setText(content);
                                // The amount row and its footer are shown only for the first
                                // option. validateInput uses payLayout.isShown() to decide whether
                                // an amount is required.
                                isPay = "是".equals(content);
                                payLayout.setVisibility(isPay ? View.VISIBLE : View.GONE);
                                payContentFooter.setVisibility(!isPay ? View.GONE : View.VISIBLE);
                            }
                        });

                        if (!bottomDialog.isShowing()) {
                            bottomDialog.show();
                        }
                    }
                });
                addressSelectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        if (bottomDialog == null) {
                            bottomDialog = new CommonBottomDialog(v.getContext());
                        }
                        bottomDialog.setDateSet(new String[]{"是", "否"});
                        bottomDialog.setBottomListener(new CommonBottomDialog.BottomListener() {
                            @Override
                            public void onComplete(String content) {
                                addressSelectText.setText(content);
                                // Same pattern as the pay selector. Showing the address row makes
                                // the interview address required at submit time.
                                isInterview = "是".equals(content);
                                addressLayout.setVisibility(isInterview ? View.VISIBLE : View.GONE);
                                addressContentFooter.setVisibility(!isInterview ? View.GONE : View.VISIBLE);
                            }
                        });

                        if (!bottomDialog.isShowing()) {
                            bottomDialog.show();
                        }
                    }
                });
                contactSelectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        if (bottomDialog == null) {
                            bottomDialog = new CommonBottomDialog(v.getContext());
                        }
                        bottomDialog.setDateSet(new String[]{"手机号", "微信", "QQ"});
                        bottomDialog.setBottomListener(new CommonBottomDialog.BottomListener() {
                            @Override
                            public void onComplete(String content) {
                                // Switching to a different contact type clears the old entry,
                                // because its format no longer fits. Picking the same type again
                                // keeps the text.
                                if(!content.equals(contactType)){
                                    contactEdit.setText("");
                                }
                                contactType = content;
                                contactSelectText.setText(content);
                                contactEdit.setHint("请输入" + content);
                                // setFilters replaces any earlier filter. WeChat allows 20
                                // characters of free text, QQ 15 digits, and the phone case (the
                                // remaining option) 11 digits.
                                if (content.equals("微信")) {
                                    contactEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                                    contactEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                                } else if (content.equals("QQ")) {
                                    contactEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                                    contactEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                                } else {
                                    contactEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                                    contactEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                                }
                                // The contact row appears only after a type is chosen. Until then
                                // no contact is asked for and an empty contact is submitted.
                                contactLayout.setVisibility(View.VISIBLE);
                                contactContentFooter.setVisibility(View.VISIBLE);
                            }
                        });

                        if (!bottomDialog.isShowing()) {
                            bottomDialog.show();
                        }
                    }
                });

                addressContentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        // The current address text is passed so it can be edited. The edited value
                        // comes back under request code 1001.
                        Intent i = new Intent(v.getContext(), EditAddressActivity.class);
                        i.putExtra(EditAddressActivity.KEY_ADDRESS, addressContentText.getText().toString());
                        startActivityForResult(i, 1001);
                    }
                });
            }
        }
    }

    /**
     * Sets this fragment as the submit button's listener and connects the photo layout's add and
     * preview callbacks.
     */
    private void initListeners() {
        submitButton.setOnClickListener(this);
        photoLayout.setOnSelectPhotoListener(new SelectPhotoLayout.OnSelectPhotoListener() {
            @Override
            public void onCameraSelect() {
                showPhotoChooser();
            }

            @Override
            public void onPhotoClick(ImageView view, List<String> list, int position) {
                // Opens a preview of the attached images at the tapped position, with saving
                // turned off.
                ImagePreviewBuilder.with(getContext())
                        .isShowSave(false)
                        .images((ArrayList<String>) list)
                        .index(position)
                        .show(view);
            }
        });
    }


    private void showPhotoChooser() {
        // The item texts and click handlers match by order: the first item runs takeCameraPhoto
        // and the second runs pickLocalPhoto.
        ActionSheetBuilder.with(getContext())
                .withItemTexts("拍照", "从手机相册选择")
                .withItemClicks(this::takeCameraPhoto, this::pickLocalPhoto)
                .show();
    }

    final void takeCameraPhoto(View v) {
        // Asks for the camera permission first. photoFile is set, and the camera started with code
        // 101, only after the permission is granted. A denial only shows a toast.
        requestRunPermisssion(new String[]{Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                photoFile = PhotoUtil.takePhoto(ExtraChargeComplainFragment.this, 101);
            }

            @Override
            public void onDenied(List<String> list) {
                ToastUtil.showShortStr(getContext().getResources().getString(R.string.take_photo_denied));
            }
        });
    }

    final void pickLocalPhoto(View v) {
        // Starts the gallery picker with request code 100 and keeps whatever file PhotoUtil
        // returns for the result.
        photoFile = PhotoUtil.takePhotoByLocal(this, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the captured file is compressed with the arguments 500 and 640, written
        // back over itself and attached. If the file is missing, only a toast is shown.
        if (requestCode == 101) {
            if (photoFile != null && photoFile.exists()) {
                Bitmap bm = ImageUtil.CompresPhoto(photoFile.getAbsolutePath(), 500, 640);
                ImageUtil.SaveBitmapFile(bm, photoFile);
                photoLayout.addFile(photoFile);
            } else {
                ToastUtil.showShortStr("文件不存在");
            }
        } else if (requestCode == 100) {
            if (null == data) {
                ToastUtil.showShortStr("选择图片失败");
            } else {
                // Gallery result: if no target file is held, a new one is obtained before the
                // chosen image is compressed (500 and 800) into it.
                if (null == photoFile) {
                    photoFile = PhotoUtil.getImageFile(getContext());
                }
                String filePath = ImageUtil.GetPhotoPath(getContext(), data);
                // Nothing is attached when the chosen image's path cannot be resolved.
                if (!StringUtil.isEmpty(filePath)) {
                    Bitmap bitmap = ImageUtil.CompresPhoto(filePath, 500, 800);
                    ImageUtil.SaveBitmapFile(bitmap, photoFile);
                    photoLayout.addFile(photoFile);
                }
            }
        } else if (requestCode == 1001 && data != null) {
            String address = data.getStringExtra(EditAddressActivity.KEY_ADDRESS);
            addressContentText.setText(address);
        }
    }

    @Override
    public void showComplainResult(ComplainInfoResp complainInfo) {
        // A null response means there is nothing extra to show: a toast appears and the screen
        // closes. Otherwise a dialog that cannot be dismissed by tapping outside shows the prompt,
        // and its positive button copies the contact, sets RESULT_OK and closes.
        if (complainInfo == null) {
            ToastUtil.showShortStr("投诉成功");
            getActivity().finish();
        } else {
            new QtsDialog.Builder(getContext())
                    .withContent(complainInfo.getPrompt())
                    .withTitle("投诉成功")
                    .withPositive("复制QQ")
                    .withNegative("在线客服")
                    .withSinglePositive(true)
                    .withCanceledOnTouchOutside(false)
                    .withOnPositiveClickListener((view, dialog) -> {
                        WorkDetailUtil.CopyToClipboard(view.getContext(), complainInfo.getContact());
                        ToastUtil.showShortStr("复制成功");
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    })
                    .show();
        }

    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        // Submission happens only after validateInput has passed and filled the entity from the
        // form.
        if (v == submitButton && validateInput()) {
            presenter.submitComplain(entity, photoLayout.getData());
        }
    }

    /**
     * 校验
     * 收费类型不能为空
     * 具体理由长度不少于10个字符
     */
    private boolean validateInput() {
        // Checks run in screen order, and the first failure shows its own toast and stops. Fields
        // that passed earlier stay set on the entity and are rewritten on the next attempt.
        if (TextUtils.isEmpty(chargeType)) {
            ToastUtil.showShortStr("请选择收费类型");
            return false;
        }
        entity.type = chargeType;
        // The pay question's text stays empty until the dialog has been answered, so the user must
        // pick an option even to say no.
        if (TextUtils.isEmpty(paySelectText.getText().toString())) {
            ToastUtil.showShortStr("请选择是否向商家缴纳费用");
            return false;
        }
        // When the amount row is visible, the trimmed amount fills both demandPay and actualPay.
        // An empty value or exactly "0" is rejected. When the row is hidden, both fields are
        // cleared.
        if (payLayout.isShown()) {
            String s = payEdit.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                ToastUtil.showShortStr("请输入收费金额");
                return false;
            }
            if (s.equals("0")) {
                ToastUtil.showShortStr("收费金额不能为0");
                return false;
            }
            entity.demandPay = s;
            entity.actualPay = s;
        } else {
            entity.demandPay = "";
            entity.actualPay = "";
        }
        entity.isPay = isPay;
        // The interview flag and address come from the address row's visibility. A visible row
        // with a blank address blocks submission.
        if (addressLayout.isShown()) {
            String address = addressContentText.getText().toString().trim();
            if (TextUtils.isEmpty(address)) {
                ToastUtil.showShortStr("请输入面试地址");
                return false;
            }
            entity.isInterview = true;
            entity.interviewAddress = address;
        } else {
            entity.isInterview = false;
            entity.interviewAddress = "";
        }
        // Stays empty when no contact type was chosen, and is then submitted as an empty
        // companyContact.
        String contactText = "";
        if (contactLayout.isShown()) {
            if (TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
                ToastUtil.showShortStr("请输入" + contactType);
                return false;
            }
            // Each type has its own check and prefix: a phone number becomes "tel:" plus the
            // number, WeChat becomes "WeChat:" plus the id. QQ takes the else branch and uses its
            // own label, for example "QQ:12345".
            if ("手机号".equals(contactType)) {
                if (!PhoneUtil.checkMobileNumberPower(contactEdit.getText().toString().trim())) {
                    ToastUtil.showShortStr("请输入正确的手机号码");
                    return false;
                } else {
                    contactText = "tel:" + contactEdit.getText().toString().trim();
                }
            } else if ("微信".equals(contactType)) {
                if (!PhoneUtil.checkWX(contactEdit.getText().toString().trim())) {
                    ToastUtil.showShortStr("请输入正确的微信号");
                    return false;
                } else {
                    contactText = "WeChat:" + contactEdit.getText().toString().trim();
                }
            } else {
                if (!PhoneUtil.checkQQ(contactEdit.getText().toString().trim())) {
                    ToastUtil.showShortStr("请输入正确的QQ号");
                    return false;
                } else {
                    contactText = contactType + ":" + contactEdit.getText().toString().trim();
                }
            }
        }
        entity.companyContact = contactText;
        // The reason is trimmed before its length is counted. A text of nine characters padded
        // with spaces still fails the ten-character minimum.
        String reason = reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(reason) || reason.length() < 10) {
            ToastUtil.showShortStr("请详细描述你的投诉理由（不少于10个字）");
            return false;
        }
        entity.complaint = reason;
        return true;
    }

    @NonNull
    private String buildContactText(EditText editText) {
        if(TextUtils.isEmpty(contactType)){
            return "";
        }
        return "手机号".equals(contactType) ? "tel:" + editText.getText().toString().trim() : "微信".equals(contactType) ?
                "WeChat:" + editText.getText().toString().trim() : contactType + ":" + editText.getText().toString().trim();
    }

    /**
     * Shows the error string and closes the host activity. It is used when the arguments cannot
     * identify an application.
     */
    private void showErrorAndExit() {
        ToastUtil.showShortStr(getString(R.string.extra_error));
        getActivity().finish();
    }
}
