/*
 * Settings and help screen with a fixed list, a logout button and a back button. List rows open
 * Serviceing, UserTreaty or InfoPaw, or start a version check. The check posts the installed
 * version name to configUrl, and SetVersionCallback may then hand a download URL to the ApkUpdater
 * built here.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.SettingsListAdapter;
import app.config.ApiEndpoints;
import app.prefs.PreferenceStore;

import com.android.volley.Request;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.ui.start.login.LoginsActivity;
import com.hx.cy.yikeshi.cu.start.register.InfoPaw;
import com.hx.cy.yikeshi.subactivity.item_sub.Serviceing;
import com.app.yikeshi.tools.ApkUpdater;
import com.app.yikeshi.tools.AppUtils;

import http.HttpClient;

import http.RequestParams;

public class SetActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private SettingsListAdapter adapter;
	private ListView listView;
	private PreferenceStore storage;
	private TextView titleView;
	private String token;
	private String userId;
	ApkUpdater updater;

	private void initViews() {
		getIntent();
		storage = new PreferenceStore(this);
		listView = (ListView) findViewById(R.id.set_list);
		titleView = (TextView) findViewById(R.id.title_title);
		titleView.setText("设置与帮助");
		adapter = new SettingsListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The updater gets no URL here. SetVersionCallback sets one before calling checkUpdate.
		updater = new ApkUpdater(this, null);
		userId = storage.getString("hid");
		token = storage.getString("token");
	}

	/**
	 * Sends only the installed version name. The reply's state decides in SetVersionCallback
	 * between a no-update toast, the updater prompt and the update screen.
	 */
	private void checkVersion() {
		RequestParams params = new RequestParams();
		params.put("version", AppUtils.getVersionName(this));
		new HttpClient.Builder().setMethod(Request.Method.POST).showLoading(false).url(ApiEndpoints.configUrl).params(params)
				.callback(new SetVersionCallback(this)).send();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nologin:
			// log out: drop the saved login and start over at the login screen
			storage.remove("cellphone");
			storage.remove("password");
			storage.remove("login");
			storage.remove("rz");
			storage.remove("token");
			storage.remove("hid");
			Intent intent = new Intent(this, LoginsActivity.class);
			// NEW_TASK with CLEAR_TASK empties the task, so pressing back on the login screen
			// can't return to the logged-in pages.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;
		case R.id.rg_back:
			finish();
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the adapter's row order: 0 Serviceing, 1 UserTreaty, 2 InfoPaw, 3
		// version check. Any other row does nothing.
		switch (position) {
		default:
			break;
		case 0:
			startActivity(new Intent(this, Serviceing.class));
			break;

		case 1:
			startActivity(new Intent(this, UserTreaty.class));
			break;

		case 2:
			startActivity(new Intent(this, InfoPaw.class));
			// Settings closes after opening InfoPaw, so pressing back from there skips this
			// screen.
			finish();
			break;

		case 3:
			checkVersion();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (storage == null)
			storage = new PreferenceStore(this);
		userId = storage.getString("hid");
		token = storage.getString("token");
	}
}
