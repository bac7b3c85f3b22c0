/*
 * Toggles an "arrival notice" subscription for one SKU: a click posts the opposite of the current
 * state to the server, and the state changes only after success. The requesting flag blocks
 * further clicks while a request is open, and refresh redraws text, icon, colours and enabled
 * state from notify, requesting and the optional StateChangeListener. setSkuId must be called with
 * a non-empty id before clicks do anything.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mirito.shopmall.product.homepage.R;
import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.common.tools.SPStorage;

/**
 * 到货通知按钮：未订阅时点击订阅，已订阅时点击取消。订阅状态提交到服务端，成功后切换状态并回调
 * StateChangeListener.onNotify；文字与图标取自 StateChangeListener（没有时用默认文字）。
 */
public class ProductNotifyButtonView extends TextView {

    /** 到货通知接口，相对 SPStorage.getApiUrl 的前缀 */
    private static final String API_ARRIVAL_NOTICE = "Product/ArrivalNotice";

    private String skuId;
    /**
     * The current subscription state; it changes only through setNotify or a successful request.
     */
    private boolean notify;
    /**
     * True from the click until the callback's after(); it makes refresh disable the view and
     * makes toggle ignore clicks.
     */
    private boolean requesting;
    private StateChangeListener stateChangeListener;

    public ProductNotifyButtonView(Context context) {
        this(context, null);
    }

    public ProductNotifyButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        refresh();
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * 是否已订阅
     */
    public void setNotify(boolean notify) {
        this.notify = notify;
        refresh();
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
        refresh();
    }

    private void toggle() {
        // Ignores clicks during a request and when no SKU id is set.
        if (requesting || TextUtils.isEmpty(skuId)) {
            return;
        }
        // The target state is captured once so the callbacks apply exactly what was sent.
        final boolean target = !notify;
        final Context context = getContext();
        RQArrivalNotice request = new RQArrivalNotice(context);
        request.productSkuId = skuId;
        request.notify = target;
        requesting = true;
        // Redraws before posting so the button is disabled for the whole request.
        refresh();
        ApiUtils.post(context, buildUrl(context), request, new BaseModelCallback<RSBase>() {
            @Override
            public void success(RSBase result) {
                // notify is set here, but the view is redrawn only in after(), which also clears
                // requesting.
                notify = target;
                if (stateChangeListener != null) {
                    stateChangeListener.onNotify(target);
                }
                Toast.makeText(context, target ? "到货后将通知您" : "已取消到货通知", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failed(int code, Exception e, RSBase result) {
                // Shows the server's message when there is one, otherwise a generic failure text;
                // the state is left unchanged.
                String message = result != null && !TextUtils.isEmpty(result.message) ? result.message : "操作失败，请稍后重试";
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void after() {
                // Cleared here for both success and failure, so the button becomes clickable
                // again.
                requesting = false;
                refresh();
            }
        });
    }

    /**
     * Joins the stored API base and the path with exactly one slash: base "api" and "api/" both
     * give "api/Product/ArrivalNotice", and an empty base gives "/Product/ArrivalNotice".
     */
    private static String buildUrl(Context context) {
        String baseUrl = SPStorage.getApiUrl(context);
        if (TextUtils.isEmpty(baseUrl)) {
            return "/" + API_ARRIVAL_NOTICE;
        }
        return baseUrl.endsWith("/") ? baseUrl + API_ARRIVAL_NOTICE : baseUrl + "/" + API_ARRIVAL_NOTICE;
    }

    private void refresh() {
        // A listener's getText() wins; null from it, or no listener, falls back to a default text
        // that depends on notify.
        String text = stateChangeListener != null ? stateChangeListener.getText() : null;
        if (text == null) {
            text = notify ? "已订阅到货通知" : "到货通知";
        }
        setText(text);
        // The icon is shown only when a listener exists, showIcon() is true and iconRes() is not
        // 0.
        int iconRes = stateChangeListener != null && stateChangeListener.showIcon() ? stateChangeListener.iconRes() : 0;
        setCompoundDrawablesWithIntrinsicBounds(iconRes != 0 ? ContextCompat.getDrawable(getContext(), iconRes) : null, null, null, null);
        setBackgroundResource(notify ? R.drawable.widget_shape_notify_done : R.drawable.widget_shape_notify);
        setTextColor(ContextCompat.getColor(getContext(), notify ? R.color.widget_text_gray : android.R.color.white));
        // Disabled only while a request is open.
        setEnabled(!requesting);
    }

    public interface StateChangeListener {
        boolean showIcon();

        int iconRes();

        String getText();

        /**
         * 订阅状态已切换
         */
        void onNotify(boolean isNotify);
    }

    /**
     * 到货通知请求：notify 为 true 订阅，false 取消
     */
    static class RQArrivalNotice extends RQBase {
        String productSkuId;
        boolean notify;

        RQArrivalNotice(Context context) {
            super(context);
        }
    }
}
