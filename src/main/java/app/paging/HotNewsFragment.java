/*
 * Reuses PagedListFragment and changes only the URL, before the view is created.
 */
package app.paging;

import app.config.ApiEndpoints;

/**
 * Hot news page: the paged article list on article26Url.
 */
public class HotNewsFragment extends PagedListFragment {
    public HotNewsFragment() {
        url = ApiEndpoints.article26Url;
    }
}
