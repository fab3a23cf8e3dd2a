package com.hx.cy.yikeshi.subactivity.item_sub;

import android.util.Log;

import com.yikeshi.app.R;
import com.app.yikeshi.tools.AppUtils;

import app.json.ResponseParser;
import net.ResponseCallback;

import java.util.Map;

class PlayDetailCallback extends ResponseCallback {
    final PlayActivity activity;

    PlayDetailCallback(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        AppUtils.showToast(activity, activity.getString(R.string.checkingIntetn));
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        Log.d("DD", "T:" + response);
        Map map = ResponseParser.parseArticleDetail(response);
        if (map.size() > 0) {
            activity.webView.loadDataWithBaseURL(null, (String) map.get("content"), "text/html", "UTF-8", null);
            activity.titleText.setText((CharSequence) map.get("title"));
            activity.authorText.setText((CharSequence) map.get("username"));
            activity.detailMap.clear();
            activity.detailMap.putAll(map);
            activity.refreshDetails();
            if (((String) map.get("is_collect")).equals("1")) {
                activity.collectButton.setImageResource(R.mipmap.ic_collect);
            } else {
                activity.collectButton.setImageResource(R.mipmap.ic_n_collect);
            }
        }

    }
}
