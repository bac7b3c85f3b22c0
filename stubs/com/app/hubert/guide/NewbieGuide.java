/**
 * Stand-in for the NewbieGuide library's entry point: NewbieGuide.with(fragment) starts a guide
 * (a dimmed layer over the fragment's activity with highlighted areas and a guide layout beside
 * them) built by core.Builder.
 */
package com.app.hubert.guide;

import android.support.v4.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }
}
