/*
 * Pull-to-refresh handler for search results: pulling down restarts at 0 with an empty list, and
 * pulling up moves page forward by pageSize, so page holds an item offset; both then run
 * activity.search.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final SearchActivity activity;

    SearchRefreshListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.page = 0;
        activity.items.clear();
        activity.adapter.notifyDataSetChanged();
        activity.search();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        activity.page += activity.pageSize;
        activity.search();
    }
}
