package com.lorvimex.tianyu.sec.jni;

import android.os.Build;

/**
 * Stand-in for the native emulator-detection library: checks the android.os.Build values that
 * emulator images carry.
 */
public class EmulatorDetectUtil {

    public static boolean AAA() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.startsWith("sdk")
                || Build.PRODUCT.contains("emulator");
    }
}
