package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import app.json.ResponseParser2;

import http.ResponseCallback;

import java.util.Map;

/**
 * Replaces HeHome.profileData with the parsed detail and refills the screen.
 */
class HeHomeCallback extends ResponseCallback {

	HeHomeCallback(HeHome home)

	{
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
		// An empty result, like a failure, leaves the profile already shown unchanged.
		if (m.size() > 0) {
			home.profileData.clear();
			home.profileData.putAll(m);
			home.fillProfile();
		}
	}

	final HeHome home;
}
