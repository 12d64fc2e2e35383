/*
 * Runnable that CloseAppBinder.onViolation posts; when it runs, it calls closeApp on the binder's
 * service.
 */
package com.lorvimex.tianyu;

class CloseAppTask implements Runnable {

    final CloseAppBinder owner;

    CloseAppTask(CloseAppBinder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.service.closeApp();
    }
}
