/*
 * Handles a request whose body carries a result code. On success the parsed map, if non-empty, is
 * passed to updateStats with mode 1. On failure the checkingIntetn string is toasted.
 */
package com.hx.cy.yikeshi.cu.subactivity.home_sub;

import android.util.Log;

import com.yikeshi.app.R;
import http.ResponseCallback;
import app.json.ResponseParser2;

import java.util.Map;

class MapLoadCallback extends ResponseCallback {
    final DetailsActivity detailsActivity;

    MapLoadCallback(DetailsActivity detailsActivity) {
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
        Log.d("zz", "t:" + content);
        Map result = ResponseParser2.parseResultCode(content);
        // An empty map is skipped, so updateStats receives only results that contain entries.
        if (result.size() != 0) {
            detailsActivity.updateStats(1, result);
        }
    }
}
