package com.lorvimex.tianyu.pluginlib;

/**
 * Plugin lite info. Which is mainly used to notify framework some
 * info when installation is finished.
 */
public class PluginLiteInfo {
	/**
	 * The installed path of this plug-in.
	 */
	public String path;
	
	/**
	 * The package name of plug-in.
	 */
	public String packageName;
}
