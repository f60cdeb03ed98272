/*
 * Splits request handling between two clients: the inner FastWebViewClient is the one the WebView
 * really uses, and the client set through setWebViewClient only receives the calls that it
 * forwards. For each resource the set client gets the first chance. When that client returns null,
 * GET requests run through the interceptors added with addResourceInterceptor, then the disk cache
 * and network loaders that setCacheMode installs. Before setCacheMode, or for any method other
 * than GET, load returns null and the WebView fetches normally. Network fetches use OkHttp with a
 * cookie jar bridged to the WebView's cookies.
 */
package com.privomex.webview;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privomex.webview.config.CacheConfig;
import com.privomex.webview.config.FastCacheMode;
import com.privomex.webview.cookie.FastCookieManager;
import com.privomex.webview.offline.Chain;
import com.privomex.webview.offline.DiskCacheInterceptor;
import com.privomex.webview.offline.NetworkInterceptor;
import com.privomex.webview.offline.ResourceInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * A WebView whose resources, where its client answers none, go through the resource chain: the added
 * interceptors, then the disk cache, then the network.
 */
public class FastWebView extends WebView {
    private final List<ResourceInterceptor> interceptors = new ArrayList<>();
    private final FastCookieManager fastCookieManager = new FastCookieManager();
    private List<ResourceInterceptor> loaders;
    private WebViewClient client = new WebViewClient();

    public FastWebView(Context context) {
        super(context);
        // This goes through super because this class's own setWebViewClient only stores the
        // client.
        super.setWebViewClient(new FastWebViewClient());
    }

    /** The client keeps working as it is; the chain answers what it leaves to the WebView. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        // Only the four callbacks that FastWebViewClient overrides reach this client; all other
        // callbacks run WebViewClient's defaults.
        this.client = client;
    }

    public void setCacheMode(FastCacheMode mode, CacheConfig cacheConfig) {
        OkHttpClient httpClient = new OkHttpClient.Builder().cookieJar(fastCookieManager).build();
        List<ResourceInterceptor> list = new ArrayList<>();
        list.add(new DiskCacheInterceptor(cacheConfig));
        list.add(new NetworkInterceptor(httpClient));
        loaders = list;
    }

    public void addResourceInterceptor(ResourceInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public FastCookieManager getFastCookieManager() {
        return fastCookieManager;
    }

    private WebResourceResponse load(WebResourceRequest request) {
        if (loaders == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        // The chain is built fresh for each request, so an interceptor added later applies from
        // the next request on.
        List<ResourceInterceptor> chain = new ArrayList<>(interceptors);
        chain.addAll(loaders);
        WebResource resource = new Chain(chain, 0, request).process(request);
        return resource == null ? null : resource.toWebResourceResponse();
    }

    private class FastWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            client.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return client.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(view, request);
        }

        /**
         * The WebView calls this off the main thread, so every interceptor in the chain runs there
         * too.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = client.shouldInterceptRequest(view, request);
            return response != null ? response : load(request);
        }
    }
}
