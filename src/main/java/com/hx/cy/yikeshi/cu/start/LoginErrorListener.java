/*
 * Handles a failed auto-login request from StartActivity. Any Volley error shows the network-check
 * toast and sends the user to the manual login screen, which also finishes the start screen.
 */
package com.hx.cy.yikeshi.cu.start;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yikeshi.app.R;
import com.app.yikeshi.tools.AppUtils;

class LoginErrorListener implements Response.ErrorListener {
    final StartActivity activity;

    LoginErrorListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.showToast(activity, activity.getString(R.string.checkingIntetn));
        activity.goToLogin();
    }
}
