package app.paging;

import app.json.ResponseParser2;
import http.ResponseCallback;

import java.util.Map;

/**
 * Replaces MeFragment.stats when the code is "1" (parseUserStats is empty otherwise).
 */
class MeInfoCallback extends ResponseCallback {
    final MeFragment fragment;

    MeInfoCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String s) {
        Map m = ResponseParser2.parseUserStats(s);
        if (m.size() > 0 && fragment.isAdded()) {
            fragment.stats.clear();
            fragment.stats.putAll(m);
            fragment.adapter.notifyDataSetChanged();
            fragment.fillHeader();
        }
    }
}
