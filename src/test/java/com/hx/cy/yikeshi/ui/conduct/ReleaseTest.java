/*
 * Tests publishing a post from ReleaseActivity with gallery and camera pictures, then finds the
 * post at the top of the home feed. Native graphics give real bitmaps so that colours can be told
 * apart, and the tall-screen qualifier lets the grid tiles and feed rows lay out as children.
 * Pictures reach the screen by answering recorded pick or capture requests. The pick helper taps
 * the add tile at index imagePaths.size() and then a popup button. Other tests cover refusals, the
 * six-picture limit, an expired token, BitmapLoader keeping two loads apart, and
 * AppUtils.compressImage on an image that stays large.
 */
package com.hx.cy.yikeshi.ui.conduct;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.app.yikeshi.tools.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hx.cy.yikeshi.cu.camera.PhotoActivity;
import com.hx.cy.yikeshi.cu.start.MainActivity;
import com.yikeshi.app.R;
import com.yikeshi.app.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import app.prefs.PreferenceStore;
import imageloader.BitmapLoader;
import imageloader.CacheConfig;
import imageloader.LoadCallback;
import imageloader.LruMemoryCache;

/** Job 4: publishing a post with pictures from the gallery and the camera. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h3000dp")
public class ReleaseTest extends ServerTest {

    @Test
    public void verifiedDoctorPublishesAndThePostHeadsTheFeed() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(3).performClick();
        ActivityController<ReleaseActivity> screen = Robolectric.buildActivity(ReleaseActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        final ReleaseActivity r = screen.get();
        final GridView grid = (GridView) r.findViewById(R.id.noScrollgridview);

        // Each press stops at the first missing input and shows that input's toast, so the inputs
        // are filled in one at a time.
        click(r, R.id.public_ok);
        waitForToast("标题不可以为空");
        // The timestamp makes the title unique, so the feed check finds this run's post.
        String title = "发布测试 " + System.currentTimeMillis();
        ((EditText) r.findViewById(R.id.public_title)).setText(title);
        click(r, R.id.public_ok);
        waitForToast("标签不可以为空");
        ((EditText) r.findViewById(R.id.comment_content)).setText("两张图片的病例");
        click(r, R.id.public_ok);
        waitForToast("图片不可为空");

        // gallery: the picker answers with a picture file
        pick(r, grid, R.id.item_popupwindows_Photo);
        ShadowActivity.IntentForResult gallery = shadowOf(r).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // A real 64 by 48 red picture is written so that the feed cover's colour can later show
        // which picture was kept.
        File picked = picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.png"), 64, 48, Color.RED);
        shadowOf(r).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // camera: the camera writes the picture to the file it was given
        pick(r, grid, R.id.item_popupwindows_camera);
        ShadowActivity.IntentForResult camera = shadowOf(r).getNextStartedActivityForResult();
        // The capture intent names its target file in the output extra; the test writes a blue
        // picture there, as a camera would.
        Uri output = camera.intent.getParcelableExtra("output");
        picture(new File(output.getPath()), 64, 48, Color.BLUE);
        // A camera result carries no data, so the screen must read the file it chose itself.
        shadowOf(r).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Three children: two pictures plus the add tile.
        waitFor("grid", () -> grid.getChildCount() == 3);
        assertEquals(2, r.imagePaths.size());
        // the add tile's view, reused for a picture, shows the picture's remove button
        Adapter tiles = grid.getAdapter();
        // Position 0 is built from the view made for position 2, the add tile, passed in as
        // convertView; the recycled view must show the remove button again.
        View reused = tiles.getView(0, tiles.getView(2, null, grid), grid);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.item_grida_bt).getVisibility());
        // backing out of the gallery keeps the pictures already attached
        pick(r, grid, R.id.item_popupwindows_Photo);
        // A cancelled pick adds nothing and must not drop the pictures already attached.
        shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, r.imagePaths.size());
        // The second path, from the camera, still exists on disk.
        assertTrue(new File((String) r.imagePaths.get(1)).exists());

        // preview at the tapped picture, then remove the camera one
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ViewPager pages = (ViewPager) Robolectric.buildActivity(PhotoActivity.class, shadowOf(r).getNextStartedActivity())
                .setup().get().findViewById(R.id.viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        // Removing the camera picture leaves one picture plus the add tile.
        grid.getChildAt(1).findViewById(R.id.item_grida_bt).performClick();
        waitFor("removed", () -> grid.getChildCount() == 2);
        assertEquals(1, r.imagePaths.size());

        ((EditText) r.findViewById(R.id.public_lable1)).setText("心内科");
        ((EditText) r.findViewById(R.id.public_lable2)).setText("影像");
        click(r, R.id.public_ok);
        waitForToast("发布成功");
        assertTrue(r.isFinishing());
        screen.pause().stop().destroy();

        // the feed, pulled down, now starts with the new post
        PullToRefreshListView feed = (PullToRefreshListView) main.findViewById(R.id.home_listview);
        final ListView list = feed.getRefreshableView();
        // Dragging down from y 0 to y 500 pulls the feed to refresh.
        drag(feed, 100, 100, 0, 500, false);
        // Child 0 is the pull header, so the newest post is child 1; the wait also requires its
        // cover bitmap to be loaded.
        waitFor("new post in feed", () -> list.getChildCount() > 1 && title.equals(str(list.getChildAt(1), R.id.home_title))
                && ((ImageView) list.getChildAt(1).findViewById(R.id.home_image)).getDrawable() instanceof BitmapDrawable);
        // In the cover pixel at (10, 10), strong red and little blue show that the gallery picture
        // was kept.
        int cover = ((BitmapDrawable) ((ImageView) list.getChildAt(1).findViewById(R.id.home_image)).getDrawable()).getBitmap().getPixel(10, 10);
        assertTrue(Color.red(cover) > 200 && Color.blue(cover) < 60); // the gallery picture, not the removed camera one
        assertEquals("心内科", str(list.getChildAt(1), R.id.home_i_type));
        // A post made a moment ago shows a relative time.
        assertEquals("刚刚", str(list.getChildAt(1), R.id.home_context_time));
    }

    @Test
    public void refusalsLimitsAndServerMessages() throws Exception {
        loginAs("13800000003", "654321"); // not verified
        ReleaseActivity r = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        click(r, R.id.public_ok);
        // An unverified user is stopped with the checking message.
        waitForToast(r.getString(R.string.checking));

        // Marks the user as verified and stores an unusable token, so the send reaches the server
        // and is refused there.
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        prefs.putString("rz", "1");
        prefs.putString("token", "expired");
        ActivityController<ReleaseActivity> screen = Robolectric.buildActivity(ReleaseActivity.class).setup();
        r = screen.get();
        final GridView grid = (GridView) r.findViewById(R.id.noScrollgridview);
        // With external storage removed, tapping the add tile shows the sdcard message instead of
        // the popup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        shadowOf(r).setCurrentFocus(r.findViewById(R.id.public_title));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        waitForToast("sdcard已拔出，不能选择照片");

        File file = picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "six.png"), 64, 48, Color.GREEN);
        // Six picks of the same file fill the grid; at six pictures the add tile is gone, so the
        // sixth child is a picture with its remove button.
        for (int i = 0; i < 6; i++) {
            pick(r, grid, R.id.item_popupwindows_Photo);
            shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        final ReleaseActivity six = r;
        waitFor("six tiles", () -> grid.getChildCount() == 6 && six.imagePaths.size() == 6);
        assertEquals(View.VISIBLE, grid.getChildAt(5).findViewById(R.id.item_grida_bt).getVisibility()); // no add tile

        ((EditText) r.findViewById(R.id.public_title)).setText("过期登录");
        ((EditText) r.findViewById(R.id.comment_content)).setText("内容");
        click(r, R.id.public_ok);
        // The expired token is refused with the login message, and the screen stays open.
        waitForToast("请先登录");
        // Counting toasts rather than matching text shows that a second press sends again after a
        // refusal.
        int toasts = ShadowToast.shownToastCount();
        click(r, R.id.public_ok);
        waitFor("sent again", () -> ShadowToast.shownToastCount() > toasts);
        assertFalse(r.isFinishing());
        screen.pause().stop().destroy();
    }

    /** One file loader asked for two pictures before it runs: each callback and cache key gets its own picture. */
    @Test
    public void aFileLoaderAskedTwiceKeepsEachPictureApart() throws Exception {
        // The two pictures have different sizes, so each callback's width tells which file it
        // received.
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        String red = picture(new File(dir, "red.png"), 8, 8, Color.RED).getPath();
        String blue = picture(new File(dir, "blue.png"), 16, 16, Color.BLUE).getPath();
        // The loader's cache is CacheConfig.memoryCache, created here if no earlier test has set
        // it.
        if (CacheConfig.memoryCache == null) CacheConfig.memoryCache = new LruMemoryCache();
        final int[] widths = new int[2];
        BitmapLoader loader = new BitmapLoader();
        // Both loads are queued on the same loader before either has run.
        loader.load(red, 0, 0, new LoadCallback() { public void onSuccess(Bitmap b) { widths[0] = b.getWidth(); } });
        loader.load(blue, 0, 0, new LoadCallback() { public void onSuccess(Bitmap b) { widths[1] = b.getWidth(); } });
        waitFor("both pictures", () -> widths[0] > 0 && widths[1] > 0);
        assertEquals(8, widths[0]);
        assertEquals(16, widths[1]);
        // The cache entry under the red path holds the 8-pixel picture, not the blue one.
        assertEquals(8, CacheConfig.memoryCache.get(red).getWidth());
    }

    @Test
    public void aDetailedPhotoStillCompresses() throws Exception {
        // Random black and white pixels from a fixed seed give the same poorly compressing picture
        // on every run.
        Bitmap noise = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < 800; y++) {
            for (int x = 0; x < 800; x++) {
                noise.setPixel(x, y, random.nextBoolean() ? Color.BLACK : Color.WHITE);
            }
        }
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "detailed.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String jpeg = AppUtils.compressImage(photo.getPath()); // above 100 KB even at the lowest quality
        assertNotNull(jpeg);
        // compressImage must still return a path, and the JPEG keeps the full 800-pixel width.
        assertEquals(800, BitmapFactory.decodeFile(jpeg).getWidth());
    }

    /**
     * Returns empty text when the row has no view with that id, so rows with other layouts do not
     * throw.
     */
    private static String str(View row, int id) {
        TextView t = (TextView) row.findViewById(id);
        return t == null ? "" : t.getText().toString();
    }

    /** Taps the add tile and then a button of the picker popup. */
    private static void pick(ReleaseActivity r, GridView grid, int button) {
        // The add tile follows the pictures, so its position equals the picture count.
        int add = r.imagePaths.size();
        // Storage is set to mounted on every call, because the refusal test sets it to removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(r).setCurrentFocus(r.findViewById(R.id.public_title)); // the focused field, as on a device
        grid.performItemClick(grid.getChildAt(add), add, add);
        // The popup is the application's latest popup window, and its button starts the picker or
        // the camera.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }
}
