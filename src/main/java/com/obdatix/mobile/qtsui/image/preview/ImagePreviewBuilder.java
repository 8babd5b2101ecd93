/*
 * Builds a full-screen Dialog holding a ViewPager over the image list, a counter overlay and an
 * optional save button, all assembled in show(View) from the builder's fields. The pager adapter
 * reads the list as it pages. It creates one ImageView per page through the shared image loader
 * and tags each with its position. The save button finds the current page by that tag and passes
 * its drawable to saveImage(). The counter is set once for the start page and after that by the
 * page change listener.
 */
package com.obdatix.mobile.qtsui.image.preview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of a list of images (URLs or local paths), paged sideways, opened at index,
 * with a "current/total" counter. Tapping an image closes the preview. With isShowSave(true) a
 * save button stores the shown image in the system gallery.
 */
public class ImagePreviewBuilder {

    private final Context context;
    /**
     * Replaced, not copied, by images(); the adapter calls size() and get() on this same list.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Any int is accepted here; show() clamps it into the list's range.
     */
    private int index;
    private boolean showSave;

    private ImagePreviewBuilder(Context context) {
        this.context = context;
    }

    public static ImagePreviewBuilder with(Context context) {
        return new ImagePreviewBuilder(context);
    }

    public ImagePreviewBuilder images(List<String> images) {
        this.images = images;
        return this;
    }

    public ImagePreviewBuilder index(int index) {
        this.index = index;
        return this;
    }

    public ImagePreviewBuilder isShowSave(boolean showSave) {
        this.showSave = showSave;
        return this;
    }

    /**
     * @param view the tapped thumbnail the preview is opened from
     */
    public Dialog show(View view) {
        // The platform fullscreen theme gives the dialog the whole screen with no title bar; the
        // FrameLayout layers the counter and the save button over the pager.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);

        final ViewPager pager = new ViewPager(context);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView counter = new TextView(context);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams counterParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        counterParams.topMargin = dp(24);
        root.addView(counter, counterParams);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is identified by the ImageView that instantiateItem() returned for it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is made per page: the pager keeps only pages near the current
                // one and destroyItem() removes the rest, so a page scrolled back to is built and
                // loaded again.
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageLoaderProvider.getLoader().displayImage(imageView, images.get(position));
                // The boxed position is the key the save button passes to findViewWithTag, which
                // compares tags with equals, so the current item number matches it.
                imageView.setTag(position);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: page position 2 of 5 images reads 3/5.
                counter.setText((position + 1) + "/" + images.size());
            }
        });
        // Clamps index into 0..size-1: index 7 with 5 images opens position 4, shown as 5/5, and
        // -3 opens position 0. The counter is set directly below because selecting a page that is
        // already current, such as 0, fires no onPageSelected.
        int start = Math.max(0, Math.min(index, images.size() - 1));
        // false jumps straight to the page with no scroll animation.
        pager.setCurrentItem(start, false);
        counter.setText((start + 1) + "/" + images.size());

        if (showSave) {
            TextView save = new TextView(context);
            save.setText("保存");
            save.setTextColor(Color.WHITE);
            save.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            save.setPadding(dp(16), dp(8), dp(16), dp(8));
            FrameLayout.LayoutParams saveParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            saveParams.rightMargin = dp(16);
            saveParams.bottomMargin = dp(24);
            root.addView(save, saveParams);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no view is found, the drawable passed on is null, which saveImage()
                    // reports as a failure.
                    ImageView current = (ImageView) pager.findViewWithTag(pager.getCurrentItem());
                    saveImage(current == null ? null : current.getDrawable());
                }
            });
        }

        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }

    /**
     * Stores only a BitmapDrawable's bitmap, through MediaStore.Images.Media.insertImage, titled
     * with the current time in milliseconds. Any other drawable, a null drawable, a null result or
     * a RuntimeException ends in the failure toast. It runs inside the click handler on the UI
     * thread.
     */
    private void saveImage(Drawable drawable) {
        String uri = null;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            try {
                uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                        "IMG_" + System.currentTimeMillis(), null);
            } catch (RuntimeException e) {
                uri = null;
            }
        }
        Toast.makeText(context, uri != null ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
    }

    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
