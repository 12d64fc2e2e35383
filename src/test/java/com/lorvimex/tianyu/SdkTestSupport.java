/*
 * JUnit rule for the SDK tests. before builds a fresh activity and TYCEService, starts an
 * UpdateServer on the ty.plugin_file file, and sets ty.update_url to its update path. It also
 * registers the service binder and nulls SdkManager's static _instance, so every test starts
 * without a loaded SDK. The rule is also the listener given to init, keeping event ids and bundles
 * in two parallel lists that await reads. Waiting means idling the main looper again and again,
 * with short real sleeps, for up to 10 s.
 */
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
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the update-server stand-in, resets the SDK's singleton and records the game's events.
 */
public class SdkTestSupport extends ExternalResource implements TYEventSdkListener {
    public static final String GKEY = "test_gkey";

    /**
     * events and extras grow together, so index i in one matches index i in the other.
     */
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
        // Set per test so that init reaches the server started just above.
        System.setProperty("ty.update_url", server.url(UpdateServer.UPDATE_PATH));
        // Robolectric creates no bound service: TYCEService's binder is registered as Android would bind it
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, TYCEService.class), service.onBind(null));
        // The field name must match SdkManager's singleton field. Clearing it stops a plugin
        // loaded by an earlier test from leaking into this one.
        Field instance = SdkManager.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Override
    public void after() {
        // InitTest calls after and then before inside one test to restart everything for each
        // case.
        LorviMex.onPause(activity);
        server.stop();
    }

    @Override
    public void event(int eventId, Bundle arg) {
        events.add(eventId);
        extras.add(arg);
    }

    public void init(String gkey) {
        // Only gkey varies. InitTest passes another value to make the signature check fail.
        LorviMex.init(activity, new TYInitParams("1001", "appkey", gkey), this);
    }

    /** Runs the main looper until the event comes; returns its bundle. */
    public Bundle await(final int eventId) throws InterruptedException {
        idleUntil(() -> events.contains(eventId));
        // indexOf gives the first occurrence, so if an id repeats, the earliest bundle is
        // returned.
        int index = events.indexOf(eventId);
        // Reached only when idleUntil gave up after its 10 s.
        if (index < 0) throw new AssertionError("no event " + eventId + ", got " + events);
        return extras.get(index);
    }

    /** Runs the main looper until the condition holds or 10 s have passed. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before each idle. On timeout it returns quietly, so callers
        // must check the result themselves.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** An update-server stand-in whose plugin file holds the given bytes. */
    public static UpdateServer serve(byte[] content) throws IOException {
        // The temporary file is deleted when the JVM exits and is served as the plugin file.
        File file = File.createTempFile("served", ".bin");
        file.deleteOnExit();
        Files.write(file.toPath(), content);
        return new UpdateServer(GKEY, file);
    }
}
