/*
 * Runs ParamChecker's static checks under Robolectric and reads what they log through ShadowLog,
 * filtered by ParamChecker.LOG_TAG and by level. Debug mode is static state that outlives a test,
 * so the @After hook turns it off again. logs() clears the shadow log after reading, so each
 * assertion sees only the lines written since the last read.
 */
package com.lorvimex.tianyu.itf.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.lorvimex.tianyu.TYInitParams;
import com.lorvimex.tianyu.TYPayConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ParamCheckerTest {

    @After
    public void noDebug() {
        ParamChecker.setDebug(false);
    }

    static String logs(int level) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ParamChecker.LOG_TAG)) {
            if (item.type == level) text.append(item.msg).append('\n');
        }
        ShadowLog.clear();
        return text.toString();
    }

    @Test
    public void missingRequiredFieldsLogErrorsAndOptionalOnesWarnOnlyInDebug() {
        // The empty appid and the null listener each give an error line, while the non-empty
        // appKey gives none.
        ParamChecker.checkInitParams(new TYInitParams("", "key", "gkey"), null);
        String errors = logs(Log.ERROR);
        assertTrue(errors.contains("监听接口设置为空"));
        assertTrue(errors.contains("参数appid"));
        assertFalse(errors.contains("参数appKey"));

        // Sets nine pay fields to "x" and leaves out AMOUNT and PRODUCT_ID, so exactly one error
        // line is expected and PRODUCT_ID remains for the debug-only warning.
        Map<String, String> pay = new HashMap<>();
        for (String field : new String[]{TYPayConstant.USER_NAME, TYPayConstant.USER_ID, TYPayConstant.ORDER_NUM,
                TYPayConstant.EXTRAINFO, TYPayConstant.PRODUCT_NAME, TYPayConstant.ROLE_ID, TYPayConstant.SERVER_ID,
                TYPayConstant.ROLE_NAME, TYPayConstant.SERVER_NAME}) {
            pay.put(field, "x");
        }
        ParamChecker.checkRechargeParams(pay);
        assertEquals("支付参数 TYPayConstant.AMOUNT = %s 为空\n", logs(Log.ERROR));
        // This runs again because logs() cleared the earlier output: with debug off, a missing
        // PRODUCT_ID logs no warning.
        ParamChecker.checkRechargeParams(pay);
        assertEquals("", logs(Log.WARN));
        ParamChecker.setDebug(true);
        ParamChecker.checkRechargeParams(pay);
        assertTrue(logs(Log.WARN).contains("TYPayConstant.PRODUCT_ID"));
    }

    @Test
    public void workerThreadAndMissingActivityAreReported() throws Exception {
        // A worker thread gets an error naming the call, while the test thread, which is the main
        // looper's thread here, logs nothing.
        Thread worker = new Thread(() -> ParamChecker.checkMainThread("pay"));
        worker.start();
        worker.join();
        ParamChecker.checkMainThread("login");
        assertEquals("请在UI线程执行pay接口\n", logs(Log.ERROR));

        // A null activity is reported only once debug is on.
        ParamChecker.logActivityAction(null, "onResume");
        assertEquals("", logs(Log.ERROR));
        ParamChecker.setDebug(true);
        ParamChecker.logActivityAction(null, "onResume");
        assertEquals("activity is None\n", logs(Log.ERROR));
    }
}
