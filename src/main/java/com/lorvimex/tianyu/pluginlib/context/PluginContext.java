package com.lorvimex.tianyu.pluginlib.context;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvimex.tianyu.LorviMexActivity;

/**
 * 插件Context
 */
public class PluginContext extends CustomContextWrapper {

    public PluginContext(Context base) {
        super(base);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(buildIntent(intent));
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(buildIntent(intent), options);
    }

    @Override
    public Object getSystemService(String name) {
        return super.getSystemService(name);
    }

    /**
     * Rewrites the given intent in place so every launch goes to LorviMexActivity, carrying the
     * requested class name in the ty_plugin_cls_name extra. The intent must be explicit, because a
     * null component throws here.
     */
    Intent buildIntent(Intent intent) {
        final ComponentName component = intent.getComponent();
        intent.setComponent(new ComponentName(this, LorviMexActivity.class));
        intent.putExtra("ty_plugin_cls_name", component.getClassName());
        return intent;
    }
}
