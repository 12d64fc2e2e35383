/*
 * Drives the SDK through a whole session using only its events. onCreate shows the splash, and the
 * splash's finish callback calls init with the events listener. Init success leads to login, login
 * success runs play, and exit success finishes the activity. play reports one role three times,
 * sends one recharge, then asks for logout and exit. Every lifecycle override forwards to the
 * LorviMex static of the same name: after super while the activity is starting or coming back, and
 * before super while it is pausing, stopping or being destroyed.
 */
package com.lorvimex.tianyu.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lorvimex.tianyu.LorviMex;
import com.lorvimex.tianyu.TYEventExtraConstant;
import com.lorvimex.tianyu.TYEventSdkListener;
import com.lorvimex.tianyu.TYInitParams;
import com.lorvimex.tianyu.TYPayConstant;
import com.lorvimex.tianyu.TYRoleConstant;
import com.lorvimex.tianyu.TYSplashListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The example game: shows the splash, inits the SDK, logs in, reports its role, recharges, logs
 * out and exits, forwarding its own lifecycle through LorviMex.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Passed as the third TYInitParams argument, and ExampleLauncher builds its UpdateServer with
     * the same value. InitTest shows that init with a different gkey falls back to the bundled
     * version-1 plugin.
     */
    static final String GKEY = "example_gkey";

    /**
     * Acts on just three event ids; every other event is only printed. Login is requested from
     * here, so it cannot start before init has succeeded.
     */
    final TYEventSdkListener events = new TYEventSdkListener() {
        @Override
        public void event(int eventId, Bundle arg) {
            System.out.println("game event " + eventId + " " + arg);
            if (eventId == EVENT_INIT_SUCCESS) {
                LorviMex.login(ExampleGameActivity.this);
            } else if (eventId == EVENT_LOGIN_SUCCESS) {
                // The login event's bundle carries USER_ID and USER_NAME, which become the role's
                // user id and the base of its role name, e.g. "player_one" gives
                // "player_one_hero".
                play(arg.getString(TYEventExtraConstant.USER_ID), arg.getString(TYEventExtraConstant.USER_NAME));
            } else if (eventId == EVENT_EXIT_SUCCESS) {
                // ExampleLauncher's loop waits for this finish() and fails if it never comes.
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call comes before init. LorviMexTest expects calls made while no plugin is loaded
        // to produce no events and start no screens.
        LorviMex.onCreate(this);
        LorviMex.splash(this, new TYSplashListener() {
            @Override
            public void finish() {
                // Init starts only after the splash has finished. LorviMexTest shows the splash
                // stays for at least 2000 ms.
                LorviMex.init(ExampleGameActivity.this, new TYInitParams("10001", "example_appkey", GKEY), events);
            }
        });
    }

    void play(String userId, String userName) {
        Map<String, String> role = new HashMap<>();
        role.put(TYRoleConstant.USER_ID, userId);
        role.put(TYRoleConstant.ROLE_ID, "r1");
        role.put(TYRoleConstant.ROLE_NAME, userName + "_hero");
        role.put(TYRoleConstant.ROLE_LEVEL, "1");
        role.put(TYRoleConstant.SERVER_ID, "s1");
        role.put(TYRoleConstant.SERVER_NAME, "Server 1");
        LorviMex.createRole(this, role);
        LorviMex.enterServer(this, role);
        // The same map is used again, with only the level raised from "1" to "2", for the level-up
        // report.
        role.put(TYRoleConstant.ROLE_LEVEL, "2");
        LorviMex.levelUp(this, role);

        Map<String, String> pay = new HashMap<>();
        pay.put(TYPayConstant.USER_ID, userId);
        pay.put(TYPayConstant.USER_NAME, userName);
        // The current time in milliseconds gives each recharge its own order number.
        pay.put(TYPayConstant.ORDER_NUM, "order-" + System.currentTimeMillis());
        pay.put(TYPayConstant.AMOUNT, "600");
        pay.put(TYPayConstant.PRODUCT_ID, "gem60");
        pay.put(TYPayConstant.PRODUCT_NAME, "60 gems");
        pay.put(TYPayConstant.ROLE_ID, "r1");
        pay.put(TYPayConstant.SERVER_ID, "s1");
        pay.put(TYPayConstant.EXTRAINFO, ""); // left empty: ParamChecker logs it
        LorviMex.recharge(this, pay);

        // Logout and exit are requested straight after the recharge. The exit event then finishes
        // the activity through the listener.
        LorviMex.logout(this);
        LorviMex.exit(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LorviMex.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LorviMex.onResume(this);
    }

    @Override
    protected void onPause() {
        LorviMex.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        LorviMex.onStop(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LorviMex.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        LorviMex.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LorviMex.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LorviMex.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LorviMex.onConfigurationChanged(this, newConfig);
    }
}
