/*
 * Passes SdkLoader's results to SdkManager. A loaded interface is stored on the manager and then
 * initialised; an error becomes an init-fail event. Both steps run through the manager's executor.
 */
package com.lorvimex.tianyu.itf;

import android.app.Activity;
import android.util.Log;

import com.lorvimex.tianyu.TYEventSdkListener;
import com.lorvimex.tianyu.pluginlib.ISdkInterface;

class SdkInitCallback implements PluginListener {

    final SdkManager manager;
    final Activity activity;
    final TYEventSdkListener listener;

    SdkInitCallback(SdkManager manager, Activity activity, TYEventSdkListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onLoaded(ISdkInterface sdkInterface) {
        // Assigned before the task is queued, so InitTask finds the interface already set.
        manager.iSdkInterface = sdkInterface;
        manager.executor.execute(new InitTask(this));
    }

    @Override
    public void onError(String msg) {
        Log.e("LORVIMEX", msg);
        manager.executor.execute(new ErrorEventTask(this, msg));
    }
}
