package com.obdatix.common.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Clipboard, soft keyboard and text measuring helpers.
 */
public class ClipboardUtil {

    /**
     * Colour of the agreement names in {@link #setAgreementText}.
     */
    private static final int AGREEMENT_COLOR = Color.parseColor("#00C853");

    /**
     * Puts the text on the clipboard as plain text.
     */
    public static void copyToCutBoard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * Hides the soft keyboard of the activity's focused view, if one has focus.
     */
    public static void hideSoftInput(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Shows the text with everything from {@code start} on (the agreement names after the lead-in
     * sentence) in the agreement colour.
     */
    public static void setAgreementText(Activity activity, TextView textView, String text, int start) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(AGREEMENT_COLOR), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * Width in pixels of the text view's text drawn with its paint.
     */
    public static float GetAllTextViewWidth(TextView textView) {
        return textView.getPaint().measureText(textView.getText().toString());
    }
}
