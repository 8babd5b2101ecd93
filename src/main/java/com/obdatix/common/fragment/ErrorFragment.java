/*
 * Shows a placeholder for server error, no network or empty data, and reports taps on it to a
 * listener. The setters store their value and touch the view only once it is bound. bindViews then
 * applies the stored values when the view is created, so callers may configure the fragment before
 * or after that. The status picks a fixed image and title, and a value outside 1 to 3 leaves both
 * unchanged.
 */
package com.obdatix.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.R;
import com.obdatix.lib.base.BaseFragment;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

public class ErrorFragment extends BaseFragment implements View.OnClickListener {

    private QtsEmptyView emptyView;
    private View rootView;
    private String textTip = null;
    /**
     * -1 means no image was chosen, and bindViews skips setImage for it.
     */
    private int imageResId = -1;

    /*网络状态，1:错误，2无网络， 3: 空*/
    private int status = 2;

    private ClickRootListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_frag_error, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {

        rootView = view.findViewById(R.id.lay_error_root);
        emptyView = (QtsEmptyView) view.findViewById(R.id.empty);

        rootView.setOnClickListener(this);

        // Tip text set before the view existed is applied here; if there is none, the content is
        // cleared to an empty string.
        if (textTip != null) {
            emptyView.setContent(textTip);
        }else{
            emptyView.setContent("");
        }

        if(imageResId!=-1){
            emptyView.setImage(imageResId);
        }
        // This runs after the custom image, so for status 1, 2 or 3 its data_empty image replaces
        // imageResId.
        refreshStatusView();

    }

    public void setImageResource(int resId) {
        imageResId = resId;
        // Only positive ids reach the view here, while bindViews applies any value except -1.
        // Before the view exists, the id is only stored.
        if (imageResId > 0 && emptyView != null) {
            emptyView.setImage(resId);
        }
    }

    public void setTextTip(String tip) {
        textTip = tip;
        if (emptyView != null) {
            emptyView.setContent(textTip);
        }
    }

    @Override
    public void onClick(View v) {
        // 点击埋点
        ClickTracker.onClick(v);
        // Only taps on the root container are forwarded; with no listener set, the tap is only
        // tracked.
        if (v == rootView) {
            if (null != listener) {
                listener.onClickRoot();
            }

        }
    }

    /**
     * 设置各种状态的View
     *
     * @param status
     */
    public void setStatus(int status) {
        this.status = status;
        // The getContext check matters because the show methods call getString, which needs the
        // fragment to be attached.
        if (emptyView != null && getContext() != null) {
            refreshStatusView();
        }
    }

    private void refreshStatusView() {
        switch (status) {
            case 1:
                showErrorView();
                break;

            case 2:
                showNoNetView();
                break;

            case 3:
                showEmptyView();
                break;
            default:
                break;
        }
    }

    /**
     * 服务器错误 的界面
     */
    private void showErrorView() {
        emptyView.setImage(R.drawable.data_empty);
        emptyView.setTitle(getString(R.string.severError));
    }

    /**
     * 显示数据空的布局
     */
    private void showEmptyView() {
        emptyView.setImage(R.drawable.data_empty);
        emptyView.setTitle(getString(R.string.emptyData));
    }

    /**
     * 显示无网络的布局
     */
    private void showNoNetView() {
        emptyView.setImage(R.drawable.data_empty);
        emptyView.setTitle(getString(R.string.noNetError));
    }

    public ClickRootListener getListener() {
        return listener;
    }

    public void setListener(ClickRootListener listener) {
        this.listener = listener;
    }

    public interface ClickRootListener {
        public void onClickRoot();
    }
}
