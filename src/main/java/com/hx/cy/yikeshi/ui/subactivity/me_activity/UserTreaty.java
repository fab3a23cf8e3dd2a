/*
 * Shows the user agreement. onCreate sets the title and posts a fixed id to aboutUrl.
 * UserTreatyCallback then fills content from the reply and calls showContent, which renders the
 * content entry as HTML in the web view.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.config.ApiEndpoints;

import com.android.volley.Request;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.MWebview;

import http.HttpClient;

import http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class UserTreaty extends Activity {
	Map content = new HashMap();
	private TextView titleView;
	private MWebview webView;

	/**
	 * Call only after content has been filled, since the HTML is read from its content entry at
	 * that moment.
	 */
	final void showContent() {
		webView = (MWebview) findViewById(R.id.treaty_webview);
		webView.getSettings();
		webView.loadDataWithBaseURL(null, (String) content.get("content"),
				"text/html", "UTF-8", null);
	}

	private void loadTreaty() {
		RequestParams params = new RequestParams();
		params.put("id", 58791);

		new HttpClient.Builder().setMethod(Request.Method.POST).showLoading(false).url(ApiEndpoints.aboutUrl).params(params)
				.callback(new UserTreatyCallback(this)).send();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.rg_back)
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treaty_layout);
		titleView = (TextView) findViewById(R.id.title_title);
		titleView.setText(getString(R.string.xieyi));
		loadTreaty();
	}

	@Override
	protected void onDestroy() {
		// Pending requests are cancelled and the client released before the activity is torn down.
		HttpClient client = new HttpClient();
		client.cancelAll();
		client.release();
		super.onDestroy();
	}
}
