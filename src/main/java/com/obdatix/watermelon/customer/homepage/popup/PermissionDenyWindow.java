/*
 * A full-screen PopupWindow that swallows the back key and offers two ways out. The confirm button
 * opens this app's page in the system application settings. The close button dismisses the popup
 * and finishes the host activity. The constructor inflates the layout, sets the size and touch
 * flags, and then wires the buttons and the key listener in initViews.
 */
package com.obdatix.watermelon.customer.homepage.popup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obdatix.watermelon.R;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

public class PermissionDenyWindow extends PopupWindow implements View.OnClickListener {
    private View contentView;
    /**
     * The host activity is used to open the settings screen and is finished when the popup is
     * closed.
     */
    private Activity activity;
    private Button confirmButton;
    private ImageView closeButton;
    public PermissionDenyWindow(Activity context) {
        super();
        this.activity = context;
        // With a null root, the layout's own root layout params are not applied; the size comes
        // from the setWidth and setHeight calls below.
        contentView = LayoutInflater.from(context).inflate(R.layout.permission_deny_window, null);
        setContentView(contentView);
        //设置宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //弹窗不获取焦点
        setFocusable(false);
        //弹窗外不可点击
        setOutsideTouchable(false);
        initViews();
    }

    private void initViews(){
        confirmButton = (Button) contentView.findViewById(R.id.read_finish_tip_confirm);
        closeButton = (ImageView) contentView.findViewById(R.id.close);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Making the content view focusable, including in touch mode, lets it take focus so the
        // key listener below can receive key events.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        //将返回键屏蔽
        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Returning true consumes back key events, both down and up, so back cannot close
                // the popup; other keys return false and get normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }

                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        // Confirm leaves the popup showing, and the "package:" URI built from the activity's
        // package name points the settings screen at this app.
        if(v.equals(confirmButton)){
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }else if(v.equals(closeButton)){
            // Close dismisses the popup first and then finishes the activity beneath it.
            dismiss();
            activity.finish();
        }
    }
}
