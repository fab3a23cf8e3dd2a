/*
 * Shows articles fetched from url in pages, using its own Volley request queue. loadPage shows the
 * footer spinner and queues a PageRequest whose success and error listeners receive this fragment.
 * onScrollStateChanged starts the next page when the list stops at the footer, unless hasMore is
 * false or a request is still running. Subclasses set url in their constructor, before
 * onCreateView sends the first request.
 */
package app.paging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.hx.cy.yikeshi.subactivity.item_sub.NewsDetails;
import com.yikeshi.app.R;

import app.adapter.NewsListAdapter;
import app.config.ApiEndpoints;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A news page (a support Fragment): the article list of url, one page at a time; scrolling to
 * the bottom loads the next page while the server has more.
 */
public class PagedListFragment extends Fragment implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {
    /**
     * Default endpoint; subclasses overwrite it in their constructors.
     */
    String url = ApiEndpoints.article27Url;
    private RequestQueue requestQueue;
    LoadingFooter loadingView;
    NewsListAdapter adapter;
    List items = new ArrayList();
    /**
     * When false, reaching the bottom loads nothing more.
     */
    boolean hasMore = true;
    int offset = 0;
    int limit = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);
        // One queue per view; onDestroyView stops it, so a new one is created with each new view.
        requestQueue = Volley.newRequestQueue(getActivity());
        ListView listView = (ListView) view.findViewById(R.id.news_list_view);
        loadingView = new LoadingFooter(getActivity());
        // The false flag makes the footer unselectable, so item clicks only reach article rows.
        listView.addFooterView(loadingView, null, false);
        adapter = new NewsListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // Reset because a fragment kept across view rebuilds still holds the previous rows and
        // offset.
        items.clear();
        offset = 0;
        hasMore = true;
        loadPage();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels by the tag set in loadPage, so responses for a destroyed view are not delivered
        // to the listeners.
        requestQueue.cancelAll(this);
        requestQueue.stop();
    }

    final void loadPage() {
        // Marked as loading before the request is queued, so a scroll while it runs does not send
        // a second one.
        loadingView.startLoading();
        Request request = new PageRequest(this, Request.Method.POST, url,
                new LoadSuccessListener(this), new LoadErrorListener(this));
        request.setTag(this);
        requestQueue.add(request);
    }

    /**
     * Returns the host activity, which is null once the fragment is detached.
     */
    Context getHostContext() {
        return getActivity();
    }

    String getResString(int id) {
        return getString(id);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer is the last row, so seeing it means the bottom was reached. The next page
        // starts after the rows already shown, which also retries a page that failed.
        if (scrollState == SCROLL_STATE_IDLE && hasMore && !loadingView.loading
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            // Example: with 10 rows plus the footer, getCount is 11; stopping with row 10 visible
            // sets offset to 10.
            offset = items.size();
            loadPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), NewsDetails.class);
        // The position maps straight to items because the list has no header view.
        intent.putExtra("id", (String) ((Map) items.get(position)).get("id"));
        startActivity(intent);
    }
}
