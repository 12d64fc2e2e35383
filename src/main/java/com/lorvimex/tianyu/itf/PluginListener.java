/*
 * Receives SdkLoader's result: either the created SDK interface or an error message.
 */
package com.lorvimex.tianyu.itf;

import com.lorvimex.tianyu.pluginlib.ISdkInterface;

public interface PluginListener {
    void onLoaded(ISdkInterface sdkInterface);
    void onError(String msg);
}
