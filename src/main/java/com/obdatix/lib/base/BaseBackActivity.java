/*
 * Builds the title bar in code inside setContentView, which BaseActivity.onCreate calls before
 * initView, so the toolbar, title view and divider exist once initView runs. Setters that touch
 * the toolbar or divider need that call to have happened first. backIcon remembers the current
 * navigation icon, so that setBackVisible can hide it and show it again. onTitleChanged copies
 * each later activity title into the centred text view.
 */
package com.obdatix.lib.base;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.R;

/**
 * BaseActivity with a title bar above the layout: a back arrow that finishes the screen, the
 * activity title centred, and a divider line. The bar is the support action bar, so options
 * menus show in it. setTitle(...) writes the centred title.
 */
public abstract class BaseBackActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView titleView;
    private View divider;
    /**
     * The last icon given; setBackVisible(false) takes it off the toolbar but keeps it here, so
     * true shows the same icon again.
     */
    private Drawable backIcon;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        toolbar = new Toolbar(this);
        toolbar.setId(R.id.common_toolbar);
        toolbar.setBackgroundColor(Color.WHITE);
        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setSingleLine(true);
        // The first title comes from getTitle(); later changes arrive through onTitleChanged.
        titleView.setText(getTitle());
        toolbar.addView(titleView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // 48dp is turned into pixels with the display density, e.g. 144 px at density 3.
        int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        divider = new View(this);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The height of 1 is raw pixels, not dp, so the line is one pixel thick at every density.
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Inflating against root reads the layout's own layout_ attributes, but attachToRoot is
        // false; the next line adds it with height 0 and weight 1, so it fills the space under the
        // bar and divider.
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);

        setSupportActionBar(toolbar);
        // Without this, the action bar would also draw the activity title, beside the centred text
        // view.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        backIcon = AppCompatResources.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationIcon(backIcon);
        // Set after setSupportActionBar, which installs its own navigation listener.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Null until setContentView has built the bar; a title set before that is picked up
        // through getTitle() when the view is made.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setBackIcon(@DrawableRes int resId) {
        setNavigationIcon(AppCompatResources.getDrawable(this, resId));
    }

    public void setNavigationIcon(Drawable icon) {
        // Stored as well, so a later setBackVisible(true) brings back this icon and not the
        // default arrow.
        backIcon = icon;
        toolbar.setNavigationIcon(icon);
    }

    public void setBackVisible(boolean visible) {
        toolbar.setNavigationIcon(visible ? backIcon : null);
    }

    /**
     * Same as setBackVisible.
     */
    public void setBackOption(boolean visible) {
        setBackVisible(visible);
    }

    /**
     * Takes a colour resource.
     */
    public void setToolbarBackground(int colorRes) {
        // colorRes must be a resource id, since it is looked up with ContextCompat.getColor; a raw
        // colour int is not accepted here.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    public void setTitleDividerVisible(boolean visible) {
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Same as setTitleDividerVisible.
     */
    public void setDividerVisible(boolean visible) {
        setTitleDividerVisible(visible);
    }
}
