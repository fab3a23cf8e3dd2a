/*
 * Robolectric tests of the post details screen against ServerTest's stub server, on a 3000dp-tall
 * screen so list and grid rows can all be child views at once. The main test logs in, opens post
 * 501 by author 1002 and walks through praise, comment paging, comment praise, replies, following,
 * the author link, sharing, the image pager and the two-image compare view with linked zoom. Other
 * tests check that taps before the post arrives start nothing and that closed compare screens stop
 * their request threads. Small helpers read numbers and drawables from views and build a
 * two-finger pinch.
 */
package com.hx.cy.yikeshi.cu.subactivity.home_sub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.hx.cy.yikeshi.ui.subactivity.me_activity.HeHome;
import com.hx.cy.yikeshi.view.TouchImageView;
import com.yikeshi.app.R;
import com.yikeshi.app.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.config.ApiEndpoints;
import app.json.ResponseParser2;

/** Job 3: one post's details, its praise, comments, replies, follow, images and share. */
@Config(qualifiers = "h3000dp")
public class DetailsTest extends ServerTest {

    @Test
    public void postShowsAndEveryActionAnswers() throws Exception {
        loginAs("13800000001", "123456");
        // The view count is read from the stub before opening, because opening the screen adds one
        // view; the last assertion checks that it rose by exactly one.
        final int views = serverViews();
        final DetailsActivity d = open("501", "1002");
        final GridView grid = (GridView) d.findViewById(R.id.head_gridview);
        final ListView comments = (ListView) d.findViewById(R.id.details_listview);
        // Four list children are the first page of three comments plus the more row at the end;
        // two grid children are the post's two images.
        waitFor("detail", () -> grid.getChildCount() == 2 && comments.getChildCount() == 4
                && image(grid.getChildAt(1), R.id.gridview_img) instanceof BitmapDrawable);
        assertEquals("急性心梗病例讨论", text(d, R.id.title_title));
        assertEquals("张医生", text(d, R.id.details_user_nane));
        assertTrue(text(d, R.id.details_content).startsWith("男，58岁"));

        // praise toggles off and on (or on and off): count and icon follow the server
        final int praises = num(d, R.id.h_details_prasie);
        // The starting state is recorded so the test works whether or not this account has already
        // praised the post.
        final boolean praised = icon(d.findViewById(R.id.details_img_prasie)) == R.mipmap.ic_praises;
        for (int i = 0; i < 2; i++) {
            // The first click moves the count one step away from the start and the second brings
            // it back; for example start 5 not praised gives 6 then 5, and the praised icon shows
            // exactly when the current state differs from the start.
            final int want = i == 0 ? praises + (praised ? -1 : 1) : praises;
            click(d, R.id.details_img_prasie);
            waitFor("praise count", () -> num(d, R.id.h_details_prasie) == want);
            assertEquals((i == 0) != praised ? R.mipmap.ic_praises : R.mipmap.ic_n_praises, icon(d.findViewById(R.id.details_img_prasie)));
        }
        // Whatever the start, one of the two clicks is an un-praise, so its toast must have
        // appeared.
        waitForToast("已取消点赞");

        // comments: three per page, "more" until the end
        final int total = num(d, R.id.h_details_msm);
        // Each click on more must add min(3, remaining) comments; for example a total of 7 goes 3,
        // 6, 7.
        while (d.commentList.size() < total) {
            final int shown = d.commentList.size();
            comments.getChildAt(comments.getChildCount() - 1).findViewById(R.id.details_item__more).performClick();
            waitFor("next page", () -> d.commentList.size() == Math.min(shown + 3, total));
        }
        // A click on more once every comment is shown reveals no_move instead of loading.
        comments.getChildAt(comments.getChildCount() - 1).findViewById(R.id.details_item__more).performClick();
        waitFor("no more", () -> d.findViewById(R.id.no_move).getVisibility() == View.VISIBLE);

        // praising a comment reloads the first page with its new count and icon
        waitFor("rows", () -> comments.getChildCount() == total + 1);
        // The first comment's count and icon are recorded so the toggle can be checked in either
        // direction.
        final int up = num(comments.getChildAt(0), R.id.is_up);
        final boolean zan = icon(comments.getChildAt(0).findViewById(R.id.content_zai)) == R.mipmap.ic_praises;
        comments.getChildAt(0).findViewById(R.id.content_zai).performClick();
        // Praising a comment reloads only the first page, so the list drops back to four children
        // with the first row's count moved by one.
        waitFor("comment praise", () -> comments.getChildCount() == 4 && num(comments.getChildAt(0), R.id.is_up) == up + (zan ? -1 : 1)
                && icon(comments.getChildAt(0).findViewById(R.id.content_zai)) == (zan ? R.mipmap.ic_n_praises : R.mipmap.ic_praises));

        // reply: empty refused, then the new reply heads the reloaded list
        click(d, R.id.sen_comment);
        // Sending with an empty box is refused by the toast alone.
        waitForToast("内容不能为空");
        click(d, R.id.xians_comment);
        ((EditText) d.findViewById(R.id.hdetails_comment_content)).setText("同意，回复测试");
        click(d, R.id.sen_comment);
        waitForToast("评论成功");
        waitFor("reply listed", () -> "同意，回复测试".equals(((TextView) comments.getChildAt(0).findViewById(R.id.details_item_conten)).getText().toString()));
        // The post's comment total rises by one with the reply.
        assertEquals(total + 1, num(d, R.id.h_details_msm));

        // follow the author twice (off and on, or on and off): the fan count follows
        final int fans = num(d, R.id.details_fans);
        // Two follow clicks always include one follow and one unfollow, so both toasts must appear
        // and the fan count ends where it began.
        click(d, R.id.details_concern);
        waitFor("fans changed", () -> Math.abs(num(d, R.id.details_fans) - fans) == 1);
        click(d, R.id.details_concern);
        waitFor("fans back", () -> num(d, R.id.details_fans) == fans);
        waitForToast("已取消关注");
        waitForToast("关注成功");

        // The author's head opens HeHome with the author id from the opening intent.
        click(d, R.id.details_headview_head);
        Intent he = shadowOf(d).getNextStartedActivity();
        assertEquals(HeHome.class.getName(), he.getComponent().getClassName());
        assertEquals("1002", he.getStringExtra("id"));

        click(d, R.id.details_img_shard);
        // Sharing starts a chooser whose EXTRA_INTENT holds the share text, which must contain the
        // post title.
        Intent share = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("急性心梗病例讨论"));

