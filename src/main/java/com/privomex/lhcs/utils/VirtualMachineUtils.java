/*
 * Returns true as soon as any one of the fingerprint, model, hardware or product markers matches.
 * A device that matches none of them is treated as real hardware.
 */
package com.privomex.lhcs.utils;

import android.content.Context;
import android.os.Build;

public class VirtualMachineUtils {
    /** 由系统信息判断是否为模拟器 */
    public static boolean isVirtual(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }
}
