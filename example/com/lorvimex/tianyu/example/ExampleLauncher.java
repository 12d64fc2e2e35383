/*
 * Runs the example game end to end inside one Robolectric test. An UpdateServer serves the file
 * named by the ty.plugin_file property, and its update URL is published as ty.update_url.
 * TYCEService's binder is registered so that binding to it succeeds. The test then advances the
 * main looper in 100 ms steps. Whenever the game starts an activity, that screen is filled in and
 * submitted through login. The loop stops when the game finishes or 30 s have passed.
 */
package com.lorvimex.tianyu.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lorvimex.tianyu.LorviMexActivity;
import com.lorvimex.tianyu.TYCEService;
import com.lorvimex.tianyu.server.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

/**
 * Starts the example game under Robolectric and does what Android would: runs the main looper,
 * binds TYCEService, starts the LorviMexActivity that login asks for, where a user types a name.
 * Run with: mvn -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // Keyed with the game's own GKEY so the server's signed replies match what init expects.
        UpdateServer server = new UpdateServer(ExampleGameActivity.GKEY, new File(System.getProperty("ty.plugin_file")));
        System.setProperty("ty.update_url", server.url(UpdateServer.UPDATE_PATH));
        Application app = RuntimeEnvironment.getApplication();
        TYCEService service = Robolectric.setupService(TYCEService.class);
        // Without this registration, a bindService call for TYCEService would not be handed the
        // service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TYCEService.class), service.onBind(null));

        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        long end = System.currentTimeMillis() + 30000;
        // The deadline is wall-clock time. The check after teardown turns a timeout into a test
        // failure.
        while (!game.get().isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(app).getNextStartedActivity();
            // Any started activity is treated as the login screen, since ExampleGameActivity
            // starts nothing else on its own.
            if (started != null) {
                login(started, "player_one");
            }
            Thread.sleep(5);
        }
        // Runs the game's remaining lifecycle so the forwarded pause, stop and destroy happen
        // before the server stops.
        game.pause().stop().destroy();
        server.stop();
        if (!game.get().isFinishing()) throw new AssertionError("the example game did not exit");
    }

    /**
     * Builds the started activity from its intent and looks only at the direct children of the
     * first view in its content frame. Each EditText gets the user name and each Button is
     * clicked, in child order. A field therefore needs to come before the button to be filled
     * before the click.
     */
    public static void login(Intent intent, String userName) {
        ActivityController<LorviMexActivity> screen = Robolectric.buildActivity(LorviMexActivity.class, intent).setup();
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < form.getChildCount(); i++) {
            View view = form.getChildAt(i);
            if (view instanceof EditText) ((EditText) view).setText(userName);
            else if (view instanceof Button) view.performClick();
        }
        screen.pause().stop().destroy();
    }
}
