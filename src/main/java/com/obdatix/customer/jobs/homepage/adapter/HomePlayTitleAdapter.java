/*
 * Supplies a vlayout section of at most one title row built from a single JumpEntity: image, title
 * and subtitle, plus a "more" view that records a click and routes to the entity. Exposure is
 * recorded each time the row attaches to a window. When setShowGuide enabled it, a guide popup is
 * anchored under the divider line on bind or attach while a stored flag stays true. The popup is
 * built once per adapter and closes itself after three seconds, and dismissing it stores false in
 * that flag, so it stops reappearing.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.popupwindow.AtHomeGuidePopupWindow;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class HomePlayTitleAdapter extends DelegateAdapter.Adapter<HomePlayTitleAdapter.PlayTitleViewHolder> {

    private final static String TAG = HomePlayTitleAdapter.class.getSimpleName();

    /**
     * The one entity shown; null gives the section no rows (see getItemCount). setData only swaps
     * the field and triggers no refresh itself.
     */
    private JumpEntity data;
    /**
     * Built lazily by the first showGuidePopup and then reused by every holder of this adapter, so
     * the dismiss listener is attached only once.
     */
    private AtHomeGuidePopupWindow guidePopup;
    private LayoutInflater inflater;

    private boolean showGuide;
    /**
     * Position key passed with every exposure and click event; stays null until
     * setPositionIdEntity is called.
     */
    private TrackPositionIdEntity positionIdEntity;

    public HomePlayTitleAdapter(JumpEntity data) {
        this.data = data;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    public void setData(JumpEntity data) {
        this.data = data;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public PlayTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the first parent's context and reused for all later rows.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.jobs_item_home_play_title, parent, false);
        return new PlayTitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlayTitleViewHolder holder, int position) {
        // getItemCount yields a row only while data is non-null, so bindData reads its fields
        // without a check.
        holder.bindData(data);
        // The guide appears only when the caller enabled it and the stored flag is still true.
        // Every bind of an attached row, or attach, shows it again until a dismissal clears that flag.
        if (showGuide && holder.line.getWindowToken() != null
                && DBUtil.getAtHomeGuidePopup(holder.subTitle.getContext())) {
            holder.showGuidePopup();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Constant type 7 for the row, so the shared pool recycles these holders only among rows
        // that report type 7.
        return 7;
    }

    @Override
    public int getItemCount() {
        // 1 when an entity is set, 0 otherwise.
        return data == null ? 0 : 1;
    }

    public void setPositionIdEntity(TrackPositionIdEntity positionIdEntity) {
        this.positionIdEntity = positionIdEntity;
    }

    @Override
    public void onViewAttachedToWindow(PlayTitleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Exposure under code 201, sent on every attach, so scrolling the row out and back in
        // records it again.
        EventTracker.statisticNewEventActionP(positionIdEntity, 201L, data);
        // Same checks as in onBindViewHolder; a non-null window token means the anchor line is
        // attached before a popup is shown against it.
        if (showGuide && holder.line.getWindowToken() != null
                && DBUtil.getAtHomeGuidePopup(holder.subTitle.getContext())) {
            holder.showGuidePopup();
        }
    }

    /**
     * Inner class so it can reach the adapter's positionIdEntity and the shared guidePopup.
     */
    class PlayTitleViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView subTitle;
        TextView more;
        View line;

        PlayTitleViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivLogo);
            title = itemView.findViewById(R.id.tvTitle);
            subTitle = itemView.findViewById(R.id.tvDesc);
            more = itemView.findViewById(R.id.tvMore);
            line = itemView.findViewById(R.id.viewLine);
        }

        void bindData(final JumpEntity data) {
            ImageLoaderProvider.getLoader().displayImage(image, data.image);
            title.setText(data.title);
            subTitle.setText(data.subTitle);
            // A fresh listener on each bind carries the entity bound now, so a recycled holder
            // routes to what it currently shows.
            more.setOnClickListener(new PlayTitleClickListener(PlayTitleViewHolder.this, data));
        }

        final void onEntryClick(final JumpEntity data, View v) {
            // The click uses the same code 201 as the exposure and is recorded before the jump.
            EventTracker.statisticNewEventActionC(positionIdEntity, 201L, data);
            RouteJumper.jump(more.getContext(), data);
        }

        void showGuidePopup() {
            if (guidePopup == null) {
                guidePopup = new AtHomeGuidePopupWindow(subTitle.getContext());
                guidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        DBUtil.setAtHomeGuidePopup(subTitle.getContext(), false);
                    }
                });
            }
            // Dropped below the line and shifted left by half its measured width: a 300 px line
            // gives an x offset of -150, and an unmeasured line gives 0.
            PopupWindowCompat.showAsDropDown(guidePopup, line, (int) (-0.5 * line.getMeasuredWidth()), 0, Gravity.START);
            // Hide the guide automatically after three seconds
            Observable.timer(3L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // Runs on the main thread through observeOn because the popup is a
                            // window; dismissing fires the listener above, which stores false so
                            // later binds skip the guide.
                            if (guidePopup != null)
                                guidePopup.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }
}
