/*
 * Reuses PagedListFragment and changes only the URL, before the view is created.
 */
package app.paging;

import app.config.ApiEndpoints;

/**
 * Latest news page: the paged article list on newArticleUrl.
 */
public class LatestNewsFragment extends PagedListFragment {
    public LatestNewsFragment() {
        url = ApiEndpoints.newArticleUrl;
    }
}
