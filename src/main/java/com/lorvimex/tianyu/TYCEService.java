/*
 * Bound service whose binder runs the emulator check and, on a violation, stops this service and
 * later kills the app's process. closeApp is called from CloseAppTask, which CloseAppBinder posts
 * on mHandler.
 */
package com.lorvimex.tianyu;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class TYCEService extends Service {

    /**
     * Created along with the service instance, so the handler is tied to the looper of the thread
     * that creates services, which on Android is the main thread.
     */
    Handler mHandler = new Handler();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new binder that holds this service.
        return new CloseAppBinder(this);
    }

    void closeApp() {
        Log.d("LORVIMEX_S", "ca");
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
            // only the first listed process is checked
            if (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = iterator.next();
                // The match is on package name, which is the default process name. If the first
                // entry has a different name, nothing is killed.
                if (getPackageName().equals(info.processName)) {
                    Log.d("LORVIMEX_S", "ca s");
                    Process.killProcess(info.pid);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("LORVIMEX_S", "onCreate");
    }
}
