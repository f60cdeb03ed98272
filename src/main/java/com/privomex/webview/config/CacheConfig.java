/*
 * Fixed at build time. The Builder starts with a fastwebview folder under the app cache directory
 * and the default extension filter, either of which can be replaced, and build turns the folder
 * path into a File.
 */
package com.privomex.webview.config;

import android.content.Context;

import java.io.File;

/**
 * Where the cache lives and which resources it takes.
 */
public class CacheConfig {
    private final File cacheDir;
    private final DefaultMimeTypeFilter filter;

    private CacheConfig(Builder builder) {
        cacheDir = new File(builder.cacheDir);
        filter = builder.filter;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public DefaultMimeTypeFilter getFilter() {
        return filter;
    }

    public static class Builder {
        private String cacheDir;
        private DefaultMimeTypeFilter filter = new DefaultMimeTypeFilter();

        public Builder(Context context) {
            // The folder is not created here; DiskCacheInterceptor creates it on its first write.
            cacheDir = context.getCacheDir() + File.separator + "fastwebview";
        }

        public Builder setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setExtensionFilter(DefaultMimeTypeFilter filter) {
            this.filter = filter;
            return this;
        }

        public CacheConfig build() {
            return new CacheConfig(this);
        }
    }
}
