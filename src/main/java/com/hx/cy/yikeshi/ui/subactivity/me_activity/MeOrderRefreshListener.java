/*
 * Maps pull gestures to MeOrderActivity order pages. Pull-down resets offset to 0, clears the
 * items and reloads. Pull-up adds pageSize to offset before calling loadOrders, so offset runs 0,
 * pageSize, 2×pageSize.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MeOrderRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	MeOrderRefreshListener(MeOrderActivity activity)

	{
		super();

		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

		activity.offset = 0;
		activity.items.clear();
		activity.adapter.notifyDataSetChanged();
		activity.loadOrders();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		activity.offset = activity.offset + activity.pageSize;
		activity.loadOrders();

	}

	final MeOrderActivity activity;
}
