/*
 * Builds a vertical stack of child views from a claimed task's submitted steps and its example
 * images, and rebuilds it from scratch on each displaySubmitItem call. Each step becomes a line of
 * text. Steps of type 2 also get a 96dp square image, loaded through the shared image loader. The
 * example images come last, under a "示例图" heading. addText and addImage both append to the end, so
 * the order of the calls is the order on screen.
 */
package com.obdatix.customer.task.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.util.DensityUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TaskStepEntity;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;

/**
 * What the user submitted for a claimed task: each text proof as "title：text", each screenshot
 * as an image; then the task's example images.
 */
public class TaskResultView extends LinearLayout {

    public TaskResultView(Context context) {
        this(context, null);
    }

    public TaskResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are stacked top to bottom, and the 8dp top padding and margin added per item is
        // what separates them.
        setOrientation(VERTICAL);
    }

    public void displaySubmitItem(List<TaskStepEntity> results, List<String> exampleImgs) {
        // Clears earlier output so that a repeated call replaces the content instead of appending
        // to it.
        removeAllViews();
        if (results != null) {
            for (TaskStepEntity result : results) {
                // Type 2 shows the title and then the image. Any other type puts title and text on
                // one line, and a null tempContent shows as empty, so title "A" with null text
                // gives "A：".
                if (result.type == 2) {
                    addText(result.title);
                    addImage(result.imageUrl);
                } else {
                    addText(result.title + "：" + (result.tempContent == null ? "" : result.tempContent));
                }
            }
        }
        // A null or empty example list adds nothing, not even the heading.
        if (exampleImgs != null && !exampleImgs.isEmpty()) {
            addText("示例图");
            for (String url : exampleImgs) {
                addImage(url);
            }
        }
    }

    private void addText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.c_3c3c3c));
        textView.setTextSize(14);
        textView.setPadding(0, DensityUtil.dp2px(getContext(), 8), 0, 0);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void addImage(String url) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 96dp is converted to pixels for the current density and used as both width and height,
        // so every image is a center-cropped square.
        int size = DensityUtil.dp2px(getContext(), 96);
        LayoutParams lp = new LayoutParams(size, size);
        lp.topMargin = DensityUtil.dp2px(getContext(), 8);
        addView(imageView, lp);
        ImageLoaderProvider.getLoader().displayImage(imageView, url);
        // A null URL still adds the view but hides it as GONE, so it takes no space; the loader is
        // still called with that null.
        imageView.setVisibility(url == null ? View.GONE : View.VISIBLE);
    }
}
