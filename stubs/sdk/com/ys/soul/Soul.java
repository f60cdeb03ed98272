// Stand-in for the com.ys.soul SDK, which can't be had here: it logs what it is given.
package com.ys.soul;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;

public class Soul {
    public static void litBonfire(Context context, boolean flag) {
        Log.d("Soul", "litBonfire " + flag);
    }

    /** The WebView's default user agent. */
    public static String getUserAgent(Application application) {
        return WebSettings.getDefaultUserAgent(application);
    }
}
