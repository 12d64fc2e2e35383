/*
 * Callback receiving either the installed plugin's info or a failure reason.
 */
package com.lorvimex.tianyu.pluginlib;

public interface InstallListener {
	void onPackageInstalled(PluginLiteInfo packageInfo);
	
	void onPackageInstallFail(String reason);
}
