/*
 * Sends a JSON body by POST on a new thread for each call and delivers the outcome on the main
 * thread. The worker keeps the HTTP code and the body, or the exception text with code -1. It then
 * posts one runnable that sends 2xx codes to onResponse and every other code to onError. If
 * onResponse throws a JSONException, the listener also gets onError with that message.
 */
package com.jaltelix.qysdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts JSON off the UI thread and answers on the main looper.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";

    public interface HttpListener {
        public void onResponse(int code, String result) throws JSONException;

        public void onError(int code, String result);
    }

    public static void postAsync(final String url, final JSONObject param, final HttpListener listener) {
        // The handler is created on the caller's thread but bound to the main looper, so callbacks
        // reach the UI thread whichever thread called.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The code stays -1 if the request fails before a status is read, and the check
                // below then routes it to onError.
                int code = -1;
                String body;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    // The body is the JSON text encoded as UTF-8, matching the charset declared in
                    // the header.
                    out.write(param.toString().getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    // For codes of 400 and above the body is on the error stream; getInputStream
                    // would throw for them.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    // getErrorStream can return null when there is no body, which gives an empty
                    // result.
                    body = in == null ? "" : read(in);
                    conn.disconnect();
                } catch (Exception e) {
                    // On any failure, timeouts included, the exception text becomes the result.
                    // The code keeps -1, or the status if it was already read.
                    body = String.valueOf(e);
                }
                final int resultCode = code;
                final String result = body;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: 204 goes to onResponse, while 304 or 404 go to onError with
                        // their body.
                        if (resultCode < 200 || resultCode >= 300) {
                            listener.onError(resultCode, result);
                            return;
                        }
                        try {
                            listener.onResponse(resultCode, result);
                        } catch (JSONException e) {
                            Log.e(TAG, "bad response from " + url + ": " + e.getMessage());
                            // onResponse may already have acted on part of the data before the
                            // JSONException arrived here.
                            listener.onError(resultCode, e.getMessage());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the stream 4 KB at a time until the end, closes it, then decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
