/**
 * Stand-in for the NewbieGuide library's RelativeGuide: a guide layout placed beside a
 * highlighted area, on the side its gravity names (Gravity.LEFT/RIGHT: level with the area's
 * top; Gravity.TOP/BOTTOM: centred on it horizontally). Subclasses adjust the computed margins
 * in offsetMargin and fill the layout in onLayoutInflated.
 */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.core.Controller;

public class RelativeGuide {

    /** Where the guide layout goes in the guide layer: frame-layout gravity and margins, in px. */
    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;
    }

    private final int layoutRes;
    private final int side;

    public RelativeGuide(@LayoutRes int layout, int gravity) {
        this.layoutRes = layout;
        this.side = gravity;
    }

    /**
     * Inflates the guide layout for a highlighted area (in layer coordinates) of a layer of the
     * given size, has onLayoutInflated fill it, and places it (offsetMargin may adjust).
     */
    public View getGuideLayout(ViewGroup layer, int layerWidth, int layerHeight, RectF area, Controller controller) {
        View view = LayoutInflater.from(layer.getContext()).inflate(layoutRes, layer, false);
        ViewGroup.LayoutParams inflated = view.getLayoutParams();
        // filled first, so that its size is known when it is placed
        onLayoutInflated(view, controller);
        view.measure(View.MeasureSpec.makeMeasureSpec(layerWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(layerHeight, View.MeasureSpec.AT_MOST));
        int centredLeft = Math.max(0, Math.min(layerWidth - view.getMeasuredWidth(),
                Math.round(area.centerX() - view.getMeasuredWidth() / 2f)));

        MarginInfo info = new MarginInfo();
        switch (side) {
            case Gravity.LEFT:
                info.gravity = Gravity.RIGHT | Gravity.TOP;
                info.rightMargin = Math.round(layerWidth - area.left);
                info.topMargin = Math.round(area.top);
                break;
            case Gravity.RIGHT:
                info.gravity = Gravity.LEFT | Gravity.TOP;
                info.leftMargin = Math.round(area.right);
                info.topMargin = Math.round(area.top);
                break;
            // Top and bottom guides are centred on the area and kept inside the layer in this
            // stub, while NewbieGuide's RelativeGuide lines them up with the area's left edge.
            case Gravity.TOP:
                info.gravity = Gravity.LEFT | Gravity.BOTTOM;
                info.leftMargin = centredLeft;
                info.bottomMargin = Math.round(layerHeight - area.top);
                break;
            default:
                info.gravity = Gravity.LEFT | Gravity.TOP;
                info.leftMargin = centredLeft;
                info.topMargin = Math.round(area.bottom);
                break;
        }
        offsetMargin(info, layer, view);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(inflated.width, inflated.height, info.gravity);
        params.setMargins(info.leftMargin, info.topMargin, info.rightMargin, info.bottomMargin);
        view.setLayoutParams(params);
        return view;
    }

    /** Adjusts the computed place of the guide layout (view) in the layer (viewGroup). */
    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
    }

    /** Fills the inflated guide layout; controller.remove() ends the guide. */
    protected void onLayoutInflated(View view, Controller controller) {
    }
}
