/*
 * Ends a splash overlay once its timer animation finishes. The overlay is detached from the
 * window's decor view, and then the caller's callback runs on the UI thread. Repeat and start
 * events are ignored.
 */
package com.lorvimex.tianyu.itf.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.RelativeLayout;

final class SplashAnimationListener implements AnimationListener{
	
	final RelativeLayout layout;
	final ViewGroup parent;
	final Activity activity;
	final Runnable callback;
	
    SplashAnimationListener(RelativeLayout container, ViewGroup decorView, Activity act, Runnable cb) {
    	layout = container;
    	parent = decorView;
    	activity = act;
    	callback = cb;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		layout.clearAnimation();
        // The overlay is removed before the callback runs, so the callback already sees the window
        // without the splash.
        parent.removeView(layout);
        activity.runOnUiThread(callback);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
