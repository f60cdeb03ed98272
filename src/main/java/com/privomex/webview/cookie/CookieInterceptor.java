/*
 * Each interceptor receives the previous one's list, and its return value replaces that list.
 */
package com.privomex.webview.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Sees, and may change, the cookies sent with a resource request.
 */
public interface CookieInterceptor {
    List<Cookie> newCookies(HttpUrl url, List<Cookie> cookies);
}
