/*
 * Callback contract through which the SDK reports results to the game. Each event passes one of
 * the EVENT_ ids below (numbered 1 to 11) with a Bundle of extras. In the code shown,
 * ErrorEventTask sends EVENT_INIT_FAIL with the error text under TYEventExtraConstant.MSG.
 */
package com.lorvimex.tianyu;

import android.os.Bundle;

public interface TYEventSdkListener {
    /**
     * SDK初始化成功
     */
    public static final int EVENT_INIT_SUCCESS = 1;
    /**
     * SDK初始化失败
     */
    public static final int EVENT_INIT_FAIL = 2;
    /**
     * SDK登录成功
     */
    public static final int EVENT_LOGIN_SUCCESS = 3;
    /**
     * SDK登录失败
     */
    public static final int EVENT_LOGIN_FAIL = 4;
    /**
     * 支付成功
     */
    public static final int EVENT_PAY_SUCCESS = 5;
    /**
     * 支付失败
     */
    public static final int EVENT_PAY_FAIL = 6;
    /**
     * 支付结果未知
     */
    public static final int EVENT_PAY_UNKNOWN = 7;
    /**
     * 退出游戏成功
     */
    public static final int EVENT_EXIT_SUCCESS = 8;
    /**
     * 退出游戏失败
     */
    public static final int EVENT_EXIT_FAIL = 9;
    /**
     * 有版本更新
     */
    public static final int EVENT_UPDATE = 10;
    /**
     * 登出
     */
    public static final int EVENT_LOGOUT = 11;

    /**
     * 获取各类事件回调
     * @param eventId 各事件id
     * @param arg 根据不同事件会返回不同的数据
     */
    void event(int eventId, Bundle arg);
}
