package com.hx.cy.yikeshi.subactivity.item_sub;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.yikeshi.app.R;

public class HelperActivity2 extends Activity {
    private TextView titleView;

    private void initTitle() {
        titleView = (TextView) findViewById(R.id.title_title);
        titleView.setText(getString(R.string.helper_name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helper_activity);
        initTitle();
    }
}
