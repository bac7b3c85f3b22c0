/*
 * Adds a bottom gap under every grid item and, when the colour is not fully transparent, fills
 * each gap with that colour to draw row separators. getItemOffsets reserves the space and onDraw
 * paints into the same space, and both use isInLastRow to leave out the final row when
 * showLastLine is false. Instances are created only through Builder.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格的行间横线：每行下方留出 horizontalSpan 的高度并以 color 填充（透明色即只留间距）。
 * showLastLine 为 false 时最后一行下方不留。
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpan;
    private final boolean showLastLine;
    private final Paint paint;

    private GridItemDecoration(Builder builder) {
        // The float span is rounded to whole pixels, for example 1.5 becomes 2.
        horizontalSpan = Math.round(builder.horizontalSpan);
        showLastLine = builder.showLastLine;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views without an adapter position, such as ones being removed, get no offset.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int bottom = isInLastRow(parent, position, state.getItemCount()) && !showLastLine ? 0 : horizontalSpan;
        outRect.set(0, 0, 0, bottom);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // A fully transparent colour or a span of zero or less draws nothing; the gap from
        // getItemOffsets still stays.
        if (Color.alpha(paint.getColor()) == 0 || horizontalSpan <= 0) {
            return;
        }
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || (isInLastRow(parent, position, itemCount) && !showLastLine)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The fill starts below the child's bottom margin and is as wide as the child.
            int top = child.getBottom() + params.bottomMargin;
            canvas.drawRect(child.getLeft(), top, child.getRight(), top + horizontalSpan, paint);
        }
    }

    private static boolean isInLastRow(RecyclerView parent, int position, int itemCount) {
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // Counts the items in the final row, treating each item as one column. Example: 10 items,
        // 4 columns: 10 % 4 = 2, so positions 8 and 9 are in the last row. For 8 items the
        // remainder is 0, so the last full row of 4 counts.
        int lastRowCount = itemCount % spanCount == 0 ? spanCount : itemCount % spanCount;
        return position >= itemCount - lastRowCount;
    }

    /**
     * Defaults to a transparent colour, a span of 0 and showLastLine true, so build() without
     * setters adds no visible space.
     */
    public static class Builder {
        private int color = Color.TRANSPARENT;
        private boolean showLastLine = true;
        private float horizontalSpan;

        public Builder(Context context) {
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        /**
         * 行间横线的高度（像素）
         */
        public Builder setHorizontalSpan(float horizontalSpan) {
            this.horizontalSpan = horizontalSpan;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
