/*
 * Shows a product's tags as one styled text, each tag a label drawn white on red at 85% size,
 * followed by the tag's detail text. setTagText builds the whole text, sets line mode, click
 * handling and visibility in one call, so each call replaces the previous content.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mirito.shopmall.product.homepage.R;
import com.vellalix.common.rsbean.ProductTagItemVO;

import java.util.List;

/**
 * 商品的凑单、满赠、优惠券标签：每个标签为 "[标签名] 标签文字"。
 */
public class ProductListBonusAndCouponTagTextView extends TextView {

    public ProductListBonusAndCouponTagTextView(Context context) {
        super(context);
    }

    public ProductListBonusAndCouponTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示标签；没有标签时隐藏。
     *
     * @param tags       凑单、满赠、优惠券标签（ProductSkuVO.setProductTagVO 的结果）
     * @param singleLine true：所有标签排在一行，超出以省略号结尾；false：每个标签一行
     * @param listener   点击整个标签区域的处理，null 表示不可点击
     */
    public void setTagText(List<ProductTagItemVO> tags, boolean singleLine, OnClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (tags != null) {
            // The colour is resolved once per call and shared by every label.
            int labelColor = ContextCompat.getColor(getContext(), R.color.widget_red);
            for (ProductTagItemVO tag : tags) {
                // Null tags and tags whose tagType maps to no known TagType are skipped entirely,
                // detail included.
                ProductTagItemVO.TagType type = tag != null ? ProductTagItemVO.TagType.getType(tag.tagType) : null;
                if (type == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    // Separators go only between tags: two spaces in single-line mode, a newline
                    // otherwise.
                    builder.append(singleLine ? "  " : "\n");
                }
                int start = builder.length();
                // The label is padded with a space on each side so the background colour extends
                // around the text.
                builder.append(' ').append(type.label).append(' ');
                int end = builder.length();
                // The spans cover the label and its padding spaces only; EXCLUSIVE_EXCLUSIVE keeps
                // text appended later from picking up the styles.
                builder.setSpan(new BackgroundColorSpan(labelColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new RelativeSizeSpan(0.85f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The detail follows after one plain space; an empty detail leaves just the label.
                if (!TextUtils.isEmpty(tag.tagDetail)) {
                    builder.append(' ').append(tag.tagDetail);
                }
            }
        }
        if (singleLine) {
            setSingleLine(true);
            setEllipsize(TextUtils.TruncateAt.END);
        } else {
            setSingleLine(false);
            // Multi-line mode removes any line limit and ellipsis left over from an earlier
            // single-line call.
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        }
        setText(builder);
        setOnClickListener(listener);
        setClickable(listener != null);
        // When no tag was kept the view is GONE, so it takes no space in the layout.
        setVisibility(builder.length() > 0 ? VISIBLE : GONE);
    }
}
