/*
 * Turns each battery broadcast into a percentage in User.battery and pushes it to the page through
 * JSBridge.
 */
package com.privomex.lhcs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import com.privomex.lhcs.User;
import com.privomex.lhcs.bridge.JSBridge;

/**
 * 电量变化
 */
public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // For example, level 40 on scale 50 gives 80, and a missing level with the default scale
        // gives -1.
        User.battery = level * 100 / scale;
        Log.d("BatteryReceiver", "battery: " + User.battery + "%");
        JSBridge.getInstance().batteryCallJS();
    }
}
