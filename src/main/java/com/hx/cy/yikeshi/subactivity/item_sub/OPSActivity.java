/*
 * Runs a video list screen with pull-to-refresh at both ends. setupViews wires the list and
 * adapter and reads the stored hid and token. loadData then sends two requests: a Volley
 * OPSListRequest to courseUrl, and an HttpClient post to videoUrl with the current offset and
 * limit. Their listeners and callback are built with this activity, whose items, pageOffset and
 * pageLimit are package-visible. Tapping a row opens PlayActivity with that row's video URL, id
 * and hid.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yikeshi.app.R;
import app.adapter.VideoThumbAdapter;
import app.config.ApiEndpoints;
import http.RequestParams;
import http.HttpClient;
import app.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OPSActivity extends Activity implements AdapterView.OnItemClickListener {
    List items = new ArrayList();
    private String hid;
    private TextView titleView;
    private RequestQueue requestQueue;
    PullToRefreshListView listView;
    private PreferenceStore prefs;
    VideoThumbAdapter adapter;
    /**
     * Each request asks for 8 rows, starting from offset 0.
     */
    int pageLimit = 8;
    int pageOffset = 0;
    private String token;

    private void setupViews() {
        prefs = new PreferenceStore(this);
        // One queue is created per activity and stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        titleView = (TextView) findViewById(R.id.title_title);
        listView = (PullToRefreshListView) findViewById(R.id.ecg_listview);
        titleView.setText(getString(R.string.ops_name));
        // Mode.BOTH enables both pull-down and pull-up, and both go to OPSRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new OPSRefreshListener(this));
        adapter = new VideoThumbAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // hid and token are read again in onStart, so a value changed elsewhere is picked up when
        // the screen returns.
        hid = prefs.getString("hid");
        token = prefs.getString("token");
    }

    final void loadData() {
        OPSListRequest ecgListRequest = new OPSListRequest(this, Request.Method.POST, ApiEndpoints.courseUrl, new OPSListListener(this), new OPSErrorListener(this));
        requestQueue.add(ecgListRequest);
        RequestParams params = new RequestParams();
        params.put("offset", pageOffset);
        params.put("limit", pageLimit);
        new HttpClient.Builder().setMethod(Request.Method.POST).shouldCache(false).url(ApiEndpoints.videoUrl)
                .params(params).callback(new OPSListCallback(this)).send();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rg_back:
                finish();
                break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ecg_activity);
        setupViews();
        loadData();
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        Intent intent = new Intent(this, PlayActivity.class);
        // PullToRefreshListView puts a header row before the data, so click positions are one
        // higher than indexes into items: position 1 is items.get(0). The URL is the root and
        // videourl strings joined.
        intent.putExtra("url", (String) ((Map) items.get(position - 1)).get("root") + (String) ((Map) items.get(position - 1)).get("videourl"));
        intent.putExtra("id", (String) ((Map) items.get(position - 1)).get("id"));
        intent.putExtra("HID", hid);
        startActivity(intent);
    }

    protected void onStart() {
        super.onStart();
        // Creating prefs when it is missing keeps onStart independent of whether setupViews has
        // run.
        if (prefs == null) {
            prefs = new PreferenceStore(this);
        }
        hid = prefs.getString("hid");
        token = prefs.getString("token");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's cache and network dispatchers when the screen closes.
        requestQueue.stop();
    }
}
