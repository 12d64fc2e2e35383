/*
 * Empty public subclass of ProxyActivity; it adds no behaviour.
 */
package com.lorvimex.tianyu;

import com.lorvimex.tianyu.pluginlib.component.ProxyActivity;

public class LorviMexActivity extends ProxyActivity {
}
