/*
 * Lays out child views left to right and starts a new line when the next child would pass the
 * right padding edge, and fills itself with styled TextViews built from product tags or clickable
 * keywords. onMeasure and onLayout walk the children in the same order with the same spacing and
 * wrap rule, so the lines they compute match when the laid-out width equals the measured width.
 * Both setters clear all children first and then add one item per usable entry, so each call
 * replaces the whole content.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirito.shopmall.product.homepage.R;
import com.vellalix.common.rsbean.ProductTagItemVO;

import java.util.List;

/**
 * 流式布局：子 View 从左到右排列，一行放不下时换行。
 * 可直接放入商品标签（setFlowLayoutTags）或可点击的关键字（setFlowLayout）。
 */
public class FlowLayout extends ViewGroup {

    /**
     * Gap in pixels between neighbouring items on a line; it is never added before the first item
     * of a line.
     */
    private final int horizontalSpacing;
    /**
     * Gap in pixels between lines; it is added only between two lines, never above the first or
     * below the last.
     */
    private final int verticalSpacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A single dimension resource feeds both gaps, so changing it changes horizontal and
        // vertical spacing together.
        horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.widget_flow_spacing);
        verticalSpacing = horizontalSpacing;
    }

    /**
     * 显示商品标签（ProductTagItemVO 的 tagDetail；其他对象显示 toString），不可点击
     */
    public void setFlowLayoutTags(List<?> tags) {
        // Children are cleared before the null check, so passing null empties the layout.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (Object tag : tags) {
            if (tag == null) {
                continue;
            }
            // A ProductTagItemVO shows its tagDetail; any other object shows its toString. Entries
            // whose text is null or empty are skipped and add no item.
            String text = tag instanceof ProductTagItemVO ? ((ProductTagItemVO) tag).tagDetail : tag.toString();
            if (text == null || text.isEmpty()) {
                continue;
            }
            // Tag items use the tag background, red text and 11sp text, and get no click listener.
            TextView view = createItem(text, R.drawable.widget_shape_flow_tag, R.color.widget_red, 11);
            addView(view);
        }
    }

    /**
     * 显示关键字，点击时回调 listener.onItemClick(关键字)
     */
    public void setFlowLayout(List<String> keys, final OnItemClickListener listener) {
        removeAllViews();
        if (keys == null) {
            return;
        }
        for (final String key : keys) {
            // Null or empty keywords are skipped, so the order of the remaining items follows the
            // list.
            if (key == null || key.isEmpty()) {
                continue;
            }
            TextView view = createItem(key, R.drawable.widget_shape_flow_key, R.color.widget_text_black, 13);
            // Each listener captures its own key, and the null check runs at click time, so a null
            // listener leaves the items clickable but silent.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(key);
                    }
                }
            });
            addView(view);
        }
    }

    /**
     * Builds one single-line, centred item with the given background, colour and sp size, padded
     * by the shared item padding dimensions and sized to wrap its content.
     */
    private TextView createItem(String text, int backgroundRes, int colorRes, int textSizeSp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setSingleLine(true);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        view.setBackgroundResource(backgroundRes);
        int padH = getResources().getDimensionPixelSize(R.dimen.widget_flow_item_padding_h);
        int padV = getResources().getDimensionPixelSize(R.dimen.widget_flow_item_padding_v);
        view.setPadding(padH, padV, padH, padV);
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so every child stays on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        boolean firstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are measured against this layout's own specs; measureChild takes the
            // padding into account.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A child wider than a line is counted as exactly one line wide, matching the clamp in
            // onLayout.
            int childWidth = Math.min(child.getMeasuredWidth(), maxLineWidth);
            int childHeight = child.getMeasuredHeight();
            // Wraps only when the line already holds an item. Example: limit 100, spacing 10,
            // widths 40, 40, 30: 40, then 40+10+40=90, then 90+10+30=130 > 100, so the 30-wide
            // child starts the second line. An oversized first item never produces an empty line.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + childWidth > maxLineWidth) {
                // 换行
                totalHeight += lineHeight + (firstLine ? 0 : verticalSpacing);
                firstLine = false;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last line is never closed inside the loop, so its height and width are added here;
        // with no visible children both totals stay 0.
        if (lineWidth > 0) {
            totalHeight += lineHeight + (firstLine ? 0 : verticalSpacing);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // EXACTLY uses the given width; otherwise the widest line plus padding is used, capped at
        // the given size for AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        // resolveSize fits the content height (all lines plus padding) to the height spec.
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge for children, in this view's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Same clamp as in onMeasure, so an oversized child is cut to the content width.
            int childWidth = Math.min(child.getMeasuredWidth(), maxRight - getPaddingLeft());
            int childHeight = child.getMeasuredHeight();
            // x past the left padding means the line already holds an item; since x already
            // includes the trailing spacing, this test matches the wrap test in onMeasure.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            // The spacing is added after every child, including the last on a line; a wrap resets
            // x, so the extra gap never shows.
            x += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String key);
    }
}
