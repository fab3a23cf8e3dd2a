/*
 * Turns pull gestures into MySenActivity page loads. Pull-down sets offset to 0, clears items and
 * calls loadList. Pull-up advances offset by limit first, and MySenCallback undoes that when no
 * page comes back.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MySenRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	MySenRefreshListener(MySenActivity activity)

	{
		super();

		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.offset = 0;
		activity.items.clear();
		activity.adapter.notifyDataSetChanged();
		activity.loadList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		activity.offset = activity.offset + activity.limit;
		activity.loadList();
	}

	final MySenActivity activity;
}
