/*
 * Binder that TYCEService returns from onBind: isEmulator returns the result of
 * EmulatorDetectUtil.AAA(), and onViolation stops the service and posts CloseAppTask on the
 * service's handler to run 500 ms later.
 */
package com.lorvimex.tianyu;

import com.lorvimex.tianyu.sec.GuardBase;
import com.lorvimex.tianyu.sec.jni.EmulatorDetectUtil;

/**
 * 安全检测Binder
 */
class CloseAppBinder extends GuardBase {

    final TYCEService service;

    CloseAppBinder(TYCEService service) {
        this.service = service;
    }

    @Override
    public boolean isEmulator() {
        return EmulatorDetectUtil.AAA();
    }

    @Override
    public void onViolation(int flag) {
        service.stopSelf();
        service.mHandler.postDelayed(new CloseAppTask(this), 500);
    }
}
