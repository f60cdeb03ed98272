/*
 * Bridges OkHttp's cookie jar to the WebView's shared cookie store, so resource fetches and page
 * loads see the same session.
 */
package com.privomex.webview.cookie;

import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The WebView's cookies (android.webkit.CookieManager) for the resource fetches: sent through each
 * request cookie interceptor, and what the answers set goes back into CookieManager.
 */
public class FastCookieManager implements CookieJar {
    private final List<CookieInterceptor> requestInterceptors = new ArrayList<>();

    public void addRequestCookieInterceptor(CookieInterceptor interceptor) {
        requestInterceptors.add(interceptor);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        // getCookie returns a single "a=1; b=2" header. Each pair is parsed against the request
        // URL, which makes it a host-only cookie for that host, and pairs that cannot be parsed
        // are dropped.
        String header = CookieManager.getInstance().getCookie(url.toString());
        if (header != null) {
            for (String pair : header.split(";")) {
                Cookie cookie = Cookie.parse(url, pair.trim());
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
        }
        // The interceptors run in the order they were added, and the last one's list is what gets
        // sent.
        for (CookieInterceptor interceptor : requestInterceptors) {
            cookies = interceptor.newCookies(url, cookies);
        }
        return cookies;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            // cookie.toString() gives the Set-Cookie form, so expiry, path and domain are kept.
            CookieManager.getInstance().setCookie(url.toString(), cookie.toString());
        }
    }
}
