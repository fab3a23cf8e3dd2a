/*
 * Runs a keyword search against the news endpoint and shows the results in a pull-to-refresh list
 * that refreshes at either end. The first search uses the "str" extra from the launching intent;
 * the search button starts a new one by resetting page and items. The request classes and the
 * refresh listener receive this activity and update the package-visible page, canLoadMore, items
 * and adapter fields.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.adapter.NewsListAdapter;
import app.config.ApiEndpoints;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchActivity extends Activity implements AdapterView.OnItemClickListener{
	private TextView titleView;
	private RequestQueue requestQueue;
	private TextView searchEdit;

	private TextView emptyView;
	
	PullToRefreshListView listView;
	NewsListAdapter adapter;
	int page = 0;
	int pageSize = 20;
	boolean canLoadMore = true;
	String keyword;
	/**
	 * Backing list shared with the adapter; it is changed in place, so the adapter always sees the
	 * same list.
	 */
	List items = new ArrayList();

	private void initViews() {
		requestQueue = Volley.newRequestQueue(this);
		
		titleView = (TextView) findViewById(R.id.title_title);
		titleView.setText(getString(R.string.news_bt));
		searchEdit = (TextView) findViewById(R.id.Search_edt);
		emptyView = (TextView) findViewById(R.id.search_nullData);
		
		listView = (PullToRefreshListView) findViewById(R.id.search_listview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new SearchRefreshListener(this));
		
		adapter = new NewsListAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		listView.setEmptyView(emptyView);
	}	
	
	/**
	 * A null or empty keyword shows a toast and sends nothing; the request is tagged "search" so
	 * onDestroy can cancel it.
	 */
	final void search(){
		if (keyword != null && keyword.length() > 0){
			StringRequest request = new SearchRequest(this,
					Request.Method.POST,
					ApiEndpoints.findNewUrl,
					new SearchResponseListener(this),
					new SearchErrorListener(this));
			request.setTag("search");
			requestQueue.add(request);
		}else{
			ToastUtil.makeText(this, getString(R.string.search_n_null), 10).show();
		}
	}
	
	public void onClick(View view) {
		switch(view.getId()){
		// Any click other than the search button closes the screen.
		default:
			finish();
			break;
			
		case R.id.search_bt:
			keyword = searchEdit.getText().toString();
			// Starts over: page goes back to 0, the old rows are removed and the adapter is told
			// at once, so stale results vanish before the reply arrives. The box is cleared only
			// after its text has been read.
			page = 0;
			items.clear();
			adapter.notifyDataSetChanged();
			searchEdit.setText("");
			search();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		Intent intent = getIntent();
		keyword = intent.getStringExtra("str");
		
		initViews();
		search();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		requestQueue.cancelAll("search");
		requestQueue.stop();
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(this, NewsDetails.class);
		// Subtracts one because the pull-to-refresh header takes position 0; for example, tapping
		// the first result gives position 1, which reads items index 0.
		intent.putExtra("id", (String) ((Map) items.get(position - 1)).get("id"));
		startActivity(intent);
	}

}
