/*
 * Checks how the activity's WebView client answers resource requests, sent through Phone.request
 * to the LoginServer set up in ShellTest. Packed game files and the font come back without any
 * network fetch. Other GET resources are fetched once and then served from disk after the server
 * stops. Pages, failed fetches and non-GET requests get null, so the WebView loads them itself.
 * Each test calls phone.start first, because request uses the WebView client that start creates.
 */
package com.privomex.lhcs;

import android.webkit.WebResourceResponse;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The WebView's resource requests: game files packed in the app, and the disk cache of the rest. */
public class ResourceTest extends ShellTest {

    @Test
    public void packedGameFilesAndTheFontAreServedFromTheAppWithCorsHeadersOffTheCdn() throws Exception {
        phone.start(server.address());
        // The ?v=3 query does not stop the JSON from being served from the app, and no "from
        // network" line may appear in the log.
        WebResourceResponse json = phone.request(Config.CDN + "/resource/default.res.json?v=3");
        assertEquals("application/json", json.getMimeType());
        // Null headers: the packed JSON carries no CORS headers, unlike the font below.
        assertNull(json.getResponseHeaders());
        assertFalse(output().contains("from network"));

        // The font is on a host other than Config.CDN, so it must come back with CORS headers that
        // name the CDN as the allowed origin and allow credentials.
        WebResourceResponse font = phone.request("https://fonts.game.example/fonts/title.ttf");
        assertEquals("application/octet-stream", font.getMimeType());
        assertEquals(Config.CDN, font.getResponseHeaders().get("Access-Control-Allow-Origin"));
        assertEquals("true", font.getResponseHeaders().get("Access-Control-Allow-Credentials"));
    }

    @Test
    public void otherResourcesAreFetchedOnceWithTheCookieThenServedFromDisk() throws Exception {
        phone.start(server.address());
        String url = Config.CDN + "/js/main.js";
        WebResourceResponse first = phone.request(url);
        assertEquals(200, first.getStatusCode());
        // The first fetch must carry the cookie that start stored for the game page, the same one
        // StartAndLoginTest checks in the cookie jar.
        assertOutput("request cookies: custom=12345678910");
        assertOutput("from network: 200 " + url);

        // With the server stopped, the second answer can only come from the disk copy written by
        // the first request.
        server.stop();
        WebResourceResponse second = phone.request(url);
        assertEquals(200, second.getStatusCode());
        assertEquals("application/javascript", second.getMimeType());
        // body() reads the stream again, which works because Phone.request replaced it with an
        // in-memory copy.
        assertEquals("Android.J2A_JSReady(\"{}\");\n", body(second));
        assertOutput("from disk: " + url);
    }

    @Test
    public void pagesAreNotCachedAndFailedOrNonGetRequestsAreLeftToTheWebView() throws Exception {
        phone.start(server.address());
        String page = Config.CDN + "/index_webview.html";
        // While the server runs, the page still gets a response; the second half of the test shows
        // that nothing was stored for it.
        assertNotNull(phone.request(page));
        assertEquals(404, phone.request(Config.CDN + "/js/missing.js").getStatusCode());
        // This goes straight to the client and bypasses Phone.request, which only ever sends GET.
        // A POST must give null.
        assertNull(shadowOf(phone.webView).getWebViewClient().shouldInterceptRequest(phone.webView,
                Phone.webRequest("POST", Config.CDN + "/js/main.js")));

        // With the server down, neither the page nor the missing script has a disk copy, so both
        // fall back to the WebView.
        server.stop();
        assertNull(phone.request(page));
        assertNull(phone.request(Config.CDN + "/js/missing.js"));
    }

    private static String body(WebResourceResponse response) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        response.getData().transferTo(body);
        return body.toString(StandardCharsets.UTF_8);
    }
}
