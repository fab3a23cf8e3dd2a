/*
 * Callback for the favorite toggle on PlayActivity. A failed request shows the network-check
 * toast, and a parsed reply shows the server's msg and switches the collect icon.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import com.yikeshi.app.R;
import com.app.yikeshi.tools.AppUtils;

import app.json.ResponseParser;
import http.ResponseCallback;

import java.util.Map;

class PlayCollectCallback extends ResponseCallback {
    final PlayActivity activity;

    PlayCollectCallback(PlayActivity activity) {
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
        Map map = ResponseParser.parseMessage(response);
        if (map.size() > 0) {
            AppUtils.showToast(activity, (String) map.get("msg"));
            // Code "1" sets the collected icon and "11004" sets the not-collected one; any other
            // code leaves the icon as it was, and an empty map skips the toast as well.
            if (((String) map.get("code")).equals("1")) {
                activity.collectIcon.setImageResource(R.mipmap.ic_collect);
            } else if (((String) map.get("code")).equals("11004")) {
                activity.collectIcon.setImageResource(R.mipmap.ic_n_collect);
            }
        }

    }
}