        // an image opens the pager at that image
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The clicked position 1 must become the pager's current item; page views are found by
        // their position tag.
        final ViewPager vp = (ViewPager) Robolectric.buildActivity(ViewPagerExampleActivity.class,
                shadowOf(d).getNextStartedActivity()).setup().get().findViewById(R.id.view_pager);
        assertEquals(1, vp.getCurrentItem());
        waitFor("pager image", () -> image(vp.findViewWithTag(1), 0) instanceof BitmapDrawable);

        // compare: with no pick it asks again; two picked open side by side and zoom together
        click(d, R.id.imgcontrast);
        // Two clicks with nothing checked end in the ask-again toast; a third brings the check
        // boxes back, and with two checked a fourth starts the compare screen with both image
        // addresses.
        click(d, R.id.imgcontrast);
        waitForToast("请重新选择图片");
        click(d, R.id.imgcontrast);
        waitFor("check boxes", () -> grid.getChildAt(1).findViewById(R.id.gridview_checkBox).getVisibility() == View.VISIBLE);
        grid.getChildAt(0).findViewById(R.id.gridview_checkBox).performClick();
        grid.getChildAt(1).findViewById(R.id.gridview_checkBox).performClick();
        click(d, R.id.imgcontrast);
        Intent compare = shadowOf(d).getNextStartedActivity();
        assertEquals(2, compare.getStringArrayListExtra("list").size());
        final MirroringExampleActivity m = Robolectric.buildActivity(MirroringExampleActivity.class, compare).setup().get();
        waitFor("both images", () -> m.topImage.getDrawable() instanceof BitmapDrawable && m.bottomImage.getDrawable() instanceof BitmapDrawable);
        // Scales are compared as ratios to their starting values, so the two images may begin at
        // different scales; the top must grow by more than 1.5 and the bottom must follow within
        // 0.01.
        float top = scale(m.topImage), bottom = scale(m.bottomImage);
        pinch(m.topImage);
        assertTrue(scale(m.topImage) / top > 1.5f);
        assertEquals(scale(m.topImage) / top, scale(m.bottomImage) / bottom, 0.01f);

