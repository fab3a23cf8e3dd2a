/*
 * Handles the reply to a topic-list request for a DetailsActivity. On success it parses the body
 * into topics, replaces the activity's detailList with them, and refreshes the doctor info, header
 * and stats. On failure it shows the checkingIntetn string as a toast.
 */
package com.hx.cy.yikeshi.cu.subactivity.home_sub;

import android.util.Log;

import com.yikeshi.app.R;
import http.ResponseCallback;
import app.json.ResponseParser2;

import java.util.List;

class CommentListCallback extends ResponseCallback {
    final DetailsActivity detailsActivity;

    CommentListCallback(DetailsActivity detailsActivity) {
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
        Log.d("ddd", "t;" + content);
        List topics = ResponseParser2.parseTopicList(content);
        // A null parse result leaves detailList and every view untouched, but an empty non-null
        // list still clears the list and refreshes.
        if (topics != null) {
            // Clearing before addAll makes each reply replace the list rather than append to it,
            // so a repeated reply does not duplicate entries.
            detailsActivity.detailList.clear();
            detailsActivity.detailList.addAll(topics);
            detailsActivity.bindDoctorInfo();
            detailsActivity.updateHeader();
            // Passes mode 0 with no map, unlike the post and status callbacks, which pass 1 with a
            // parsed result.
            detailsActivity.updateStats(0, null);
        }
    }
}
