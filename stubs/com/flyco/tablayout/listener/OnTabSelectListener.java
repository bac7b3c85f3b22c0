/**
 * Stand-in for the FlycoTabLayout library's OnTabSelectListener: told when a tab becomes the
 * selected one, or when the selected tab is tapped again.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
