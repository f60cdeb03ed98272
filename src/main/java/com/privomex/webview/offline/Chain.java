/*
 * Runs interceptors in list order by handing each one a new Chain one index further on. With three
 * interceptors, the third one's process call lands on index 3 and gets null. An interceptor may
 * pass a changed request onward, and later steps see that request through getRequest.
 */
package com.privomex.webview.offline;

import android.webkit.WebResourceRequest;

import com.privomex.webview.WebResource;

import java.util.List;

/**
 * The request, and the interceptors still to come.
 */
public class Chain {
    private final List<ResourceInterceptor> interceptors;
    private final int index;
    private final WebResourceRequest request;

    public Chain(List<ResourceInterceptor> interceptors, int index, WebResourceRequest request) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
    }

    public WebResourceRequest getRequest() {
        return request;
    }

    /** Hands the request to the next interceptor; null when none is left. */
    public WebResource process(WebResourceRequest request) {
        if (index >= interceptors.size()) {
            return null;
        }
        return interceptors.get(index).load(new Chain(interceptors, index + 1, request));
    }
}
