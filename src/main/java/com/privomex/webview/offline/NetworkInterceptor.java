/*
 * The last step in FastWebView's chain, so it never calls chain.process. It sends the request's
 * URL and headers with OkHttp, whose cookie jar supplies the WebView's cookies. It returns any
 * HTTP status, errors included, as a WebResource.
 */
package com.privomex.webview.offline;

import android.util.Log;

import com.privomex.webview.WebResource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The chain's last step: fetches the request with OkHttp; null when the fetch fails.
 */
public class NetworkInterceptor implements ResourceInterceptor {
    private static final String TAG = "NetworkInterceptor";
    private final OkHttpClient client;

    public NetworkInterceptor(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public WebResource load(Chain chain) {
        String url = chain.getRequest().getUrl().toString();
        Request.Builder builder = new Request.Builder().url(url);
        Map<String, String> requestHeaders = chain.getRequest().getRequestHeaders();
        if (requestHeaders != null) {
            for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                // header replaces rather than appends, so each name is sent once, with the
                // WebView's value.
                builder.header(header.getKey(), header.getValue());
            }
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            Map<String, String> headers = new HashMap<>();
            for (String name : response.headers().names()) {
                // response.header gives the last value of a repeated header, so each name keeps
                // one value.
                headers.put(name, response.header(name));
            }
            Log.d(TAG, "from network: " + response.code() + " " + url);
            // The whole body is read into memory before the response is closed.
            return new WebResource(response.code(), response.message(), headers, response.body().bytes());
        } catch (IOException e) {
            Log.e(TAG, "fetch " + url + ": " + e);
            return null;
        }
    }
}
