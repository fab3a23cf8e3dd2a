/*
 * Parses the ad response, and when its first entry carries code "1" appends every entry to
 * HomeFragment.ads and redraws the banner. Only the first entry's code is checked, and all
 * entries, that one included, go into the list the pager adapter reads.
 */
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
    public void onSuccess(String content) {
        List images = ResponseParser2.parseImageList(content);
        if (images.size() > 0 && "1".equals(((Map) images.get(0)).get("code"))) {
            fragment.ads.addAll(images);
            fragment.adAdapter.notifyDataSetChanged();
        }
    }
}
