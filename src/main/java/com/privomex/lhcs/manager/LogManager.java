/*
 * Writes a game error to the Android error log, stamped with local time and the current User.uid.
 * A new formatter is made on each call, so no SimpleDateFormat is shared between threads.
 */
package com.privomex.lhcs.manager;

import android.util.Log;

import com.privomex.lhcs.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 游戏错误日志
 */
public class LogManager {
    private static final String TAG = "LogManager";

    public void logGameError(int code, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        Log.e(TAG, "gameError time=" + time + " uid=" + User.uid + " code=" + code + " msg=" + msg);
    }
}
