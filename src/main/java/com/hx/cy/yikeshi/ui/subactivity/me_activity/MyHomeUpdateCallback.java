/*
 * Handles the reply to a MyHome profile edit. The server's msg is toasted either way, and code "1"
 * first reloads the profile through loadProfile so the screen picks up the saved value.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import app.json.ResponseParser2;

import com.hx.cy.yikeshi.view.ToastUtil;

import http.ResponseCallback;

import java.util.Map;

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
	public void onFailure(int code, String msg) {
		super.onFailure(code, msg);
	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		Map map = ResponseParser2.parseStatus(response);
		if (((String) map.get("code")).equals("1")) {
			home.loadProfile();
			ToastUtil.makeText(home, (CharSequence) map.get("msg"), 50).show();
		} else {
			// A rejected edit passes 100 rather than 50 as the toast's third argument.
			ToastUtil.makeText(home, (CharSequence) map.get("msg"), 100).show();
		}
	}
}
