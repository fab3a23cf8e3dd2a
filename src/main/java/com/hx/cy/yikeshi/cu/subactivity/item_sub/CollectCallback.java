/*
 * Handles the reply to ZPlayerView's collect request. A failed request shows the connection-check
 * string. A successful one shows the "msg" value parsed from the body.
 */
package com.hx.cy.yikeshi.cu.subactivity.item_sub;

import com.app.yikeshi.tools.AppUtils;
import com.yikeshi.app.R;

import app.json.ResponseParser;
import http.ResponseCallback;

import java.util.Map;

/**
 * Result of collecting the video in ZPlayerView: shows the server's message.
 */
class CollectCallback extends ResponseCallback {
    final ZPlayerView activity;

    CollectCallback(ZPlayerView activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        AppUtils.showToast(activity, activity.getString(R.string.checkingIntetn));
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        Map map = ResponseParser.parseMessage(content);
        // The message is shown whatever the outcome, since no status code is checked here.
        AppUtils.showToast(activity, (String) map.get("msg"));
    }
}
