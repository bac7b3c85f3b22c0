/*
 * Requests the sign-in detail with a bare RQBase through ApiUtils and hands the unwrapped data, or
 * null on any failure, to a listener on the main thread.
 */
package com.vellalix.common.tools;

import android.content.Context;

import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.SignInDetail;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseData;

/**
 * 获取签到配置
 */
public class SignInfoDetailPresenter {

    private Context context;

    public SignInfoDetailPresenter(Context context) {
        this.context = context;
    }

    /**
     * 请求签到详情，返回后回调；没有数据或失败时回调 null
     */
    public void signInfoDetal(final SignInfoDetailListener listener) {
        // The anonymous callback's type argument RSBaseData<SignInDetail> is what ApiUtils reads
        // to choose the parse type, which is why the cast in success holds.
        ApiUtils.post(context, ApiUrls.签到详情.getUrl(context), new RQBase(context), new BaseModelCallback<RSBaseData<SignInDetail>>() {
            @Override
            @SuppressWarnings("unchecked")
            public void success(RSBase result) {
                if (listener != null) {
                    // data may itself be null, so the listener receives null both for an empty
                    // reply and for a failed one.
                    listener.signIn(((RSBaseData<SignInDetail>) result).data);
                }
            }

            @Override
            public void failed(int code, Exception e, RSBase result) {
                // The base class's failed handling runs before the listener is told.
                super.failed(code, e, result);
                if (listener != null) {
                    listener.signIn(null);
                }
            }
        });
    }

    public interface SignInfoDetailListener {
        void signIn(SignInDetail detail);
    }
}
