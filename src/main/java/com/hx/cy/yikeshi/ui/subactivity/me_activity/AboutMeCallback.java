package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import app.json.ResponseParser2;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.ToastUtil;

import http.ResponseCallback;

import java.util.Map;

/**
 * Replaces AboutMeActivity.contentData with the parsed response and redraws it.
 */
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
	public void onFailure(int i, String s) {
		super.onFailure(i, s);
		ToastUtil
				.makeText(activity, activity.getString(R.string.checkingIntetn), 50).show();

	}

	@Override
	public void onSuccess(String s) {
		super.onSuccess(s);
		Map m = ResponseParser2.parseContent(s);
		// An empty parse result leaves the old content in place. On failure only a toast appears.
		if (m.size() > 0) {
			activity.contentData.clear();
			activity.contentData.putAll(m);
			activity.loadContent();
		}
	}
}
