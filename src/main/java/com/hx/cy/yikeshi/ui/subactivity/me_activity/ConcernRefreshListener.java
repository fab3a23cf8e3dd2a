/*
 * Turns pull gestures into ConcernActivity page loads. Pull-down restarts at offset 0 with an
 * empty list, and pull-up asks for the next pageSize rows.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ConcernRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	ConcernRefreshListener(ConcernActivity activity)

	{
		super();

		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.offset = 0;
		// ConcernCallback only appends, so clearing first keeps old rows from piling up under the
		// reloaded first page.
		activity.items.clear();
		activity.adapter.notifyDataSetChanged();

		activity.loadItems();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		activity.offset = activity.offset + activity.pageSize;

		activity.loadItems();
	}

	final ConcernActivity activity;
}
