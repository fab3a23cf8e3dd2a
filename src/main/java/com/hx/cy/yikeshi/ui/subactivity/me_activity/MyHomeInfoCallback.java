/*
 * Receives MyHome's profile reply. Only when the parsed doctor detail carries code "1" does it
 * replace profileData and redraw it with fillProfile.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import app.json.ResponseParser2;

import http.ResponseCallback;

import java.util.Map;

class MyHomeInfoCallback extends ResponseCallback {
	final MyHome home;

	MyHomeInfoCallback(MyHome home) {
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
		Map map = ResponseParser2.parseDoctorDetail(response);
		// Any other code leaves the shown profile untouched, and so does a failure, with no
		// message.
		if (((String) map.get("code")).equals("1")) {
			home.profileData.clear();
			home.profileData.putAll(map);
			home.fillProfile();
		}
	}
}
