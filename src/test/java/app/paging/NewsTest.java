/*
 * Robolectric tests of the news screens against the stub server that ServerTest provides: the
 * three pager tabs and their paged lists, opening an article, searching, the empty search, a list
 * row reused while its picture loads, and request threads after screens close. Each test builds
 * activities with Robolectric, drives them with clicks and drags, and reads results from row views
 * built by adapters or from intents recorded by the shadow activity.
 */
package app.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hx.cy.yikeshi.subactivity.item_sub.NewsActivity;
import com.hx.cy.yikeshi.subactivity.item_sub.NewsDetails;
import com.hx.cy.yikeshi.subactivity.item_sub.SearchActivity;
import com.yikeshi.app.R;
import com.yikeshi.app.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.*;

import java.text.SimpleDateFormat;
import java.util.Date;

/** News: the three tabs, load more, an article, and the search. */
public class NewsTest extends ServerTest {

    /**
     * Builds a fresh row view from the list's adapter rather than reading an on-screen child, so
     * any row can be read whether or not it has been laid out.
     */
    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void tabsLoadListsThatLoadMoreAndOpenArticlesAndSearchFindsThem() throws Exception {
        final NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        final ViewPager pager = (ViewPager) news.findViewById(R.id.xinwen_viewpager);
        final ListView[] lists = new ListView[3];
        // A page's view is null until its fragment has been created; the condition fills lists[]
        // as a side effect and fails until all three pages exist and each adapter holds at least
        // three rows, so the assertions below read loaded data.
        waitFor("three lists", () -> {
            for (int i = 0; i < 3; i++) {
                View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
                lists[i] = page == null ? null : (ListView) page.findViewById(R.id.news_list_view);
                if (lists[i] == null || lists[i].getAdapter().getCount() < 3) return false;
            }
            return true;
        });
        // Newest first: hot = category 26, latest = every article, the third tab = category 27 (one row is the footer).
        assertEquals("冠心病二级预防的最新证据", rowText(lists[0], 0, R.id.news_item_title));
        assertEquals("房颤抗凝治疗问答", rowText(lists[1], 0, R.id.news_item_title));
        assertEquals(8, lists[1].getAdapter().getCount());
        assertEquals("社区发帖规范", rowText(lists[2], 0, R.id.news_item_title));

        // Clicking the second radio button must move the pager to page 1; the drag further down
        // checks the other direction, from pager to radio button.
        click(news, R.id.xinwen_rb2);
        assertEquals(1, pager.getCurrentItem());
        // At the bottom the next page is asked for after the rows shown; the stub has no more.
        final PagedListFragment latest = (PagedListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // A 2000-pixel upward drag reaches the list bottom and asks for the next page; once the
        // stub answers with nothing more, hasMore is false, offset stays at 7 and the row count is
        // still 8.
        drag(lists[1], 0, -2000);
        waitFor("end of list", () -> !latest.hasMore);
        assertEquals(7, latest.offset);
        assertEquals(8, lists[1].getAdapter().getCount());

        // A 250-pixel leftward drag on the pager moves forward from page 1 to page 2, and the
        // matching third radio button must become checked.
        drag(pager, -250, 0);
        waitFor("third tab", () -> ((RadioButton) news.findViewById(R.id.xinwen_rb3)).isChecked());
        assertEquals(2, pager.getCurrentItem());

        // The row shows only the day; the details screen must show that same day followed by a
        // space and the time.
        String day = rowText(lists[1], 0, R.id.news_item_time);
        lists[1].performItemClick(null, 0, 0);
        // The details activity is built from the very intent the row click started, so it receives
        // that row's extras.
        final NewsDetails details = Robolectric.buildActivity(NewsDetails.class, shadowOf(news).getNextStartedActivity()).setup().get();
        waitFor("article", () -> text(details, R.id.news_details_title).length() > 0);
        assertEquals("房颤抗凝治疗问答", text(details, R.id.news_details_title));
        assertEquals("学术组", text(details, R.id.news_details_author));
        assertTrue(text(details, R.id.news_details_time), text(details, R.id.news_details_time).startsWith(day + " "));
        // 1700600000 is in seconds, and multiplying by the long 1000L avoids int overflow; the
        // expected text is formatted in the JVM's default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1700600000 * 1000L)), text(details, R.id.news_details_time));
        // The article body reaches the WebView through loadDataWithBaseURL, so the check reads the
        // last data the shadow recorded.
        assertTrue(shadowOf((android.webkit.WebView) details.findViewById(R.id.news_details_webview))
                .getLastLoadDataWithBaseURL().data.contains("CHA2DS2-VASc"));

        ((TextView) news.findViewById(R.id.news_Search_edt)).setText("心电图");
        click(news, R.id.news_bt);
        // Clicking search starts the results activity and empties the box; the recorded intent is
        // then used to build the results screen.
        Intent search = shadowOf(news).getNextStartedActivity();
        assertEquals("", text(news, R.id.news_Search_edt));
        final SearchActivity results = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        final PullToRefreshListView pull = (PullToRefreshListView) results.findViewById(R.id.search_listview);
        final ListView list = pull.getRefreshableView();
        waitFor("results", () -> list.getAdapter().getCount() == 3);
        assertEquals("心电图判读入门", rowText(list, 1, R.id.news_item_title));
        list.performItemClick(null, 1, 0); // row 0 is the pull-to-refresh header
        Intent hit = shadowOf(results).getNextStartedActivity();
        assertEquals(NewsDetails.class.getName(), hit.getComponent().getClassName());
        final NewsDetails article = Robolectric.buildActivity(NewsDetails.class, hit).setup().get();
        waitFor("the hit's article", () -> "心电图判读入门".equals(text(article, R.id.news_details_title)));
        // Pulling up asks for the next page: the list must be refreshing at once, stop when the
        // stub answers, and keep its three items because there are no further hits.
        pullUp(pull);
        assertTrue(pull.isRefreshing());
        waitFor("next page", () -> !pull.isRefreshing());
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void emptySearchBoxAsksForTextAndASearchWithoutHitsShowsItsMessage() {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // With an empty box the click only shows a toast, so no activity is started and
        // getNextStartedActivity returns null.
        click(news, R.id.news_bt);
        waitForToast(news.getString(R.string.search_n_null));
        assertNull(shadowOf(news).getNextStartedActivity());

        // The results screen takes its query from the str extra, so it can be built directly
        // without going through the news screen.
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("str", "指南")).setup().get();
        final ListView list = ((PullToRefreshListView) search.findViewById(R.id.search_listview)).getRefreshableView();
        waitFor("hits", () -> list.getAdapter().getCount() > 2);
        final View empty = search.findViewById(R.id.search_nullData);
        assertEquals(View.GONE, empty.getVisibility());
        ((TextView) search.findViewById(R.id.Search_edt)).setText("没有这个词");
        click(search, R.id.search_bt);
        waitFor("no hits", () -> empty.getVisibility() == View.VISIBLE);
        // The list's adapter is a HeaderViewListAdapter; the wrapped adapter's count leaves out
        // header and footer rows, so 0 means no hits at all.
        assertEquals(0, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("没有找到相关内容", text(search, R.id.search_nullData));
    }

    /**
     * Builds one article map for NewsListAdapter; the title repeats the picture path so rows for
     * different articles can be told apart.
     */
    private static Map<String, String> article(String img) {
        Map<String, String> a = new HashMap<>();
        a.put("root", "http://app.medvideo.example/uploads");
        a.put("img", img + "?" + System.nanoTime()); // a picture no earlier test has cached
        a.put("title", img);
        a.put("inputtime", "1700000000");
        return a;
    }

    private static BitmapDrawable picture(View row) {
        return (BitmapDrawable) ((ImageView) row.findViewById(R.id.news_item_image)).getDrawable();
    }

    @Test
    public void aRowReusedBeforeItsPictureArrivesKeepsTheNewArticlesPicture() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        NewsListAdapter adapter = new NewsListAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(article("n/801.png"), article("n/802.png")));
        // The second article's picture is loaded first, so its bitmap is known before the row
        // reuse below.
        View second = adapter.getView(1, null, list);
        waitFor("second picture", () -> icon(second.findViewById(R.id.news_item_image)) != R.mipmap.ic_home_bg);
        View row = adapter.getView(0, null, list); // its picture is still on the way
        adapter.getView(1, row, list);             // scrolled: the same view now shows the second article
        // A separate row for the first article lets the test wait until that load has finished, so
        // any late delivery to the reused row has already happened before the comparison.
        View first = adapter.getView(0, null, list);
        waitFor("first picture", () -> icon(first.findViewById(R.id.news_item_image)) != R.mipmap.ic_home_bg);
        // The reused row must hold the very same Bitmap object as the second row, not merely equal
        // pixels.
        assertSame(picture(second).getBitmap(), picture(row).getBitmap());
    }

