/*
 * Creates the class named by the extra through PluginManager's loader, then calls its
 * onCreate(Activity, Bundle) by reflection. onResume, onPause and onDestroy are passed on as
 * (Activity) calls, so the plugin class needs public methods with exactly those signatures. If
 * creation or onCreate fails, the activity finishes and later lifecycle calls do nothing.
 */
package com.lorvimex.tianyu.pluginlib.component;

import android.app.Activity;
import android.os.Bundle;

import com.lorvimex.tianyu.pluginlib.PluginManager;
import com.lorvimex.tianyu.pluginlib.util.Reflector;

/**
 * Hosts the plugin screen named by the ty_plugin_cls_name extra and forwards its lifecycle to it.
 */
public class ProxyActivity extends Activity {
    /**
     * Null whenever creation or onCreate failed; forward checks this before each call.
     */
    private Object pluginScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String clsName = getIntent().getStringExtra("ty_plugin_cls_name");
        try {
            pluginScreen = Reflector.newInstance(PluginManager.getInstance().getClassLoader(), clsName);
            Reflector.invoke(pluginScreen, "onCreate", new Class<?>[]{Activity.class, Bundle.class}, this, savedInstanceState);
        } catch (Reflector.ReflectedException e) {
            e.printStackTrace();
            // Cleared even when only onCreate failed, so no later lifecycle call reaches a screen
            // that was only partly set up.
            pluginScreen = null;
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        forward("onResume");
    }

    @Override
    protected void onPause() {
        // The plugin hears about the pause before the platform pauses the activity.
        forward("onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        forward("onDestroy");
        super.onDestroy();
    }

    private void forward(String method) {
        if (pluginScreen != null) {
            try {
                // A failing plugin method is only logged, so the host activity carries on through
                // its lifecycle.
                Reflector.invoke(pluginScreen, method, new Class<?>[]{Activity.class}, this);
            } catch (Reflector.ReflectedException e) {
                e.printStackTrace();
            }
        }
    }
}
