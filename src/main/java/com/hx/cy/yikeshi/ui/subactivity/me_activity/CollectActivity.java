/*
 * Lists the user's collected videos in a pull-to-refresh list and opens a player for a tapped
 * entry. onCreate binds the views and adapter, reads the user id and token from the preference
 * store, then loads the first page. loadItems posts id, offset and limit; CollectCallback and
 * CollectRefreshListener handle replies and pulls through the shared items, offset and pageSize
 * fields. onStart reads the stored id and token again each time the screen becomes visible.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.subactivity.item_sub.PlayActivity;

import app.adapter.VideoItemAdapter;
import app.config.ApiEndpoints;
import app.prefs.PreferenceStore;
import http.HttpClient;
import http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 收藏
 */
public class CollectActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * 下拉界面列表
     */
    PullToRefreshListView listView;


    //标题
    private TextView title;

    //用户ID
    private String userId;
    //令牌
    private String token;
    private PreferenceStore sessionStore;

    /**
     * 视频列表适配器
     */
    VideoItemAdapter adapter;
    /**
     * 视频条目
     */
    List items = new ArrayList();

    /**
     * 下拉列表偏移量
     */
    int offset=0;

    /**
     * 下拉条目限制
     */
    int pageSize=10;

    private TextView collect_null;


    private void initViews() {

        //获取sh(SharedPreferences)对象
        sessionStore = new PreferenceStore(this);

        //下拉列表
        listView = (PullToRefreshListView) findViewById(R.id.collect_listView);

        //标题
        title = (TextView) findViewById(R.id.title_title);

        collect_null = (TextView) findViewById(R.id.collect_null);
        //收藏
        title.setText("收藏");

        // Mode.BOTH enables pull-down and pull-up, so CollectRefreshListener receives both
        // gestures.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(new CollectRefreshListener(this));

        // collect_null is shown in place of the list while the adapter has no rows.
        listView.setEmptyView(collect_null);

        listView.setOnItemClickListener(this);

        //视频列表适配器
        adapter = new VideoItemAdapter(this, items);
        // The adapter is given this activity's items list itself, the same list the load callbacks
        // work on.
        listView.setAdapter(adapter);

        // Read after the views are set up and before onCreate calls loadItems, which sends userId
        // as "id".
        userId = sessionStore.getString("hid");
        token = sessionStore.getString("token");

    }

    /**
     * Load items.
     */
    final void loadItems() {

        // offset and limit are read from the fields at call time. A caller changes offset before
        // calling this to request another page, for example offset 10 with limit 10.
        RequestParams rp = new RequestParams();
        rp.put("id", userId);
        rp.put("offset", offset);
        rp.put("limit", pageSize);
        new HttpClient().post(ApiEndpoints.myCollectUrl, rp, false,
                new CollectCallback(this));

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
        setContentView(R.layout.collect_activity);
        initViews();
        loadItems();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        Intent intent = new Intent(this, PlayActivity.class);
        intent.putExtra("HID", userId);
        // position counts one row ahead of the items list, so position - 1 picks the entry;
        // tapping position 1 opens items.get(0).
        intent.putExtra("id", (String) ((Map) items.get(position - 1)).get("id"));
        // The video address is the entry's "root" joined directly to its "videourl", with no
        // separator added.
        intent.putExtra("url",
                (String) ((Map) items.get(position - 1)).get("root")
                        + (String) ((Map) items.get(position - 1)).get("videourl"));
        startActivity(intent);

    }


    @Override
    protected void onStart() {
        super.onStart();

        //获取sh(SharedPreferences)对象
        if (sessionStore == null) {
            sessionStore = new PreferenceStore(this);
        }
        userId = sessionStore.getString("hid");
        token = sessionStore.getString("token");
    }
}
