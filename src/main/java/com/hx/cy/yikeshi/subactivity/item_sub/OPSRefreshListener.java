/*
 * Pull-to-refresh handler for the OPS list: pulling down resets pageOffset to 0, empties the items
 * and reloads, while pulling up advances pageOffset by pageLimit before loading the next page.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OPSRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final OPSActivity activity;

    OPSRefreshListener(OPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.pageOffset = 0;
        activity.items.clear();
        activity.adapter.notifyDataSetChanged();
        activity.loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        activity.pageOffset += activity.pageLimit;
        activity.loadData();
    }
}
