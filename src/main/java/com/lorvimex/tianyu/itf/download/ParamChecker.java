/*
 * Static checks that report misuse of SDK calls by logging rather than by rejecting the call.
 * Errors are always logged, while warnings, parameter dumps and action names appear only while the
 * process-wide debug flag is on. The init, login and recharge checks begin with the main-thread
 * test; the role check does not. Each check just returns after logging, so nothing here stops the
 * caller from going on with bad input.
 */
package com.lorvimex.tianyu.itf.download;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lorvimex.tianyu.TYEventSdkListener;
import com.lorvimex.tianyu.TYInitParams;
import com.lorvimex.tianyu.TYPayConstant;
import com.lorvimex.tianyu.TYRoleConstant;

import java.util.Map;

/**
 * 参数校验，打印详细日志
 */

public class ParamChecker {
    /**
     * Static, so one setDebug() call affects every caller; it gates warnings and all of
     * logActivityAction.
     */
    public static boolean debug;
    public static final String LOG_TAG = "TYCheck";

    /**
     * Errors ignore the debug flag; a null message is skipped.
     */
    private static void logError(Object message) {
        if (message != null) Log.e(LOG_TAG, message.toString());
    }

    /**
     * Dropped unless debug is on, so the map dumps and the optional-field warnings below appear
     * only in debug mode.
     */
    private static void logWarning(Object message) {
        if (debug) {
            if (message != null) Log.w(LOG_TAG, message.toString());
        }
    }

    public static void setDebug(boolean isDebug) {
        ParamChecker.debug = isDebug;
    }

    /**
     * 初始化参数检查
     *
     * @param initParams    初始化参数
     * @param eventListener 回调接口
     */
    public static void checkInitParams(TYInitParams initParams, TYEventSdkListener eventListener) {
        checkMainThread("init");
        // A null listener is only logged, but initParams must not be null, since its getters are
        // called directly.
        if (eventListener == null) logError("监听接口设置为空");
        // isEmpty is true for both null and zero-length strings, so either is reported, with the
        // bad value put into the message.
        if (TextUtils.isEmpty(initParams.getAppid())) {
            logError(String.format("参数appid：%s 非法", initParams.getAppid()));
        }
        if (TextUtils.isEmpty(initParams.getAppkey()))
            logError(String.format("参数appKey：%s 非法", initParams.getAppkey()));
        if (TextUtils.isEmpty(initParams.getGkey()))
            logError(String.format("参数gKey：%s 非法", initParams.getGkey()));
        if (TextUtils.isEmpty(initParams.getChannelMark()))
            logError(String.format("参数ChannelMark：%s 非法", initParams.getChannelMark()));
        if (TextUtils.isEmpty(initParams.getPartnerMark()))
            logError(String.format("参数PartnerMark：%s 非法", initParams.getPartnerMark()));
    }

    /**
     * 登陆参数检查
     */
    public static void checkLogin() {
        checkMainThread("login");
    }

