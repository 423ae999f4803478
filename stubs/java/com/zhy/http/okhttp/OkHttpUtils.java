// Stand-in for the HTTP helper library (com.zhy.http.okhttp.OkHttpUtils): GET requests handed on
// to okhttp3, answered on the main thread. Setting baseUrl (or the system property
// okhttputils.baseUrl) sends every request to that scheme, host and port instead, path and query
// kept, so runs and tests can serve the app's fixed addresses from a local server.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    public static volatile String baseUrl = System.getProperty("okhttputils.baseUrl");
    private static final OkHttpClient sClient = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String mUrl;

        public GetBuilder url(String url) {
            mUrl = url;
            return this;
        }

        public RequestCall build() {
            HttpUrl url = HttpUrl.get(mUrl);
            if (baseUrl != null) {
                HttpUrl base = HttpUrl.get(baseUrl);
                url = url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
            }
            return new RequestCall(new Request.Builder().url(url).build());
        }
    }

    public static class RequestCall {
        private final Request mRequest;

        RequestCall(Request request) {
            mRequest = request;
        }

        public void execute(final FileCallBack callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            sClient.newCall(mRequest).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        final File file = callback.saveFile(response, main);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(file);
                            }
                        });
                    } catch (IOException e) {
                        onFailure(call, e);
                    }
                }
            });
        }
    }
}
