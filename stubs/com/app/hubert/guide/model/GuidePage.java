/**
 * Stand-in for the NewbieGuide library's GuidePage: one page of a guide, its highlighted areas
 * (each with the guide layout placed beside it), mask colour, and whether a tap anywhere moves
 * on.
 */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<HighLight> highLights = new ArrayList<>();
    private boolean everywhereCancelable = true;
    private int backgroundColor = 0xB3000000;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /** Highlights a view (grown by padding px on every side, corners rounded by round px). */
    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, RelativeGuide relativeGuide) {
        highLights.add(new HighLight(view, null, shape, round, padding, relativeGuide));
        return this;
    }

    /** Highlights a rectangle given in window coordinates. */
    public GuidePage addHighLight(RectF rectF, HighLight.Shape shape, int round, RelativeGuide relativeGuide) {
        highLights.add(new HighLight(null, rectF, shape, round, 0, relativeGuide));
        return this;
    }

    /** true (the default): a tap anywhere on the layer moves to the next page, or ends the guide. */
    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    /** The colour of the mask over everything but the highlighted areas. */
    public GuidePage setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
