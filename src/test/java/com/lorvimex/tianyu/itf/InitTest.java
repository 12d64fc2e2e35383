/*
 * Checks which plugin init ends up loading. A newer plugin from UpdateServer is downloaded,
 * installed and loaded as version 2. A wrong signature, a server requiring host version 2, or a
 * missing download file each leave the bundled version-1 plugin loaded. A stopped server makes
 * init fail with a fixed message.
 */
package com.lorvimex.tianyu.itf;

import static org.junit.Assert.assertEquals;

import com.lorvimex.tianyu.SdkTestSupport;
import com.lorvimex.tianyu.TYEventExtraConstant;
import com.lorvimex.tianyu.TYEventSdkListener;
import com.lorvimex.tianyu.pluginlib.PluginManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    @Rule
    public final SdkTestSupport sdk = new SdkTestSupport();

    @Test
    public void newerPluginIsDownloadedInstalledAndLoadedThenFoundInstalled() throws Exception {
        sdk.init(SdkTestSupport.GKEY);
        sdk.await(TYEventSdkListener.EVENT_INIT_SUCCESS);
        assertEquals(2, PluginManager.getInstance().getPackageInfo().versionCode);
        // Five requests are one request without a Range header (the empty first entry) plus four
        // ranged part requests.
        assertEquals(5, sdk.server.pluginRequests.size());
        assertEquals("", sdk.server.pluginRequests.get(0));

        sdk.events.clear();
        sdk.init(SdkTestSupport.GKEY);
        sdk.await(TYEventSdkListener.EVENT_INIT_SUCCESS);
        assertEquals(2, PluginManager.getInstance().getPackageInfo().versionCode);
        // The second init finds version 2 already installed, so no further plugin requests are
        // made.
        assertEquals(5, sdk.server.pluginRequests.size());
    }

    @Test
    public void bundledStubIsLoadedForWrongSignOlderHostOrFailedDownload() throws Exception {
        for (String failure : Arrays.asList("sign", "host", "download")) {
            // Each case gets a new server, service and SDK singleton.
            sdk.after();
            sdk.before();
            if (failure.equals("host")) sdk.server.supportHostVersion = 2;
            if (failure.equals("download")) sdk.server.pluginUrl = sdk.server.url("/missing.apk");
            sdk.init(failure.equals("sign") ? "other_gkey" : SdkTestSupport.GKEY);
            sdk.await(TYEventSdkListener.EVENT_INIT_SUCCESS);
            // The failure name is the assertion message, so a failing case identifies itself.
            assertEquals(failure, 1, PluginManager.getInstance().getPackageInfo().versionCode);
        }
    }

    @Test
    public void unreachableServerFailsInit() throws Exception {
        sdk.server.stop();
        sdk.init(SdkTestSupport.GKEY);
        assertEquals("cant load sdk conf", sdk.await(TYEventSdkListener.EVENT_INIT_FAIL).getString(TYEventExtraConstant.MSG));
    }
}
