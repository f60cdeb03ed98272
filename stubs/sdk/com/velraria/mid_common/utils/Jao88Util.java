// Stand-in for the channel SDK (com.velraria.mid_common), which can't be had here: its click guard.
package com.velraria.mid_common.utils;

public class Jao88Util {
    private static final long FAST_CLICK_MS = 500;
    private static long lastClick;

    /** True when called again within half a second of the last call. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClick < FAST_CLICK_MS;
        lastClick = now;
        return fast;
    }
}
