/*
 * Reads the version check reply for LoginsActivity. State N allows login. Y hands the url to the
 * updater and also allows login. Q opens UpDtate_activity and closes the login screen without
 * unlocking login.
 */
package com.hx.cy.yikeshi.ui.start.login;

import android.content.Intent;

import com.yikeshi.app.R;

import http.ResponseCallback;

import app.json.ResponseParser;

import java.util.Map;

class VersionCheckCallback extends ResponseCallback {
	final LoginsActivity activity;

	public VersionCheckCallback(LoginsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int response, String reason) {
		super.onFailure(response, reason);
		activity.showToast(activity.getString(R.string.checkingIntetn));
	}

	@Override
	public void onSuccess(String result) {
		super.onSuccess(result);
		Map<String, String> map = ResponseParser.parseVersion(result);
		// An empty map, a missing state or any other value leaves versionChecked false, so the
		// next login tap repeats the check.
		if (map.size() > 0) {
			String state = map.get("state");
			if (state != null) {
				if (state.equals("N")) {
					activity.versionChecked = true;
				} else if (state.equals("Y")) {
					activity.updateManager.setApkUrl(map.get("url"));
					activity.updateManager.checkUpdate();
					activity.versionChecked = true;
				} else if (state.equals("Q")) {
					Intent intent = new Intent(activity, UpDtate_activity.class);
					intent.putExtra("url", map.get("url"));
					activity.startActivity(intent);
					activity.finish();
				}
			}
		}
	}

}
