/*
 * A full-screen popup with a closed red packet. The caller shows it, sets an OpenListener and
 * calls receiveRedPackage. When the receive request succeeds, the popup dismisses itself and
 * passes the received sign to the listener, which shows the opened packet. The close mark
 * dismisses it without receiving anything, and error handling is left to ToastObserver.
 */
package com.obdatix.customer.jobs.homepage.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdatix.common.api.ActivityApi;
import com.obdatix.common.entity.NewPeopleRedPackageEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.R;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.HashMap;

/**
 * The new user's red packet, still closed, shown while the day's packet is being received
 * (activityCenter/sevenRed/receive); once received it closes and hands the result to the
 * {@link OpenListener}, which shows it opened.
 */
public class NewRedPacketClosePopupWindow extends PopupWindow {

    private final Activity activity;
    private OpenListener openListener;

    public interface OpenListener {
        void onOpen(NewPeopleRedPackageEntity.Sign sign);
    }

    /**
     * MATCH_PARENT in both directions with focusable true, so the popup covers the screen and
     * takes the touches while it is shown.
     */
    public NewRedPacketClosePopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_red_packet_close, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        getContentView().findViewById(R.id.iv_red_packet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                dismiss();
            }
        });
    }

    public void setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
    }

    /**
     * Sends an empty parameter map, with the transformer bound to the activity. Only onNext acts,
     * and onComplete is overridden to do nothing.
     */
    public void receiveRedPackage() {
        HttpServiceFactory.create(ActivityApi.class).receiveRedPackage(new HashMap<>())
                .compose(new DefaultTransformer<>(activity))
                .subscribe(new ToastObserver<BaseResponse<NewPeopleRedPackageEntity.Sign>>(activity) {
                    @Override
                    public void onNext(BaseResponse<NewPeopleRedPackageEntity.Sign> response) {
                        dismiss();
                        // The listener is optional; without one the popup still closes and the
                        // received sign is dropped.
                        if (openListener != null) {
                            openListener.onOpen(response.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
