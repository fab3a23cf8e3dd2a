/*
 * Fetches the view count for PlayActivity: the parsed reply's view value goes into videoNumber, an
 * empty map leaves the text unchanged, and a failed request shows the network-check toast.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import com.yikeshi.app.R;
import com.app.yikeshi.tools.AppUtils;

import app.json.ResponseParser;
import http.ResponseCallback;

import java.util.Map;

class PlayViewCountCallback extends ResponseCallback {
    final PlayActivity activity;

    PlayViewCountCallback(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(int code, String message) {
        super.onFailure(code, message);
        AppUtils.showToast(activity, activity.getString(R.string.checkingIntetn));
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        Map map = ResponseParser.parseViewCount(response);
        if (map.size() > 0) {
            // The cast requires the parser to store view as a CharSequence such as a String.
            activity.videoNumber.setText((CharSequence) map.get("view"));
        }
    }
}
