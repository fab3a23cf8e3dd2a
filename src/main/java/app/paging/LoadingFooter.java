/*
 * Footer view whose loading flag PagedListFragment reads to avoid sending a second page request
 * while one is outstanding.
 */
package app.paging;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Footer row of PagedListFragment's list: a spinner shown while a page loads. The spinner, not
 * the row, is hidden, so the row shrinks to nothing.
 */
class LoadingFooter extends FrameLayout {
    /**
     * Set by startLoading and cleared only by finishLoading.
     */
    boolean loading;
    private final ProgressBar spinner;

    LoadingFooter(Context context) {
        super(context);
        spinner = new ProgressBar(context);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    void startLoading() {
        loading = true;
        spinner.setVisibility(VISIBLE);
    }

    void finishLoading() {
        loading = false;
        spinner.setVisibility(GONE);
    }
}
