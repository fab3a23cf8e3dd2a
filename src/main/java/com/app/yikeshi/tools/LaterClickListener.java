/*
 * Later button of the update prompt: it skips the update and routes the user by stored
 * preferences.
 */
package com.app.yikeshi.tools;

import android.content.DialogInterface;

import com.hx.cy.yikeshi.cu.guide.GuiDeActivity;
import com.hx.cy.yikeshi.ui.start.login.LoginsActivity;

import app.prefs.PreferenceStore;

//取消
class LaterClickListener implements DialogInterface.OnClickListener {
    final ApkUpdater owner;

    LaterClickListener(ApkUpdater updater) {
        owner = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PreferenceStore preferences = owner.preferences;
        // With no guide key, the user goes to GuiDeActivity. With guide present and login equal to
        // "t", an automatic login runs. Otherwise the user goes to LoginsActivity.
        if (preferences.contains("guide"))
            if (preferences.getString("login").equals("t"))
                owner.requestLogin();
            else
                owner.openActivity(LoginsActivity.class);
        else
            owner.openActivity(GuiDeActivity.class);
    }
}
