/*
 * Collects images picked through an activity result, shows them as a horizontal thumbnail grid,
 * and sends them in one POST request. Each accepted path goes into imagePaths and also into the
 * static PhotoActivity.photoPaths. onDeselected and onDestroy take those paths out of both lists.
 * setupGrid rebuilds the adapter and grid sizing after every change. The up_sent click uploads
 * every path in imagePaths as a file.
 */
package com.hx.cy.yikeshi.cu.subactivity.item_sub;

import http.HttpClient;
import http.RequestParams;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.cu.dynamic.FileUtils;
import com.hx.cy.yikeshi.cu.camera.PhotoActivity;
import app.adapter.PublishedGridAdapter;
import app.callback.SelectionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * 上传图片
 *
 */
public class UpActivity extends Activity implements SelectionListener {

    private TextView titleView;
    private GridView gridView;
    private PublishedGridAdapter adapter;
    /**
     * Order matches grid positions; onDeselected removes by that position.
     */
    List imagePaths = new ArrayList();
    HorizontalScrollView scrollView;
    /**
     * The pixel size of R.dimen.dp, used as the unit for column width.
     */
    private float dp;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_activity);
        initViews();
    }

    //初始化控件
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_title);
        gridView = (GridView) findViewById(R.id.upload_gridview);
        scrollView = (HorizontalScrollView)findViewById(R.id.upload_horizontalScrollView);
        dp = getResources().getDimension(R.dimen.dp);

        titleView.setText("上传心电图");
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        setupGrid();

    }

    //初始化图片框
    private void setupGrid() {
        adapter = new PublishedGridAdapter(UpActivity.this, imagePaths, UpActivity.this);
        int columns;
        // Below six images one extra column is reserved, e.g. 2 images give 3 columns; from six
        // on, the columns equal the image count.
        if (imagePaths.size() < 6) {
            columns = imagePaths.size() + 1;
        } else {
            columns = imagePaths.size();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();//gridView是需要显示图片的gridview
        // The column width is truncated first. With dp = 2.0, 9.4 * 2.0 = 18.8 becomes 18, and 3
        // columns give 54 px.
        params.width = (int) (9.4f * dp) * columns;
        gridView.setLayoutParams(params);
        gridView.setColumnWidth((int) (9.4f * dp));
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(columns);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new UploadItemClickListener(UpActivity.this));
        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        // Each rebuild registers another pre-draw listener on the scroll view, passing it the grid
        // width.
        vto.addOnPreDrawListener(new UploadPreDrawListener(UpActivity.this, params.width));
    }

    @Override
    public void onSelected(int position) {

    }

    @Override
    public void onDeselected(int position) {
        // The path leaves the preview list too, and the grid is rebuilt for the smaller list.
        PhotoActivity.photoPaths.remove(imagePaths.remove(position));
        setupGrid();
    }

    //点击选择图片之后的回调函数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with RESULT_OK is handled. A null Uri, or a path FileUtils cannot
        // resolve, is skipped.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null) {
                String path = FileUtils.getPathFromUri(UpActivity.this, uri);
                if (path != null) {
                    imagePaths.add(path);
                    // The path is also pushed onto the static PhotoActivity.photoPaths for
                    // preview; removing the image takes it out of both lists.
                    PhotoActivity.photoPaths.add(path);
                    setupGrid();
                    // Called on the adapter that setupGrid has just created.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The paths this screen added to the static preview list leave it with the screen.
        PhotoActivity.photoPaths.removeAll(imagePaths);
        super.onDestroy();
    }

    //对点击回调函数
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rg_back:
                finish();
                break;
            case R.id.up_sent:
                uploadImages();
                break;
            default:
                break;
        }
    }

    //上传图片到服务器
    private void uploadImages() {
        RequestParams params = new RequestParams();
        for (int i = 0; i < imagePaths.size(); i++) {
            // Files are named img0, img1, … in imagePaths order. With no images, the request
            // carries no files.
            params.putFile("img" + i, new File((String) imagePaths.get(i)));
        }
        new HttpClient.Builder()
                .setMethod(Request.Method.POST)
                .params(params)
               .url("http://app-server.example/")
                .callback(new UploadCallback(UpActivity.this))
                .send();
    }



}
