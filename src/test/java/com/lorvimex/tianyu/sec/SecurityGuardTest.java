/*
 * Exercises the emulator check that LorviMex.onResume triggers, using the SdkTestSupport rule for
 * the activity and the service. With an emulator fingerprint, the service stops itself on the
 * first idle, and the app process is killed only after more looper time. On an ordinary
 * Robolectric device the binding stays until onPause.
 */
package com.lorvimex.tianyu.sec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.lorvimex.tianyu.LorviMex;
import com.lorvimex.tianyu.SdkTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SecurityGuardTest {
    @Rule
    public final SdkTestSupport sdk = new SdkTestSupport();

    @Test
    public void emulatorStopsTheServiceAndKillsTheAppProcess() {
        // This fingerprint begins with "generic", which EmulatorDetectUtil.AAA counts as an
        // emulator.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        ActivityManager am = (ActivityManager) sdk.activity.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = am.getRunningAppProcesses().get(0).pid;
        LorviMex.onResume(sdk.activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(sdk.service).isStoppedBySelf());
        // The kill is delayed: it has not happened after idle(), but it has happened within
        // another 500 ms of looper time.
        assertFalse(ShadowProcess.wasKilled(pid));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(ShadowProcess.wasKilled(pid));
    }

    @Test
    public void normalDeviceIsLeftAloneAndPauseUnbinds() {
        LorviMex.onResume(sdk.activity);
        // After 600 ms, longer than the kill delay in the emulator case, exactly one service
        // connection is still bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, shadowOf(sdk.activity.getApplication()).getBoundServiceConnections().size());
        assertFalse(shadowOf(sdk.service).isStoppedBySelf());
        LorviMex.onPause(sdk.activity);
        assertEquals(0, shadowOf(sdk.activity.getApplication()).getBoundServiceConnections().size());
    }
}
