/*
 * Receives a page of comment messages for DetailsActivity from Volley. The raw string is parsed
 * into a list of maps, and the first entry's code decides the outcome. The page is either an
 * end-of-data marker or rows to merge into commentList, after which the list view is rebuilt and
 * its adapter notified.
 */
package com.hx.cy.yikeshi.cu.subactivity.home_sub;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import app.json.ResponseParser2;

import java.util.List;
import java.util.Map;

class ItemsResponseListener implements Response.Listener {
    final DetailsActivity detailsActivity;
    final int page;

    ItemsResponseListener(DetailsActivity detailsActivity, int page) {
        this.detailsActivity = detailsActivity;
        this.page = page;
    }

    public void handleResponse(String response) {
        Log.d("jj", "s:" + response);
        List messages = ResponseParser2.parseMessageList(response);
        // An empty parse result changes nothing, not even the visibility of noMoveView.
        if (messages.size() != 0) {
            // Code 11003 in the first entry means there is no further data. noMoveView is shown
            // only when comments are already listed, so an empty first page shows nothing.
            if (((String) ((Map) messages.get(0)).get("code")).equals("11003")) {
                if (detailsActivity.commentList.size() > 0)
                    detailsActivity.noMoveView.setVisibility(View.VISIBLE);
            } else {
                detailsActivity.noMoveView.setVisibility(View.GONE);
                // Page 1 replaces the list; any other page appends, so page 2's rows follow page
                // 1's.
                if (page == 1)
                    detailsActivity.commentList.clear();
                detailsActivity.commentList.addAll(messages);
                detailsActivity.initListView();
                detailsActivity.replyAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast requires a string response, such as a StringRequest delivers; any other type
        // throws ClassCastException.
        handleResponse((String) response);
    }
}
