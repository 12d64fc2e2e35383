/*
 * Implements ISdkInterface by checking arguments with ParamChecker and reporting events to the
 * SdkManager listener. login opens LoginScreen through PluginContext, recharge reports payment
 * failure with the order number, and the role calls and lifecycle hooks only check or log.
 */
package com.lorvimex.tianyu.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.lorvimex.tianyu.TYEventExtraConstant;
import com.lorvimex.tianyu.TYEventSdkListener;
import com.lorvimex.tianyu.TYPayConstant;
import com.lorvimex.tianyu.itf.SdkManager;
import com.lorvimex.tianyu.itf.download.ParamChecker;
import com.lorvimex.tianyu.pluginlib.ISdkInterface;
import com.lorvimex.tianyu.pluginlib.context.PluginContext;

import java.util.Map;

/**
 * Stand-in for the SDK vendor's sign-in and billing plugin: the class TYPlugin.loadSdkCls() creates.
 * Sign-in is a local screen; billing always answers unpaid.
 */
public class SdkImpl implements ISdkInterface {
    static final String TAG = "TIANYU.PLUGIN";

    static void report(int eventId, Bundle arg) {
        SdkManager.getInstance().getListener().event(eventId, arg);
    }

    @Override
    public void init(Activity act) {
        ParamChecker.checkInitParams(SdkManager.getInstance().getParams(), SdkManager.getInstance().getListener());
        report(TYEventSdkListener.EVENT_INIT_SUCCESS, new Bundle());
    }

    @Override
    public void login(Activity cur) {
        ParamChecker.checkLogin();
        new PluginContext(cur).startActivity(new Intent(cur, LoginScreen.class));
    }

    @Override
    public void recharge(Activity cur, Map<String, String> param) {
        ParamChecker.checkRechargeParams(param);
        Bundle bundle = new Bundle();
        bundle.putString(TYEventExtraConstant.ORDER_ID, param.get(TYPayConstant.ORDER_NUM));
        report(TYEventSdkListener.EVENT_PAY_FAIL, bundle);
    }

    @Override
    public void createRole(Activity cur, Map<String, String> param) {
        ParamChecker.checkRoleParams(param);
    }

    @Override
    public void enterServer(Activity cur, Map<String, String> param) {
        ParamChecker.checkRoleParams(param);
    }

    @Override
    public void levelUp(Activity cur, Map<String, String> param) {
        ParamChecker.checkRoleParams(param);
    }

    @Override
    public void exit(Activity cur) {
        report(TYEventSdkListener.EVENT_EXIT_SUCCESS, new Bundle());
    }

    @Override
    public void logout(Activity cur) {
        report(TYEventSdkListener.EVENT_LOGOUT, new Bundle());
    }

    @Override
    public void onCreate(Activity cur) {
        Log.d(TAG, "onCreate " + cur);
    }

    @Override
    public void onRestart(Activity cur) {
        Log.d(TAG, "onRestart " + cur);
    }

    @Override
    public void onResume(Activity cur) {
        Log.d(TAG, "onResume " + cur);
    }

    @Override
    public void onStart(Activity cur) {
        Log.d(TAG, "onStart " + cur);
    }

    @Override
    public void onStop(Activity cur) {
        Log.d(TAG, "onStop " + cur);
    }

    @Override
    public void onPause(Activity cur) {
        Log.d(TAG, "onPause " + cur);
    }

    @Override
    public void onDestroy(Activity cur) {
        Log.d(TAG, "onDestroy " + cur);
    }

    @Override
    public void onNewIntent(Activity cur, Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    @Override
    public void onActivityResult(Activity cur, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void onConfigurationChanged(Activity cur, Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged " + newConfig);
    }
}
