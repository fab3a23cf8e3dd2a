/*
 * Loads course detail into TrainDetails. On code "1" it replaces detailMap with the parsed map and
 * renders the content, wrapped in AppUtils.htmlHead and htmlTail, in the web view. Other codes
 * show the server's msg, and a failed request shows the network-check toast.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.util.Log;

import com.yikeshi.app.R;
import com.app.yikeshi.tools.AppUtils;

import app.json.ResponseParser;
import http.ResponseCallback;

import java.util.Map;

class TrainDetailsCallback extends ResponseCallback {
    final TrainDetails details;

    TrainDetailsCallback(TrainDetails details) {
        this.details = details;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(int code, String message) {
        super.onFailure(code, message);
        AppUtils.showToast(details, details.getString(R.string.checkingIntetn));
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        Log.d("dd", "t:" + response);
        Map map = ResponseParser.parseCourseDetail(response);
        if (((String) map.get("code")).equals("1")) {
            // detailMap is cleared first so that fields from an earlier course do not remain.
            details.detailMap.clear();
            details.detailMap.putAll(map);
            String html = AppUtils.htmlHead + map.get("content") + AppUtils.htmlTail;
            details.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } else {
            AppUtils.showToast(details, (String) map.get("msg"));
        }
    }
}
