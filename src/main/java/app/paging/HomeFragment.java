/*
 * Builds the home tab's views, then requests the ads and the first page of posts. AdCallback,
 * HomeCallback and HomeRefreshListener are separate classes that reach into the package-private
 * fields here: they append to ads and items, move offset by limit and end the list's refresh. The
 * adapters hold these same ads and items lists, so everything changes those lists in place and
 * notifies the adapter instead of replacing them.
 */
package app.paging;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hx.cy.yikeshi.cu.subactivity.home_sub.DetailsActivity;
import com.yikeshi.app.R;

import app.adapter.AdPagerAdapter;
import app.adapter.HomeAdapter;
import app.config.ApiEndpoints;
import app.prefs.PreferenceStore;
import http.HttpClient;
import http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Home tab: the ad banner above the post feed; a pull-up at the bottom loads the next page of
 * posts, a pull-down reloads from the start.
 */
public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener {
    PullToRefreshListView listView;
    HomeAdapter adapter;
    AdPagerAdapter adAdapter;
    /**
     * Rows HomeAdapter shows; shared by reference, so it is only cleared and appended to.
     */
    List items = new ArrayList();
    List ads = new ArrayList();
    /**
     * Start index of the page last requested; HomeRefreshListener moves it and HomeCallback steps
     * it back.
     */
    int offset = 0;
    /**
     * Page size sent with every request and the step by which offset moves.
     */
    int limit = 10;
    private String memberId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The stored "hid" preference is sent as member_id with every page request.
        memberId = new PreferenceStore(getActivity()).getString("hid");

        // Cleared because a fragment instance keeps its fields when its view is rebuilt, so old
        // rows would otherwise show twice.
        ads.clear();
        adAdapter = new AdPagerAdapter(getActivity(), ads);
        ((ViewPager) view.findViewById(R.id.home_ad_pager)).setAdapter(adAdapter);

        listView = (PullToRefreshListView) view.findViewById(R.id.home_listview);
        // BOTH enables pull-down to reload and pull-up for the next page, dispatched to the two
        // methods of HomeRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new HomeRefreshListener(this));
        listView.setOnItemClickListener(this);
        offset = 0;
        items.clear();
        adapter = new HomeAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        loadAds();
        loadPosts();
        return view;
    }

    private void loadAds() {
        new HttpClient.Builder().setMethod(1).shouldCache(false)
                .url(ApiEndpoints.adUrl).params(new RequestParams())
                .callback(new AdCallback(this)).send();
    }

    /**
     * Requests one page at the current offset; HomeCallback appends it to items.
     */
    final void loadPosts() {
        // Reads the current offset, so callers set offset before calling.
        RequestParams params = new RequestParams();
        params.put("member_id", memberId);
        params.put("offset", offset);
        params.put("limit", limit);
        new HttpClient.Builder().setMethod(1).shouldCache(false)
                .url(ApiEndpoints.commentListUrl).params(params)
                .callback(new HomeCallback(this)).send();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // HomeAdapter shows one placeholder row while items is empty; the list's header row
        // shifts positions by one.
        if (items.size() > 0) {
            // Example: the first post sits at position 1 and maps to items.get(0).
            Map item = (Map) items.get(position - 1);
            Intent intent = new Intent(getActivity(), DetailsActivity.class);
            intent.putExtra("id", (String) item.get("id"));
            intent.putExtra("member_id", (String) item.get("member_id"));
            startActivity(intent);
        }
    }
}