    /**
     * 充值参数校验
     */
    public static void checkRechargeParams(Map<String, String> rechargeParams) {
        checkMainThread("recharge");

        // A null map is reported and the remaining checks are skipped, since each of them calls
        // get() on the map.
        if (rechargeParams == null) {
            logError("请设置充值map");
            return;
        }
        // In debug mode the whole map is logged through its toString().
        logWarning(rechargeParams);

        if (TextUtils.isEmpty(rechargeParams.get(TYPayConstant.USER_NAME)))
            logError("支付参数 TYPayConstant.USER_NAME = %s 为空");
        if (TextUtils.isEmpty(rechargeParams.get(TYPayConstant.USER_ID)))
            logError("支付参数 TYPayConstant.USER_ID = %s 为空");
        if (TextUtils.isEmpty(rechargeParams.get(TYPayConstant.AMOUNT)))
            logError("支付参数 TYPayConstant.AMOUNT = %s 为空");
        if (TextUtils.isEmpty(rechargeParams.get(TYPayConstant.ORDER_NUM)))
            logError("支付参数 TYPayConstant.ORDER_NUM = %s 为空");
        if (TextUtils.isEmpty(rechargeParams.get(TYPayConstant.EXTRAINFO)))
            logError("支付参数 TYPayConstant.EXTRAINFO = %s 为空");
        // PRODUCT_ID, ROLE_NAME and SERVER_NAME count as optional: a missing value only warns, and
        // only in debug mode.
        if (TextUtils.isEmpty(rechargeParams.get(TYPayConstant.PRODUCT_ID)))
            logWarning("支付参数 TYPayConstant.PRODUCT_ID = %s 为空");
        if (TextUtils.isEmpty(rechargeParams.get(TYPayConstant.PRODUCT_NAME)))
            logError("支付参数 TYPayConstant.PRODUCT_NAME = %s 为空");
        if (TextUtils.isEmpty(rechargeParams.get(TYPayConstant.ROLE_ID)))
            logError("支付参数 TYPayConstant.ROLE_ID = %s 为空");
        if (TextUtils.isEmpty(rechargeParams.get(TYPayConstant.ROLE_NAME)))
            logWarning("支付参数 TYPayConstant.ROLE_NAME = %s 为空");
        if (TextUtils.isEmpty(rechargeParams.get(TYPayConstant.SERVER_ID)))
            logError("支付参数 TYPayConstant.SERVER_ID = %s 为空");
        if (TextUtils.isEmpty(rechargeParams.get(TYPayConstant.SERVER_NAME)))
            logWarning("支付参数 TYPayConstant.SERVER_NAME = %s 为空");
    }

    /**
     * 上传角色数据校验
     */
    public static void checkRoleParams(Map<String, String> roleParams) {
        // roleParams must not be null, as get() is called with no guard; unlike the other checks,
        // this one also skips the main-thread test.
        logWarning(roleParams);
        if (TextUtils.isEmpty(roleParams.get(TYRoleConstant.ROLE_ID)))
            logError("提交用户信息参数 TYRoleConstant.ROLE_ID = %s 为空");
        if (TextUtils.isEmpty(roleParams.get(TYRoleConstant.ROLE_NAME)))
            logError("提交用户信息参数 TYRoleConstant.ROLE_NAME = %s 为空");
        if (TextUtils.isEmpty(roleParams.get(TYRoleConstant.ROLE_LEVEL)))
            logError("提交用户信息参数 TYRoleConstant.ROLE_LEVEL = %s 为空");
        if (TextUtils.isEmpty(roleParams.get(TYRoleConstant.SERVER_ID)))
            logError("提交用户信息参数 TYRoleConstant.SERVER_ID = %s 为空");
        if (TextUtils.isEmpty(roleParams.get(TYRoleConstant.SERVER_NAME)))
            logError("提交用户信息参数 TYRoleConstant.SERVER_NAME = %s 为空");
        // VIP, BALANCE, ROLE_CREATE_TIME and PARTY_NAME count as optional and only warn in debug
        // mode.
        if (TextUtils.isEmpty(roleParams.get(TYRoleConstant.VIP)))
            logWarning("提交用户信息参数 TYRoleConstant.VIP = %s 为空");
        if (TextUtils.isEmpty(roleParams.get(TYRoleConstant.BALANCE)))
            logWarning("提交用户信息参数 TYRoleConstant.BALANCE = %s 为空");
        if (TextUtils.isEmpty(roleParams.get(TYRoleConstant.ROLE_CREATE_TIME)))
            logWarning("提交用户信息参数 TYRoleConstant.ROLE_CREATE_TIME = %s 为空");
        if (TextUtils.isEmpty(roleParams.get(TYRoleConstant.PARTY_NAME)))
            logWarning("提交用户信息参数 TYRoleConstant.PARTY_NAME = %s 为空");
    }

    /**
     * 主线程/ui线程检测
     *
     * @param action action name
     */
    public static void checkMainThread(String action) {
        // The action name is logged only in debug mode, while the thread error below always is.
        logWarning("action:" + action);
        // Compares loopers: a background thread with no looper gets null from myLooper(), which
        // also differs from the main looper and is reported.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            logError(String.format("请在UI线程执行%s接口", action));
        }
    }

    /**
     * activity action打印
     */
    public static void logActivityAction(Activity activity, String action) {
        // Nothing is logged unless debug is on, including the null-activity error.
        if (debug) {
            if (activity == null) logError("activity is None");
            else logWarning("activity:" + activity + " action:" + action);
        }
    }
}
