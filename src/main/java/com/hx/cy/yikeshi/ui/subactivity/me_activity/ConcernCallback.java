package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import app.json.ResponseParser2;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.ToastUtil;

import http.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * Appends one page of the doctor list to ConcernActivity.items.
 */
class ConcernCallback extends ResponseCallback {
	ConcernCallback(ConcernActivity activity)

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
		List list = ResponseParser2.parseDoctorList(response);
		if (list.size() > 0) {
			// Only a first-row code of "1" adds rows. Any other code shows "no more", leaves
			// the list as it is and steps the offset back.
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

		// The refresh indicator is ended whatever came back, including an empty parse result.
		activity.listView.onRefreshComplete();
	}

	final ConcernActivity activity;
}
