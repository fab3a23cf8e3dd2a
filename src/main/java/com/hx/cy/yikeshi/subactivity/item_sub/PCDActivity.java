/*
 * Shows a list screen: setupViews sets the title, attaches a ThumbnailAdapter built from the
 * activity alone with no data list passed, and sends row taps to a PCDItemClickListener. onClick
 * handles only the back button.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yikeshi.app.R;
import app.adapter.ThumbnailAdapter;

public class PCDActivity extends Activity {
    private ThumbnailAdapter adapter;
    private String label;
    private ListView listView;
    private TextView titleView;

    private void setupViews() {
        listView = (ListView) findViewById(R.id.pcd_listview);
        titleView = (TextView) findViewById(R.id.title_title);
        titleView.setText(getString(R.string.pcd_name));
        adapter = new ThumbnailAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PCDItemClickListener(this));
    }

    /**
     * Public and taking a View so it can serve as a layout click handler; ids other than rg_back
     * fall through to default and do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.rg_back:
                finish();
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcd_activity);
        setupViews();
    }
}
