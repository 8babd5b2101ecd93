/*
 * Shows a three-page swipeable guide in a ViewPager; initView builds the pages list from image and
 * string resources, and LeadingAdapter reads that list by position. A page-change listener shows
 * the start button only on the last page. The start and skip buttons share one click listener,
 * which saves the seen flag, opens MainFragmentActivity and finishes this activity so that back
 * does not return to the guide.
 */
package com.obdatix.watermelon.customer;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.util.ActivityUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.lib.base.BaseActivity;
import com.obdatix.watermelon.R;
import com.obdatix.watermelon.entity.LeadingEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The first-run guide: a few pages to swipe through; "立即体验" on the last page, or "跳过" on
 * any page, marks the guide as seen (preferences "LeadingActivity", isShowedLeading, which
 * LoadingActivity reads) and opens the main screen.
 */
public class LeadingActivity extends BaseActivity {

    /**
     * Filled once in initView before the adapter is attached; getCount and instantiateItem read it
     * by position.
     */
    private final List<LeadingEntity> pages = new ArrayList<>();

    public static void launchActivity(Context context) {
        context.startActivity(new Intent(context, LeadingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leading;
    }

    @Override
    protected void initView() {
        pages.add(new LeadingEntity(R.drawable.leading_page_1, getString(R.string.leading_title_1), getString(R.string.leading_content_1)));
        pages.add(new LeadingEntity(R.drawable.leading_page_2, getString(R.string.leading_title_2), getString(R.string.leading_content_2)));
        pages.add(new LeadingEntity(R.drawable.leading_page_3, getString(R.string.leading_title_3), getString(R.string.leading_content_3)));

        ViewPager pager = findViewById(R.id.leading_pager);
        final View startButton = findViewById(R.id.leading_start);
        pager.setAdapter(new LeadingAdapter());
        // ViewPager does not call onPageSelected for the page shown first, so the start button
        // keeps its layout visibility until the user swipes.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, only position 2 shows the button.
                startButton.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
        View.OnClickListener enter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMain();
            }
        };
        startButton.setOnClickListener(enter);
        findViewById(R.id.leading_skip).setOnClickListener(enter);
    }

    private void enterMain() {
        // The flag is saved before leaving so that a later launch skips the guide; apply writes
        // asynchronously.
        getSharedPreferences("LeadingActivity", MODE_PRIVATE).edit().putBoolean("isShowedLeading", true).apply();
        ActivityUtil.startActivity(this, MainFragmentActivity.class);
        finish();
    }

    private class LeadingAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LeadingEntity page = pages.get(position);
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_leading_page, container, false);
            ((ImageView) view.findViewById(R.id.leading_page_img)).setImageResource(page.leadingImg);
            ((TextView) view.findViewById(R.id.leading_page_title)).setText(page.title);
            ((TextView) view.findViewById(R.id.leading_page_content)).setText(page.content);
            // The view must be added to the container here; destroyItem removes it again when the
            // pager drops the page.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
