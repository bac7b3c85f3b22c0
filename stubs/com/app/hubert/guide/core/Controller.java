/**
 * Stand-in for the NewbieGuide library's Controller: puts a guide's layer over the activity,
 * steps through its pages (a tap on the layer goes to the next page when the page allows it)
 * and remove() takes the guide away.
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

public class Controller {
    static final String PREFERENCES_NAME = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final List<GuidePage> pages;
    private GuideLayout layer;
    private int current = -1;

    Controller(Activity activity, String label, List<GuidePage> pages) {
        this.activity = activity;
        this.label = label;
        this.pages = new ArrayList<>(pages);
    }

    void show() {
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        int shown = preferences.getInt(label, 0);
        // This stub shows a label at most once. The NewbieGuide library reads the count from
        // Builder.setShowCounts (default 1) and skips this check when alwaysShow(true) is set.
        if (shown >= 1 || pages.isEmpty()) {
            return;
        }
        preferences.edit().putInt(label, shown + 1).apply();

        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        layer = new GuideLayout(activity);
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pages.get(current).isEverywhereCancelable()) {
                    showNextPage();
                }
            }
        });
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // placed once the views to highlight have been laid out
        layer.post(new Runnable() {
            @Override
            public void run() {
                if (layer != null) {
                    showNextPage();
                }
            }
        });
    }

    private void showNextPage() {
        current++;
        if (current >= pages.size()) {
            remove();
            return;
        }
        GuidePage page = pages.get(current);
        ViewGroup decor = (ViewGroup) layer.getParent();
        List<RectF> areas = new ArrayList<>();
        List<Integer> rounds = new ArrayList<>();
        layer.removeAllViews();
        for (HighLight highLight : page.getHighLights()) {
            RectF area = highLight.getRectF(layer);
            areas.add(area);
            rounds.add(highLight.getRound());
            if (highLight.getRelativeGuide() != null) {
                layer.addView(highLight.getRelativeGuide().getGuideLayout(layer, decor.getWidth(), decor.getHeight(), area, this));
            }
        }
        layer.setPage(page.getBackgroundColor(), areas, rounds);
    }

    /** Takes the guide away. */
    public void remove() {
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
    }
}
