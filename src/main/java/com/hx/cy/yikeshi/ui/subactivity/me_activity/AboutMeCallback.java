/*
 * Handles the reply to an AboutMeActivity content request. A failure shows the connection toast. A
 * non-empty parsed map replaces the activity's contentData, and loadContent then redraws it.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import app.json.ResponseParser2;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.ToastUtil;

import http.ResponseCallback;

import java.util.Map;

class AboutMeCallback extends ResponseCallback {
	final AboutMeActivity activity;

	AboutMeCallback(AboutMeActivity activity) {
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
		ToastUtil
				.makeText(activity, activity.getString(R.string.checkingIntetn), 50).show();

	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		Map map = ResponseParser2.parseContent(response);
		// An empty map keeps the old content on screen and shows no message.
		if (map.size() > 0) {
			activity.contentData.clear();
			activity.contentData.putAll(map);
			activity.loadContent();
		}
	}
}
