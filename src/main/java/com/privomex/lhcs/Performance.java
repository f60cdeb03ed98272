/*
 * Carries one page-load timing mark per field, each named after a property of the browser's
 * performance.timing and read only through getters. There is no constructor or setter, so an
 * instance built in plain Java keeps every mark at zero. The page reports the same names as JSON.
 */
package com.privomex.lhcs;

/**
 * 页面 performance.timing
 */
public class Performance {
    private long navigationStart;
    private long requestStart;
    private long responseEnd;
    private long domInteractive;
    private long domComplete;
    private long domContentLoadedEventEnd;
    private long loadEventEnd;

    public long getNavigationStart() {
        return navigationStart;
    }

    public long getRequestStart() {
        return requestStart;
    }

    public long getResponseEnd() {
        return responseEnd;
    }

    public long getDomInteractive() {
        return domInteractive;
    }

    public long getDomComplete() {
        return domComplete;
    }

    public long getDomContentLoadedEventEnd() {
        return domContentLoadedEventEnd;
    }

    public long getLoadEventEnd() {
        return loadEventEnd;
    }
}
