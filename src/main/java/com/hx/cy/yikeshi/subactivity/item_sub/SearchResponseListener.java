/*
 * Volley listener for search results that stops the refresh spinner, appends the parsed articles
 * and refreshes the adapter.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import com.android.volley.Response;

import app.json.ResponseParser2;

import java.util.List;

class SearchResponseListener implements Response.Listener {
    final SearchActivity activity;

    SearchResponseListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void handleResults(String response) {
        activity.listView.onRefreshComplete();
        List list = ResponseParser2.parseArticleList(response);
        // An empty page rolls page back by pageSize and clears canLoadMore to mark the end of the
        // results; the adapter is notified in both cases.
        if (list.size() > 0) {
            activity.items.addAll(list);
        } else {
            activity.page -= activity.pageSize;
            activity.canLoadMore = false;
        }
        activity.adapter.notifyDataSetChanged();

    }

    @Override
    public void onResponse(Object response) {
        this.handleResults((String)response);
    }
}
