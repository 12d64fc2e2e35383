/*
 * Adds nothing of its own: every call goes to the wrapped base context.
 */
package com.lorvimex.tianyu.pluginlib.context;

import android.content.Context;
import android.content.ContextWrapper;

public class CustomContextWrapper extends ContextWrapper {

    public CustomContextWrapper(Context base) {
        super(base);
    }
}
