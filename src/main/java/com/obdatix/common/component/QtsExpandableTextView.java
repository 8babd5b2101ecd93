package com.obdatix.common.component;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A text that shows at most MAX_LINES lines with "..." until it is tapped, and all of it after;
 * a second tap shrinks it again. Inside a list, updateForRecyclerView gives the text together
 * with the known width and the item's own state, since the view is reused between items.
 */
public class QtsExpandableTextView extends AppCompatTextView implements View.OnClickListener {

    private static final int MAX_LINES = 4;

    private static final int STATE_SHRINK = 0;
    private static final int STATE_EXPAND = 1;

    public interface OnExpandListener {
        void onExpand(QtsExpandableTextView view);

        void onShrink(QtsExpandableTextView view);
    }

    private OnExpandListener expandListener;
    private int state = STATE_SHRINK;

    public QtsExpandableTextView(Context context) {
        this(context, null);
    }

    public QtsExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        applyState();
    }

    public void setExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    /**
     * @param width the text's width in px; used to tell whether the text needs shrinking at all
     * @param state 1 expanded, 0 shrunk
     */
    public void updateForRecyclerView(CharSequence text, int width, int state) {
        this.state = state;
        setText(text);
        boolean longText = width > 0 && text != null && new StaticLayout(text, getPaint(),
                width - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
                .getLineCount() > MAX_LINES;
        setClickable(longText);
        applyState();
    }

    @Override
    public void onClick(View v) {
        state = state == STATE_EXPAND ? STATE_SHRINK : STATE_EXPAND;
        applyState();
        if (expandListener != null) {
            if (state == STATE_EXPAND) {
                expandListener.onExpand(this);
            } else {
                expandListener.onShrink(this);
            }
        }
    }

    private void applyState() {
        if (state == STATE_EXPAND) {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            setMaxLines(MAX_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
