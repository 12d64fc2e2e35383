/*
 * Delivers an IOException to the task's callback, reading task.callback when run executes and
 * passing 0 as the response code.
 */
package com.lorvimex.tianyu.itf.http;

import java.io.IOException;

class ErrorNotifier implements Runnable {
    final DefaultHttpTask task;
    final IOException error;

    ErrorNotifier(DefaultHttpTask task, IOException error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        task.callback.onError(0, error);
    }
}
