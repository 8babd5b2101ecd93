/*
 * Shows a bottom popup that asks the user one question per entry of a ChooseDialogInfoEntity and
 * hands the answers back through ChooseCallback. The constructor stores its inputs, tags
 * jumpEntity with the job id, and then builds the views, one GroupSelectView per question, kept in
 * groupViews in the same order as the entity's choose items. Each time the popup is shown, it
 * sends exposure events and dims the host activity until it is dismissed. On confirm, the answers
 * are read back from groupViews by index and paired with the matching choose item, then passed to
 * the callback. The close and confirm buttons also report click events.
 */
package com.obdatix.customer.jobs.job.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.SelectItemEntity;
import com.obdatix.customer.jobs.job.entity.ChooseDialogInfoEntity;
import com.obdatix.customer.jobs.job.entity.ChooseList;
import com.obdatix.customer.jobs.job.entity.SignChooseInfoEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

public class ApplyPopupWindow extends PopupWindow {

    /**
     * Cast to Activity when dimming the background, so it must be an Activity or showing the popup
     * throws ClassCastException.
     */
    private Context context;
    private TextView companyName;
    private TextView confirmButton;
    private ImageView logoImage;
    private ImageView closeButton;
    private LinearLayout chooseLayout;

	/**
	 * Null turns the confirm button into a no-op: nothing is validated, returned or reported.
	 */
	ChooseCallback callback;
    //需要传进来的信息
    ChooseDialogInfoEntity dialogInfo;
    /**
     * Index i here matches index i of dialogInfo.getChooseItems(), because addGroups appends views
     * in that order; the confirm handler depends on this pairing.
     */
    List<GroupSelectView>groupViews = new ArrayList<>();
    /**
     * The same list instance is cleared and refilled on each confirm and is given to the callback,
     * so a caller that keeps it sees it change on the next confirm.
     */
    private List<SignChooseInfoEntity> chosenInfos = new ArrayList<>();
    /**
     * Gates reShow; the dismiss listener sets it to false, so after a dismiss the popup stays
     * hidden until needReshow(true) is called.
     */
    public boolean shouldReshow = true;
    public JumpEntity jumpEntity = new JumpEntity();
    private  TrackPositionIdEntity trackPositionId;


    /**
     * dialogInfo is only null-checked for the business id; initView calls setData, which reads
     * dialogInfo directly, so it must be non-null.
     */
    public ApplyPopupWindow(Context context, ChooseDialogInfoEntity dialogInfo, ChooseCallback callback, TrackPositionIdEntity trackPositionId) {
        super(context);
        this.trackPositionId = trackPositionId;
        this.context = context;
        this.callback = callback;
        this.dialogInfo = dialogInfo;
        if (jumpEntity == null) {
            jumpEntity = new JumpEntity();
        }
        // Every event sent through reportExposure and reportClick carries businessType 1 and, when
        // available, the main job id as businessId.
        jumpEntity.businessType = 1;
        if (dialogInfo != null) {
            jumpEntity.businessId = dialogInfo.mainPartJobId;
        }
        initView();

    }

    private void initView() {

        View view  = LayoutInflater.from(context).inflate(R.layout.famous_apply_popupwindow,null);
        // Views are looked up before bindClickListeners and setData because both use these fields.
        setContentView(view);

        companyName = view.findViewById(R.id.tv_company_name);
        closeButton = view.findViewById(R.id.iv_close);
        logoImage = view.findViewById(R.id.iv_company_logo);
        confirmButton = view.findViewById(R.id.tv_confirm);
        chooseLayout = view.findViewById(R.id.ll_choose);
        bindClickListeners();

        setData();

        // A transparent background, outside-touchable and focusable together let a tap outside the
        // window or the back key dismiss the popup, which then runs the dismiss listener.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.popupWindowAnimationToDown);
    }

    public void setData(){
        //填充数据
        companyName.setText(dialogInfo.getDialogName());
        ImageLoaderProvider.getLoader().displayCircleImage(logoImage,dialogInfo.getLogo());
        // Adds group views to chooseLayout without clearing it first, so calling setData again
        // appends a second set of questions.
        addGroups(dialogInfo.getChooseItems());
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Every show, including the one from reShow, sends both exposure events (types 1 and 2)
        // and dims the activity again.
        super.showAtLocation(parent, gravity, x, y);
        //通知服务,曝光埋点
        reportExposure(1, jumpEntity);
        reportExposure(2, jumpEntity);
        //设置界面的变化
        setupDismissListener();
    }

