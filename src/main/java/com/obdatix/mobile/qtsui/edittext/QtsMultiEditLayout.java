/*
 * Builds its three children in the constructor and hands out the two EditText fields directly, so
 * callers read and set text through getTitle() and getContent(). A TextWatcher on the content
 * field updates the count label after every change. That includes text set through
 * getContent().setText().
 */
package com.obdatix.mobile.qtsui.edittext;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A one-line title field above a multi-line content field, with the content's character count
 * under it.
 */
public class QtsMultiEditLayout extends LinearLayout {

    private static final int COLOR_TEXT = Color.parseColor("#222222");
    private static final int COLOR_COUNT = Color.parseColor("#999999");

    private final EditText titleEdit;
    private final EditText contentEdit;

    public QtsMultiEditLayout(Context context) {
        this(context, null);
    }

    public QtsMultiEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(dp(16), dp(12), dp(16), dp(12));

        titleEdit = new EditText(context);
        titleEdit.setSingleLine(true);
        // A null background removes the EditText's default background drawable from both fields.
        titleEdit.setBackground(null);
        titleEdit.setTextColor(COLOR_TEXT);
        titleEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(titleEdit, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentEdit = new EditText(context);
        // The multi-line input flag together with setSingleLine(false) lets the content take line
        // breaks; text starts at the top and start edge of a field at least five lines tall.
        contentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        contentEdit.setSingleLine(false);
        contentEdit.setGravity(Gravity.TOP | Gravity.START);
        contentEdit.setMinLines(5);
        contentEdit.setBackground(null);
        contentEdit.setTextColor(COLOR_TEXT);
        contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(contentEdit, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final TextView countView = new TextView(context);
        countView.setTextColor(COLOR_COUNT);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // This starting label matches the empty field, since the watcher only runs on later
        // changes.
        countView.setText("0字");
        LayoutParams countParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countParams.gravity = Gravity.END;
        addView(countView, countParams);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // length() counts UTF-16 chars, so a character outside the Basic Multilingual
                // Plane, such as many emoji, counts as 2.
                countView.setText(s.length() + "字");
            }
        });
    }

    public EditText getTitle() {
        return titleEdit;
    }

    public EditText getContent() {
        return contentEdit;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
