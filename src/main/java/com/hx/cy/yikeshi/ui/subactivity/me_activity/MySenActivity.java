/*
 * Shows the user's own published posts in a pull-to-refresh list, five at a time. onCreate builds
 * the views, reads the saved hid and token, and requests the first page. MySenRefreshListener
 * moves offset and calls loadList again, and MySenCallback appends each returned page to items and
 * ends the refresh. Tapping a row opens DetailsActivity with that post's id.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.adapter.HomeListAdapter;
import app.config.ApiEndpoints;
import app.prefs.PreferenceStore;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.cu.subactivity.home_sub.DetailsActivity;
import com.app.yikeshi.tools.Entirety;

import http.HttpClient;

import http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MySenActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private TextView titleView;
	private PreferenceStore storage;
	PullToRefreshListView listView;
	HomeListAdapter adapter;
	List items = new ArrayList();
	/**
	 * offset is the index of the first row requested. It grows by limit on each pull-up and
	 * returns to 0 on pull-down, so successive pages start at 0, 5, 10.
	 */
	int offset = 0;
	int limit = 5;
	private String userId;
	private String token;
	private TextView emptyView;
	private Entirety app;

	private void initViews() {
		app = (Entirety) getApplication();
		storage = new PreferenceStore(this);
		titleView = (TextView) findViewById(R.id.title_title);
		listView = (PullToRefreshListView) findViewById(R.id.mysen_listView);
		emptyView = (TextView) findViewById(R.id.mysen_null);
		listView.setEmptyView(emptyView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new MySenRefreshListener(this));
		listView.setOnItemClickListener(this);
		adapter = new HomeListAdapter(this, items);
		listView.setAdapter(adapter);
		titleView.setText("我的发布");
		userId = storage.getString("hid");
		token = storage.getString("token");
	}

	/**
	 * Posts token, hid, offset and limit to myTieUrl without a loading dialog. MySenCallback
	 * handles the reply and is the only place rows are added to items.
	 */
	final void loadList() {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("id", userId);
		params.put("offset", offset);
		params.put("limit", limit);

		new HttpClient.Builder().setMethod(Request.Method.POST)
				.showLoading(false)

				.url(ApiEndpoints.myTieUrl).params(params)

				.callback(new MySenCallback(this)).send();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rg_back:
			this.finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysen_activity);
		initViews();
		loadList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		new HttpClient().cancelAll();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The size check means taps do nothing while the list is still empty.
		if (items.size() > 0) {
			// the list's header row shifts positions by one
			Intent i = new Intent(this, DetailsActivity.class);
			i.putExtra("id", (String) ((Map) items.get(position - 1)).get("id"));
			startActivity(i);
		}
	}

	/**
	 * Rereads hid and token on each start, so later requests use whatever login is currently
	 * saved.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (storage == null)
			storage = new PreferenceStore(this);
		userId = storage.getString("hid");
		token = storage.getString("token");
	}
}
