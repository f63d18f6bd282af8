package com.bralazo.child.net;

import android.content.Context;
import android.text.TextUtils;

import com.bralazo.child.application.HappyChildApplication;
import com.bralazo.child.config.Config;
import com.talnovel.utils.ToastUtils;
import com.talnovel.utils.Utils;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Access to the old backend: builds the {@link API} services and runs their requests.
 */
public class RxNet {

    /** ret_code of a successful reply. */
    private static final String SUCCESS = "000";

    /** Threads that run the HTTP calls, shared by every service. */
    private static final Executor HTTP_EXECUTOR = Executors.newCachedThreadPool();

    /**
     * A service whose requests go to the .ashx handler, Config.HOST + Config.HOSTPRE.
     */
    public static <T> T registerApiService(Class<T> service) {
        return build(Config.HOST).create(service);
    }

    /**
     * A service whose requests go to the pages on Config.HOST2 (/huodong.php, /ebook.php, ...).
     */
    public static <T> T registerApiService2(Class<T> service) {
        return build(Config.HOST2).create(service);
    }

    private static RestAdapter build(String endpoint) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(new PagePathClient())
                .setExecutors(HTTP_EXECUTOR, null)
                .build();
    }

    /**
     * Sends the request in the background and delivers its reply (or error) to the subscriber on
     * the main thread. The shared progress dialog shows until the subscriber's onNext/onError
     * stops it.
     */
    public static <T> void request(Context context, Observable<T> observable, Subscriber<T> subscriber) {
        Utils.startProgressDialog(context, "加载中...", true);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * True when the reply succeeded ("000"); otherwise shows the server's message and returns false.
     */
    public static boolean processResult(String retCode, String errMsg) {
        if (SUCCESS.equals(retCode)) {
            return true;
        }
        Context context = HappyChildApplication.getContext();
        // Before the application has a context, or with no message, nothing is shown, but the
        // reply still counts as failed.
        if (context != null && !TextUtils.isEmpty(errMsg)) {
            ToastUtils.showShort(context, errMsg);
        }
        return false;
    }

    /**
     * A page path given as an argument starts with "/" itself ("/hxgsm.php"), so the address
     * Retrofit forms has "//" after the host; this client sends it with a single "/".
     */
    private static class PagePathClient implements Client {
        private final Client client = new UrlConnectionClient();

        @Override
        public Response execute(Request request) throws IOException {
            String url = request.getUrl();
            int pathStart = url.indexOf('/', url.indexOf("://") + 3);
            // An address without a path is sent unchanged.
            if (pathStart > 0) {
                // Only the path is collapsed, so a "//" inside the query, such as an address
                // passed as a parameter, is kept.
                int queryStart = url.indexOf('?');
                String path = queryStart < 0 ? url.substring(pathStart) : url.substring(pathStart, queryStart);
                String rest = queryStart < 0 ? "" : url.substring(queryStart);
                // Any run of slashes becomes one: "//hxgsm.php" becomes "/hxgsm.php".
                String single = path.replaceAll("/{2,}", "/");
                if (!single.equals(path)) {
                    request = new Request(request.getMethod(), url.substring(0, pathStart) + single + rest,
                            request.getHeaders(), request.getBody());
                }
            }
            return client.execute(request);
        }
    }
}
