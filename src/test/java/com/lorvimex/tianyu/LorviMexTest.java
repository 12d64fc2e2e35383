/*
 * Exercises the LorviMex calls against the plugin served by UpdateServer, with SdkTestSupport
 * resetting the SDK and recording events. Most tests first wait for init success and then clear
 * the log, so later log checks see only what the tested calls wrote. ParamChecker's tag shows
 * which missing fields were reported, and the TIANYU.PLUGIN tag shows which lifecycle calls
 * reached the plugin.
 */
package com.lorvimex.tianyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.lorvimex.tianyu.example.ExampleLauncher;
import com.lorvimex.tianyu.itf.download.ParamChecker;
import com.lorvimex.tianyu.plugin.LoginScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LorviMexTest {
    @Rule
    public final SdkTestSupport sdk = new SdkTestSupport();

    void initSdk() throws InterruptedException {
        sdk.init(SdkTestSupport.GKEY);
        sdk.await(TYEventSdkListener.EVENT_INIT_SUCCESS);
        // Clearing the log here keeps messages from init from matching the contains checks that
        // follow.
        ShadowLog.clear();
    }

    /**
     * Joins every message logged under tag, one per line.
     */
    static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) text.append(item.msg).append('\n');
        return text.toString();
    }

    @Test
    public void splashShowsOverTheActivityFor2000msThenFinishes() {
        ViewGroup decor = (ViewGroup) sdk.activity.getWindow().getDecorView();
        int children = decor.getChildCount();
        final long shownAt = SystemClock.uptimeMillis();
        final long[] finishedAt = new long[1];
        LorviMex.splash(sdk.activity, new TYSplashListener() {
            @Override
            public void finish() {
                finishedAt[0] = SystemClock.uptimeMillis();
            }
        });
        // The splash adds exactly one view to the decor view and must take it away again.
        assertEquals(children + 1, decor.getChildCount());
        // 2100 ms of looper time is 100 ms more than the splash's minimum of 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(finishedAt[0] >= shownAt + 2000);
        assertEquals(children, decor.getChildCount());
    }

    @Test
    public void loginOpensPluginScreenInLorviMexActivity() throws Exception {
        initSdk();
        LorviMex.login(sdk.activity);
        // Login starts LorviMexActivity, carrying the plugin's LoginScreen class under the same
        // extra name that ProxyActivity reads.
        Intent started = shadowOf(sdk.activity).getNextStartedActivity();
        assertEquals(LorviMexActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LoginScreen.class.getName(), started.getStringExtra("ty_plugin_cls_name"));

        // Uses the launcher's form filler to type the name and press the button.
        ExampleLauncher.login(started, "alice");
        Bundle user = sdk.await(TYEventSdkListener.EVENT_LOGIN_SUCCESS);
        assertEquals("alice", user.getString(TYEventExtraConstant.USER_NAME));
        assertFalse(user.getString(TYEventExtraConstant.USER_ID).isEmpty());
        assertFalse(user.getString(TYEventExtraConstant.USER_TOKE).isEmpty());
    }

    @Test
    public void rechargeLogsMissingFieldAndAnswersUnpaid() throws Exception {
        initSdk();
        // The map holds only the order number. The fail event must return it as ORDER_ID, and the
        // missing AMOUNT must be logged.
        LorviMex.recharge(sdk.activity, Collections.singletonMap(TYPayConstant.ORDER_NUM, "o-1"));
        assertEquals("o-1", sdk.await(TYEventSdkListener.EVENT_PAY_FAIL).getString(TYEventExtraConstant.ORDER_ID));
        assertTrue(logs(ParamChecker.LOG_TAG).contains("TYPayConstant.AMOUNT"));
    }

    @Test
    public void roleCallsAreForwardedAndChecked() throws Exception {
        initSdk();
        Map<String, String> role = new HashMap<>();
        role.put(TYRoleConstant.ROLE_NAME, "hero");
        LorviMex.createRole(sdk.activity, role);
        LorviMex.enterServer(sdk.activity, role);
        LorviMex.levelUp(sdk.activity, role);
        // Splitting on the field name gives one more piece than there are matches. For example,
        // three reports give four pieces, so 3 means each of the three calls checked the role on
        // its own. The trailing newline keeps the last piece non-empty.
        assertEquals(3, logs(ParamChecker.LOG_TAG).split("TYRoleConstant.ROLE_ID").length - 1);
        // ROLE_NAME was supplied, so it must never be reported.
        assertFalse(logs(ParamChecker.LOG_TAG).contains("TYRoleConstant.ROLE_NAME"));
    }

    @Test
    public void logoutAndExitReportTheirEvents() throws Exception {
        initSdk();
        LorviMex.logout(sdk.activity);
        LorviMex.exit(sdk.activity);
        sdk.await(TYEventSdkListener.EVENT_EXIT_SUCCESS);
        // Events are not cleared after initSdk, so init success leads the list. This also checks
        // that logout reports EVENT_LOGOUT before exit.
        assertEquals(java.util.Arrays.asList(TYEventSdkListener.EVENT_INIT_SUCCESS, TYEventSdkListener.EVENT_LOGOUT,
                TYEventSdkListener.EVENT_EXIT_SUCCESS), sdk.events);
    }

    @Test
    public void callsBeforePluginLoadAreDropped() {
        LorviMex.login(sdk.activity);
        LorviMex.recharge(sdk.activity, new HashMap<String, String>());
        // A null role must not throw while no plugin is loaded.
        LorviMex.createRole(sdk.activity, null);
        LorviMex.logout(sdk.activity);
        LorviMex.exit(sdk.activity);
        LorviMex.onCreate(sdk.activity);
        LorviMex.onResume(sdk.activity);
        LorviMex.onPause(sdk.activity);
        LorviMex.onActivityResult(sdk.activity, 1, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sdk.events.isEmpty());
        assertNull(shadowOf(sdk.activity).getNextStartedActivity());
    }

    @Test
    public void lifecycleIsForwardedToPlugin() throws Exception {
        initSdk();
        LorviMex.onCreate(sdk.activity);
        LorviMex.onStart(sdk.activity);
        LorviMex.onResume(sdk.activity);
        LorviMex.onPause(sdk.activity);
        LorviMex.onStop(sdk.activity);
        LorviMex.onRestart(sdk.activity);
        LorviMex.onDestroy(sdk.activity);
        LorviMex.onNewIntent(sdk.activity, new Intent());
        LorviMex.onActivityResult(sdk.activity, 7, 0, null);
        LorviMex.onConfigurationChanged(sdk.activity, new Configuration());
        // The plugin logs each forwarded call under this tag. "onActivityResult 7" shows the
        // request code reached it.
        String logs = logs("TIANYU.PLUGIN");
        for (String call : new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy",
                "onNewIntent", "onActivityResult 7", "onConfigurationChanged"}) {
            assertTrue(call, logs.contains(call));
        }
    }
}
