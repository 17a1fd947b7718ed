// Stand-in for Baidu ApiStore SDK's ApiStoreSDK: a small HTTP client. execute sends the request
// (url + "?" + URL-encoded params) with HttpURLConnection on a background thread and answers on the
// main looper.
package com.baidu.apistore.sdk;

import android.os.Handler;
import android.os.Looper;

import com.baidu.apistore.sdk.network.Parameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApiStoreSDK {

    private static final int TIMEOUT_MS = 15000;

    private ApiStoreSDK() {
    }

    public static void execute(final String url, final String method, final Parameters params,
                               final ApiCallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String body = null;
                Exception error = null;
                try {
                    String query = params == null ? "" : params.toQueryString();
                    String target = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
                    // No apikey header is set on the request, unlike the Baidu SDK, which adds one
                    // from the key passed to its init.
                    HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    conn.setRequestMethod(method == null ? "GET" : method.toUpperCase(java.util.Locale.ROOT));
                    status = conn.getResponseCode();
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    body = in == null ? null : read(in);
                    conn.disconnect();
                } catch (IOException | RuntimeException e) {
                    error = e;
                }
                final int fStatus = status;
                final String fBody = body;
                final Exception fError = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        if (fError == null && fStatus >= 200 && fStatus < 300) {
                            callBack.onSuccess(fStatus, fBody);
                        } else {
                            callBack.onError(fStatus, fBody, fError);
                        }
                        callBack.onComplete();
                    }
                });
            }
        }, "ApiStoreSDK").start();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
