/*
 * Parses the auto-login reply and either records the session in preferences and opens
 * MainActivity, or falls back to the manual login screen.
 */
package com.hx.cy.yikeshi.cu.start;

import android.content.Intent;

import com.android.volley.Response;

import app.json.ResponseParser2;

import java.util.Map;

class LoginResponseListener implements Response.Listener {
    final StartActivity activity;

    LoginResponseListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        onLoginResponse((String) response);
    }

    /**
     * Code "1" means success: token, rz and member_id (saved as hid) are stored. Login is set to
     * "t" so StartActivity auto-logs in on the next launch. MainActivity then starts with
     * CLEAR_TOP before this screen finishes. If the parsed map is empty, neither branch runs and
     * the start screen stays open.
     */
    public void onLoginResponse(String response) {
        Map result = ResponseParser2.parseLoginInfo(response);
        if (result.size() > 0) {
            String code = (String) result.get("code");
            if (code.equals("1")) {
                activity.prefs.putString("token", (String) result.get("token"));
                activity.prefs.putString("rz", (String) result.get("rz"));
                activity.prefs.putString("hid", (String) result.get("member_id"));
                activity.prefs.putString("login", "t");
                //表示登录
                activity.prefs.putString("ad", "1");
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            } else {
                activity.goToLogin();
            }
        }
    }
}
