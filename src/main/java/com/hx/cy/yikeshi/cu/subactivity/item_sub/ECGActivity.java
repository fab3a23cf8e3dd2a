/*
 * Shows a list screen with a title and an upload button. A pull-to-refresh list shows ecgItems
 * through a StringSpinnerAdapter. Scroll callbacks keep isAtBottom current. The upload button
 * opens UpActivity. A result with request code 101 appends the file path resolved from the
 * returned Uri to uploadPaths.
 */
package com.hx.cy.yikeshi.cu.subactivity.item_sub;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yikeshi.app.R;
import app.adapter.StringSpinnerAdapter;
import com.hx.cy.yikeshi.cu.dynamic.FileUtils;

import java.util.ArrayList;
import java.util.List;

//心电图
public class ECGActivity extends Activity implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener {
    //当前页是否在底部
    private boolean isAtBottom = false;
    //标题栏
    private TextView titleView;
    //上传按钮
    private Button actionButton;
    private StringSpinnerAdapter adapter;
    private ListView listView;
    /**
     * The adapter holds this list, so rows shown come straight from it.
     */
    private List ecgItems = new ArrayList();
    //上传的文件的路径
    private List uploadPaths = new ArrayList();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_activity);
        initViews();
    }

    private void initViews() {
        titleView = (TextView)findViewById(R.id.title_title);
        actionButton = (Button)findViewById(R.id.ecg_bt);
        // The adapter and listeners go on the inner ListView taken from the PullToRefreshListView,
        // not on the wrapper view.
        listView = ((PullToRefreshListView)findViewById(R.id.ecg_listview)).getRefreshableView();
        adapter = new StringSpinnerAdapter(ECGActivity.this,ecgItems);
        listView.setAdapter(adapter);
        titleView.setText("心电图");
        actionButton.setText("上传心电图");
        actionButton.setVisibility(View.VISIBLE);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with RESULT_OK is handled. Cancelled or other results are ignored,
        // and a null Uri or a path that cannot be resolved adds nothing.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null) {
                String path = FileUtils.getPathFromUri(ECGActivity.this, uri);
                if (path != null) {
                    uploadPaths.add(path);
                }
            }
        }
    }

    //ListView对应的回调函数
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(isAtBottom){

        }


    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalCount) {
        // True when the last visible row is the last item, e.g. first 5 + 10 visible == 15 total.
        // It is also true for an empty list, since 0 + 0 == 0.
        isAtBottom = ( firstVisibleItem + visibleItemCount == totalCount);
    }


    //点击事件的回调函数
    public void onClick(View v){
        int id = v.getId();
        switch (id){
            case R.id.rg_back:
                finish();
                break;
            case R.id.ecg_bt:
                // UpActivity is started without a request code, so onActivityResult here gets
                // nothing back from it.
                Intent intent = new Intent(ECGActivity.this,UpActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


}
