package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import app.json.ResponseParser2;

import com.hx.cy.yikeshi.view.ToastUtil;

import http.ResponseCallback;

import java.util.Map;

/**
 * Handles a profile update. On code "1" the profile is reloaded, so the screen shows the saved
 * values.
 */
class MyHomeUpdateCallback extends ResponseCallback {
	final MyHome home;

	MyHomeUpdateCallback(MyHome home) {
		super();

		this.home = home;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFailure(int i, String s) {
		super.onFailure(i, s);
	}

	@Override
	public void onSuccess(String s) {
		super.onSuccess(s);
		Map m = ResponseParser2.parseStatus(new String(s));
		if (((String) m.get("code")).equals("1")) {
			home.loadProfile();
			// The server message is shown either way, and for longer (100 rather than 50) when the
			// update fails.
			ToastUtil.makeText(home, (CharSequence) m.get("msg"), 50).show();
		} else {
			ToastUtil.makeText(home, (CharSequence) m.get("msg"), 100).show();
		}
	}
}