    /** Opens the news lists and builds each image list adapter, then closes the screen. */
    private static void openListsAndAdapters() {
        ActivityController<NewsActivity> screen = Robolectric.buildActivity(NewsActivity.class).setup();
        final ViewPager pager = (ViewPager) screen.get().findViewById(R.id.xinwen_viewpager);
        // Waiting for the third page's view means every page fragment has been created before the
        // screen goes through pause, stop and destroy.
        waitFor("pages", () -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView() != null);
        screen.pause().stop().destroy();
        Context c = RuntimeEnvironment.getApplication();
        // An empty raw list is enough because only the constructors are run; the extra arguments
        // are passed as null or false.
        List none = new ArrayList();
        new NewsListAdapter(c, none);
        new HomeAdapter(c, none);
        new HomeListAdapter(c, none);
        new AdPagerAdapter(c, none);
        new CommentListAdapter(c, none, null);
        new CheckableGridAdapter(c, none, false, null);
        new ReferralListAdapter(c, none);
        new TrainingItemAdapter(c, none);
        new VideoThumbAdapter(c, none);
        new ZoomPagerAdapter(c, none);
    }

    @Test
    public void openingListsAgainStartsNoMoreRequestQueueThreads() {
        openListsAndAdapters();
        // The count is taken after one full round, so threads that only the first round starts are
        // already included; the second round must end with no more dispatchers than that.
        int before = dispatchers();
        openListsAndAdapters();
        waitFor("queues stopped", () -> dispatchers() <= before);
    }
}
