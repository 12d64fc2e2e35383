/*
 * Checks SplashHelper against a Robolectric activity. showSplashFromFile returns false for an
 * empty or missing path. For a real image it returns true, and the callback runs once the main
 * looper has advanced far enough. readAsset returns an asset's text, or null when the asset is
 * missing.
 */
package com.lorvimex.tianyu.itf.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashHelperTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Set by callback, so the test can see that the splash finished.
     */
    boolean shown;

    final Runnable callback = new Runnable() {
        @Override
        public void run() {
            shown = true;
        }
    };

    @Test
    public void showSplashFromFileNeedsAnExistingFile() throws Exception {
        assertFalse(SplashHelper.showSplashFromFile(activity, "", 100, callback));
        assertFalse(SplashHelper.showSplashFromFile(activity, "/no/such/splash.jpg", 100, callback));

        // Copies the bundled ty_splash.jpg asset into the cache directory because
        // showSplashFromFile takes a file path, not an asset name.
        File image = new File(activity.getCacheDir(), "splash.jpg");
        try (InputStream in = activity.getAssets().open("ty_splash.jpg")) {
            Files.copy(in, image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertTrue(SplashHelper.showSplashFromFile(activity, image.getPath(), 100, callback));
        // Advances looper time by 200 ms, past the 100 passed above, so a callback posted with
        // that delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shown);
    }

    @Test
    public void readAssetJoinsLinesOrGivesNull() {
        // The asset comes back as a single string, and a missing asset gives null instead of an
        // exception.
        assertEquals("{\"gid\": \"1001\", \"adid\": \"2001\"}", SplashHelper.readAsset(activity, "tycollect.json"));
        assertNull(SplashHelper.readAsset(activity, "missing.json"));
    }
}
