package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' RequestCall (com.zhy.http.okhttp, not served by any registry):
 * sends the built request asynchronously and hands the outcome to the callback on the main thread.
 * A reply whose HTTP status is not 2xx, or a URL that cannot be parsed, counts as an error.
 */
public class RequestCall {

    /** Builds the okhttp3 request when the call is executed. */
    public interface RequestFactory {
        Request create();
    }

    private final RequestFactory factory;

    public RequestCall(RequestFactory factory) {
        this.factory = factory;
    }

    public void execute(final StringCallback callback) {
        // id is always 0 in this stub, while okhttputils passes on the id set on the request
        // builder, so callbacks cannot tell calls apart by it.
        final int id = 0;
        Request request;
        try {
            request = factory.create();
        } catch (final RuntimeException e) {
            // A null or malformed URL, or an unreadable request part.
            deliverError(callback, null, e, id);
            return;
        }
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, e, id);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, call,
                                new IOException("request failed, response's code is: " + response.code()), id);
                        return;
                    }
                    final String body = response.body() == null ? "" : response.body().string();
                    if (callback == null) {
                        return;
                    }
                    OkHttpUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, id);
                        }
                    });
                } catch (IOException e) {
                    deliverError(callback, call, e, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final StringCallback callback, final Call call, final Exception e, final int id) {
        if (callback == null) {
            return;
        }
        OkHttpUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
