/*
 * Shows one news article. onCreate reads the "id" extra, appends it to articleOneUrl and posts
 * with an empty params object, handing the reply to NewsListCallback. bindViews, which is
 * package-visible, reads the first map in items and fills the title, author, formatted time and
 * web page. items therefore has to hold at least one map before bindViews runs.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.view.MWebview;
import com.app.yikeshi.tools.AppUtils;
import app.config.ApiEndpoints;
import http.RequestParams;
import http.HttpClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsDetails extends Activity {
    List items = new ArrayList();
    private String newsId;
    private TextView titleView;
    private MWebview webView;
    private TextView titleText;
    private TextView timeText;
    private TextView authorText;

    /**
     * The time comes in seconds; DateFormat takes a Number as milliseconds since the epoch. HH is the
     * 24-hour hour, so 13:05:00 prints as 13:05:00.
     */
    private String formatTime(int seconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Multiplying by 1000L widens to long first, so a seconds value near Integer.MAX_VALUE
        // cannot overflow int. For example, 1500000000 seconds becomes 1500000000000 milliseconds,
        // printed in the device's default time zone.
        return simpleDateFormat.format(Long.valueOf(seconds * 1000L));
    }

    private void initTitle() {
        titleView = (TextView) findViewById(R.id.title_title);
        titleView.setText(getString(R.string.news_details));
    }

    private void loadNews(String newsID) {
        HttpClient httpClient = new HttpClient();
        RequestParams params = new RequestParams();
        httpClient.post(ApiEndpoints.articleOneUrl + newsID, params, false, new NewsListCallback(this));
    }

    final void bindViews() {
        webView = (MWebview) findViewById(R.id.news_details_webview);
        titleText = (TextView) findViewById(R.id.news_details_title);
        timeText = (TextView) findViewById(R.id.news_details_time);
        authorText = (TextView) findViewById(R.id.news_details_author);
        // inputtime arrives as a string of seconds; Integer.valueOf throws NumberFormatException
        // if it is empty or not numeric.
        String inputTime = (String) ((Map) items.get(0)).get("inputtime");
        timeText.setText(formatTime(Integer.valueOf(inputTime).intValue()));
        authorText.setText((CharSequence) ((Map) items.get(0)).get("author"));
        titleText.setText((CharSequence) ((Map) items.get(0)).get("title"));
        webView.getSettings().setBuiltInZoomControls(true);
        // The article content is placed between AppUtils.htmlHead and AppUtils.htmlTail to form a
        // complete page before loading.
        String html = AppUtils.htmlHead + (String) ((Map) items.get(0)).get("content") + AppUtils.htmlTail;
        // Null base URL loads the wrapped content as plain page data in UTF-8.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rg_back:
                finish();
                break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_details);
        newsId = getIntent().getStringExtra("id");
        loadNews(newsId);
        initTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpClient client = new HttpClient();
        client.cancelAll();
        client.clearCache();
        items.clear();
    }
}
