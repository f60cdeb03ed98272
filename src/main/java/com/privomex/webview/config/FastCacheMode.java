/*
 * The mode argument given to FastWebView.setCacheMode; FORCE is its only value.
 */
package com.privomex.webview.config;

/**
 * FORCE: resources the filter accepts are kept on disk and served from there, whatever the server's cache headers say.
 */
public enum FastCacheMode {
    FORCE
}
