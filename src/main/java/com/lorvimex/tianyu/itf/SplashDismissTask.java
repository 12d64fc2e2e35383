/*
 * Runnable that ends the splash. It recycles the splash bitmap, so the bitmap cannot be drawn
 * afterwards, then calls the game's finish, or logs an error if no listener was given.
 */
package com.lorvimex.tianyu.itf;

import android.graphics.Bitmap;
import android.util.Log;

import com.lorvimex.tianyu.TYSplashListener;

class SplashDismissTask implements Runnable {
    final SdkManager manager;
    final Bitmap bitmap;
    final TYSplashListener listener;

    SplashDismissTask(SdkManager manager, Bitmap bitmap, TYSplashListener listener) {
        this.manager = manager;
        this.bitmap = bitmap;
        this.listener = listener;
    }

    @Override
    public void run() {
        Log.d("LORVIMEX", "闪屏结束");
        bitmap.recycle();
        if (listener != null) {
            listener.finish();
        } else {
            Log.e("LORVIMEX", "请配置 TYSplashListener");
        }
    }
}
