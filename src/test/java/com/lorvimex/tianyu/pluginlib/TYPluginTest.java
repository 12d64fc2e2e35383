/*
 * Installs the plugin bundled under assets with TYPlugin.install and then loads it through
 * PluginManager. It checks that the path given to the listener equals getPluginByVersion(1), that
 * the loaded package has version code 1, and that loadSdkCls creates an SdkImpl.
 */
package com.lorvimex.tianyu.pluginlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvimex.tianyu.plugin.SdkImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TYPluginTest {

    @Test
    public void bundledStubInstallsLoadsAndYieldsSdkClass() throws Exception {
        TYPlugin.setApplicationContext(RuntimeEnvironment.getApplication());
        final PluginLiteInfo[] installed = new PluginLiteInfo[1];
        TYPlugin.install(RuntimeEnvironment.getApplication(), 1, "assets://lorvimex/tianyu_stub", new InstallListener() {
            @Override
            public void onPackageInstalled(PluginLiteInfo packageInfo) {
                installed[0] = packageInfo;
            }

            @Override
            public void onPackageInstallFail(String reason) {
            }
        });
        // installed[0] is read right after install returns, so the listener must be called before
        // install returns.
        assertEquals(TYPlugin.getPluginByVersion(1), installed[0].path);
        assertTrue(TYPlugin.checkVersionPluginExists(1));

        PluginManager.getInstance().loadDex(installed[0].path);
        assertEquals(1, PluginManager.getInstance().getPackageInfo().versionCode);
        assertTrue(TYPlugin.loadSdkCls() instanceof SdkImpl);
    }
}
