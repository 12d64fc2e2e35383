/*
 * Shows a full-window image overlay for a given number of milliseconds and then runs a callback;
 * also reads a text asset into a string. showSplashFromFile checks and decodes a path, then hands
 * the bitmap to showSplash. showSplash stacks the image on the activity's decor view and times it
 * with an alpha animation that keeps the image fully opaque. The animation's end listener removes
 * the overlay and runs the callback.
 */
package com.lorvimex.tianyu.itf.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class SplashHelper {
	/**
	 * Returns false, showing nothing and never running the callback, when the path is empty or
	 * names no existing file.
	 */
	public static boolean showSplashFromFile(Activity activity, String inputFilePath, int duration, Runnable callback) {
		if(TextUtils.isEmpty(inputFilePath)) {
			return false;
		}
		
		File imageFile = new File(inputFilePath);
		if (!imageFile.exists()) {
			return false;
		}

		Bitmap splashBitmap = BitmapFactory.decodeFile(inputFilePath);
		return showSplash(activity, splashBitmap, duration, callback);
		
	}
	
	public static boolean showSplash(Activity activity, Bitmap bitmap, int duration, Runnable callback) {
		
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		
       	RelativeLayout splashContainer = new RelativeLayout(activity);
       	
    	ImageView splashImg = new ImageView(activity);

    	splashImg.setScaleType(ScaleType.FIT_XY);
    	splashImg.setImageBitmap(bitmap);
    	splashContainer.addView(splashImg, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    	
    	// Adding to the decor view, after the content already there, draws the overlay above the
    	// activity's own views.
    	decorView.addView(splashContainer);
    	
    	// Setting a click listener makes the container clickable, so taps on the splash are
    	// consumed instead of reaching the views underneath.
    	splashContainer.setOnClickListener(new EmptyClickListener());

        // constant alpha: the animation only serves as a timer for the splash duration
        AlphaAnimation animation = new AlphaAnimation(1.0f, 1.0f);
        animation.setDuration(duration);
        animation.setAnimationListener(new SplashAnimationListener(splashContainer, decorView, activity, callback));
        splashContainer.startAnimation(animation);
        
        // Returns true at once; the callback runs later, from the animation listener, after
        // duration milliseconds.
        return true;
	}
	
	/**
	 * Reads an asset line by line and drops the line breaks, so two lines a and b come back as ab;
	 * any exception, such as a missing asset, gives null.
	 */
	public static String readAsset(Context context, String fileName) {
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
			BufferedReader reader = new BufferedReader(inputStreamReader);
			String totalString = "";
			String line = "";
			while (((line = reader.readLine()) != null)) {
				totalString = totalString + line;
			}
			reader.close();
			return totalString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
