package com.lorvimex.tianyu.itf;

import android.os.Bundle;

import com.lorvimex.tianyu.TYEventExtraConstant;
import com.lorvimex.tianyu.TYEventSdkListener;

class ErrorEventTask implements Runnable {

    final SdkInitCallback outer;
    final String msg;

    ErrorEventTask(SdkInitCallback outer, String msg) {
        this.outer = outer;
        this.msg = msg;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString(TYEventExtraConstant.MSG, msg);
        outer.listener.event(TYEventSdkListener.EVENT_INIT_FAIL, bundle);
    }
}
