/*
 * Answers by an exact, case-sensitive lookup of a bare extension in a fixed set, so callers must
 * lowercase the extension and drop the dot first, as DiskCacheInterceptor does.
 */
package com.privomex.webview.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Which resources are cached, by extension: images, scripts, styles, fonts, audio, data. Not HTML pages.
 */
public class DefaultMimeTypeFilter {
    private final Set<String> extensions = new HashSet<>(Arrays.asList(
            "png", "jpg", "jpeg", "gif", "webp", "bmp", "ico", "svg",
            "js", "css", "json", "xml", "txt", "atlas", "bin",
            "ttf", "otf", "woff", "woff2",
            "mp3", "ogg", "wav", "m4a", "mp4"));

    /** @param extension without the dot, e.g. "png" */
    public boolean isFilter(String extension) {
        return extensions.contains(extension);
    }
}
