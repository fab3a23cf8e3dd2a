/*
 * Loads article detail into PlayActivity. On success the parsed map fills the web view with the
 * HTML content, sets the title and author, replaces activity.info and loads the cover. A failed
 * request shows the network-check toast.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.util.Log;

import com.yikeshi.app.R;
import com.app.yikeshi.tools.AppUtils;

import app.json.ResponseParser;
import http.ResponseCallback;

import java.util.Map;

class PlayDetailCallback extends ResponseCallback {
    final PlayActivity activity;

    PlayDetailCallback(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String message) {
        super.onFailure(code, message);
        AppUtils.showToast(activity, activity.getString(R.string.checkingIntetn));
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        Log.d("DD", "T:" + response);
        Map map = ResponseParser.parseArticleDetail(response);
        if (map.size() > 0) {
            activity.webView.loadDataWithBaseURL(null, (String) map.get("content"), "text/html", "UTF-8", null);
            activity.videoName.setText((CharSequence) map.get("title"));
            activity.authorText.setText((CharSequence) map.get("username"));
            // info is replaced rather than merged, so keys from a previously shown article do not
            // linger when loadCover runs.
            activity.info.clear();
            activity.info.putAll(map);
            activity.loadCover();
            // Any is_collect value other than "1" shows the not-collected icon.
            if (((String) map.get("is_collect")).equals("1")) {
                activity.collectIcon.setImageResource(R.mipmap.ic_collect);
            } else {
                activity.collectIcon.setImageResource(R.mipmap.ic_n_collect);
            }
        }

    }
}
