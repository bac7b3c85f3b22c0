/**
 * Stand-in for the FlycoTabLayout library's CustomTabEntity: what a tab shows (title and its
 * selected/unselected icon resources).
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
