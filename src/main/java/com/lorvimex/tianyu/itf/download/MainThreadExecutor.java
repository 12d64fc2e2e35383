/*
 * Runs each non-null task later on the main thread by posting it to a handler on the main looper;
 * null tasks are ignored.
 */
package com.lorvimex.tianyu.itf.download;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * mainThread executor
 */

public class MainThreadExecutor implements Executor {
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        if (command != null) handler.post(command);
    }
}
