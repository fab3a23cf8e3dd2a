/*
 * Acts on the server's version-check reply for SetActivity. State N toasts that no new package
 * exists. State Y hands the url to the activity's ApkUpdater and runs checkUpdate. State Q opens
 * UpDtate_activity with the url and closes settings.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import android.content.Intent;

import app.json.ResponseParser;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.ui.start.login.UpDtate_activity;
import com.app.yikeshi.tools.AppUtils;

import http.ResponseCallback;

import java.util.Map;

class SetVersionCallback extends ResponseCallback {
	final SetActivity activity;

	SetVersionCallback(SetActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onFailure(int code, String msg) {
		AppUtils
				.showToast(activity, activity.getString(R.string.checkingIntetn));
	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		Map map = ResponseParser.parseVersion(response);
		if (map.size() > 0) {
			String state = (String) map.get("state");
			// A missing state, any value other than N, Y or Q, or an empty map does nothing at
			// all.
			if (state != null) {
				if (state.equals("N"))
					AppUtils.showToast(activity,
							activity.getString(R.string.noAPK));
				else if (state.equals("Y")) {
					activity.updater.setApkUrl((String) map.get("url"));
					activity.updater.checkUpdate();
				} else if (state.equals("Q")) {
					Intent intent = new Intent(activity, UpDtate_activity.class);
					intent.putExtra("url", (String) map.get("url"));
					activity.startActivity(intent);
					activity.finish();
				}
			}
		}
	}
}