    public void reShow(View parent) {
        // Shows nothing if the popup is already visible or a dismiss has cleared shouldReshow
        // since the last needReshow(true).
        if (!isShowing() && shouldReshow) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public void needReshow(boolean needReshow) {
        shouldReshow = needReshow;
    }

    private void setupDismissListener() {
        // Dims the activity to half opacity while shown; the dismiss listener restores full
        // opacity, so the two always come in pairs.
        backgroundAlpha((Activity) context, 0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
                shouldReshow = false;
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window, not of the popup, and turns on
     * FLAG_DIM_BEHIND.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    private void bindClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Close reports click type 2 and confirm reports type 1; in reportClick these
                // become the suffixes 1002 and 1001.
                reportClick(2, jumpEntity);
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                if (callback != null) {
                    // Cleared first so a failed earlier attempt leaves no partial answers behind.
                    chosenInfos.clear();
                    for (int i = 0; i < groupViews.size(); i++) {
                        GroupSelectView groupView = groupViews.get(i);
                        // A null choice string means the group has no selected item (or its first
                        // selected item has no text). The loop stops at the first such group and
                        // calls onClickFailure, and no click event is reported.
                        if (groupView.getChooseString()==null){
                            callback.onClickFailure();
                            return;
                        }
                        SignChooseInfoEntity entity= new SignChooseInfoEntity();
                        entity.setTitle(dialogInfo.getChooseItems().get(i).getTitle());
                        entity.setType(dialogInfo.getChooseItems().get(i).getType());
                        entity.setId(dialogInfo.getChooseItems().get(i).getId());
                        entity.setBizType(dialogInfo.getChooseItems().get(i).getBizType());

                        // Type 1 keeps only the first selected option. Type 2 keeps every selected
                        // option in list order. Items of any other type are left out of
                        // chosenInfos.
                        if (dialogInfo.getChooseItems().get(i).getType() ==1 ){
                            ChooseList chooseList = new ChooseList();
                            List<ChooseList>chooseLists = new ArrayList<>();
                            chooseList.setId(groupView.getChooseItem().getAttributeId());
                            chooseList.setTitle(groupView.getChooseItem().getAttribute());
                            chooseLists.add(chooseList);
                            entity.setList(chooseLists);
                            chosenInfos.add(entity);
                        }else if (dialogInfo.getChooseItems().get(i).getType() ==2){
                            List<ChooseList>chooseLists = new ArrayList<>();
                            for (int i1 = 0; i1 < groupView.getChooseItems().size(); i1++) {
                                ChooseList chooseList = new ChooseList();
                                chooseList.setId(groupView.getChooseItems().get(i1).getAttributeId());
                                chooseList.setTitle(groupView.getChooseItems().get(i1).getAttribute());
                                chooseLists.add(chooseList);
                            }
                            entity.setList(chooseLists);
                            chosenInfos.add(entity);
                        }
                    }
                    // Reached only when every group has an answer; the success event is reported
                    // after the callback returns.
                    callback.onClickSuccuse(chosenInfos);
                    reportClick(1, jumpEntity);
                }
            }
        });
    }

    /**
     * Builds one GroupSelectView per question and copies each option's title and id into a
     * SelectItemEntity as attribute and attributeId.
     */
    private void addGroups(List<SignChooseInfoEntity> items) {
        for (int i = 0; i < items.size(); i++) {
            SelectItemEntity chooseItem = new SelectItemEntity();
            GroupSelectView groupView = new GroupSelectView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only groups after the first get a 36dp top margin, so the first question sits flush
            // with the top of chooseLayout.
            if (i!=0){
                params.topMargin = DensityUtil.dp2px(context,36);
            }
            groupView.setLayoutParams(params);
            groupViews.add(groupView);
            chooseLayout.addView(groupView);
            // Numbers titles from 1, so the second item with title T shows as "2.T".
            groupView.setChooseTitle((i+1)+"." +items.get(i).getTitle());
            List<SelectItemEntity>itemEntities1 = new ArrayList<>();
            for (int i1 = 0; i1 < items.get(i).getList().size(); i1++) {
                SelectItemEntity itemEntity = new SelectItemEntity();
                itemEntity.setAttribute(items.get(i).getList().get(i1).getTitle());
                itemEntity.setAttributeId(items.get(i).getList().get(i1).getId());
                itemEntities1.add(itemEntity);
            }
            // Must come before setIsMultipleSelection, which reads the item count to set the
            // multi-select limit.
            groupView.setItemList(itemEntities1);
            // Type 2 allows as many selections as there are options. Type 1, and any other type,
            // keep the one-selection limit set when the view was created.
            if (items.get(i).getType() == 1){
                groupView.setIsMultipleSelection(false);
            }else if (items.get(i).getType() == 2){
                groupView.setIsMultipleSelection(true);
            }

            chooseLayout.requestLayout();
        }
    }

    private void addDefaultGroups() {
        for (int i = 0; i < 3; i++) {
            SelectItemEntity chooseItem = new SelectItemEntity();
            GroupSelectView groupView = new GroupSelectView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i!=0){
                params.topMargin = DensityUtil.dp2px(context,36);
            }
            groupView.setLayoutParams(params);
            groupViews.add(groupView);
            chooseLayout.addView(groupView);
            groupView.setChooseTitle("1. 该岗位面试地址在“示例大道1号”，你可以到场参加面试吗？");
            List<SelectItemEntity>itemEntities1 = new ArrayList<>();
            for (int i1 = 0; i1 < 2; i1++) {
                SelectItemEntity itemEntity = new SelectItemEntity();
                itemEntity.setAttribute("可以");
                itemEntities1.add(itemEntity);

            }
            groupView.setItemList(itemEntities1);
        }
    }

	/**
	 * Skips reporting when jumpEntity is null.
	 */
	private void reportExposure(int type, JumpEntity jumpEntity) {
        if(jumpEntity!=null) {
            EventTracker.statisticNewEventActionP(trackPositionId, type, jumpEntity);
        }
	}

	private void reportClick(int type, JumpEntity jumpEntity) {
        if(jumpEntity!=null) {
            // The empty string makes the position parts join as text, and 1000 + type adds a
            // four-digit suffix; for example, type 2 adds "1002".
            EventTracker.statisticNewEventAction(jumpEntity.businessId, 1,  trackPositionId.positionFir + "" + trackPositionId.positionSec + (1000 + type), 2,jumpEntity.qtsRemark);
        }
	}

    /**
     * onClickSuccuse receives one entry per answered question in question order; onClickFailure
     * signals that at least one question was left unanswered.
     */
    public interface ChooseCallback {
        void onClickSuccuse(List<SignChooseInfoEntity> chosenInfos);
        void onClickFailure();
    }
}
