package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import app.json.ResponseParser2;

import http.ResponseCallback;

import java.util.Map;

/**
 * Replaces MyHome.profileData only when the response code is "1". Failures give no feedback.
 */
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
	public void onFailure(int i, String s) {
		super.onFailure(i, s);
	}

	@Override
	public void onSuccess(String s) {
		super.onSuccess(s);
		Map m = ResponseParser2.parseDoctorDetail(s);
		if (((String) m.get("code")).equals("1")) {
			home.profileData.clear();
			home.profileData.putAll(m);
			home.fillProfile();
		}
	}
}
