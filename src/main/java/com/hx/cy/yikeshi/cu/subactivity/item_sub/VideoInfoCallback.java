/*
 * Handles the video-detail reply for ZPlayerView. A failure shows the connection-check string. A
 * success merges the parsed map into videoInfo and renders its "content" HTML into contentView.
 */
package com.hx.cy.yikeshi.cu.subactivity.item_sub;

import android.text.Html;

import com.app.yikeshi.tools.AppUtils;
import com.yikeshi.app.R;

import app.json.ResponseParser;
import http.ResponseCallback;

import java.util.Map;

/**
 * Video details: they go to the screen's videoInfo (its title for share and collect), the HTML
 * description into its text view.
 */
class VideoInfoCallback extends ResponseCallback {
    final ZPlayerView activity;

    VideoInfoCallback(ZPlayerView activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        AppUtils.showToast(activity, activity.getString(R.string.checkingIntetn));
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        Map map = ResponseParser.parseArticleDetail(content);
        // An empty map leaves videoInfo and the text as they were.
        if (map.size() > 0) {
            activity.videoInfo.putAll(map);
            String html = (String) map.get("content");
            // A missing content key shows empty text instead of passing null to fromHtml.
            activity.contentView.setText(Html.fromHtml(html == null ? "" : html));
        }
    }
}
