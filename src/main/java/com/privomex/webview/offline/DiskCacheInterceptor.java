/*
 * Sits before the network step. For an accepted extension it answers from two files in the cache
 * folder: a body file and a .head JSON file holding status, reason and headers. Otherwise it asks
 * the rest of the chain and saves any answer with status 200. Both files are named by the MD5 of
 * the full URL, query included, so "a.png?v=1" and "a.png?v=2" are cached separately. Entries
 * never expire here; a cached copy is served until its files are removed.
 */
package com.privomex.webview.offline;

import android.util.Log;
import android.webkit.MimeTypeMap;

import com.privomex.webview.WebResource;
import com.privomex.webview.config.CacheConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * FORCE mode: a resource that the filter accepts is served from disk once it has been fetched with status 200.
 */
public class DiskCacheInterceptor implements ResourceInterceptor {
    private static final String TAG = "DiskCacheInterceptor";
    private final CacheConfig config;

    public DiskCacheInterceptor(CacheConfig config) {
        this.config = config;
    }

    @Override
    public WebResource load(Chain chain) {
        String url = chain.getRequest().getUrl().toString();
        // getFileExtensionFromUrl gives the bare extension, or "" when there is none, which the
        // filter rejects.
        if (!config.getFilter().isFilter(MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase())) {
            return chain.process(chain.getRequest());
        }
        String key = key(url);
        File body = new File(config.getCacheDir(), key);
        File head = new File(config.getCacheDir(), key + ".head");
        // A hit needs both files, so a write that fails between the two leaves no usable entry. A
        // read failure falls through to a fresh fetch.
        if (body.isFile() && head.isFile()) {
            try {
                JSONObject meta = new JSONObject(new String(Files.readAllBytes(head.toPath()), StandardCharsets.UTF_8));
                Map<String, String> headers = new HashMap<>();
                JSONObject headerJson = meta.getJSONObject("headers");
                for (Iterator<String> names = headerJson.keys(); names.hasNext(); ) {
                    String name = names.next();
                    headers.put(name, headerJson.getString(name));
                }
                Log.d(TAG, "from disk: " + url);
                return new WebResource(meta.getInt("status"), meta.getString("reason"), headers,
                        Files.readAllBytes(body.toPath()));
            } catch (IOException | JSONException e) {
                Log.e(TAG, "read " + url, e);
            }
        }
        WebResource resource = chain.process(chain.getRequest());
        // Only status 200 is saved; errors, redirects and a null from a failed fetch pass through
        // without being cached.
        if (resource != null && resource.getStatus() == 200) {
            try {
                JSONObject meta = new JSONObject();
                meta.put("status", resource.getStatus());
                meta.put("reason", resource.getReason());
                meta.put("headers", new JSONObject(resource.getHeaders()));
                // mkdirs creates the folder on the first write and does nothing when the folder
                // already exists.
                config.getCacheDir().mkdirs();
                Files.write(body.toPath(), resource.getBody());
                Files.write(head.toPath(), meta.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                Log.e(TAG, "write " + url, e);
            }
        }
        return resource;
    }

    private static String key(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // %032x pads the 128-bit digest with leading zeros to 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
