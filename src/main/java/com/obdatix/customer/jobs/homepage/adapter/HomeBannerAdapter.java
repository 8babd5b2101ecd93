/*
 * Shows a looping, auto-scrolling banner as one vlayout row. createAdapter pads the page list with
 * a copy of the last page in front and a copy of the first page behind. onBindViewHolder then
 * wires a QtsViewPager, a row of indicator dots and a page listener to that padded list. When a
 * padded end page settles, the listener posts a message to pageHandler, which jumps without
 * animation to the matching real page. A Timer, restarted by setupDots on each bind and stopped by
 * cancelTimer, advances the shared currentPosition and the dot highlight every 5 seconds on the UI
 * thread.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.component.QtsViewPager;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.ViewUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.component.holder.ActivityHolder;
import com.obdatix.customer.jobs.homepage.holder.PagerViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class HomeBannerAdapter extends BannerDelegateAdapter {
    private List<JumpEntity> jumpEntities;
    private Timer timer;
    private AutoScrollTask autoScrollTask;
    /**
     * Index into the padded list, starting at 1, the first real page; the dots, the page listener,
     * the bind step and AutoScrollTask all read and move it.
     */
    private int currentPosition = 1;
    private RecyclerView.RecycledViewPool recycledPool;
    private ActivityHolder hostFragment;
    /**
     * Holds one dot per padded entry, so a dot index equals a pager index, including the two
     * hidden end dots.
     */
    private List<View> dotViews;
    private static final int SCROLL_WHAT = 1000;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the adapter. Jumps go through this handler and are not done inside onPageScrolled.
     * setCurrentItem(..., false) skips the animation, so the swap from a copy to its real page is
     * not seen.
     */
    private Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCROLL_WHAT) {
                viewPager.setCurrentItem(msg.arg1, false);
            }
        }
    };
    private TrackPositionIdEntity trackEntity;

    public HomeBannerAdapter(Context context, LayoutHelper layoutHelper, List<JumpEntity> list,
                             RecyclerView.RecycledViewPool pool, ActivityHolder fragment,
                             TrackPositionIdEntity trackEntity) {
        super(context, layoutHelper, 1);
        setData(list, pool, fragment, trackEntity);
    }

    /**
     * Only stores the references; the pager, dots and timer are rebuilt from them on the next
     * onBindViewHolder.
     */
    public void setData(List<JumpEntity> list, RecyclerView.RecycledViewPool pool, ActivityHolder fragment,
                        TrackPositionIdEntity trackEntity) {
        this.jumpEntities = list;
        this.hostFragment = fragment;
        this.recycledPool = pool;
        this.trackEntity = trackEntity;
    }

    @Override
    public int getItemViewType(int position) {
        return 11;
    }

    @Override
    public PagerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 11 must match getItemViewType; any other type, or a null context, falls back
        // to the superclass holder.
        if (viewType == 11 && context != null) {
            return new PagerViewHolder(LayoutInflater.from(context).inflate(R.layout.home_vlayout_banner_view, viewGroup, false));
        } else {
            return super.onCreateViewHolder(viewGroup, viewType);
        }
    }

    @Override
    public void onBindViewHolder(PagerViewHolder holder, int position) {
        // remainingCount and viewPager are inherited fields; nothing is bound while remainingCount
        // is zero or less.
        if (remainingCount > 0) {
            super.onBindViewHolder(holder, position);
            if (context != null && holder.itemView instanceof RelativeLayout) {
                viewPager = holder.itemView.findViewById(R.id.qvp_viewpager_ad);
                viewPager.setScrollAble(true);
                LinearLayout tipsLayout = holder.itemView.findViewById(R.id.ll_tips_dot);
                // Runs before the new adapter is set; it also cancels and restarts the auto-scroll
                // timer for this bind.
                setupDots(context, jumpEntities, tipsLayout, viewPager);
                VPagerAdapter adapter = new VPagerAdapter(context, this, jumpEntities, recycledPool, trackEntity);
                viewPager.setAdapter(adapter);
                // Rebinding would otherwise stack listeners, each posting its own jump and
                // toggling dots.
                viewPager.clearOnPageChangeListeners();
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                        //滑到首尾的占位页时，跳回对应的真实页面，实现无缝循环
                        int maxPosition = jumpEntities.size() - 1;
                        // Example: [A,B,C] is padded to [C,A,B,C,A], so maxPosition is 4. When
                        // index 0 (the copy of C) settles, the target is 3 (the real C). When
                        // index 4 (the copy of A) settles, the target is 1.
                        if (jumpEntities.size() > 1 && v == 0 && (i == 0 || i == maxPosition)) {
                            int position;
                            if (i == 0) {
                                position = maxPosition - 1;
                            } else if (i == maxPosition) {
                                position = 1;
                            } else {
                                position = i;
                            }

                            Message msg = new Message();
                            msg.arg1 = position;
                            msg.what = SCROLL_WHAT;
                            // onPageScrolled can report offset 0 several times in a row, so older
                            // pending jumps are dropped and only the latest is kept.
                            pageHandler.removeMessages(SCROLL_WHAT);
                            pageHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onPageSelected(int i) {
                        if (dotViews == null || dotViews.size() == 0) {
                            return;
                        }
                        //移除上次点的背景状态
                        dotViews.get(currentPosition).setBackgroundResource(R.drawable.common_banner_dot_normal);
                        currentPosition = i;

                        //首尾由于要做成循环；倒置了一张图片获取到第一张和最后一张
                        dotViews.get(currentPosition).setBackgroundResource(R.drawable.common_banner_dot_selected);

                        if (jumpEntities != null) {
                            String viewName = "P000" + (String.format(Locale.US, "%04d", currentPosition + 1));
                            // Events are sent only for real pages, index strictly between 0 and
                            // size-1; for [C,A,B,C,A] that is 1 to 3.
                            if (ViewUtil.isVisible(viewPager) && i > 0 && i < jumpEntities.size() - 1) {
                                //埋点位置取滚动到的页码 i
                                EventTracker.statisticNewEventActionP(trackEntity, i, jumpEntities.get(currentPosition));
                            }
                        }
                    }


                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                if (jumpEntities != null) {
                    // Restores the pager to the page last reached by the user or the timer, 1 on
                    // first bind.
                    viewPager.setCurrentItem(currentPosition);
                    // Compares against the adapter position being bound; a report is sent only
                    // when they differ and the page is a real one.
                    if (currentPosition != position) {
                        //绑定时上报当前展示的真实页面
                        if (currentPosition > 0 && currentPosition < jumpEntities.size() - 1) {
                            EventTracker.statisticNewEventActionP(trackEntity, currentPosition, jumpEntities.get(currentPosition));
                        }
                    }
                }
            }
        }
    }

    public static HomeBannerAdapter createAdapter(Context context, List<JumpEntity> list,
                                                  RecyclerView.RecycledViewPool pool, ActivityHolder parentFragment, TrackPositionIdEntity trackEntity) {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // vlayout sizes this row by a 2.5 aspect ratio instead of a fixed height.
        layoutHelper.setAspectRatio(2.5f);
        // An empty or null input leaves loops empty, so no pages, dots or timer follow. A single
        // item [A] becomes [A,A,A].
        List<JumpEntity> loops = new ArrayList<>();
        //循环的思路是在前后分别添加首尾的元素，这样就能无缝衔接了
        if (!com.obdatix.common.util.CollectionUtil.isEmpty(list)) {
            //第一个位置放尾部元素
            loops.add(list.get(list.size() - 1));
            loops.addAll(list);
            //尾部添加首个元素
            loops.add(list.get(0));
        }
        return new HomeBannerAdapter(context, layoutHelper, loops, pool, parentFragment, trackEntity);
    }


    private void setupDots(Context context, List<JumpEntity> list, LinearLayout dotsLayout, QtsViewPager viewPager) {
        // setupDots runs on every bind, so old dots and the running timer are removed before new
        // ones are made.
        dotsLayout.removeAllViews();
        //更新的时候已经新和旧同时存在了会出现重复，先清除旧的在做更新
        if (timer != null) {
            timer.cancel();
        }
        if (!CollectionUtil.isEmpty(list)) {
            if (dotViews == null) {
                dotViews = new ArrayList<>();
            } else {
                dotViews.clear();
            }
            if (list.size() > 1) {
                //dot的默认大小5 dp ,间距 3 dp
                int dotSizeDp = 5, dotGapDp = 3;
                int dotSize = DensityUtil.dp2px(context, dotSizeDp);
                // The same LayoutParams object is passed to every addView; each loop pass writes
                // the same 3 dp margins into it.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(dotSize, dotSize));
                int dotGap = DensityUtil.dp2px(context, dotGapDp);
                // One dot per padded entry. The first and last are INVISIBLE, which keeps their
                // layout space, so indexes still line up with pager pages.
                for (int i = 0; i < list.size(); i++) {
                    View view = new View(context);
                    dotViews.add(view);
                    if (i == currentPosition) {
                        view.setBackgroundResource(R.drawable.common_banner_dot_selected);
                    } else {
                        view.setBackgroundResource(R.drawable.common_banner_dot_normal);
                    }

                    params.leftMargin = dotGap;
                    params.rightMargin = dotGap;
                    //首尾是隐藏的
                    if (i == 0 || i == list.size() - 1) {
                        view.setVisibility(View.INVISIBLE);
                    }
                    dotsLayout.addView(view, params);
                }
            }
            if (list.size() > 1) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                // The old task is also cancelled, so only one AutoScrollTask drives the pager at a
                // time.
                timer = new Timer();
                if (autoScrollTask != null) {
                    autoScrollTask.cancel();
                    autoScrollTask = null;
                }
                autoScrollTask = new AutoScrollTask(viewPager);
                // The first tick comes 5000 ms after scheduling, then every 5000 ms.
                timer.schedule(autoScrollTask, 5000, 5000);//定时任务开始 5秒后执行，以后每5秒执行一次
            }

        }
    }



    // 循环轮播任务
    private class AutoScrollTask extends TimerTask {


        private QtsViewPager pager;

        AutoScrollTask(QtsViewPager viewPager) {
            pager = viewPager;
        }

        @Override
        public void run() {
            // Runs on the Timer thread; it acts only while the host fragment is added and has an
            // activity, and posts all view changes to the UI thread.
            if (null != hostFragment.getActivity() && hostFragment.isAdded() && hostFragment.getActivity() != null) {
                hostFragment.getActivity().runOnUiThread(() -> {
                    if (dotViews.size() == 0) {
                        return;
                    }
                    // 点状ViewPagerIndicator设置
                    dotViews.get(currentPosition).setBackgroundResource(R.drawable.common_banner_dot_normal);
                    // With 5 padded pages, ticks move 1→2→3→4. At 4 (the copy of A), the
                    // listener's settled-scroll jump returns to 1. The wrap to 0 happens only if a
                    // tick finds currentPosition already at the last index.
                    if (currentPosition == dotViews.size() - 1) {
                        currentPosition = 0;
                    } else {
                        currentPosition++;
                    }
                    dotViews.get(currentPosition).setBackgroundResource(R.drawable.common_banner_dot_selected);
                    // Uses the one-argument setCurrentItem, so this step is animated, unlike the
                    // handler's jump.
                    pager.setCurrentItem(currentPosition);
                });
            }
        }
    }


    //取消自动轮播定时器
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
