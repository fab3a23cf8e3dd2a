/*
 * Lists training courses in a pull-to-refresh list that loads at both ends. loadCourses posts a
 * TrainListRequest tagged "TRAIN"; its listeners and TrainRefreshListener receive this activity
 * and work on the package-visible items, page, listView and adapter fields. Tapping a row opens
 * TrainDetails with that course's id. Pending list requests are cancelled in onPause, and the
 * queue is stopped in onDestroy.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.adapter.TrainingItemAdapter;
import app.config.ApiEndpoints;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yikeshi.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrainActivity extends Activity implements AdapterView.OnItemClickListener {

	private TextView titleView;
	private RequestQueue requestQueue;

	PullToRefreshListView listView;
	TrainingItemAdapter adapter;
	List items = new ArrayList();
	int page = 0;
	/**
	 * Ten rows per page; the error listener subtracts this from page, so page moves in steps of
	 * pageSize.
	 */
	int pageSize = 10;

	private void initViews() {
		requestQueue = Volley.newRequestQueue(this);
		titleView = (TextView) findViewById(R.id.title_title);
		titleView.setText(getString(R.string.train));

		listView = (PullToRefreshListView) findViewById(R.id.train_listView);

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new TrainRefreshListener(this));

		adapter = new TrainingItemAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	/**
	 * Package-visible and final so the refresh listener can trigger later loads; it takes no
	 * arguments, because the paging state lives in the fields above.
	 */
	final void loadCourses() {
		StringRequest request = new TrainListRequest(this, Request.Method.POST,
				ApiEndpoints.courseUrl, new TrainListResponseListener(this),
				new TrainListErrorListener(this));
		request.setTag("TRAIN");
		requestQueue.add(request);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rg_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_activity);
		initViews();
		loadCourses();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(this, TrainDetails.class);
		// the list header takes position 0
		intent.putExtra("id", (String) ((Map) items.get(position - 1))
				.get("id"));
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling by tag drops any reply still pending while the screen is paused; nothing
		// reloads on resume.
		requestQueue.cancelAll("TRAIN");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}

}
