/*
 * Returning a resource ends the chain; calling chain.process defers to later steps.
 */
package com.privomex.webview.offline;

import com.privomex.webview.WebResource;

/**
 * One step of the resource chain: answers the request, or hands it on with chain.process.
 */
public interface ResourceInterceptor {
    WebResource load(Chain chain);
}
