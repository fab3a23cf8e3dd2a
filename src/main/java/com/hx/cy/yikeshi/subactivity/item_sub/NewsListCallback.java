/*
 * Response callback that parses an article list from the server reply, appends it to
 * NewsDetails.items and asks the screen to rebind its views.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import app.json.ResponseParser2;
import http.ResponseCallback;

import java.util.List;

class NewsListCallback extends ResponseCallback {
    final NewsDetails details;

    NewsListCallback(NewsDetails details) {
        this.details = details;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        List list = ResponseParser2.parseArticle(response);
        // A null or empty parse leaves both items and the views untouched.
        if (list != null && list.size() > 0) {
            details.items.addAll(list);
            details.bindViews();
        }
    }
}
