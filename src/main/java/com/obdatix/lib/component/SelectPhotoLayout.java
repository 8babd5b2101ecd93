/*
 * Photos and a trailing add cell are laid out as equal squares. The cell size comes from the width
 * given by the parent, and onMeasure and onLayout both get it from cellSize, so the measured and
 * placed sizes agree. Each photo is inserted just before the add cell, so a view's child index
 * matches its index in paths. addFile records the path, wires the click handler and hands the
 * image to the loader. Photos are only ever added.
 */
package com.obdatix.lib.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanovan.qimageloader.ImageLoaderProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of square cells, four to a row: the added photos in order, then an add cell. The add cell
 * asks the listener to pick a photo (onCameraSelect); the caller hands the result back through
 * addFile. Tapping a photo passes it, the path list and its position to onPhotoClick.
 */
public class SelectPhotoLayout extends ViewGroup {

    private static final int COLUMNS = 4;
    private static final int COLOR_ADD = Color.parseColor("#CCCCCC");

    /**
     * Kept in the same order as the photo views. This same list is passed to onPhotoClick and
     * returned by getData.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private final TextView addCell;
    /**
     * Gap in pixels between cells, used both across and down.
     */
    private final int spacing;
    private OnSelectPhotoListener listener;

    public SelectPhotoLayout(Context context) {
        this(context, null);
    }

    public SelectPhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);

        addCell = new TextView(context);
        addCell.setText("+");
        addCell.setTextColor(COLOR_ADD);
        addCell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        addCell.setGravity(Gravity.CENTER);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(dp(1), COLOR_ADD);
        border.setCornerRadius(dp(4));
        addCell.setBackground(border);
        addCell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCameraSelect();
                }
            }
        });
        // Added first, so with no photos the grid holds only this cell.
        addView(addCell);
    }

    public void setOnSelectPhotoListener(OnSelectPhotoListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the photo as a new cell before the add cell.
     */
    public void addFile(File file) {
        // Captured before the add, this is the new photo's index both in paths and among the
        // children, and it stays fixed for its click handler.
        final int position = paths.size();
        paths.add(file.getAbsolutePath());
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(imageView, paths, position);
                }
            }
        });
        // Inserting at this index moves the add cell one slot on, so it stays last.
        addView(imageView, position);
        ImageLoaderProvider.getLoader().displayFile(imageView, file);
    }

    /**
     * The local paths of the added photos, in order.
     */
    public List<String> getData() {
        // This is the live list, not a copy, so any change the caller makes also shows in later
        // onPhotoClick calls.
        return paths;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // The row count rounds up. For example, four photos plus the add cell make five children,
        // giving (5 + 3) / 4 = 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        // Counts only the gaps between rows. For example, 2 rows of 163 px with 16 px spacing give
        // 342 px plus padding.
        int height = getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * spacing;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputed from the laid-out width with the same formula onMeasure used.
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Child i goes to column i % 4 and row i / 4. For example, i = 5 lands in column 1 of
            // row 1.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    private int cellSize(int width) {
        // Takes the width minus padding and the three inner gaps, divides it by four and floors
        // it. For example, 700 px with no padding and 16 px gaps gives (700 - 48) / 4 = 163.
        // Narrow widths clamp to 0.
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * spacing) / COLUMNS);
    }

    private int dp(float value) {
        // The added 0.5 rounds to the nearest pixel before truncation.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnSelectPhotoListener {

        /** The add cell was tapped. */
        void onCameraSelect();

        void onPhotoClick(ImageView imageView, List<String> imageList, int position);
    }
}
