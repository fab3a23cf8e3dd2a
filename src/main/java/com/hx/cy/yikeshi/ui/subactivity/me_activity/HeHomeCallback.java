/*
 * Receives the HeHome profile reply. A non-empty doctor-detail map replaces profileData, and
 * fillProfile redraws it. No code field is checked, and a failure shows nothing.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import app.json.ResponseParser2;

import http.ResponseCallback;

import java.util.Map;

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
	public void onFailure(int code, String msg) {
		super.onFailure(code, msg);
	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		Map map = ResponseParser2.parseDoctorDetail(response);
		if (map.size() > 0) {
			home.profileData.clear();
			home.profileData.putAll(map);
			home.fillProfile();
		}
	}

	final HeHome home;
}
