/*
 * Handles the paged OPS list reply: on success it parses video entries and, when the first entry's
 * code is "1", appends them and refreshes the adapter, while any other code means there are no
 * more items. OPSRefreshListener has already advanced pageOffset before the request, so the
 * failure and no-more paths subtract pageLimit to step back.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import com.yikeshi.app.R;
import com.app.yikeshi.tools.AppUtils;

import app.json.ResponseParser;
import http.ResponseCallback;

import java.util.List;
import java.util.Map;

class OPSListCallback extends ResponseCallback {
    final OPSActivity activity;

    OPSListCallback(OPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(int code, String message) {
        super.onFailure(code, message);
        // this page was not shown, so the next pull-up asks for it again
        activity.pageOffset -= activity.pageLimit;
        activity.listView.onRefreshComplete();
        AppUtils.showToast(activity, activity.getString(R.string.checkingIntetn));
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        List list = ResponseParser.parseVideos(response);
        // An empty parse skips both branches, so only the spinner is stopped.
        if (list.size() > 0) {
            // The status code rides on the first list entry; e.g. with pageLimit 10 and pageOffset
            // raised to 20, a code other than "1" sets it back to 10.
            if (((String) ((Map) list.get(0)).get("code")).equals("1")) {
                activity.items.addAll(list);
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.pageOffset -= activity.pageLimit;
                AppUtils.showToast(activity, activity.getString(R.string.nomore));
            }
        }

        activity.listView.onRefreshComplete();
    }
}
