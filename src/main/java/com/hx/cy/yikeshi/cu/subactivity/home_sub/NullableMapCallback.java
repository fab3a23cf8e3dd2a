/*
 * Follows the same flow as MapLoadCallback, but without logging and with a null check in place of
 * an emptiness check. Any non-null parsed result, even an empty one, reaches updateStats with mode
 * 1.
 */
package com.hx.cy.yikeshi.cu.subactivity.home_sub;

import com.yikeshi.app.R;
import http.ResponseCallback;
import app.json.ResponseParser2;

import java.util.Map;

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
    public void onSuccess(String content) {
        super.onSuccess(content);
        Map result = ResponseParser2.parseResultCode(content);
        // Unlike the size checks in the other callbacks, an empty map passes this test and still
        // triggers updateStats.
        if (result != null)
            detailsActivity.updateStats(1, result);
    }
}
