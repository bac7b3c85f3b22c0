/*
 * Shows exactly one fragment at a time from a fixed list inside one container. The constructor
 * adds every fragment not yet added, hidden, and then shows index 0. showFragment then shows the
 * chosen index, hides all others and records currentIndex, which getCurrentFragment reads back.
 * Every commit uses commitAllowingStateLoss, so it does not throw if the host's state is already
 * saved.
 */
package com.mirito.shopmall.product.homepage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.vellalix.common.base.BaseFragment;

import java.util.ArrayList;

/**
 * 切换Fragment
 */
public class FragmentChangeManager {

    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * List order defines the positions used by showFragment and getCurrentFragment.
     */
    private ArrayList<BaseFragment> fragments;
    private int currentIndex;

    public FragmentChangeManager(FragmentManager fragmentManager, int containerId, ArrayList<BaseFragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
        initFragments();
    }

    private void initFragments() {
        for (Fragment f : fragments) {
            if (!f.isAdded()) {
                try {
                    // Each fragment is added and hidden in the same transaction, so none is
                    // visible until showFragment(0) runs.
                    fragmentManager.beginTransaction().add(containerId, f).hide(f).commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        showFragment(0);
    }

    /**
     * 移除一个fragment
     */
    public void removeFragment(Fragment fragment) {
        // This only detaches the fragment from the manager; it stays in the fragments list and
        // keeps its position.
        if (fragment != null && fragment.isAdded()) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public void showFragment(int position) {
        // Each fragment gets its own transaction. For example, showFragment(1) over three
        // fragments hides 0, shows 1 and hides 2. A position outside the list hides all of them
        // but is still stored.
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == position) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            try {
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        currentIndex = position;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

}
