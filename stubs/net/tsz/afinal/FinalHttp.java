/*
 * Stand-in for afinal's FinalHttp (net.tsz.afinal): an asynchronous HTTP POST over
 * HttpURLConnection whose callbacks run on the main thread.
 *
 * The system property bbs.server (for example http://127.0.0.1:8080) points every request at that
 * base, keeping the URL's own path and query; unset, a URL goes out as written.
 */
package net.tsz.afinal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpEntity;

public class FinalHttp {
    private static final String TAG = "FinalHttp";
    private static final int TIMEOUT = 10 * 1000;

    /** POST with no body. */
    public void post(String url, AjaxCallBack<? extends Object> callBack) {
        send(url, null, null, null, callBack);
    }

    /** POST of the params as a form, or as multipart when stream parts were put; no body when null. */
    public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        send(url, params, null, null, callBack);
    }

    /** POST of the entity, with contentType (or the entity's own type) as its Content-Type. */
    public void post(String url, HttpEntity entity, String contentType, AjaxCallBack<? extends Object> callBack) {
        send(url, null, entity, contentType, callBack);
    }

    @SuppressWarnings("unchecked")
    private void send(final String url, final AjaxParams params, final HttpEntity entity,
            final String contentType, AjaxCallBack<? extends Object> callBack) {
        final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
        final Handler main = new Handler(Looper.getMainLooper());
        if (cb != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    cb.onStart();
                }
            });
        }
        // Each request gets a thread of its own, with no pool and no cap on how many run at once,
        // where afinal's FinalHttp runs its requests on a shared thread pool.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                String body = null;
                Throwable error = null;
                try {
                    HttpEntity content = params != null ? params.getEntity() : entity;
                    HttpURLConnection conn = (HttpURLConnection) new URL(target(url)).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestMethod("POST");
                    if (content != null) {
                        String type = contentType;
                        if (type == null && content.getContentType() != null) {
                            type = content.getContentType().getValue();
                        }
                        if (type != null) {
                            conn.setRequestProperty("Content-Type", type);
                        }
                        conn.setDoOutput(true);
                        OutputStream out = conn.getOutputStream();
                        content.writeTo(out);
                        out.close();
                    }
                    status = conn.getResponseCode();
                    InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    body = read(in, charset(conn.getContentType()));
                    if (status / 100 != 2) {
                        error = new IOException("HTTP " + status + " " + conn.getResponseMessage());
                    }
                    conn.disconnect();
                } catch (Throwable t) {
                    error = t;
                }
                Log.d(TAG, "POST " + url + " -> " + (error == null ? status : error.toString()));
                if (cb == null) {
                    return;
                }
                final String result = body;
                final Throwable failure = error;
                final int errorNo = status >= 300 ? status : 0;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            cb.onSuccess(result);
                        } else {
                            cb.onFailure(failure, errorNo, failure.getMessage());
                        }
                    }
                });
            }
        }, TAG).start();
    }

    /** The URL to open: the bbs.server base with the URL's path and query, when that property is set. */
    private static String target(String url) throws IOException {
        String base = System.getProperty("bbs.server");
        if (base == null || base.length() == 0) {
            return url;
        }
        String file = new URL(url).getFile();
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + (file.startsWith("/") ? file : "/" + file);
    }

    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }

    private static String read(InputStream in, String charset) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString(charset);
    }
}
