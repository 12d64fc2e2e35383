/*
 * Shows a name field and a Login button on the host activity. A click reports login success with
 * user fields derived from the typed name, then finishes the host.
 */
package com.lorvimex.tianyu.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorvimex.tianyu.TYEventExtraConstant;
import com.lorvimex.tianyu.TYEventSdkListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the plugin's sign-in screen, hosted by LorviMexActivity: the typed name signs in.
 */
public class LoginScreen implements View.OnClickListener {
    private Activity host;
    private EditText name;

    public void onCreate(Activity host, Bundle saved) {
        this.host = host;
        name = new EditText(host);
        Button login = new Button(host);
        login.setText("Login");
        login.setOnClickListener(this);
        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(login);
        host.setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        String userName = name.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putString(TYEventExtraConstant.USER_ID, Integer.toHexString(userName.hashCode()));
        bundle.putString(TYEventExtraConstant.USER_NAME, userName);
        bundle.putString(TYEventExtraConstant.USER_TOKE, UUID.nameUUIDFromBytes(userName.getBytes(StandardCharsets.UTF_8)).toString());
        SdkImpl.report(TYEventSdkListener.EVENT_LOGIN_SUCCESS, bundle);
        host.finish();
    }

    public void onResume(Activity host) {
        Log.d(SdkImpl.TAG, "login screen onResume");
    }

    public void onPause(Activity host) {
        Log.d(SdkImpl.TAG, "login screen onPause");
    }

    public void onDestroy(Activity host) {
        Log.d(SdkImpl.TAG, "login screen onDestroy");
    }
}
