/*
 * Handles the reply to a password login. The shared loading indicator is shown on start and hidden
 * on failure or on any response. The body is then parsed, and a code of "1" stores the credentials
 * and session values in the activity's preferences and replaces the whole task with MainActivity.
 */
package com.hx.cy.yikeshi.ui.start.login;

import android.content.Intent;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.cu.start.MainActivity;
import com.hx.cy.yikeshi.view.LoadingDialog;

import http.ResponseCallback;

import app.json.ResponseParser2;

import java.util.Map;

class LoginCallback extends ResponseCallback {
	final String phone, password;
	final LoginsActivity activity;

	public LoginCallback(LoginsActivity activity, String phone, String password) {
		super();
		this.activity = activity;
		this.phone = phone;
		this.password = password;
	}

	@Override
	public void onStart() {
		super.onStart();
		LoadingDialog.showLoading();
	}

	@Override
	public void onFailure(int response, String reason) {
		super.onFailure(response, reason);
		LoadingDialog.dismissLoading();
		 
		activity.showToast(activity.getString(R.string.checkingIntetn));
	}
 
	@Override
	public void onResponse(Map headers, byte[] body) {
		super.onResponse(headers, body);
		LoadingDialog.dismissLoading();
		String result = new String(body);
		Map<String, String> map = ResponseParser2.parseLoginInfo(result);
		// An empty map ends here with no feedback. Any code other than "1" leaves the preferences
		// untouched and only shows the map's msg value.
		if (map.size() > 0) {
			if (map.get("code").equals("1")) {
				boolean flag = activity.prefs.putString("cellphone", phone);
				boolean flag2 = activity.prefs.putString("password", password);
				// The login flag is written only when both credential writes report success. The
				// password here is the MD5 digest built by login(), not the typed text.
				if (flag && flag2) {
					activity.prefs.putString("login", "t");
				}
				activity.prefs.putString("token", map.get("token"));
				activity.prefs.putString("rz", map.get("rz"));
				activity.app.setVerified(map.get("rz"));
				activity.prefs.putString("hid", map.get("member_id"));
				activity.prefs.putString("ad", "1");
				Intent intent = new Intent(activity, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				activity.startActivity(intent);
				activity.finish();
			} else {
				activity.showToast(map.get("msg"));
			}
		}
	}
}
