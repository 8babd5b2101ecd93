package com.obdatix.customer.jobs.homepage.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text that shows the given items in turn, changing every three seconds.
 */
public class SingleMarqueeView extends TextView {

    private static final long INTERVAL = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> items = new ArrayList<>();
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            index = (index + 1) % items.size();
            setText(items.get(index));
            handler.postDelayed(this, INTERVAL);
        }
    };

    public SingleMarqueeView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public SingleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    /**
     * Shows the first item at once and starts the loop when there is more than one; null or
     * empty clears the text.
     */
    public void playData(List<String> data) {
        stopLooper();
        items.clear();
        index = 0;
        if (data != null) {
            items.addAll(data);
        }
        setText(items.isEmpty() ? "" : items.get(0));
        if (items.size() > 1) {
            handler.postDelayed(next, INTERVAL);
        }
    }

    public void stopLooper() {
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLooper();
        super.onDetachedFromWindow();
    }
}
