/*
 * Parses the automatic-login response and navigates. Code "1" stores the session values and opens
 * MainActivity; any other code opens LoginsActivity. In both cases the host callback is notified
 * once the activity has been started.
 */
package com.app.yikeshi.tools;

import android.content.Intent;

import com.android.volley.Response;
import com.hx.cy.yikeshi.cu.start.MainActivity;
import com.hx.cy.yikeshi.ui.start.login.LoginsActivity;

import app.json.ResponseParser2;

import java.util.Map;

class LoginResponseListener implements Response.Listener<String> {
    final ApkUpdater owner;

    LoginResponseListener(ApkUpdater updater) {
        owner = updater;
    }

    @Override
    public void onResponse(String response) {
        handleLogin(response);
    }

    public void handleLogin(String response) {
        Map map = ResponseParser2.parseLoginInfo(response);
        // An empty parse result leads to no navigation and no callback, so the user stays on the
        // current screen.
        if (map.size() > 0) {
            String code = (String) map.get("code");
            // A non-empty result is expected to contain code, because it is dereferenced here.
            if (code.equals("1")) {
                // Stores token and rz under their own keys and member_id under hid, then sets ad
                // to "1". Setting login to "t" makes LaterClickListener take the automatic-login
                // path next time.
                owner.preferences.putString("token", (String) map.get("token"));
                owner.preferences.putString("rz", (String) map.get("rz"));
                owner.preferences.putString("hid", (String) map.get("member_id"));
                owner.preferences.putString("login", "t");
                owner.preferences.putString("ad", "1");

                Intent intent = new Intent(owner.context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.context.startActivity(intent);
                if (owner.callback != null)
                    owner.callback.onComplete();
            } else {
                Intent intent = new Intent(owner.context, LoginsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.context.startActivity(intent);
                if (owner.callback != null)
                    owner.callback.onComplete();
            }
        }
    }
}
