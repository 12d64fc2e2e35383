/*
 * Sends plugin messages to android.util.Log with the caller's tag, at debug level for general
 * messages, info for install messages and verbose for runtime messages.
 */
package com.lorvimex.tianyu.pluginlib.util;

import android.util.Log;

public class PluginLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void installLog(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void runtimeLog(String tag, String msg) {
        Log.v(tag, msg);
    }
}
