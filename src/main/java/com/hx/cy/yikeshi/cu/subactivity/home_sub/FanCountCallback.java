/*
 * Handles the reply to a fan-count request. On success the body is parsed into a map: its fan_num
 * value is shown in the activity's fansView and its msg is toasted. On failure the checkingIntetn
 * string is toasted.
 */
package com.hx.cy.yikeshi.cu.subactivity.home_sub;

import android.util.Log;

import com.yikeshi.app.R;
import http.ResponseCallback;
import app.json.ResponseParser2;

import java.util.Map;

class FanCountCallback extends ResponseCallback {
    final DetailsActivity detailsActivity;

    FanCountCallback(DetailsActivity detailsActivity) {
        this.detailsActivity = detailsActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        detailsActivity.showToast(detailsActivity.getString(R.string.checkingIntetn));
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        Log.d("ddd", "gz:" + content);
        Map result = ResponseParser2.parseFanCount(content);
        // An empty parse result skips both the view update and the toast.
        if (result.size() != 0) {
            // fan_num is cast to CharSequence, so the parser has to store it as a string, not a
            // number.
            detailsActivity.fansView.setText((CharSequence) result.get("fan_num"));
            detailsActivity.showToast((String) result.get("msg"));
        }
    }
}
