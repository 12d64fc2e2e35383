/*
 * Starts LoginScreen through a PluginContext that wraps a real activity, passing an options
 * Bundle. It checks that the recorded intent is redirected to LorviMexActivity and carries
 * LoginScreen's class name in the ty_plugin_cls_name extra.
 */
package com.lorvimex.tianyu.pluginlib.context;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvimex.tianyu.LorviMexActivity;
import com.lorvimex.tianyu.plugin.LoginScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginContextTest {

    @Test
    public void explicitStartWithOptionsGoesToLorviMexActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PluginContext(activity).startActivity(new Intent(activity, LoginScreen.class), new Bundle());
        // Reads the intent that Robolectric recorded; no activity is actually launched.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LorviMexActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LoginScreen.class.getName(), started.getStringExtra("ty_plugin_cls_name"));
    }
}
