/*
 * Declares a guide callback for the view and presenter steps to load a popup and show the newbie
 * guide.
 */
package com.mirito.shopmall.product.homepage.mvp.contract;

import android.support.v4.app.Fragment;

public interface NewHomePageContract {
    interface View  {
        void showGuide();
    }
    interface Presenter{
        void loadPopup();

        void showNewbieGuide(Fragment fragment, android.view.View stockView, android.view.View channelSwitch);
    }

    interface Model{
    }

}
