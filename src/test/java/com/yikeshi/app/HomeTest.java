/*
 * Exercises the home tab of MainActivity against the stub. The banner pager must reach three
 * pages, and the feed is paged by repeated pull-ups until the nomore toast appears. A known post
 * is then scrolled into view, its row fields and images are checked, and tapping it must start
 * DetailsActivity with the post's id and its author's member_id. A second test pins the buckets of
 * TimeFormatter.formatTimeAgo relative to the current time in seconds, including how it handles
 * text that is not a number and null. row() finds a laid-out row by its title.
 */
package com.yikeshi.app;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.app.yikeshi.tools.TimeFormatter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hx.cy.yikeshi.cu.start.MainActivity;
import com.hx.cy.yikeshi.cu.subactivity.home_sub.DetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Job 2: the home tab's banner and post feed. */
@Config(qualifiers = "h3000dp")
public class HomeTest extends ServerTest {

    @Test
    public void bannerAndFeedLoadAndRowOpensDetails() throws Exception {
        loginAs("13800000002", "123456");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager banner = (ViewPager) main.findViewById(R.id.home_ad_pager);
        final PullToRefreshListView feed = (PullToRefreshListView) main.findViewById(R.id.home_listview);
        final ListView list = feed.getRefreshableView();
        // The child count also requires that pages have been created, not just that the adapter
        // reports three.
        waitFor("banner", () -> banner.getAdapter().getCount() == 3 && banner.getChildCount() > 0);
        waitFor("first page", () -> list.getAdapter().getCount() > 3);
        // pulled up at its end, the feed appends the next page until the stub has no more
        final String nomore = main.getString(R.string.nomore);
        // The loop ends once the nomore toast has appeared; the cap of 40 drags makes a feed that
        // never ends fail instead of hanging.
        for (int drags = 0; !ShadowToast.showedToast(nomore); drags++) {
            assertTrue(drags < 40);
            drag(feed, 100, 2500, 0, -2400, false); // scrolls the list; at its end this is the pull that loads a page
            // Each drag's refresh must finish before the toast is checked again or another drag
            // starts.
            waitFor("page", () -> !feed.isRefreshing());
        }
        // Items are maps; setSelection scrolls the target post into view, because row() only
        // searches children that are laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Map && "房颤射频消融术后随访".equals(((Map) item).get("title"))) {
                list.setSelection(i);
            }
        }
        // row() returns null until layout after setSelection has created that child.
        waitFor("row", () -> row(list, "房颤射频消融术后随访") != null);
        final View row = row(list, "房颤射频消融术后随访");
        assertEquals("心律失常", ((TextView) row.findViewById(R.id.home_i_type)).getText().toString());
        assertEquals("随访", ((TextView) row.findViewById(R.id.home_ii_type)).getText().toString());
        // Matched by pattern so that only the last digit of the day is left open.
        assertTrue(((TextView) row.findViewById(R.id.home_context_time)).getText().toString().matches("2023-11-1\\d"));
        waitFor("cover and avatar", () -> ((ImageView) row.findViewById(R.id.home_image)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) row.findViewById(R.id.item_head)).getDrawable() instanceof BitmapDrawable);
        assertEquals("张医生", ((TextView) row.findViewById(R.id.item_nane)).getText().toString());

        // The position is taken from the view itself, so header rows that shift it from the
        // adapter index are accounted for.
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        Intent details = waitForStarted(main);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("502", details.getStringExtra("id"));
        assertEquals("1002", details.getStringExtra("member_id"));
    }

    @Test
    public void timeFormatterCountsBackFromNow() {
        // Timestamps are seconds passed as strings. Each offset adds 5 s so it falls inside its
        // bucket rather than on the boundary; for example, 5*60+5 = 305 s must read as five
        // minutes.
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", TimeFormatter.formatTimeAgo(String.valueOf(now - 30)));
        assertEquals("5分钟前", TimeFormatter.formatTimeAgo(String.valueOf(now - 5 * 60 - 5)));
        assertEquals("3小时前", TimeFormatter.formatTimeAgo(String.valueOf(now - 3 * 3600 - 5)));
        assertEquals("2天前", TimeFormatter.formatTimeAgo(String.valueOf(now - 2 * 86400 - 5)));
        // Text that is not a number comes back unchanged, and null becomes an empty string.
        assertEquals("abc", TimeFormatter.formatTimeAgo("abc"));
        assertEquals("", TimeFormatter.formatTimeAgo(null));
    }

    /**
     * Searches only the children currently laid out, skipping any whose home_title view is
     * missing.
     */
    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.home_title);
            if (t != null && title.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
