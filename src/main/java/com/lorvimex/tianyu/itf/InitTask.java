/*
 * Runnable queued by SdkInitCallback.onLoaded. It calls init with the stored activity on the
 * manager's SDK interface, and does nothing if none is set.
 */
package com.lorvimex.tianyu.itf;

class InitTask implements Runnable {

    final SdkInitCallback callback;

    InitTask(SdkInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.manager.iSdkInterface != null) {
            callback.manager.iSdkInterface.init(callback.activity);
        }
    }
}
