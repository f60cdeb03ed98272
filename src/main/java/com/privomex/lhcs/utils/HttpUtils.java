/*
 * Runs each GET request on its own new thread, through one shared OkHttp client with 10-second
 * connect and read timeouts, and hands the body text to a callback. doGetAsyn is the entry point;
 * doGet builds the URL, executes the call and turns every failure into null.
 */
package com.privomex.lhcs.utils;

import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP 请求
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public interface CallBack {
        /** @param result 响应内容，无响应或非2xx时为null */
        void onRequestComplete(String result);
    }

    /** 在后台线程发起GET，params作为URL参数 */
    public static void doGetAsyn(final String url, final JSONObject params, final CallBack callBack) {
        // The callback runs on this worker thread, not the main thread, so any UI work in it must
        // be posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                callBack.onRequestComplete(doGet(url, params));
            }
        }).start();
    }

    private static String doGet(String url, JSONObject params) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            Log.e(TAG, "doGet: bad url " + url);
            return null;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value is sent as optString renders it, so numbers and nested objects travel as
            // their text.
            builder.addQueryParameter(key, params.optString(key));
        }
        // try-with-resources closes the response on every path.
        try (Response response = client.newCall(new Request.Builder().url(builder.build()).build()).execute()) {
            if (!response.isSuccessful()) {
                Log.e(TAG, "doGet: " + response.code() + " " + url);
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            Log.e(TAG, "doGet: " + url + " " + e);
            return null;
        }
    }
}
