/*
 * Applies a user-info response to MeFragment: a non-empty parsed map refills stats, redraws the
 * menu and refills the header, while an empty result or a detached fragment leaves the screen as
 * it was.
 */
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
    public void onSuccess(String content) {
        Map stats = ResponseParser2.parseUserStats(content);
        // stats is cleared and refilled rather than replaced because MenuAdapter2 holds that same
        // map.
        if (stats.size() > 0 && fragment.isAdded()) {
            fragment.stats.clear();
            fragment.stats.putAll(stats);
            fragment.adapter.notifyDataSetChanged();
            fragment.fillHeader();
        }
    }
}
