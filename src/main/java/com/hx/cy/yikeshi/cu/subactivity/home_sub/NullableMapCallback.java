package com.hx.cy.yikeshi.cu.subactivity.home_sub;

import com.yikeshi.app.R;
import http.ResponseCallback;
import app.json.ResponseParser2;

import java.util.Map;

/**
 * Applies stats from the reply whenever parsing gives a map.
 */
class NullableMapCallback extends ResponseCallback {
    final DetailsActivity detailsActivity;

    NullableMapCallback(DetailsActivity detailsActivity) {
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
        Map temp = ResponseParser2.parseResultCode(t);
        // Only null is skipped; an empty map still reaches updateStats.
        if (temp != null)
            detailsActivity.updateStats(1, temp);
    }
}
