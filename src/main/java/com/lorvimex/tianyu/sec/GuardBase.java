/*
 * A Binder whose two checks SecurityGuard calls directly after casting the binder it was given, so
 * the service must return an instance of this class.
 */
package com.lorvimex.tianyu.sec;

import android.os.Binder;

/**
 * 安全检测Binder基类，由TYCEService返回给SecurityGuard
 */
public abstract class GuardBase extends Binder {

    public abstract boolean isEmulator();

    public abstract void onViolation(int flag);
}
