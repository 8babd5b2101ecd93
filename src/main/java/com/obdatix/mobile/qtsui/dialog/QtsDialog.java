/*
 * Builds an AlertDialog whose whole view is assembled in code from the values gathered by the
 * nested Builder. Builder.show() passes itself to the private constructor. The constructor reads
 * the builder once, through buildContent() and buildButton(), to build the view tree, then applies
 * the outside-touch and dismiss settings. onCreate() clears the window background and onStart()
 * sets the window width, so both are applied when the dialog is shown. A press on any built button
 * goes to the matching builder listener and then dismisses the dialog.
 */
package com.obdatix.mobile.qtsui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirmation dialog built in code: optional title, content, and a row of negative and positive
 * buttons. A button shows only when it has a text. A button press calls its listener (if any) and
 * then dismisses the dialog.
 */
public class QtsDialog extends AlertDialog {

    /**
     * Default text colours for the title, content, negative and positive buttons, and the line
     * colour used above the button row and between the buttons; a colour resource set on the
     * builder replaces a button's default.
     */
    private static final int COLOR_TITLE = Color.parseColor("#222222");
    private static final int COLOR_CONTENT = Color.parseColor("#666666");
    private static final int COLOR_NEGATIVE = Color.parseColor("#999999");
    private static final int COLOR_POSITIVE = Color.parseColor("#00C8A0");
    private static final int COLOR_DIVIDER = Color.parseColor("#EEEEEE");

    /**
     * Assigned before buildContent() runs, because building the view reads every option from it;
     * builder changes made after the dialog exists do not rebuild its view.
     */
    private final Builder builder;

    private QtsDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // Building needs getContext(), which is only usable after super(); the view is built once
        // here and reused on every later show.
        setView(buildContent());
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content draws its own rounded background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Width is 80% of the screen's pixel width, truncated: 1080 px gives 864 px, and 1079 px
        // gives 863.2, truncated to 863. Height wraps the content.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns a vertical root with a white rounded background. It holds a padded body for the
     * texts and, only when at least one button shows, a 1 px divider and a 48 dp button row. A
     * null or empty title or content is skipped, so a dialog with neither still shows the padded
     * body.
     */
    private View buildContent() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(dp(20), dp(24), dp(20), dp(24));
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (!TextUtils.isEmpty(builder.title)) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextColor(COLOR_TITLE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            body.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!TextUtils.isEmpty(builder.content)) {
            TextView contentView = new TextView(context);
            contentView.setText(builder.content);
            contentView.setTextColor(COLOR_CONTENT);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            contentView.setGravity(Gravity.CENTER);
            contentView.setLineSpacing(dp(4), 1f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 12 dp gap is added only when a title already sits in the body, so content on its
            // own starts right at the body's top padding.
            if (body.getChildCount() > 0) {
                params.topMargin = dp(12);
            }
            body.addView(contentView, params);
        }

        // singlePositive overrides any negative text; a null or empty text also hides its button,
        // so withPositive("") gives no positive button.
        boolean showNegative = !builder.singlePositive && !TextUtils.isEmpty(builder.negative);
        boolean showPositive = !TextUtils.isEmpty(builder.positive);
        if (showNegative || showPositive) {
            View divider = new View(context);
            divider.setBackgroundColor(COLOR_DIVIDER);
            root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
            if (showNegative) {
                // Both buttons get width 0 and weight 1: two buttons split the row equally on
                // either side of the 1 px line, and a lone button fills the whole row.
                buttons.addView(buildButton(builder.negative, COLOR_NEGATIVE, builder.negativeColorRes,
                        builder.negativeBackgroundRes, builder.negativeListener),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
            if (showNegative && showPositive) {
                View line = new View(context);
                line.setBackgroundColor(COLOR_DIVIDER);
                buttons.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (showPositive) {
                buttons.addView(buildButton(builder.positive, COLOR_POSITIVE, builder.positiveColorRes,
                        builder.positiveBackgroundRes, builder.positiveListener),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
        }
        return root;
    }

    /**
     * colorRes 0 means no resource was set, and defaultColor is used; otherwise the resource is
     * resolved through ContextCompat. A backgroundRes of 0 leaves the view without a background.
     */
    private TextView buildButton(String text, int defaultColor, int colorRes, int backgroundRes, final DialogClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(colorRes != 0 ? ContextCompat.getColor(getContext(), colorRes) : defaultColor);
        if (backgroundRes != 0) {
            button.setBackgroundResource(backgroundRes);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss(), so it sees the dialog still showing; a
                // button with no listener still dismisses, which also fires any dismiss listener
                // from the builder.
                if (listener != null) {
                    listener.onClick(v, QtsDialog.this);
                }
                dismiss();
            }
        });
        return button;
    }

    /**
     * Converts dp to pixels, rounding half up: 20 dp at density 1.5 is 30 + 0.5, truncated to 30;
     * 12 dp at density 2.625 is 31.5 + 0.5 = 32.
     */
    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Called with the pressed button and the dialog.
     */
    public interface DialogClickListener {
        /**
         * Gets the pressed view and the dialog itself; this nested type, not the one-argument
         * interface in the listener package, is what the builder accepts.
         */
        void onClick(View view, AlertDialog dialog);
    }

    /**
     * Holds every option as a plain field until show(); setters return the builder for chaining
     * and can be called in any order.
     */
    public static class Builder {

        private final Context context;
        private String title;
        private CharSequence content;
        private String positive;
        private String negative;
        private DialogClickListener positiveListener;
        private DialogClickListener negativeListener;
        private boolean singlePositive;
        /**
         * Defaults to true, so a touch outside cancels the dialog unless turned off.
         */
        private boolean canceledOnTouchOutside = true;
        /**
         * Resource ids where 0, the field default, means unset; buildButton() then falls back to
         * no background or to the default colour.
         */
        private int positiveBackgroundRes;
        private int negativeBackgroundRes;
        private int positiveColorRes;
        private int negativeColorRes;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder withPositive(String text) {
            this.positive = text;
            return this;
        }

        public Builder withNegative(String text) {
            this.negative = text;
            return this;
        }

        public Builder withOnPositiveClickListener(DialogClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder withOnNegativeClickListener(DialogClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * true shows only the positive button, whatever negative text was given.
         */
        public Builder withSinglePositive(boolean singlePositive) {
            this.singlePositive = singlePositive;
            return this;
        }

        public Builder withCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder withPositiveBackground(int drawableRes) {
            this.positiveBackgroundRes = drawableRes;
            return this;
        }

        public Builder withNegativeBackground(int drawableRes) {
            this.negativeBackgroundRes = drawableRes;
            return this;
        }

        /**
         * @param colorRes a color resource id (R.color.x), as the callers pass
         */
        public Builder withPositiveColorInt(int colorRes) {
            this.positiveColorRes = colorRes;
            return this;
        }

        /**
         * @param colorRes a color resource id (R.color.x), as the callers pass
         */
        public Builder withNegativeColorInt(int colorRes) {
            this.negativeColorRes = colorRes;
            return this;
        }

        public Builder withDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * Each call builds and shows a new dialog from the current values, so calling show() twice
         * gives two separate dialogs.
         */
        public QtsDialog show() {
            QtsDialog dialog = new QtsDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
