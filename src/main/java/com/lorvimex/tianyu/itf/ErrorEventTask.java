/*
 * Runnable that reports an init failure to the game's listener as EVENT_INIT_FAIL, with the
 * message under TYEventExtraConstant.MSG. SdkInitCallback.onError runs it on the manager's
 * executor.
 */
package com.lorvimex.tianyu.itf;

import android.os.Bundle;

import com.lorvimex.tianyu.TYEventExtraConstant;
import com.lorvimex.tianyu.TYEventSdkListener;

class ErrorEventTask implements Runnable {

    final SdkInitCallback callback;
    final String msg;

    ErrorEventTask(SdkInitCallback callback, String msg) {
        this.callback = callback;
        this.msg = msg;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString(TYEventExtraConstant.MSG, msg);
        callback.listener.event(TYEventSdkListener.EVENT_INIT_FAIL, bundle);
    }
}
