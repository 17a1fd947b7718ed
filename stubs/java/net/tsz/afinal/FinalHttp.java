// Stand-in for afinal's FinalHttp: download(url, target, callBack) fetches the url with
// HttpURLConnection on a background thread into the target file; callBack hears onStart, onLoading
// (once, at the end) and onSuccess(file) or onFailure on the main looper.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This stub's download returns nothing, so a caller gets no handle to stop the transfer, unlike
 * afinal, whose download returns an HttpHandler for that.
 */
public class FinalHttp {

    private static final int TIMEOUT_MS = 15000;

    private final Handler main = new Handler(Looper.getMainLooper());

    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(target);
                int status = 0;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    status = conn.getResponseCode();
                    if (status < 200 || status >= 300) {
                        conn.disconnect();
                        fail(callBack, new IOException("HTTP " + status), status, "HTTP " + status);
                        return;
                    }
                    final long count = conn.getContentLengthLong();
                    File parent = file.getAbsoluteFile().getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    long current = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                        }
                    } finally {
                        conn.disconnect();
                    }
                    final long total = count < 0 ? current : count;
                    final long received = current;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // afinal calls onLoading repeatedly while bytes arrive, so a progress
                            // display driven by this stub jumps once, straight to the end.
                            callBack.onLoading(total, received);
                            callBack.onSuccess(file);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    file.delete();
                    fail(callBack, e, status, String.valueOf(e.getMessage()));
                }
            }
        }, "FinalHttp-download").start();
    }

    private void fail(final AjaxCallBack<File> callBack, final Throwable t, final int errorNo, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, msg);
            }
        });
    }
}
