/*
 * Tests the video lists and PlayActivity, then checks that screens owning a Volley RequestQueue
 * stop its dispatcher threads when destroyed. The open helper builds PlayActivity and waits until
 * the name and the view count are filled, since both arrive from the server asynchronously.
 * Opening the same intent twice makes the count rise by one. Favouriting is checked relative to
 * the starting icon, because the server's favourite state can carry over between tests. The queue
 * test reaches Volley's private dispatcher array by reflection.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.RequestQueue;
import com.hx.cy.yikeshi.zhenvideo.FullActivity;
import com.yikeshi.app.R;
import com.yikeshi.app.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Videos: the lists, then PlayActivity: details, view count, favourite, share, play and full screen. */
public class VideoTest extends ServerTest {

    private static PlayActivity open(Intent intent) {
        final PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        // Waiting on both fields means the view count can be parsed as an integer once open
        // returns.
        waitFor("video", () -> text(play, R.id.video_name).length() > 0 && text(play, R.id.video_number).length() > 0);
        return play;
    }

    @Test
    public void listsOpenPlayerThatCountsCollectsSharesAndGoesFullScreen() throws Exception {
        loginAs("13800000003", "654321");
        // PCDActivity's own arrays are empty in this tree, so it has no first row to tap: OPSActivity is started directly.
        PCDActivity pcd = Robolectric.buildActivity(PCDActivity.class).setup().get();
        assertEquals(0, ((ListView) pcd.findViewById(R.id.pcd_listview)).getAdapter().getCount());

        final OPSActivity ops = Robolectric.buildActivity(OPSActivity.class).setup().get();
        final ListView list = ops.listView.getRefreshableView();
        // The six rows include the pull header, so position 1 is the first video.
        waitFor("videos", () -> list.getAdapter().getCount() == 6);
        assertEquals("心电图快速判读", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_new_tite)).getText().toString());
        pullUp(ops.listView);
        waitForToast(ops.getString(R.string.nomore));
        assertEquals(6, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(ops).getNextStartedActivity();
        assertEquals("http://app.medvideo.example/uploads/v/80.mp4", intent.getStringExtra("url"));

        PlayActivity play = open(intent);
        assertEquals("心电图快速判读", text(play, R.id.video_name));
        assertEquals("王医生", text(play, R.id.video_author));
        assertTrue(shadowOf(play.webView).getLastLoadDataWithBaseURL().data.contains("判读顺序"));
        final ImageView cover = (ImageView) play.findViewById(R.id.shiting_icon);
        // The cover loads asynchronously; a BitmapDrawable shows that it has been set.
        waitFor("cover", () -> cover.getDrawable() instanceof BitmapDrawable);
        int views = Integer.parseInt(text(play, R.id.video_number));
        // Opening the screen again counts another view, so the shown count rises by exactly one.
        play = open(intent);
        assertEquals(views + 1, Integer.parseInt(text(play, R.id.video_number)));

        // The starting icon decides what to expect: if it shows not-collected, the first click
        // collects; the second click always restores the starting icon.
        int before = icon(play.collectIcon);
        click(play, R.id.play_collect);
        waitForToast(before == R.mipmap.ic_n_collect ? "收藏成功" : "已取消收藏");
        assertEquals(before == R.mipmap.ic_n_collect ? R.mipmap.ic_collect : R.mipmap.ic_n_collect, icon(play.collectIcon));
        click(play, R.id.play_collect);
        waitForToast(before == R.mipmap.ic_n_collect ? "已取消收藏" : "收藏成功");
        assertEquals(before, icon(play.collectIcon));

        click(play, R.id.play_shared);
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent share = shadowOf(play).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("心电图快速判读"));

        click(play, R.id.play_btn);
        ViewGroup player = (ViewGroup) play.findViewById(R.id.video);
        // The player's first child is the VideoView, which must be given the url extra as its
        // path.
        assertEquals(intent.getStringExtra("url"), shadowOf((VideoView) player.getChildAt(0)).getVideoPath());
        ((ViewGroup) player.getChildAt(1)).getChildAt(0).performClick(); // the full-screen button
        // The intent fired by the full-screen button builds FullActivity, whose VideoView must
        // play the same path.
        FullActivity full = Robolectric.buildActivity(FullActivity.class, shadowOf(play).getNextStartedActivity()).setup().get();
        ViewGroup fullPlayer = (ViewGroup) full.findViewById(R.id.full_video);
        assertEquals(intent.getStringExtra("url"), shadowOf((VideoView) fullPlayer.getChildAt(0)).getVideoPath());
    }

    /** Each screen of this family that makes its own Volley queue stops that queue's threads when it is destroyed. */
    @Test
    public void destroyedScreensStopTheirRequestQueues() throws Exception {
        // mDispatchers is private in RequestQueue, so it is read by reflection.
        Field dispatchers = RequestQueue.class.getDeclaredField("mDispatchers");
        dispatchers.setAccessible(true);
        for (Class<? extends Activity> screen : Arrays.asList(OPSActivity.class, PlayActivity.class,
                SearchActivity.class, Serviceing.class, TrainActivity.class, TrainDetails.class)) {
            // Every screen gets both an id and a url extra so that any of them can start;
            // TrainDetails gets 13 and the others get 77.
            Intent intent = new Intent().putExtra("id", screen == TrainDetails.class ? "13" : "77").putExtra("url", "x");
            // The full lifecycle runs to destroy before the threads are inspected.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().pause().stop().destroy().get();
            // Each listed screen keeps its queue in a field named requestQueue, which is read by
            // reflection.
            Field queue = screen.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            for (Thread thread : (Thread[]) dispatchers.get(queue.get(activity))) {
                // join waits up to five seconds for each dispatcher to end; a thread still alive
                // after that fails the assertion with the screen's name.
                thread.join(5000);
                assertFalse(screen.getSimpleName(), thread.isAlive());
            }
        }
    }

    @Test
    public void collectingLoggedOutShowsTheStubsMessageAndKeepsTheIcon() {
        // Without a login, collecting shows the server's login message.
        PlayActivity play = open(new Intent().putExtra("id", "77").putExtra("url", "x"));
        click(play, R.id.play_collect);
        waitForToast("请先登录");
        // The icon stays at not-collected.
        assertEquals(R.mipmap.ic_n_collect, icon(play.collectIcon));
    }
}
