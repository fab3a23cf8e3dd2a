/*
 * Drives screens of this package that nothing else starts, by building each activity directly with
 * Robolectric and then building the next screen from the intent the shadow recorded. ECGActivity
 * leads to UpActivity, and UpActivity leads to PhotoActivity, all with the real extras. Pictures
 * enter UpActivity by answering the recorded pick request with a file URI from the cache
 * directory. PhotoActivity.photoPaths and AboutActivity.selectedItems are static and live for the
 * whole JVM, so the preview and removal checks work with what is already in them.
 */
package com.hx.cy.yikeshi.cu.subactivity.item_sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.Spinner;

import com.hx.cy.yikeshi.cu.camera.PhotoActivity;
import com.hx.cy.yikeshi.subactivity.item_sub.HelperActivity2;
import com.yikeshi.app.R;
import com.yikeshi.app.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Issue #7 item 7: the legacy screens nothing opens, started directly. */
public class LegacyScreensTest extends ServerTest {

    @Test
    public void ecgUploadPicksPreviewsAndUploads() throws Exception {
        // setup() runs create, start and resume, so the title and the click listeners are in place
        // before the first assertion.
        ECGActivity ecg = Robolectric.buildActivity(ECGActivity.class).setup().get();
        assertEquals("心电图", text(ecg, R.id.title_title));
        click(ecg, R.id.ecg_bt);
        Intent next = shadowOf(ecg).getNextStartedActivity();
        assertEquals(UpActivity.class.getName(), next.getComponent().getClassName());

        UpActivity up = Robolectric.buildActivity(UpActivity.class, next).setup().get();
        GridView grid = (GridView) up.findViewById(R.id.upload_gridview);
        // With nothing picked, position 0 is the add cell, so the tap below opens the picker
        // rather than a preview.
        assertEquals(1, grid.getAdapter().getCount()); // the add cell
        click(up, R.id.up_sent); // nothing picked: the stub refuses and the screen stays
        waitForToast("没有上传的图片");
        assertTrue(!up.isFinishing());
        grid.performItemClick(null, 0, 0);
        // The picker is started for a result, and this recorded request is kept so that
        // receiveResult answers the same request code.
        ShadowActivity.IntentForResult pick = shadowOf(up).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The file must exist on disk so that the returned URI resolves to a real path; a few
        // hand-written bytes are enough.
        File image = new File(up.getCacheDir(), "ecg.png");
        FileOutputStream out = new FileOutputStream(image);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        out.close();
        shadowOf(up).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The grid is looked up again after the result and now counts two cells: the picked
        // picture and the add cell.
        grid = (GridView) up.findViewById(R.id.upload_gridview);
        assertEquals(2, grid.getAdapter().getCount());

        // After one pick, position 0 is the picture, so the same tap now opens PhotoActivity
        // instead of the picker.
        grid.performItemClick(null, 0, 0);
        Intent preview = shadowOf(up).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), preview.getComponent().getClassName());
        // The picture just added is the last entry of the static list, so its index is size minus
        // one; after two earlier picks in this JVM the list holds three paths and the index is 2.
        int index = PhotoActivity.photoPaths.size() - 1;
        preview.putExtra("ID", index); // photoPaths is static: earlier picks in this JVM come first
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, preview).setup().get();
        // The pager must open at the ID extra, which shows that PhotoActivity starts at the tapped
        // picture.
        assertEquals(index, ((ViewPager) photo.findViewById(R.id.viewpager)).getCurrentItem());

        // With one picture attached the send succeeds and finishes the screen, unlike the empty
        // send above.
        click(up, R.id.up_sent);
        waitForToast("上传成功");
        assertTrue(up.isFinishing());
    }

    @Test
    public void removedPictureLeavesGridAndPreview() throws Exception {
        // The controller is kept so the screen can be destroyed later and the effect on the static
        // preview list checked.
        ActivityController<UpActivity> screen = Robolectric.buildActivity(UpActivity.class).setup();
        UpActivity up = screen.get();
        for (String name : new String[]{"first.png", "second.png"}) {
            ((GridView) up.findViewById(R.id.upload_gridview)).performItemClick(null, up.imagePaths.size(), 0);
            File image = new File(up.getCacheDir(), name);
            new FileOutputStream(image).close();
            shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        }
        // The paths are read back from the screen so that the comparisons below use exactly what
        // it stored.
        String first = (String) up.imagePaths.get(0), second = (String) up.imagePaths.get(1);
        removeFirst((GridView) up.findViewById(R.id.upload_gridview));
        // One cell's width is the same factor times the dp dimension that the screen uses,
        // truncated to int; the grid width is that times the number of cells.
        int cell = (int) (9.4f * up.getResources().getDimension(R.dimen.dp));
        assertEquals(2 * cell, up.findViewById(R.id.upload_gridview).getLayoutParams().width); // one picture and the add cell
        // Removing the first picture also drops its path from PhotoActivity.photoPaths, while the
        // second path stays there until the screen is destroyed.
        assertTrue(!PhotoActivity.photoPaths.contains(first) && PhotoActivity.photoPaths.contains(second));
        screen.destroy();
        // Destroying UpActivity takes its remaining path out of the static list.
        assertTrue(!PhotoActivity.photoPaths.contains(second));

        // AboutActivity reads its pictures from the static selectedItems, so one added path gives
        // its grid one picture; after removing it, the grid is one cell wide.
        AboutActivity.selectedItems.add(first);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        removeFirst((GridView) about.findViewById(R.id.about_gridview));
        assertEquals(cell, about.findViewById(R.id.about_gridview).getLayoutParams().width);
    }

    /** Taps the remove button of the grid's first picture. */
    private static void removeFirst(GridView grid) {
        // Builds a fresh view for position 0 through the adapter and clicks its remove button; the
        // callers then check that this listener changed the shared list and the grid width.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_bt).performClick();
    }

    @Test
    public void aboutOpensUnitTypeWhoseSpinnersCascade() throws Exception {
        // The name extra becomes the screen title, which is checked next.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent().putExtra("name", "转诊")).setup().get();
        assertEquals("转诊", text(about, R.id.title_title));
        click(about, R.id.about_ab);
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(Unit_Type.class.getName(), next.getComponent().getClassName());

        Unit_Type unit = Robolectric.buildActivity(Unit_Type.class, next).setup().get();
        Spinner province = (Spinner) unit.findViewById(R.id.sp_province);
        Spinner city = (Spinner) unit.findViewById(R.id.sp_city);
        Spinner area = (Spinner) unit.findViewById(R.id.sp_area);
        // The spinners are filled asynchronously, so the test waits for the first city list before
        // it counts the provinces.
        waitFor("cities", () -> city.getAdapter().getCount() > 0);
        assertEquals(4, province.getAdapter().getCount());
        assertEquals("北京市", city.getAdapter().getItem(0));
        // Selecting the third province reloads the city spinner; the wait ends when the spinner's
        // first city changes.
        province.setSelection(2);
        waitFor("广东 cities", () -> "广州市".equals(city.getAdapter().getItem(0)));
        assertEquals(2, city.getAdapter().getCount());
        // Choosing the second city cascades once more and fills the district spinner with two
        // entries.
        city.setSelection(1);
        waitFor("深圳 districts", () -> area.getAdapter().getCount() == 2 && "福田区".equals(area.getAdapter().getItem(0)));
    }

    @Test
    public void olderPlayerShowsInfoCollectsSharesAndPlays() throws Exception {
        // Collecting needs a logged-in user.
        loginAs("13800000002", "123456");
        // ZPlayerView is built straight from the url, id and HID extras it reads.
        final ZPlayerView player = Robolectric.buildActivity(ZPlayerView.class, new Intent()
                .putExtra("url", "http://app.medvideo.example/uploads/v/78.mp4").putExtra("id", "78")
                .putExtra("HID", "1002")).setup().get();
        waitFor("video info", () -> text(player, R.id.play_content).contains("双腔起搏器"));

        click(player, R.id.play_collect);
        waitFor("collect toast", () -> ShadowToast.getLatestToast() != null);
        // The first toast depends on whether the video was already collected when the test began,
        // so it is recorded rather than asserted.
        String first = ShadowToast.getTextOfLatestToast();
        // Resetting clears the latest toast so that the next wait sees only the second click's
        // toast.
        ShadowToast.reset();
        click(player, R.id.play_collect); // a toggle: the second click undoes the first
        waitFor("second collect toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals(first.equals("收藏成功") ? "已取消收藏" : "收藏成功", ShadowToast.getTextOfLatestToast());

        click(player, R.id.play_shared);
        Intent share = shadowOf(player).getNextStartedActivity();
        // Sharing goes through a chooser, and the actual send intent is carried in its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("起搏器程控实战"));

        // Pressing play hides the play button and shows the player view.
        click(player, R.id.play_btn);
        assertEquals(View.GONE, player.findViewById(R.id.play_btn).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_player_item_1).getVisibility());
    }

    @Test
    public void helper2ShowsTitleAndSurvivesClicks() {
        // HelperActivity2 is checked only for its title, and the back and phone clicks must not
        // throw.
        HelperActivity2 helper = Robolectric.buildActivity(HelperActivity2.class).setup().get();
        assertEquals("帮助中心", text(helper, R.id.title_title));
        click(helper, R.id.rg_back);
        click(helper, R.id.helper_phone);
    }
}
