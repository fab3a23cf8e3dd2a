/*
 * Drives CollectActivity paging from pull gestures. Pull-down resets offset to 0, empties the list
 * and reloads. Pull-up first moves offset ahead by pageSize, and CollectCallback steps it back
 * when that page isn't shown.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CollectRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final CollectActivity activity;

	CollectRefreshListener(CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

		activity.offset = 0;
		activity.items.clear();
		activity.adapter.notifyDataSetChanged();
		activity.loadItems();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		activity.offset = activity.offset + activity.pageSize;
		activity.loadItems();
	}
}
