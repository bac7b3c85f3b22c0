/**
 * Part of the stand-in for the NewbieGuide library: the guide layer, a full-window view that
 * dims everything except the highlighted areas and holds the guide layouts. It takes all
 * touches, so the page under it cannot be used while the guide shows.
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

class GuideLayout extends FrameLayout {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mask = new Path();
    private final List<RectF> areas = new ArrayList<>();
    private final List<Integer> rounds = new ArrayList<>();

    GuideLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
    }

    void setPage(int backgroundColor, List<RectF> areas, List<Integer> rounds) {
        maskPaint.setColor(backgroundColor);
        this.areas.clear();
        this.areas.addAll(areas);
        this.rounds.clear();
        this.rounds.addAll(rounds);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mask.reset();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        for (int i = 0; i < areas.size(); i++) {
            // HighLight.Shape.ROUND_RECTANGLE (the only shape): rounded corners of the given radius
            mask.addRoundRect(areas.get(i), rounds.get(i), rounds.get(i), Path.Direction.CW);
        }
        canvas.drawPath(mask, maskPaint);
    }
}
