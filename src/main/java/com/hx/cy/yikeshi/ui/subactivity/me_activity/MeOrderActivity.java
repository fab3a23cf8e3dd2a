/*
 * Lists the user's bookings in a pull-to-refresh list and opens TrainDetails for a tapped one.
 * onCreate reads the stored id and token, binds the views and adapter, then calls loadOrders,
 * which posts token, member_id, offset and limit to the order endpoint. MeOrderCallback and
 * MeOrderRefreshListener work on the shared items, offset and pageSize fields. onStart reads the
 * stored id and token again.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.adapter.OrderListAdapter;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.subactivity.item_sub.TrainDetails;

import app.callback.ChangeListener;
import app.config.ApiEndpoints;
import app.prefs.PreferenceStore;
import http.HttpClient;
import http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的预订
 */
public class MeOrderActivity extends Activity implements AdapterView.OnItemClickListener, ChangeListener {
    //标题
    private TextView title;

    //下拉列表
    PullToRefreshListView listView;
    private PreferenceStore prefs;
    //用户ID
    private String userId;
    //令牌
    private String token;


    /**
     * 订单等级列表适配器
     */
    OrderListAdapter adapter;


    /**
     * The rows shown; the adapter is given this same list, which the load callbacks fill.
     */
    List items = new ArrayList();

    /**
     * 页面偏移量
     */
    int offset = 0;
    /**
     * 页面限制
     */
    int pageSize = 10;


    /**
     * 页面初始化
     */
    private void initViews() {

        //获取prefs(SharedPreferences)对象
        prefs = new PreferenceStore(this);

        //用户ID
        userId = prefs.getString("hid");
        //令牌
        token = prefs.getString("token");

        //我的预订
        title = (TextView) findViewById(R.id.title_title);
        title.setText("我的预定");

        listView = (PullToRefreshListView) findViewById(R.id.my_order_listview);

        // Mode.BOTH lets MeOrderRefreshListener receive both pull-down and pull-up.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(new MeOrderRefreshListener(this));

        listView.setOnItemClickListener(this);

        // The activity is passed twice: as the context, and as the ChangeListener the adapter
        // reports to.
        adapter = new OrderListAdapter(this, items, this);

        listView.setAdapter(adapter);


    }

    /**
     * Load orders.
     */
    final void loadOrders() {

        RequestParams params = new RequestParams();
        // Unlike the follow and collect lists, this request sends the token and names the user
        // "member_id" instead of "id".
        params.put("token", token);
        params.put("member_id", userId);
        params.put("offset", offset);
        params.put("limit", pageSize);
        new HttpClient.Builder().setMethod(Request.Method.POST).shouldCache(false).url(ApiEndpoints.myOrderUrl).params(params).callback(new MeOrderCallback(this)).send();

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
        setContentView(R.layout.myorder_activity);
        initViews();
        loadOrders();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        Intent intent = new Intent(this, TrainDetails.class);
        // The booking's "type_id", not its own id, becomes TrainDetails' "id" extra; position - 1
        // maps row 1 to items.get(0).
        intent.putExtra("id", (String) ((Map) items.get(position - 1)).get("type_id"));
        startActivity(intent);

    }


    @Override
    public void onChanged(int position) {

    }

    @Override
    protected void onStart() {
        super.onStart();

        //获取prefs(SharedPreferences)对象
        if (prefs == null) {
            prefs = new PreferenceStore(this);
        }
        // Re-read on every start. loadOrders reads the token and userId fields when it is called,
        // so later loads use these values.
        userId = prefs.getString("hid");
        token = prefs.getString("token");
    }
}
