/*
 * Screen that shows the helper_activity layout and sets its title bar text to the helper_name
 * string; it has no other behavior.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yikeshi.app.R;

public class HelperActivity2 extends Activity {
    private TextView titleView;

    /**
     * This must run after setContentView, because findViewById only finds title_title once the
     * layout has been inflated, and otherwise setText would be called on null.
     */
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

    // helper_activity is shared with HelperActivity; its android:onClick="onClick" lands here, and this screen acts on none.
    public void onClick(View v) {
    }
}
