/*
 * Handles the submit request made from RgTwoActivity and drives the LoadingDialog passed in, which
 * shows when the request starts and is dismissed on failure and on success. A failure toasts the
 * connectivity string; a successful body is logged, parsed into a status map and either leads to
 * the login screen or toasts the server's message.
 */
package com.hx.cy.yikeshi.cu.start.register;

import android.content.Intent;
import android.util.Log;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.ui.start.login.LoginsActivity;
import com.hx.cy.yikeshi.view.LoadingDialog;

import http.ResponseCallback;
import app.json.ResponseParser2;

import java.util.Map;

class LoginCallback extends ResponseCallback {
    LoginCallback(RgTwoActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        loadingDialog.show();
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        loadingDialog.dismiss();
        activity.showToast(activity.getString(R.string.checkingIntetn));
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        Log.d("SEN", "t:" + content);
        // Dismissing before parsing closes the dialog even when the status map is empty and
        // nothing else follows.
        loadingDialog.dismiss();
        Map map = ResponseParser2.parseStatus(content);
        if (map.size() > 0) {
            if (map.get("code").equals("1")) {
                // On code "1", the "user" value is stored through activity.prefs before the
                // login screen opens. Any other code shows the server message.
                activity.prefs.putString("user", "yikeshi");
                Intent intent = new Intent(activity, LoginsActivity.class);
                activity.startActivity(intent);
                // Finishing removes RgTwoActivity from the back stack, so leaving the login screen
                // does not return here.
                activity.finish();
            } else {
                activity.showToast((String) map.get("msg"));
            }
        }
    }

    final RgTwoActivity activity;
    final LoadingDialog loadingDialog;
}
