/**
 * Stand-in for the NewbieGuide library's Builder: collects the label and the pages of a guide;
 * show() puts the guide over the fragment's activity unless this label was shown before
 * (counted in the "NewbieGuide" shared preferences under the label).
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    private final Fragment fragment;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label;

    public Builder(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The name the guide is counted under, so that it is shown only once. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    /**
     * Shows the guide (first page) now, unless its label was shown before.
     *
     * @throws IllegalArgumentException without a label
     * @throws IllegalStateException    when the fragment has no activity
     */
    public Controller show() {
        if (label == null || label.isEmpty()) {
            throw new IllegalArgumentException("a guide needs a label");
        }
        Activity activity = fragment.getActivity();
        if (activity == null) {
            throw new IllegalStateException("the fragment is not attached to an activity");
        }
        Controller controller = new Controller(activity, label, pages);
        controller.show();
        return controller;
    }
}
