/*
 * Lists the users the current user follows, with pull-to-refresh paging, and opens HeHome for a
 * tapped entry. onCreate reads the "id" extra, binds views and the adapter, then loads. loadItems
 * posts the stored user id with offset and limit to the follow-list endpoint. ConcernCallback and
 * ConcernRefreshListener work on the shared items, offset and pageSize fields, and onStart reads
 * the stored id and token again.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.adapter.ReferralListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yikeshi.app.R;

import app.config.ApiEndpoints;
import app.prefs.PreferenceStore;
import http.HttpClient;
import http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的关注
 */
public class ConcernActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * 关注标题
     */
    private TextView title;
    /**
     * 列表控件
     */
    PullToRefreshListView listView;
    /**
     * 关注列表适配器
     */
    ReferralListAdapter adapter;

    /**
     * 关注条目集合
     */

    List items = new ArrayList();
    /**
     * 偏移量
     */
    int offset = 0;
    /**
     * 页面大小限制
     */
    int pageSize = 10;
    /**
     * 关注id
     */
    private String targetId;
    private PreferenceStore sessionStore;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 令牌
     */
    private String token;

    //没有关注

    private TextView concern_null;

    private void initViews() {

        // userId is read here, before onCreate's first loadItems call, which sends it as "id".
        sessionStore = new PreferenceStore(this);
        userId = sessionStore.getString("hid");
        token = sessionStore.getString("token");

        //最上发生面板显示内容列表
        listView = (PullToRefreshListView) findViewById(R.id.concern_listView);
        //关注
        title = (TextView) findViewById(R.id.title_title);
        //显示没有关注
        concern_null = (TextView) findViewById(R.id.concern_null);

        //关注
        title.setText("我的关注");

        //列表为空时显示
        listView.setEmptyView(concern_null);

        //设置为两个都可以刷新
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(new ConcernRefreshListener(this));

        //初始化列表

        adapter = new ReferralListAdapter(this, items);

        // The adapter is handed the same items list that the load callbacks fill.
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }

    /**
     * Load items.
     */
    final void loadItems() {
        RequestParams rp = new RequestParams();
        rp.put("id", userId);
        // offset and limit are taken from the fields at call time, so a caller changes offset
        // first to get another page.
        rp.put("offset", offset);
        rp.put("limit", pageSize);
        new HttpClient().post(ApiEndpoints.myFocusUrl, rp,
                false, new ConcernCallback(this));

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
        setContentView(R.layout.concern_activity);
        // The "id" extra is kept before initViews runs; the list request sends userId, not this
        // value.
        targetId = getIntent().getStringExtra("id");
        initViews();
        loadItems();

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this, HeHome.class);
        // position - 1 maps the tapped row to items, so position 1 opens items.get(0). That
        // entry's "id" becomes HeHome's "id" extra, the profile HeHome loads.
        intent.putExtra("id", (String) ((Map) items.get(position - 1)).get("id"));
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        //获取sh(SharedPreferences)对象
        if (sessionStore == null) {
            // onStart follows onCreate, where the store was already created; the guard only builds
            // one when it is missing.
            sessionStore = new PreferenceStore(this);
        }
        userId = sessionStore.getString("hid");
        token = sessionStore.getString("token");
    }


}
