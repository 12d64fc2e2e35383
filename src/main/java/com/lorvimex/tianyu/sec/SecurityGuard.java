/*
 * Keeps at most one binding to TYCEService at a time. onResume binds through the given activity
 * and remembers it, and onPause unbinds through that same context and forgets it. When the
 * connection arrives, the binder is cast to GuardBase and asked whether this is an emulator; if
 * so, FLAG_EMULATOR is passed to onViolation.
 */
package com.lorvimex.tianyu.sec;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorvimex.tianyu.TYCEService;

/**
 * Binds TYCEService while the game's activity is resumed; an emulator is reported to the service
 * as a violation.
 */
public final class SecurityGuard implements ServiceConnection {
    static final int FLAG_EMULATOR = 1;

    private static SecurityGuard _instance;
    /**
     * Non-null only between a successful bind and the next onPause, which stops a second onResume
     * from binding twice.
     */
    private Context boundContext;

    public static synchronized SecurityGuard getInstance() {
        if (_instance == null) {
            _instance = new SecurityGuard();
        }
        return _instance;
    }

    public void onResume(Activity activity) {
        if (boundContext == null
                && activity.bindService(new Intent(activity, TYCEService.class), this, Context.BIND_AUTO_CREATE)) {
            // Recorded only when bindService returns true. If it returns false, there is nothing
            // to unbind and the next onResume tries again.
            boundContext = activity;
        }
    }

    public void onPause(Activity activity) {
        if (boundContext != null) {
            // Android requires unbindService on the same context that bound, which is why that
            // context is kept.
            boundContext.unbindService(this);
            boundContext = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        GuardBase guard = (GuardBase) service;
        // Runs on every connection, so each resume that binds checks again.
        if (guard.isEmulator()) {
            guard.onViolation(FLAG_EMULATOR);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
