/*
 * Merges one page of courses into TrainActivity. The response is parsed into a list of maps whose
 * first element carries a status code. Success appends to the activity's items. Failure undoes the
 * page step that TrainRefreshListener made before loading.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import com.android.volley.Response;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.ToastUtil;
import app.json.ResponseParser;

import java.util.List;
import java.util.Map;

class TrainListResponseListener implements Response.Listener {
    final TrainActivity activity;

    TrainListResponseListener(TrainActivity trainActivity) {
        this.activity = trainActivity;
    }

    public void processResponse(String response) {
        List list = ResponseParser.parseCourses(response);
        // Code "1" appends the whole parsed list, element 0 included. Other codes step the page
        // back, and "11003" also shows a toast. An empty list changes nothing.
        if (list.size() > 0) {
            if (((String) ((Map) list.get(0)).get("code")).equals("1")) {
                activity.items.addAll(list);
                activity.adapter.notifyDataSetChanged();
            } else {
                // Example: page is 20 and pageSize is 10. A pull-up moved page to 30, and a reply
                // other than "1" sets it back to 20, so the next pull-up asks for the same offset
                // again.
                activity.page -= activity.pageSize;
                if (((String) ((Map) list.get(0)).get("code")).equals("11003")) {
                    ToastUtil.makeText(activity, activity.getString(R.string.nomore), 50).show();
                }
            }
        }

        // Runs whether the list was empty or not and whatever the code was, so the pull-to-refresh
        // indicator is released after every parsed reply.
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onResponse(Object response) {
        processResponse((String) response);
    }

}
