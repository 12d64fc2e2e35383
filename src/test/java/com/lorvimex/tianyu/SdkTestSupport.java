package com.lorvimex.tianyu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import com.lorvimex.tianyu.itf.SdkManager;
import com.lorvimex.tianyu.server.UpdateServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the update-server stand-in, resets the SDK's singleton and records the game's events.
 */
public class SdkTestSupport extends ExternalResource implements TYEventSdkListener {
    public static final String GKEY = "test_gkey";

    public final List<Integer> events = new ArrayList<>();
    public final List<Bundle> extras = new ArrayList<>();
    public UpdateServer server;
    public Activity activity;
    public TYCEService service;

    @Override
    public void before() throws Exception {
        events.clear();
        extras.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = Robolectric.setupService(TYCEService.class);
        server = new UpdateServer(GKEY, new File(System.getProperty("ty.plugin_file")));
        System.setProperty("ty.update_url", server.url(UpdateServer.UPDATE_PATH));
        // Robolectric creates no bound service: TYCEService's binder is registered as Android would bind it
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, TYCEService.class), service.onBind(null));
        Field instance = SdkManager.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Override
    public void after() {
        LorviMex.onPause(activity);
        server.stop();
    }

    @Override
    public void event(int eventId, Bundle arg) {
        events.add(eventId);
        extras.add(arg);
    }

    public void init(String gkey) {
        LorviMex.init(activity, new TYInitParams("1001", "appkey", gkey), this);
    }

    /** Runs the main looper until the event comes; returns its bundle. */
    public Bundle await(int eventId) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains(eventId) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        int index = events.indexOf(eventId);
        if (index < 0) throw new AssertionError("no event " + eventId + ", got " + events);
        return extras.get(index);
    }
}
