/*
 * Static facade that passes every public SDK call, including splash, init, login, recharge, role
 * and server events, exit, logout and the Activity lifecycle callbacks, to the SdkManager
 * singleton. Each method fetches SdkManager.getInstance() again and forwards its arguments
 * unchanged. The facade keeps no state and checks nothing, so nulls and call order go straight
 * through to SdkManager.
 */
package com.lorvimex.tianyu;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.lorvimex.tianyu.itf.SdkManager;

import java.util.Map;

/**
 * api调用转发类
 */
public final class LorviMex {

    /**
     * 展示闪屏
     *
     * @param activity 关联的页面
     */
    public static void splash(Activity activity, TYSplashListener listener) {
        SdkManager.getInstance().splash(activity, listener);
    }

    /**
     * 初始化SDK
     *
     * @param activity 关联的页面
     * @param params   初始化参数
     */
    public static void init(Activity activity, TYInitParams params, TYEventSdkListener listener) {
        // Init results arrive later on the listener as EVENT_ ids from TYEventSdkListener. In the
        // loader path shown, a plugin load failure arrives as EVENT_INIT_FAIL, with the message
        // stored under TYEventExtraConstant.MSG.
        SdkManager.getInstance().init(activity, params, listener);
    }

    /**
     * 登录
     *
     * @param activity 关联的页面
     */
    public static void login(Activity activity) {
        SdkManager.getInstance().login(activity);
    }

    /**
     * 充值
     *
     * @param activity  关联的页面
     * @param extraData 计费点数据
     */
    public static void recharge(Activity activity, Map<String, String> extraData) {
        // The map is passed on unchanged; TYPayConstant holds the ty_-prefixed key names for
        // order, product, role, server, amount and user fields.
        SdkManager.getInstance().recharge(activity, extraData);
    }

    /**
     * 创建角色事件
     *
     * @param activity  关联的页面
     * @param extraData 创建角色相关数据
     */
    public static void createRole(Activity activity, Map<String, String> extraData) {
        // TYRoleConstant holds the ty_-prefixed key names for the role, server and account fields
        // used in these event maps.
        SdkManager.getInstance().createRole(activity, extraData);
    }

    /**
     * 登录服务器
     *
     * @param activity  关联的页面
     * @param extraData 登录服务器相关数据
     */
    public static void enterServer(Activity activity, Map<String, String> extraData) {
        SdkManager.getInstance().enterServer(activity, extraData);
    }

    /**
     * 角色升级
     *
     * @param activity  关联的页面
     * @param extraData 角色升级相关数据
     */
    public static void levelUp(Activity activity, Map<String, String> extraData) {
        SdkManager.getInstance().levelUp(activity, extraData);
    }

    /**
     * 退出游戏
     *
     * @param activity 关联的页面
     */
    public static void exit(Activity activity) {
        SdkManager.getInstance().exit(activity);
    }

    /**
     * 注销登录
     *
     * @param activity 关联的页面
     */
    public static void logout(Activity activity) {
        SdkManager.getInstance().logout(activity);
    }

    /**
     * Each lifecycle method below forwards the host Activity callback of the same name, with the
     * same arguments.
     */
    public static void onCreate(Activity activity) {
        SdkManager.getInstance().onCreate(activity);
    }

    public static void onRestart(Activity activity) {
        SdkManager.getInstance().onRestart(activity);
    }

    public static void onResume(Activity activity) {
        SdkManager.getInstance().onResume(activity);
    }

    public static void onStart(Activity activity) {
        SdkManager.getInstance().onStart(activity);
    }

    public static void onStop(Activity activity) {
        SdkManager.getInstance().onStop(activity);
    }

    public static void onPause(Activity activity) {
        SdkManager.getInstance().onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        SdkManager.getInstance().onDestroy(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        SdkManager.getInstance().onNewIntent(activity, intent);
    }

    /**
     * Arguments are forwarded in the order Activity.onActivityResult receives them; this class
     * does not interpret request codes.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        SdkManager.getInstance().onConfigurationChanged(activity, newConfig);
    }
}
