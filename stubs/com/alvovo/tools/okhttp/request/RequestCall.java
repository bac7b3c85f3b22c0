/**
 * Stand-in for the in-house utility library's okhttp RequestCall: the handle of one sent
 * request, over an okhttp3.Call, that can cancel it.
 */
package com.alvovo.tools.okhttp.request;

import okhttp3.Call;

public class RequestCall {
    private final Call call;

    public RequestCall(Call call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }
}
