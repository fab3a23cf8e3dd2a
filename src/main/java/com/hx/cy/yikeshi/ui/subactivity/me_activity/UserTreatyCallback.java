/*
 * Receives the agreement reply for UserTreaty and logs both the raw and parsed values. A failure
 * shows the connection toast. A parsed map whose code is "1" replaces the activity's content and
 * renders it through showContent.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import android.util.Log;

import app.json.ResponseParser2;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.ToastUtil;

import http.ResponseCallback;

import java.util.Map;

class UserTreatyCallback extends ResponseCallback {

	UserTreatyCallback(UserTreaty treaty)

	{
		super();

		this.treaty = treaty;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFailure(int code, String msg) {
		super.onFailure(code, msg);
		ToastUtil
				.makeText(treaty, treaty.getString(R.string.checkingIntetn), 50).show();

	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		Log.d("GGG", response);
		Map map = ResponseParser2.parseContent(response);
		Log.d("GGG", "m" + map);
		// An empty map or any code other than "1" leaves the page unchanged and shows no message.
		if (map.size() > 0)
			if (((String) map.get("code")).equals("1")) {
				treaty.content.clear();
				treaty.content.putAll(map);
				treaty.showContent();
			}
	}

	final UserTreaty treaty;
}