        assertEquals(views + 1, serverViews()); // the screen may show either count: detail and view answers race
    }

    @Test
    public void tapsBeforeThePostArrivesDoNothing() throws Exception {
        loginAs("13800000001", "123456");
        // The proxy port is pointed at a socket that is bound but never answered, so requests stay
        // pending and the post never arrives while the taps run.
        try (ServerSocket held = new ServerSocket(0)) { // a server that has not answered yet
            System.setProperty("http.proxyPort", String.valueOf(held.getLocalPort()));
            DetailsActivity d = open("501", "1002");
            click(d, R.id.details_headview_head);
            click(d, R.id.details_concern);
            click(d, R.id.details_img_shard);
            assertNull(shadowOf(d).getNextStartedActivity());
        } finally {
            // The stub's port is restored in finally, so later tests reach the server again even
            // if an assertion fails.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }

    @Test
    public void closedCompareScreensStopTheirRequestThreads() {
        // Two compare screens are created and destroyed; once both are gone the dispatcher count
        // must fall back to at most its starting value.
        int before = dispatchers();
        ArrayList<String> images = new ArrayList<>(Arrays.asList("http://app.medvideo.example/a.png", "http://app.medvideo.example/b.png"));
        for (int i = 0; i < 2; i++) {
            Robolectric.buildActivity(MirroringExampleActivity.class, new Intent().putStringArrayListExtra("list", images)).setup().destroy();
        }
        waitFor("dispatchers stopped", () -> dispatchers() <= before);
    }

    private static DetailsActivity open(String id, String author) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("member_id", author);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    /**
     * Reads post 501's view count from the stub's topic list, where the first entry's view field
     * is a string.
     */
    private static int serverViews() throws Exception {
        List posts = ResponseParser2.parseTopicList(post(ApiEndpoints.commentListUrl, "id", "501", "member_id", "1001"));
        return Integer.parseInt((String) ((Map) posts.get(0)).get("view"));
    }

    private static int num(Object parent, int id) {
        // Accepts either a row view or the details activity, so one helper reads counters from
        // both.
        View v = parent instanceof View ? ((View) parent).findViewById(id) : ((DetailsActivity) parent).findViewById(id);
        return Integer.parseInt(((TextView) v).getText().toString());
    }

    private static Object image(View parent, int id) {
        // Id 0 means the parent itself is the ImageView, as for the pager page found by its tag.
        return ((ImageView) (id == 0 ? parent : parent.findViewById(id))).getDrawable();
    }

    private static float scale(TouchImageView v) {
        float[] values = new float[9];
        v.getImageMatrix().getValues(values);
        // MSCALE_X of the image matrix is the horizontal zoom, which is enough since only ratios
        // are compared.
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers spreading apart from 100 to 300 pixels. */
    private static void pinch(View v) {
        // The second finger's down and up carry pointer index 1 shifted by
        // ACTION_POINTER_INDEX_SHIFT; between them the half-spread grows from 50 in five steps of
        // 20 to 150.
        int shift = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        v.dispatchTouchEvent(touch(v, MotionEvent.ACTION_DOWN, 1, 0));
        v.dispatchTouchEvent(touch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << shift), 2, 50));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(touch(v, MotionEvent.ACTION_MOVE, 2, 50 + 20 * i));
        }
        v.dispatchTouchEvent(touch(v, MotionEvent.ACTION_POINTER_UP | (1 << shift), 2, 150));
        v.dispatchTouchEvent(touch(v, MotionEvent.ACTION_UP, 1, 150));
    }

    /**
     * Places count pointers on the view's horizontal centre line, the first at minus half and the
     * second at plus half from the centre, with both times 0 and precision 1.
     */
    private static MotionEvent touch(View v, int action, int count, float half) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = v.getWidth() / 2f + (i == 0 ? -half : half);
            coords[i].y = v.getHeight() / 2f;
        }
        return MotionEvent.obtain(0, 0, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
