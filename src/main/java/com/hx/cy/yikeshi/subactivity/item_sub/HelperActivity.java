/*
 * Runs the help screen. onCreate binds the web view and title, then posts id 3 to the about-app
 * endpoint with caching off and hands the reply to a HelperCallback built with this activity.
 * onClick closes the screen, places a call to the phone string resource or opens Serviceing,
 * depending on which view was tapped. onDestroy calls cancelAll and clearCache on an HttpClient.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.MWebview;
import app.config.ApiEndpoints;
import http.RequestParams;
import http.HttpClient;

public class HelperActivity extends Activity{
    MWebview webView;
    private TextView titleView;

    private void setupTitle() {
        titleView = (TextView) findViewById(R.id.title_title);
        titleView.setText(getString(R.string.helper_name));
    }

    private void loadHelperData() {
        RequestParams params = new RequestParams();
        params.put("id", 3);
        new HttpClient.Builder().setMethod(Request.Method.POST).shouldCache(false).url(ApiEndpoints.aboutAppUrl)
                .params(params).callback(new HelperCallback(this)).send();
    }

    /**
     * Public and taking a View, so it can be bound from a layout's onClick attribute; ids not
     * listed fall through to default and do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.rg_back:
                finish();
                break;
            case R.id.helper_phone:
                //拨号
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.phone)));
                startActivity(callIntent);
                break;
            case R.id.helper_server:
                //在线客服
                startActivity(new Intent(this, Serviceing.class));
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helper_activity);
        // The web view is bound before loadHelperData runs, so it already exists when the
        // asynchronous reply reaches HelperCallback.
        this.webView = ((MWebview) findViewById(R.id.helper_webview));
        setupTitle();
        loadHelperData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpClient client = new HttpClient();
        client.cancelAll();
        client.clearCache();
    }
}
