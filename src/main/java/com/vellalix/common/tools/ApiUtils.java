/*
 * Sends a request object as a JSON POST through one shared OkHttp client and parses the reply into
 * the type the callback declares. post builds the request, calls before, then enqueues the call.
 * OkHttp's background thread reads and parses the body with Gson. It hands the outcome to
 * deliverSuccess, deliverFailed or deliverAfter, which post to the main-thread Handler, so success
 * or failed always runs there and after follows. getResultType reads the response type from the
 * callback's generic superclass before the call is enqueued.
 */
package com.vellalix.common.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alvovo.tools.okhttp.request.RequestCall;
import com.google.gson.Gson;
import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.base.RSBase;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 接口请求：以 JSON POST 请求对象，把应答解析成回调声明的类型，在主线程回调。
 */
public class ApiUtils {

    private static final String TAG = "ApiUtils";

    /** 网络失败或应答无法解析时的失败码 */
    public static final int CODE_NETWORK_ERROR = -1;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client for every call, so all requests share its connections and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static final Gson GSON = new Gson();

    /**
     * Bound to the main looper, so every success, failed and after callback runs on the main
     * thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 异步 POST。回调顺序：before(request)，然后 success(应答) 或 failed(code, 异常, 应答或 null)，最后 after()，
     * 都在主线程。
     *
     * 结果总是经主线程 Handler 投递，post 返回之前不会回调 success/failed。
     *
     * @return 请求句柄；地址无效时为 null（随后回调 failed(-1) 与 after）
     */
    public static RequestCall post(Context context, String url, RQBase request, final BaseModelCallback<?> callback) {
        final Request httpRequest;
        // Request.Builder.url throws IllegalArgumentException for a relative or malformed URL,
        // such as the "/path" that ApiUrls.getUrl returns when no prefix is stored. That case
        // reports failed(-1) and after without ever calling before.
        try {
            httpRequest = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON, GSON.toJson(request)))
                    .build();
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "invalid url: " + url, e);
            deliverFailed(callback, CODE_NETWORK_ERROR, e, null);
            return null;
        }
        // Resolved on the caller's thread before enqueue, so the reflection runs once per request.
        final Type resultType = getResultType(callback);
        // When post runs on the main thread, before runs immediately; otherwise it is posted ahead
        // of any result. Either way it precedes success or failed, which are always posted later
        // through the same queue.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.before(httpRequest);
            }
        });
        Log.i(TAG, "POST " + url);
        Call call = CLIENT.newCall(httpRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A cancelled call skips failed and only delivers after, so the callback still
                // gets its closing notification.
                if (call.isCanceled()) {
                    deliverAfter(callback);
                    return;
                }
                deliverFailed(callback, CODE_NETWORK_ERROR, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                RSBase result;
                try {
                    ResponseBody body = response.body();
                    // body.string() reads the whole body and may throw IOException; a Gson parse
                    // error also lands in the catch. Both are reported as code -1 with no result.
                    String json = body != null ? body.string() : null;
                    Object parsed = json != null ? GSON.fromJson(json, resultType) : null;
                    // An empty body, or JSON that does not parse to an RSBase, leaves result null.
                    result = parsed instanceof RSBase ? (RSBase) parsed : null;
                } catch (Exception e) {
                    deliverFailed(callback, CODE_NETWORK_ERROR, e, null);
                    return;
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early return from the catch; response.code() is still readable afterwards.
                    response.close();
                }
                if (result == null) {
                    deliverFailed(callback, CODE_NETWORK_ERROR,
                            new IOException("HTTP " + response.code() + ": no response body"), null);
                } else if (response.code() == 200 && result.success) {
                    deliverSuccess(callback, result);
                } else {
                    // Prefers the body's code and uses the HTTP status only when the body code is
                    // 0 and the status is not 200. Example: HTTP 500 with body code 0 gives 500;
                    // HTTP 200 with success false and code 0 gives 0; HTTP 401 with body code 1002
                    // gives 1002.
                    int code = result.code != 0 || response.code() == 200 ? result.code : response.code();
                    deliverFailed(callback, code,
                            new IOException("HTTP " + response.code() + ", code " + result.code + ": " + result.message), result);
                }
            }
        });
        return new RequestCall(call);
    }

    /**
     * 回调类（通常是匿名子类）在父类上声明的应答类型
     */
    private static Type getResultType(BaseModelCallback<?> callback) {
        // Walks up from the callback's runtime class to the first generic superclass whose raw
        // type is BaseModelCallback or a subtype, and returns its first type argument. For an
        // anonymous BaseModelCallback<RSBaseData<SignInDetail>> this is the parameterized
        // RSBaseData<SignInDetail>, so Gson also fills the nested data field.
        Class<?> cls = callback.getClass();
        while (cls != null && cls != Object.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                if (parameterized.getRawType() instanceof Class
                        && BaseModelCallback.class.isAssignableFrom((Class<?>) parameterized.getRawType())) {
                    Type argument = parameterized.getActualTypeArguments()[0];
                    // A type variable or wildcard argument is skipped and the search continues
                    // with the next superclass.
                    if (argument instanceof Class || argument instanceof ParameterizedType) {
                        return argument;
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        // With no usable type argument, the body is parsed as a plain RSBase.
        return RSBase.class;
    }

    private static void deliverSuccess(final BaseModelCallback<?> callback, final RSBase result) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // after sits in finally so it still runs when success throws.
                try {
                    callback.success(result);
                } finally {
                    callback.after();
                }
            }
        });
    }

    private static void deliverFailed(final BaseModelCallback<?> callback, final int code, final Exception e, final RSBase result) {
        // Logged on the calling thread, before the main-thread post.
        Log.w(TAG, "request failed, code " + code + ": " + e.getMessage());
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.failed(code, e, result);
                } finally {
                    callback.after();
                }
            }
        });
    }

    private static void deliverAfter(final BaseModelCallback<?> callback) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.after();
            }
        });
    }

    /**
     * 已在主线程时直接执行，否则交给主线程
     */
    private static void runOnMain(Runnable runnable) {
        // Comparing loopers tells whether the current thread is the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
