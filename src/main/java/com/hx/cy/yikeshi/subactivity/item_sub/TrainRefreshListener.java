/*
 * Drives TrainActivity's paging from pull gestures. Pulling down restarts from page 0 with an
 * emptied list, and pulling up advances page by pageSize. Both then call loadCourses, whose reply
 * TrainListResponseListener handles.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TrainRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final TrainActivity activity;

    TrainRefreshListener(TrainActivity trainActivity) {
        this.activity = trainActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.page = 0;
        // Items are cleared and the adapter notified before the request, so the old rows disappear
        // at once instead of mixing with the new first page.
        activity.items.clear();
        activity.adapter.notifyDataSetChanged();
        activity.loadCourses();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        activity.page += activity.pageSize;
        activity.loadCourses();
    }
}
