package app.paging;

import app.json.ResponseParser2;
import http.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * Fills HomeFragment's banner with the ad images when the code is "1".
 */
class AdCallback extends ResponseCallback {
    final HomeFragment fragment;

    AdCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String s) {
        List li = ResponseParser2.parseImageList(s);
        if (li.size() > 0 && "1".equals(((Map) li.get(0)).get("code"))) {
            fragment.ads.addAll(li);
            fragment.adAdapter.notifyDataSetChanged();
        }
    }
}
