package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import app.json.ResponseParser;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.ToastUtil;

import http.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * Appends one page of results to CollectActivity.items.
 */
class CollectCallback extends ResponseCallback {

	CollectCallback(CollectActivity activity)

	{
		super();

		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFailure(int code, String msg) {
		super.onFailure(code, msg);
		// this page was not shown, so the next pull-up asks for it again
		activity.offset = activity.offset - activity.pageSize;
		activity.listView.onRefreshComplete();
		ToastUtil.makeText(activity,
				activity.getString(R.string.checkingIntetn), 50).show();

	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		List list = ResponseParser.parseVideoItems(response);
		if (list.size() > 0) {
			// The first row's code marks the whole page. "1" appends the rows; any other value
			// shows "no more" and steps the offset back.
			if (((String) ((Map) list.get(0)).get("code")).equals("1")) {
				activity.items.addAll(list);
				activity.adapter.notifyDataSetChanged();
			} else {
				activity.offset = activity.offset - activity.pageSize;
				ToastUtil
						.makeText(activity, activity.getString(R.string.nomore),
								10).show();
			}

		}
		// This runs on every outcome, an empty list included, so the pull indicator always stops.
		activity.listView.onRefreshComplete();
	}

	final CollectActivity activity;
}
