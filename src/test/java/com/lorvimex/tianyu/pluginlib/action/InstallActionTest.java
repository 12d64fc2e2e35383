package com.lorvimex.tianyu.pluginlib.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvimex.tianyu.pluginlib.InstallListener;
import com.lorvimex.tianyu.pluginlib.PluginLiteInfo;
import com.lorvimex.tianyu.pluginlib.TYPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InstallActionTest implements InstallListener {
    final File saveDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "install");
    String result;

    @Override
    public void onPackageInstalled(PluginLiteInfo packageInfo) {
        result = packageInfo.path;
    }

    @Override
    public void onPackageInstallFail(String reason) {
        result = "fail: " + reason;
    }

    /**
     * run() reports to this listener before it returns, so result holds this call's outcome;
     * result is not reset between calls.
     */
    String install(String pathWithScheme) {
        new InstallAction(pathWithScheme, saveDir.getPath(), this).run();
        return result;
    }

    final File cacheDir = RuntimeEnvironment.getApplication().getCacheDir();

    @Test
    public void fileIsMovedIntoPluginApk() throws Exception {
        File source = new File(cacheDir, "tianyu_plugin_2.apk");
        byte[] content = {1, 2, 3};
        Files.write(source.toPath(), content);
        assertEquals(new File(saveDir, "plugin.apk").getPath(), install("file://" + source.getPath()));
        assertArrayEquals(content, Files.readAllBytes(new File(saveDir, "plugin.apk").toPath()));
        assertFalse(source.exists());
    }

    @Test
    public void emptyUnknownOrMissingPathReportsFailure() {
        TYPlugin.setApplicationContext(RuntimeEnvironment.getApplication());
        // An empty path, an http URL, a missing file and a missing asset all fail with the same
        // reason.
        for (String path : new String[]{"", "http://127.0.0.1/plugin.apk", "file:///no/such.apk", "assets://no/such"}) {
            assertEquals(path, "fail: 加载失败", install(path));
        }
    }

    @Test
    public void failedMoveIntoTheSaveDirReportsFailure() throws Exception {
        TYPlugin.setApplicationContext(RuntimeEnvironment.getApplication());
        File source = new File(cacheDir, "tianyu_plugin_2.apk");
        Files.write(source.toPath(), new byte[]{1, 2, 3});
        // the save dir's parent is missing, so the file cannot be moved in
        String uncreatable = new File(saveDir, "missing/ty_plugin_2").getPath();
        // Both the file source and the asset source fail. Afterwards the file source must still
        // exist, and no .tmp file may remain in the cache directory.
        for (String path : new String[]{"file://" + source.getPath(), "assets://lorvimex/tianyu_stub"}) {
            new InstallAction(path, uncreatable, this).run();
            assertEquals(path, "fail: 加载失败", result);
        }
        assertTrue(source.exists());
        assertEquals(0, cacheDir.listFiles((dir, name) -> name.endsWith(".tmp")).length);
    }
}
