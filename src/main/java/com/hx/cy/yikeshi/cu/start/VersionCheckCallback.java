/*
 * Receives the version-check reply for StartActivity and decides what the launch does next. It
 * either posts to a new StartHandler or opens the forced-update screen.
 */
package com.hx.cy.yikeshi.cu.start;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.ui.start.login.UpDtate_activity;
import com.app.yikeshi.tools.AppUtils;

import http.ResponseCallback;
import app.json.ResponseParser;

import java.util.Map;

class VersionCheckCallback extends ResponseCallback {
    final StartActivity activity;

    VersionCheckCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        super.onFailure(errorCode, msg);
        activity.handler = activity.new StartHandler(Looper.getMainLooper());
        activity.handler.sendEmptyMessageDelayed(0, 1000);
        AppUtils.showToast(activity,
                activity.getString(R.string.checkingIntetn));
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        Map result = ResponseParser.parseVersion(response);
        // The state field selects the path. "N" routes after one second, and "Y" posts message 101
        // with the url at once so the updater runs. "Q" opens UpDtate_activity with the url and
        // finishes the start screen. An empty map, a missing state or any other value posts
        // nothing, so the start screen waits.
        if (result.size() > 0) {
            String isNew = (String) result.get("state");
            if (isNew != null) {
                if (isNew.equals("N")) {// 目前已是最新版
                    activity.handler = activity.new StartHandler(Looper.getMainLooper());
                    activity.handler.sendEmptyMessageDelayed(0, 1000);
                    activity.responded = true;
                } else if (isNew.equals("Y")) {// 有更新
                    activity.handler = activity.new StartHandler(Looper.getMainLooper());
                    Message msg = new Message();
                    msg.what = 101;
                    msg.obj = result.get("url");
                    activity.handler.sendMessage(msg);
                    activity.responded = true;
                } else if (isNew.equals("Q")) {//强制更新
                    Intent intent = new Intent(activity,
                            UpDtate_activity.class);
                    intent.putExtra("url", (String) result.get("url"));
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }
        // Set after every successful reply, whichever branch ran.
        activity.responded = true;
    }

}
