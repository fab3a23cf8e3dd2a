package com.hx.cy.yikeshi.cu.subactivity.home_sub;

import android.util.Log;

import com.yikeshi.app.R;
import http.ResponseCallback;
import app.json.ResponseParser2;

import java.util.Map;

/**
 * Updates the fan count from the reply.
 */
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
    public void onSuccess(String t) {
        super.onSuccess(t);
        Log.d("ddd", "gz:" + t);
        Map temp = ResponseParser2.parseFanCount(t);
        // An empty map leaves the count and toast unchanged.
        if (temp.size() != 0) {
            // "fan_num" must hold a string; it is shown as is.
            detailsActivity.fansView.setText((CharSequence) temp.get("fan_num"));
            detailsActivity.showToast((String) temp.get("msg"));
        }
    }
}
