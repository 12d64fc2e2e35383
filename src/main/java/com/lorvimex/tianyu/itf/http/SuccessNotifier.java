/*
 * Delivers a response body to the task's callback, reading task.callback when run executes.
 */
package com.lorvimex.tianyu.itf.http;

class SuccessNotifier implements Runnable {
    final DefaultHttpTask task;
    final String text;

    SuccessNotifier(DefaultHttpTask task, String text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public void run() {
        task.callback.onSuccess(text);
    }
}
