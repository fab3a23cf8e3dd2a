package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import android.util.Log;

import app.json.ResponseParser;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.ToastUtil;

import http.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * Appends one page of orders to MeOrderActivity.items.
 */
class MeOrderCallback extends ResponseCallback {
	MeOrderCallback(MeOrderActivity activity)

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
		Log.d("ttt", "t:" + response);
		List list = ResponseParser.parseOrderList(response);
		if (list.size() > 0) {
			// A code other than "1" adds nothing but steps the offset back and, unlike the other
			// list screens, shows no message.
			if (((String) ((Map) list.get(0)).get("code")).equals("1")) {
				activity.items.addAll(list);
				activity.adapter.notifyDataSetChanged();
			} else {
				activity.offset = activity.offset - activity.pageSize;
			}
		}
		// The pull indicator is ended on every success path, whether or not rows were added.
		activity.listView.onRefreshComplete();
	}

	final MeOrderActivity activity;
}
