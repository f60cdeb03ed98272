/*
 * Holds one fetched or disk-read resource and turns it into the WebView's response object when the
 * chain ends.
 */
package com.privomex.webview;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.util.Map;

/**
 * What the resource chain passes back: status, reason, headers and body.
 */
public class WebResource {
    private final int status;
    private final String reason;
    private final Map<String, String> headers;
    private final byte[] body;

    public WebResource(int status, String reason, Map<String, String> headers, byte[] body) {
        this.status = status;
        this.reason = reason;
        this.headers = headers;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    /** The WebView's answer: MIME type and charset from Content-Type. */
    public WebResourceResponse toWebResourceResponse() {
        String mimeType = null;
        String encoding = null;
        // Header names are matched case-insensitively. "text/html; charset=UTF-8" gives the type
        // "text/html" and the encoding "UTF-8"; with no Content-Type header, both stay null.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                String[] parts = header.getValue().split(";");
                mimeType = parts[0].trim();
                for (int i = 1; i < parts.length; i++) {
                    String part = parts[i].trim();
                    if (part.toLowerCase().startsWith("charset=")) {
                        encoding = part.substring("charset=".length());
                    }
                }
            }
        }
        // WebResourceResponse rejects an empty reason phrase, so an empty reason becomes "OK".
        // Each call wraps the body in a new stream, so the resource can be converted more than
        // once.
        return new WebResourceResponse(mimeType, encoding, status, reason.isEmpty() ? "OK" : reason, headers,
                new ByteArrayInputStream(body));
    }
}
