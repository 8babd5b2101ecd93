/*
 * Builds and shows a plain Dialog placed at the bottom of the screen, with its view assembled in
 * show() from the options set on the builder. Texts and listeners are two parallel arrays matched
 * by index. Each item row gets a wrapper listener that dismisses the sheet first and then forwards
 * the press. show() reads the options once, and the dialog it returns is already showing.
 */
package com.obdatix.mobile.qtsui.dialog.sheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet with one row per item text and a cancel row. Pressing an item closes the sheet and
 * calls the click listener at the same index with the pressed row.
 */
public class ActionSheetBuilder {

    private static final int COLOR_ITEM = Color.parseColor("#222222");
    private static final int COLOR_DIVIDER = Color.parseColor("#EEEEEE");
    private static final int COLOR_GAP = Color.parseColor("#F5F5F5");

    private final Context context;
    /**
     * Empty by default, so show() with no items gives only the gap and the cancel row.
     */
    private String[] itemTexts = new String[0];
    /**
     * May be shorter or longer than itemTexts: rows past its end get no listener, and extra
     * listeners are ignored.
     */
    private View.OnClickListener[] itemClicks = new View.OnClickListener[0];

    private ActionSheetBuilder(Context context) {
        this.context = context;
    }

    public static ActionSheetBuilder with(Context context) {
        return new ActionSheetBuilder(context);
    }

    public ActionSheetBuilder withItemTexts(String... texts) {
        this.itemTexts = texts;
        return this;
    }

    public ActionSheetBuilder withItemClicks(View.OnClickListener... clicks) {
        this.itemClicks = clicks;
        return this;
    }

    public Dialog show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // A 1 px divider goes before every row but the first, so 3 texts give row, line, row,
        // line, row.
        for (int i = 0; i < itemTexts.length; i++) {
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(COLOR_DIVIDER);
                root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // Copied into a final local so that each anonymous wrapper holds its own index's
            // listener.
            final View.OnClickListener click = i < itemClicks.length ? itemClicks[i] : null;
            root.addView(buildRow(itemTexts[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss runs before the item listener, so the sheet is already closing when
                    // that listener runs.
                    dialog.dismiss();
                    if (click != null) {
                        click.onClick(v);
                    }
                }
            }));
        }
        View gap = new View(context);
        gap.setBackgroundColor(COLOR_GAP);
        root.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));
        // The cancel row has no callback of its own; it only dismisses, like a touch outside.
        root.addView(buildRow("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // A transparent window background with full width and bottom gravity lets the rows span
        // the screen at its bottom edge; the platform input-method window animation is used for
        // showing and hiding.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        dialog.show();
        return dialog;
    }

    private View buildRow(String text, View.OnClickListener listener) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(COLOR_ITEM);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER);
        // The minimum height and the fixed layout height are both 50 dp, so each row is exactly 50
        // dp high.
        row.setMinHeight(dp(50));
        row.setOnClickListener(listener);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        return row;
    }

    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
