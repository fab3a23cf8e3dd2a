/*
 * Shows the "about us" page. onCreate sets the title and posts a request with a fixed id to the
 * about endpoint, and AboutMeCallback receives the answer. loadContent renders the HTML string
 * stored under "content" in contentData inside the web view.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.Request;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.MWebview;

import app.config.ApiEndpoints;
import http.RequestParams;
import http.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于我们页面
 */
public class AboutMeActivity extends Activity {



    //标题
    private TextView title;


    private WebView aboutMeWebView;


    /**
     * Holds the fetched page fields. loadContent reads only its "content" entry, so that entry has
     * to be filled before loadContent runs.
     */
    Map contentData = new HashMap();

    /**
     * 关于我们
     */
    private void initTitle() {

        //关于我们
        title = (TextView) findViewById(R.id.title_title);
        title.setText("关于我们");


    }



    /**
     * Display content.
     */
     final void loadContent() {

        // The view is looked up on each call, so loadContent works whenever it runs after
        // setContentView.
        aboutMeWebView = (MWebview) findViewById(R.id.about_me_webview);

        aboutMeWebView.getSettings();

        String currentData = (String) contentData.get("content");

        // A null base URL with "text/html" and UTF-8 renders the string directly as the page, with
        // no page fetched.
        aboutMeWebView.loadDataWithBaseURL(null, currentData, "text/html",
                "UTF-8", null);

    }

    /**
     * Request content data.
     */
    private void requestContent() {

        RequestParams params = new RequestParams();
        // The id 26839 is a fixed value sent with every request; nothing in this class changes it.
        params.put("id", 26839);
        new HttpClient.Builder().setMethod(Request.Method.POST).shouldCache(false).url(ApiEndpoints.aboutUrl).params(params).callback(new AboutMeCallback(this)).send();

    }

    public void onClick(View view) {
        switch (view.getId()) {
            //返回键
            case R.id.rg_back:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_me);
        initTitle();
        requestContent();
    }

}
