/*
 * Holds the context for home page actions that go beyond one fragment. receiveCoupon posts a
 * coupon claim and shows a toast before the request. On success it shows a notice dialog, and it
 * clears the in-flight flag in after(). The requesting flag lets only one claim run at a time.
 */
package com.mirito.shopmall.product.homepage;

import android.app.Activity;
import android.content.Context;

import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.dialog.DefaultNoticeDialog;
import com.vellalix.common.rqbean.RQReceiveCoupon;
import com.vellalix.common.rsbean.CouponVO;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseData;
import com.vellalix.common.tools.ApiUtils;
import com.alvovo.tools.utils.ToastUtils;

import okhttp3.Request;

/**
 * 首页presenter：可以放一些公用的数据
 */

public class HomePagerPresenter {

    protected Context context;
    /**
     * True from the moment a claim is posted until after() runs for that request.
     */
    private boolean requesting = false;

    public HomePagerPresenter(Context context) {
        this.context = context;
    }

    /**
     * 领取优惠券
     */
    public void receiveCoupon(String couponId) {
        // Tapping again while a claim is pending only repeats the toast; no second request is
        // sent.
        if (!requesting) {
            requesting = true;
            RQReceiveCoupon couponRequest = new RQReceiveCoupon(context, couponId);
            // The URL comes from the common module's ApiUrls, not from this package's enum of the
            // same name.
            ApiUtils.post(context, com.vellalix.common.tools.ApiUrls.领取优惠券.getUrl(context), couponRequest, new BaseModelCallback<RSBaseData<CouponVO>>() {

                @Override
                public void before(Request request) {
                    ToastUtils.show(context, "优惠券领取中");
                }

                public void success(RSBase result) {
                    // The result is cast to RSBaseData<CouponVO>; the coupon data itself is not
                    // read, and only fixed text is shown.
                    showResult((RSBaseData<CouponVO>) result);
                }

                public void after() {
                    // Clearing the flag here lets the next tap send a new claim.
                    requesting = false;
                }


                public void showResult(RSBaseData<CouponVO> rsData) {
                    final DefaultNoticeDialog dialog = new DefaultNoticeDialog(context);
                    dialog.hideCancelBtn();
                    dialog.setTitle("领取优惠券");
                    dialog.setContent("领取成功!");
                    // The dialog is shown only when the context is an Activity that is not
                    // finishing. Any other context gets no visible success notice.
                    if (context instanceof Activity && !((Activity) context).isFinishing()) {
                        dialog.show();
                    }
                }
            });
        } else {
            ToastUtils.show(context, "优惠券领取中");
        }
    }

}
