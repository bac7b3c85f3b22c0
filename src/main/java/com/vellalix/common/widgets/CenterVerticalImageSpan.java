/*
 * Lays out and draws an image span centred on its text line. getSize reports the drawable's right
 * edge as the width and, when given metrics, sets the line's ascent and descent. draw then
 * translates the canvas so the drawable's middle sits on the font's middle.
 */
package com.vellalix.common.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 在文字行中垂直居中绘制的图片。drawable 需已设置 bounds。
 */
public class CenterVerticalImageSpan extends ImageSpan {

    public CenterVerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
            int fontHeight = fontFm.descent - fontFm.ascent;
            int drawableHeight = rect.height();
            if (drawableHeight > fontHeight) {
                // 图片比文字高时把行撑开，上下各多出一半
                int centerY = fontFm.ascent + fontHeight / 2;
                // Example: ascent -30 and descent 10 give a font height of 40 and a centre of -10,
                // so a 60 px image sets ascent -40 and descent 20.
                fm.ascent = centerY - drawableHeight / 2;
                fm.descent = fm.ascent + drawableHeight;
            } else {
                // An image no taller than the font keeps the font's own metrics, so the line
                // height is unchanged.
                fm.ascent = fontFm.ascent;
                fm.descent = fontFm.descent;
            }
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width is bounds.right, which equals the image width when the bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 文字中线：基线 y 加上 ascent 与 descent 的平均
        int textCenterY = y + (fm.descent + fm.ascent) / 2;
        // Example: baseline 100, ascent -30 and descent 10 give a text centre of 90, so a 20 px
        // image is drawn from y 80.
        int transY = textCenterY - drawable.getBounds().height() / 2;
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
