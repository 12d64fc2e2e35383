/*
 * Acts as the single entry point that game code calls for the splash screen, initialization,
 * account and payment actions, and activity lifecycle events. getInstance lazily builds one
 * instance, and its constructor hands a main-thread executor and a cached thread pool to an
 * SdkLoader. init records the parameters and listener, registers an SdkInitCallback on the loader
 * and starts loading by the game key. Each SDK and lifecycle method forwards to iSdkInterface only
 * when that field is non-null and otherwise does nothing. onResume and onPause also notify
 * SecurityGuard whether or not iSdkInterface is set.
 */
package com.lorvimex.tianyu.itf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.lorvimex.tianyu.TYEventSdkListener;
import com.lorvimex.tianyu.TYInitParams;
import com.lorvimex.tianyu.TYSplashListener;
import com.lorvimex.tianyu.itf.download.MainThreadExecutor;
import com.lorvimex.tianyu.itf.splash.SplashHelper;
import com.lorvimex.tianyu.pluginlib.ISdkInterface;
import com.lorvimex.tianyu.pluginlib.util.FileUtils;
import com.lorvimex.tianyu.sec.SecurityGuard;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public final class SdkManager {
    //region member
    private static SdkManager _instance;
    private SdkLoader pluginLoader;
    private TYInitParams params;
    private TYEventSdkListener listener;
    /**
     * Package-visible and not assigned anywhere in this class; while it is null, every forwarding
     * method below is a silent no-op.
     */
    ISdkInterface iSdkInterface;
    /**
     * Both executors are handed to the loader in the constructor; the pool creates threads on
     * demand and reuses idle ones.
     */
    MainThreadExecutor executor = new MainThreadExecutor();
    private ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    //endregion

    //region constructor
    private SdkManager() {
        this.pluginLoader = new SdkLoader(executor, threadPoolExecutor);
    }
    //endregion

    //region properties
    public static SdkManager getInstance() {
        // Locking on every call ensures that concurrent first calls create only one instance; the
        // lock is still taken after creation.
        synchronized (SdkManager.class) {
            if (_instance == null) {
                _instance = new SdkManager();
            }
        }
        return _instance;
    }

    public TYInitParams getParams() {
        return params;
    }

    public TYEventSdkListener getListener() {
        return listener;
    }

    //endregion

    //region functions

    public void splash(Activity activity, TYSplashListener listener) {
        // An IOException from opening the asset is printed and leaves inputStream null, which the
        // else branch below treats as a missing splash image.
        InputStream inputStream = null;
        try {
            inputStream = activity.getAssets().open("ty_splash.jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (inputStream != null) {
            Bitmap bmp = BitmapFactory.decodeStream(inputStream);
            FileUtils.closeQuietly(inputStream);
            if (bmp != null) {
                // Shows the bitmap for 2000 ms and passes a SplashDismissTask, built from this
                // manager, the bitmap and the listener, as the dismiss action.
                SplashHelper.showSplash(activity, bmp, 2000, new SplashDismissTask(this, bmp, listener));
            } else {
                // A file that cannot be decoded as an image skips the splash and reports finish at
                // once, or only logs an error when no listener was given.
                if (listener != null)
                    listener.finish();
                else
                    Log.e("LORVIMEX", "请配置 TYSplashListener");
            }
        } else {
            Log.e("LORVIMEX", "assets 没有ty_aplash.jpg");
            if (listener != null)
                listener.finish();
            else
                Log.e("LORVIMEX", "请配置 TYSplashListener");
        }
    }

    public void init(Activity activity, TYInitParams initParams, TYEventSdkListener listener) {
        // Params and listener are stored before loading starts, so getParams and getListener
        // already return them by the time load is called.
        this.params = initParams;
        this.listener = listener;
        // The callback is registered before load is called so that it is in place for whatever
        // load reports.
        this.pluginLoader.setListener(new SdkInitCallback(this, activity, listener));
        this.pluginLoader.load(activity, initParams.getGkey());
    }
    //endregion

    //region sdk functions

    public void login(Activity activity) {
        if (this.iSdkInterface != null) {
            this.iSdkInterface.login(activity);
        }
    }

    public void recharge(Activity activity, Map<String, String> params) {
        if (this.iSdkInterface != null) {
            this.iSdkInterface.recharge(activity, params);
        }
    }

    public void createRole(Activity activity, Map<String, String> params) {
        if (this.iSdkInterface != null) {
            this.iSdkInterface.createRole(activity, params);
        }
    }

    public void enterServer(Activity activity, Map<String, String> params) {
        if (this.iSdkInterface != null) {
            this.iSdkInterface.enterServer(activity, params);
        }
    }

    public void levelUp(Activity activity, Map<String, String> params) {
        if (this.iSdkInterface != null) {
            this.iSdkInterface.levelUp(activity, params);
        }
    }

    public void exit(Activity activity) {
        if (this.iSdkInterface != null) {
            this.iSdkInterface.exit(activity);
        }
    }

    public void logout(Activity activity) {
        if (this.iSdkInterface != null) {
            this.iSdkInterface.logout(activity);
        }
    }

    //endregion

    //region activity life cycle

    public void onCreate(Activity activity) {
        if (this.iSdkInterface != null) {
            this.iSdkInterface.onCreate(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (this.iSdkInterface != null) {
            this.iSdkInterface.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        // SecurityGuard hears of the resume before the plugin does, and even when no plugin
        // interface is set.
        SecurityGuard.getInstance().onResume(activity);

        if (this.iSdkInterface != null) {
            this.iSdkInterface.onResume(activity);
        }
    }

    public void onStart(Activity activity) {
        if (this.iSdkInterface != null) {
            this.iSdkInterface.onStart(activity);
        }
    }

    public void onStop(Activity activity) {
        if (this.iSdkInterface != null) {
            this.iSdkInterface.onStop(activity);
        }
    }

    public void onPause(Activity activity) {
        // Same order as onResume: SecurityGuard first, then the plugin if present.
        SecurityGuard.getInstance().onPause(activity);
        if (this.iSdkInterface != null) {
            this.iSdkInterface.onPause(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (this.iSdkInterface != null) {
            this.iSdkInterface.onDestroy(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (this.iSdkInterface != null) {
            this.iSdkInterface.onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (this.iSdkInterface != null) {
            this.iSdkInterface.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (this.iSdkInterface != null) {
            this.iSdkInterface.onConfigurationChanged(activity, newConfig);
        }
    }
    //endregion
}
