/*
 * Renders a single header cell holding a fixed title and an endlessly looping image banner.
 * onBindViewHolder pads the data with a copy of the last item in front and the first item at the
 * end, and BannerViewHolder.render builds a new pager adapter, one dot per page and a Timer that
 * advances the page every five seconds. When the pager settles on a padding page it is moved
 * without animation to the real page it mirrors, which makes the loop seamless. currentIndex,
 * timer and scrollTask live on the adapter and are shared by the holder, its page listener and the
 * timer task, while attached gates auto-scrolling when the cell is off screen.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.obdatix.common.adapter.BaseDelegateAdapter;
import com.obdatix.common.component.QtsViewPager;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.ViewUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.adapter.BannerDelegateAdapter;
import com.obdatix.customer.jobs.homepage.adapter.VGuidePagerAdapter;
import com.obdatix.customer.jobs.homepage.component.holder.ActivityHolder;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HeadBannerAdapter extends BaseDelegateAdapter<JumpEntity> {
    /**
     * Cleared when the cell leaves the window; AutoScrollTask skips its tick while this is false,
     * so the banner pauses off screen.
     */
    public boolean attached = true;
    private RecyclerView.RecycledViewPool viewPool;
    private TrackPositionIdEntity trackPositionId;
    private Timer timer;
    private BannerViewHolder.AutoScrollTask scrollTask;
    /**
     * Pager page currently shown, counted in padded pages; it starts at 1, the first real item,
     * because page 0 is the padding copy of the last item.
     */
    private int currentIndex = 1;
    private VGuidePagerAdapter pagerAdapter;
    /**
     * Padded copy of dataList that the pager actually shows; it is rebuilt on every bind.
     */
    private List<JumpEntity> bannerList;
    private ActivityHolder fragment;
    private static final int SCROLL_MESSAGE = 1000;

    /**
     * Takes effect on the next bind; while false the banner list stays empty and render hides the
     * pager and dots.
     */
    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    private boolean showBanner;

    public HeadBannerAdapter(RecyclerView.RecycledViewPool viewPool,
                             ActivityHolder fragment,
                             TrackPositionIdEntity trackPositionId) {
        this.viewPool = viewPool;
        this.fragment = fragment;
        this.trackPositionId = trackPositionId;
        bannerList = new ArrayList<>();
    }


    @Override
    public HeadBannerAdapter.BannerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HeadBannerAdapter.BannerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_at_home_head, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return 1;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        bannerList.clear();
        // Pad both ends with the opposite item so the pager can wrap around
        if (showBanner && !com.obdatix.common.util.CollectionUtil.isEmpty(dataList)) {
            // For data [A, B, C] this yields [C, A, B, C, A]: page 0 mirrors C at page 3 and page
            // 4 mirrors A at page 1. A single item [A] becomes [A, A, A].
            bannerList.add(dataList.get(dataList.size() - 1));
            bannerList.addAll(dataList);
            bannerList.add(dataList.get(0));
        }
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).render(bannerList);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }


    @Override
    public int getItemViewType(int position) {
        return 10;
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Marks the cell visible again and, if currentIndex still points into bannerList, reports
        // an exposure for the page on screen.
        attached = true;
        if (holder != null) {
            if (bannerList != null) {
                // Index 0 is skipped because it is the padding page, and the size check avoids
                // reading past an empty or shrunk list.
                if (currentIndex > 0 && bannerList.size() > currentIndex) {
                    EventTracker.statisticNewEventActionP(trackPositionId, currentIndex, bannerList.get(currentIndex), true);
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        attached = false;
    }


    /**
     * Stops auto-scrolling; both fields are cancelled and nulled so the next setupIndicators
     * starts fresh, and a second call does nothing since each field is checked for null first.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout dotLayout;
        private List<View> dotViews;
        public QtsViewPager viewPager;
        private TextView titleView;
        private TextView contentView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(R.id.content);
            viewPager = itemView.findViewById(R.id.top_res);
            dotLayout = itemView.findViewById(R.id.ll_tips_dot);
            titleView.setText("赚钱团 天天赚");
            contentView.setText("高薪 日结 种类多");
        }

        /**
         * Created without a looper argument, so it uses the looper of the thread that builds the
         * holder; sending the jump through it defers setCurrentItem until the current scroll
         * callback has returned.
         */
        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == SCROLL_MESSAGE) {
                    if (viewPager != null) {
                        // false means no animation, so the swap from a padding page to its twin is
                        // not seen.
                        viewPager.setCurrentItem(msg.arg1, false);
                    }

                }
            }
        };

        public void render(List<JumpEntity> list) {
            // More than three pages means at least two real items; one item padded to three pages
            // gets swiping turned off.
            if (list != null && (list.size() > 3)) {
                viewPager.setScrollAble(true);
            } else {
                viewPager.setScrollAble(false);
            }
            if (CollectionUtil.isEmpty(list)) {
                // Nothing to show, so the timer is stopped and both the pager and the dots
                // disappear.
                cancelTimer();
                viewPager.setVisibility(View.GONE);
                dotLayout.setVisibility(View.GONE);
            } else {
                viewPager.setVisibility(View.VISIBLE);
                dotLayout.setVisibility(View.VISIBLE);
                LinearLayoutHelper helper = new LinearLayoutHelper();
                // A new pager adapter is built on each render, so each bind replaces the pages
                // with the current list.
                BannerDelegateAdapter delegateAdapter = new BannerDelegateAdapter(itemView.getContext(), helper, 1);
                pagerAdapter = new VGuidePagerAdapter(itemView.getContext(), delegateAdapter, list, viewPool, trackPositionId);
                viewPager.setAdapter(pagerAdapter);

                setupIndicators(itemView.getContext(), list, dotLayout, viewPager);
                int top = DensityUtil.dp2px(itemView.getContext(), 8);
                pagerAdapter.setImgRoundRadius(top);
                pagerAdapter.setOnItemClickListener(new VGuidePagerAdapter.OnItemClickListener() {
                    @Override
                    public void onImageViewClick(JumpEntity entity) {
                        if (itemView.getContext() != null && entity != null) {
                            RouteJumper.jump(itemView.getContext(), entity);
                        }
                    }
                });
                // Removes listeners from earlier renders; otherwise each rebind would add another
                // and the jump and tracking would run once per render.
                viewPager.clearOnPageChangeListeners();
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        int lastItem = list.size() - 1;
                        if (list.size() <= 1) {
                            return;
                        }
                        // Once settled on a padding page, jump to the real page it mirrors
                        if (positionOffset == 0) {
                            // Example with five pages: settling on page 0 goes to page 3, the real
                            // last item; settling on page 4 goes to page 1, the real first item.
                            if (position == 0 || position == lastItem) {
                                if (position == 0) {
                                    position = lastItem - 1;

                                } else if (position == lastItem) {
                                    position = 1;
                                }
                                Message message = new Message();
                                message.arg1 = position;
                                message.what = SCROLL_MESSAGE;
                                // Drops any jump not yet handled, so only the latest target is
                                // applied.
                                handler.removeMessages(SCROLL_MESSAGE);
                                handler.sendMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (dotViews == null || dotViews.size() == 0) {
                            return;
                        }
                        // currentIndex can point past the dots after the list shrank; it is
                        // clamped to the last dot so the old highlight can still be cleared.
                        if (dotViews.size() > currentIndex) {
                            dotViews.get(currentIndex).setBackgroundResource(R.drawable.common_banner_dot_normal);
                        } else {
                            currentIndex = dotViews.size() - 1;
                            dotViews.get(currentIndex).setBackgroundResource(R.drawable.common_banner_dot_normal);
                        }
                        // The new page becomes currentIndex, which the timer task also reads, so
                        // manual swipes and auto-scroll share one position.
                        currentIndex = position;
                        dotViews.get(currentIndex).setBackgroundResource(R.drawable.common_banner_dot_selected);
                        if (ViewUtil.isVisible(viewPager)) {
                            int lastItem = list.size() - 1;
                            // Exposure is reported only for banners with two or more real items. A
                            // padding page is reported under the index of its real twin, e.g. page
                            // 4 of five as 1, and its entity is the same item because the pads
                            // copy the real ends.
                            if (list.size() > 3) {
                                if (position == 0) {
                                    position = lastItem - 1;

                                } else if (position == lastItem) {
                                    position = 1;
                                }
                                EventTracker.statisticNewEventActionP(trackPositionId, position, list.get(currentIndex), true);
                            }
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                if (list != null) {
                    // Restores the page kept in currentIndex across rebinds, and reports its
                    // exposure only when it is a real page, not index 0 or the last.
                    viewPager.setCurrentItem(currentIndex);
                    if (currentIndex > 0 && currentIndex < list.size() - 1) {
                        EventTracker.statisticNewEventActionP(trackPositionId, currentIndex, list.get(currentIndex));
                    }
                }
            }
        }

        private void setupIndicators(Context context, List<JumpEntity> beanList, LinearLayout dotLayout, QtsViewPager viewPager) {
            // Old dots are removed and any running timer is cancelled before rebuilding, so a
            // rerender does not leave an earlier timer ticking.
            dotLayout.removeAllViews();
            if (timer != null) {
                timer.cancel();
            }
            if (CollectionUtil.isEmpty(beanList)) {
                return;
            }
            if (dotViews == null) {
                dotViews = new ArrayList<>();
            } else {
                dotViews.clear();
            }
            if (beanList.size() > 1) {
                int entrySize = beanList.size();
                int dotSize = DensityUtil.dp2px(context, 5);
                LinearLayout.LayoutParams entryParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(dotSize, dotSize));
                int margin = DensityUtil.dp2px(context, 3);
                // One dot per padded page, so dot indexes equal page indexes; the two padding dots
                // are INVISIBLE, keeping their space but never shown.
                for (int i = 0; i < entrySize; i++) {
                    View dotView = new View(context);
                    dotViews.add(dotView);
                    // The dot at currentIndex starts selected so the indicator matches the page
                    // that render restores afterwards.
                    if (i == currentIndex) {
                        dotView.setBackgroundResource(R.drawable.common_banner_dot_selected);
                    } else {
                        dotView.setBackgroundResource(R.drawable.common_banner_dot_normal);
                    }
                    entryParams.leftMargin = margin;
                    entryParams.rightMargin = margin;
                    // Padding pages get hidden dots
                    if (i == 0 || i == beanList.size() - 1) {
                        dotView.setVisibility(View.INVISIBLE);
                    }
                    dotLayout.addView(dotView, entryParams);
                }

            }
            // Three pages means one real item, so the indicator is hidden.
            if (beanList.size() <= 3) {
                dotLayout.setVisibility(View.GONE);
            } else {
                dotLayout.setVisibility(View.VISIBLE);
            }
            if (beanList.size() > 1) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                timer = new Timer();
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                }
                scrollTask = new AutoScrollTask(viewPager);
                // First tick after 5000 ms, then every 5000 ms, on the Timer's own thread.
                timer.schedule(scrollTask, 5000, 5000);
            }
        }

        /**
         * Timer job that moves the banner to the next page. It runs off the UI thread, so it
         * checks that the host activity exists, the fragment is added and the cell is attached,
         * then does all view work inside runOnUiThread.
         */
        private class AutoScrollTask extends TimerTask {
            private QtsViewPager viewPager;

            AutoScrollTask(QtsViewPager viewPager) {
                this.viewPager = viewPager;
            }

            @Override
            public void run() {
                if (fragment.getActivity() != null && attached) {
                    if (viewPager != null && fragment.isAdded()) {
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().runOnUiThread(() -> {
                                if (viewPager != null) {
                                    // Moves the highlight one dot forward, wrapping to 0 after the
                                    // last; with five dots, index 3 goes to 4, the padding copy of
                                    // the first item, and onPageScrolled then jumps to page 1.
                                    if (dotViews.size() == 0) {
                                        return;
                                    }
                                    dotViews.get(currentIndex).setBackgroundResource(R.drawable.common_banner_dot_normal);
                                    if (currentIndex == dotViews.size() - 1) {
                                        currentIndex = 0;
                                    } else {
                                        currentIndex += 1;
                                    }
                                    dotViews.get(currentIndex).setBackgroundResource(R.drawable.common_banner_dot_selected);
                                    viewPager.setCurrentItem(currentIndex);
                                }
                            });
                        }

                    }
                }
            }

            @Override
            public boolean cancel() {
                // Clearing viewPager makes a UI runnable already queued by run return without
                // acting, since it reads this field when it executes.
                this.viewPager = null;
                return super.cancel();
            }
        }
    }

}
