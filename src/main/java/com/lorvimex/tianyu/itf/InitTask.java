package com.lorvimex.tianyu.itf;

class InitTask implements Runnable {

    final SdkInitCallback outer;

    InitTask(SdkInitCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.manager.iSdkInterface != null) {
            outer.manager.iSdkInterface.init(outer.activity);
        }
    }
}
