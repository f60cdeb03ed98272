// Stand-in for the channel SDK (com.velraria.mid_common), which can't be had here: its log.
package com.velraria.mid_common.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        Log.e("Jao88", String.valueOf(msg));
    }
}
