/*
 * Single-method callback that the game passes to LorviMex.splash.
 */
package com.lorvimex.tianyu;

public interface TYSplashListener {
    /**
     * 当闪屏动画播放完毕后会回调此方法
     */
    void finish();
}
