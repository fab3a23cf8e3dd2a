/*
 * Shows a titled screen with a horizontally scrolling row of image thumbnails held in the static
 * selectedItems list. onCreate looks up the views, builds the grid through setupGrid and sets the
 * title from the "name" extra. onSelected appends the path stored on the application object and
 * onDeselected removes an entry by position. After each of these the grid is rebuilt. A click on
 * about_ab opens Unit_Type.
 */
package com.hx.cy.yikeshi.cu.subactivity.item_sub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yikeshi.app.R;
import com.app.yikeshi.tools.Entirety;
import app.adapter.PublishedGridAdapter;
import app.callback.SelectionListener;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends Activity implements SelectionListener {

    Entirety app;
    private TextView titleView;//显示Title的TextView
    private GridView gridView;//显示图片
    private String itemName;//Item的名字
    private float density;//单位dp的像素值
    HorizontalScrollView selectScrollView;//图片框的scrollview
    PublishedGridAdapter imageAdapter;//图片Adapter
    /**
     * Static, so the selected paths outlive any one instance of this activity while the process
     * lives.
     */
    public static List selectedItems = new ArrayList();
    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();

        app = (Entirety) this.getApplication();
        // The pixel size of R.dimen.dp; every grid column is 9.4 of these units wide.
        density = getResources().getDimension(R.dimen.dp);
        titleView = (TextView) findViewById(R.id.title_title);
        gridView = (GridView) findViewById(R.id.about_gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        selectScrollView = (HorizontalScrollView)findViewById(R.id.selectimg_horizontalScrollView);
        //隐藏竖直滚动条
        scrollView = (ScrollView)findViewById(R.id.about_scrollview);
        scrollView.setVerticalScrollBarEnabled(false);
        //初始化图片框
        setupGrid();
        itemName = intent.getStringExtra("name");

        titleView.setText(itemName);
    }

    //初始化图片框
    private void setupGrid() {
        imageAdapter = new PublishedGridAdapter(AboutActivity.this, selectedItems, AboutActivity.this);
        int columns;
        // Below six items one extra column is reserved, e.g. 3 items give 4 columns; from six on,
        // the column count equals the item count.
        if (selectedItems.size() < 6) {
            columns = selectedItems.size() + 1;
        } else
            columns = selectedItems.size();
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // The column width is truncated to int before it is multiplied. With density 3.0, 9.4 *
        // 3.0 = 28.2 becomes 28, so 4 columns make the grid 112 px wide.
        params.width = (int) (9.4f * density) * columns;
        gridView.setLayoutParams(params);
        gridView.setColumnWidth((int) (9.4f * density));
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(columns);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));

        // Every call to setupGrid registers another pre-draw listener, and each one receives the
        // grid width just computed.
        ViewTreeObserver vto = selectScrollView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ScrollPreDrawListener(this, params.width));
    }

    //添加图片
    @Override
    public void onSelected(int position) {
        // Only a non-empty stored path is added. The stored value is then set to null so the same
        // path is not appended again on the next callback.
        String selectedImgPath = app.getSelectedImagePath();
        if (!selectedImgPath.isEmpty()) {
            selectedItems.add(selectedImgPath);
            setupGrid();
            app.setSelectedImagePath(null);
        }
    }

    //移除图片
    @Override
    public void onDeselected(int position) {
        // Removal is by adapter position, so positions must match selectedItems order; the grid is
        // rebuilt to shrink its column count.
        selectedItems.remove(position);
        setupGrid();
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rg_back:
                finish();
                break;
            case R.id.about_ab:
                // Unit_Type is started without a request code, so no result comes back here.
                Intent intent = new Intent(AboutActivity.this, Unit_Type.class);
                startActivity(intent);
                break;
        }
    }


}
