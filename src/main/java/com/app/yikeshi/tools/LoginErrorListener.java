/*
 * Handles any Volley error from the automatic login by falling back to the login screen.
 */
package com.app.yikeshi.tools;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.ui.start.login.LoginsActivity;

class LoginErrorListener implements Response.ErrorListener {
    final ApkUpdater owner;

    LoginErrorListener(ApkUpdater updater) {
        owner = updater;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        // Same navigation and callback as ApkUpdater.openActivity(LoginsActivity.class), followed
        // by the network toast.
        Intent intent = new Intent(owner.context, LoginsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.context.startActivity(intent);
        if (owner.callback != null)
            owner.callback.onComplete();
        AppUtils.showToast(owner.context, owner.context.getString(R.string.checkingIntetn));
    }
}
