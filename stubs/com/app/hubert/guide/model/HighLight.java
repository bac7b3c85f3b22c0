/**
 * Stand-in for the NewbieGuide library's HighLight: one highlighted area of a guide page (a
 * view, or a rectangle in window coordinates), its corner radius, padding and the guide layout
 * placed beside it. The shape is always a rounded rectangle (Shape.ROUND_RECTANGLE).
 */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {

    public enum Shape {
        ROUND_RECTANGLE
    }

    private final View target;
    private final RectF windowRect;
    private final int round;
    private final int padding;
    private final RelativeGuide relativeGuide;

    /**
     * The shape argument is not kept: every area is drawn as a rounded rectangle in this stub,
     * while NewbieGuide also draws circles, rectangles and ovals.
     */
    HighLight(View target, RectF windowRect, Shape shape, int round, int padding, RelativeGuide relativeGuide) {
        this.target = target;
        this.windowRect = windowRect;
        this.round = round;
        this.padding = padding;
        this.relativeGuide = relativeGuide;
    }

    /** The highlighted area in the coordinates of the given layer view. */
    public RectF getRectF(View layer) {
        int[] layerLocation = new int[2];
        layer.getLocationInWindow(layerLocation);
        RectF area;
        if (target != null) {
            int[] location = new int[2];
            target.getLocationInWindow(location);
            area = new RectF(location[0], location[1], location[0] + target.getWidth(), location[1] + target.getHeight());
        } else {
            area = new RectF(windowRect);
        }
        area.offset(-layerLocation[0], -layerLocation[1]);
        area.inset(-padding, -padding);
        return area;
    }

    /** The corner radius, in px. */
    public int getRound() {
        return round;
    }

    public RelativeGuide getRelativeGuide() {
        return relativeGuide;
    }
}
