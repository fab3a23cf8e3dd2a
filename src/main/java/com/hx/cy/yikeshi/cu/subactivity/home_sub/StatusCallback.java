/*
 * Handles the reply to a status-changing request. On success the body is parsed into a message
 * map: code "1" resets pageOffset and reloads comments from page 1, and any non-empty result has
 * its msg toasted. Failures toast the checkingIntetn string and log the error number and message.
 */
package com.hx.cy.yikeshi.cu.subactivity.home_sub;

import android.util.Log;

import com.yikeshi.app.R;
import http.ResponseCallback;
import app.json.ResponseParser2;

import java.util.Map;

class StatusCallback extends ResponseCallback {
    final DetailsActivity detailsActivity;

    StatusCallback(DetailsActivity detailsActivity) {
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
        Log.d("ooo", "errorNo:" + errorNo + "strMsg:" + strMsg);
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        Log.d("ooo", "t:" + content);
        Map result = ResponseParser2.parseMessage(content);
        if (result.size() > 0) {
            // Any other code, such as "0", only shows the msg and leaves the comment list as it
            // is.
            if(((String)result.get("code")).equals("1")) {
                detailsActivity.pageOffset = 0;
                detailsActivity.loadComments(1);
            }
            detailsActivity.showToast((String)result.get("msg"));
        }
    }
}
