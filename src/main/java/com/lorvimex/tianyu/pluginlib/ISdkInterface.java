/*
 * Contract for an SDK adapter driven by a host activity. Account and game-progress events each
 * take the current activity, and those carrying details take a string-to-string map. The remaining
 * methods mirror Activity lifecycle callbacks, new intents, activity results and configuration
 * changes, so the host can forward each one along with itself.
 */
package com.lorvimex.tianyu.pluginlib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.Map;

public interface ISdkInterface {

	public void init(Activity act);
	
	public void login(Activity cur);
	
	public void recharge(Activity cur, Map<String,String> param);
	
	public void createRole(Activity cur, Map<String,String> param);
	
	public void enterServer(Activity cur, Map<String,String> param);
	
	public void levelUp(Activity cur, Map<String,String> param);
	
	public void exit(Activity cur);

    //event of logout
    public void logout(Activity cur);
	//activity lifecycle
	public void onCreate(Activity cur);	
	
	public void onRestart(Activity cur);
	
	public void onResume(Activity cur);
	
	public void onStart(Activity cur);
	
	public void onStop(Activity cur);
	
	public void onPause(Activity cur);
	
	public void onDestroy(Activity cur);
	
	public void onNewIntent(Activity cur, Intent intent);
	
	public void onActivityResult(Activity cur, int requestCode, int resultCode, Intent data);

	public void onConfigurationChanged(Activity cur, Configuration newConfig);
	
}
