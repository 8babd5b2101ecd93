/*
 * A small dialog built from one layout that shows a title, a message, an edit field and cancel and
 * commit buttons. The constructor sets the content view, then looks up the views, then binds both
 * buttons, so every setter and getter relies on construction having finished. Each button click is
 * sent to ClickTracker first. If no listener is set for that button, the click dismisses the
 * dialog. If one is set, the click goes to it with which set to 0 or 1, and the dialog stays open
 * until the caller dismisses it.
 */
package com.obdatix.customer.jobs.job.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

/**
 * 自定义一个弹窗,替换系统的弹窗，不适用与复杂的弹窗；设置了点击监听后需在外部关闭
 */
public class QTSimpleDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private EditText editView;
    private TextView cancelView;
    private TextView commitView;
    private View dividerView;
    private DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnClickListener commitListener;
    /**
     * Kept so that setTitleColor and setMsgColor can turn color resource ids into color values.
     */
    private Context context;
    private TextView changeView;

    public QTSimpleDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.context = context;
        // Must run before initViews, because findViewById searches the content set here; called
        // any earlier, every view field would be null.
        setContentView(R.layout.dialog_qts_simple);
        initViews();
        bindListeners();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        editView = findViewById(R.id.dialog_edit);
        cancelView = findViewById(R.id.cancle_text);
        commitView = findViewById(R.id.commit_text);
        dividerView = findViewById(R.id.view_line);
        changeView = findViewById(R.id.change_tv);
    }

    /**
     * 设置标题的可见性
     * @param visibility 可见性
     */
    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(this);
        commitView.setOnClickListener(this);
    }

    /**
     * Either listener may be null, and then that button falls back to dismissing. A non-null
     * listener takes over the job of closing the dialog, because onClick no longer calls dismiss
     * for that button.
     */
    public void setClickListener(DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener commitListener) {
        this.cancelListener = cancelListener;
        this.commitListener = commitListener;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.cancle_text) {
            if (cancelListener == null) {
                dismiss();
            } else {
                // Cancel passes 0 and commit passes 1 as which, so one listener shared by both
                // buttons can tell them apart.
                cancelListener.onClick(this, 0);
            }
        } else if (id == R.id.commit_text) {
            if (commitListener == null) {
                dismiss();
            } else {
                commitListener.onClick(this, 1);
            }
        }
    }

    public String getEditText() {
        return editView.getText().toString();
    }

    public TextView getChangeTv(){
        return changeView;
    }

    /**
     * The divider is hidden with the cancel button, so no stray line is left beside the commit
     * button.
     */
    public void hideCancel() {
        cancelView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }

    public void hideMessage() {
        messageView.setVisibility(View.GONE);
    }

    public void showMessage() {
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMsg(CharSequence msg) {
        messageView.setText(msg);
    }

    /**
     * 清空输入框及对应高亮
     */
    public void clearEdit() {
        editView.setText("");
        // Resetting the text alone can leave the input method's composing span, which is the
        // highlight, so that span is cleared as well.
        editView.clearComposingText();
    }

    /**
     * 设置标题的颜色
     * @param resId 颜色资源id
     */
    public void setTitleColor(int resId) {
        titleView.setTextColor(ContextCompat.getColor(context, resId));
    }

    public void setMsgColor(int resId) {
        messageView.setTextColor(ContextCompat.getColor(context, resId));
    }

    public EditText getEditTextView() {
        return editView;
    }

    public TextView getTvCancel(){
        return cancelView;
    }
    public TextView getTvCommit(){
        return commitView;
    }

    public void setNegativeText(String text) {
        // The views are assigned in the constructor through initViews, so this check only matters
        // if the layout lacks the view.
        if (cancelView != null) {
            cancelView.setText(text);
        }
    }

    public void setPositiveText(String text) {
        if (commitView != null) {
            commitView.setText(text);
        }
    }
}
