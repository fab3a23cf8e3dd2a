/*
 * Runs the Me tab and each screen it leads to against the stub server, mostly as fresh accounts
 * made by newUser so that edits leave the seeded data alone. Helpers post straight to the stub to
 * set up state: registration, a multipart post, a favourite, a follow and an order. rows(),
 * waitRows() and tapRow() work in data-row indices by discounting the pull-to-refresh list's
 * header and footer views. Paging tests pull up until the row count matches the server's total and
 * then expect the nomore toast, while offline() forces one failed load to show it is requested
 * again. Two tests build adapters directly to check view recycling.
 */
package com.yikeshi.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.yikeshi.tools.Md5Util;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hx.cy.yikeshi.cu.camera.MyPopupWindow;
import com.hx.cy.yikeshi.cu.start.MainActivity;
import com.hx.cy.yikeshi.cu.start.register.HP;
import com.hx.cy.yikeshi.cu.start.register.InfoPaw;
import com.hx.cy.yikeshi.subactivity.item_sub.Serviceing;
import com.hx.cy.yikeshi.ui.start.login.LoginsActivity;
import com.hx.cy.yikeshi.ui.start.login.UpDtate_activity;
import com.hx.cy.yikeshi.ui.subactivity.me_activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.adapter.OrderListAdapter;
import app.adapter.ReferralListAdapter;
import app.config.ApiEndpoints;
import app.prefs.PreferenceStore;
import util.IoUtils;

/** Issue #6: the Me tab and the screens it opens, run against the stub server. */
public class MeTest extends ServerTest {

    // ---- private helpers ----

    /** Registers a new doctor (hospital 5001 / department 600101) and logs in as them. */
    private static Map<String, String> newUser(String name) throws Exception {
        // The last eight digits come from nanoTime, so each call gets a new 11-digit number; abs
        // keeps the remainder non-negative and %08d pads it, e.g. 1234 becomes 13900001234.
        String phone = "139" + String.format("%08d", Math.abs(System.nanoTime()) % 100000000);
        // Registration takes three calls in order: request a code, verify with the code the stub
        // recorded for this phone, then submit the profile with the password's MD5. loginAs then
        // takes the plain password.
        post(ApiEndpoints.registerApiUrl, "cellphone", phone);
        post(ApiEndpoints.verifyUrl, "cellphone", phone, "verify", server.smsCode(phone));
        post(ApiEndpoints.regUrl, "cellphone", phone, "password", Md5Util.md5("123456"), "name", name,
                "hospital_id", "5001", "department_id", "600101", "technical", "住院医师");
        return loginAs(phone, "123456");
    }

    /** Publishes a post with one image (multipart, as ReleaseActivity sends it); returns its id. */
    private static String publish(Map<String, String> u, String title) throws Exception {
        // A per-call boundary: each part opens with -- and the boundary, and the body ends with --
        // after the boundary.
        String b = "----me" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.medvideo.example/appsever/add_comment").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String[] kv = {"member_id", u.get("member_id"), "token", u.get("token"), "title", title, "content", title};
        // kv holds name/value pairs, so the loop steps by two and writes one text part per pair.
        for (int i = 0; i < kv.length; i += 2)
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"\r\n\r\n" + kv[i + 1] + "\r\n").getBytes("UTF-8"));
        // The file part is named img0 with a PNG content type, followed by the raw bytes of a
        // 40x40 transparent image.
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"img0\"; filename=\"a.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
        File png = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "post.png"), 40, 40, Color.TRANSPARENT);
        body.write(Files.readAllBytes(png.toPath()));
        body.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
        // The whole body is built in memory and written at once; the reply is parsed as JSON and
        // its id returned.
        c.getOutputStream().write(body.toByteArray());
        return JSON.parseObject(new String(IoUtils.readBytes(c.getInputStream()), "UTF-8")).getString("id");
    }

    /** Data rows of a pull-to-refresh list (without its header and footer). */
    private static int rows(PullToRefreshListView ptr) {
        ListView lv = ptr.getRefreshableView();
        // The adapter count includes the wrapped ListView's headers and footers, so both are
        // subtracted; e.g. 7 entries with one header and one footer give 5 data rows.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static void waitRows(PullToRefreshListView ptr, int n) {
        // At least n, so a reply that adds several rows also passes.
        waitFor(n + " rows", () -> rows(ptr) >= n);
    }

    /** Taps data row i (0-based) of a pull-to-refresh list and returns the screen it starts. */
    private static Intent tapRow(Activity activity, PullToRefreshListView ptr, int i) {
        ListView lv = ptr.getRefreshableView();
        // Adding the header count turns a data index into a list position; the view is null and
        // the id is 0.
        lv.performItemClick(null, i + lv.getHeaderViewsCount(), 0);
        return waitForStarted(activity);
    }

    private static String started(Intent i) {
        return i.getComponent().getClassName();
    }

    /** Whether the image view shows a loaded bitmap rather than its default picture. */
    private static boolean loaded(ImageView view) {
        // Two checks: the drawable is a bitmap, and it is not the me_home_usr_img placeholder,
        // which could also be a bitmap.
        return view.getDrawable() instanceof BitmapDrawable && icon(view) != R.mipmap.me_home_usr_img;
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    // ---- 1. Me tab ----

    @Test
    public void meTabShowsHeaderAndCountsAndEachRowOpensItsScreen() throws Exception {
        Map<String, String> u = loginAs("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(2).performClick();
        waitFor("header", () -> main.findViewById(R.id.me_name) != null && text(main, R.id.me_name).length() > 0);
        assertEquals("王医生", text(main, R.id.me_name));
        assertEquals("北京协和医院", text(main, R.id.me_hospital));
        assertEquals("主治医师", text(main, R.id.me_technical));
        waitFor("avatar", () -> loaded((ImageView) main.findViewById(R.id.me_head)));

        // The expected counts come from the server's own info reply, so they match whatever the
        // account holds.
        Map info = JSON.parseObject(post(ApiEndpoints.infoUrl, "id", u.get("member_id"), "token", u.get("token")));
        ListView list = (ListView) main.findViewById(R.id.me_listview);
        // Row 2 (follows) reads the blank key get(""), which stays as written: its count is blank.
        String[] counts = {null, null, "", String.valueOf(info.get("shou")), String.valueOf(info.get("fabu")), null, null};
        Class[] screens = {MyHome.class, MeOrderActivity.class, ConcernActivity.class, CollectActivity.class,
                MySenActivity.class, SetActivity.class, AboutMeActivity.class};
        // Seven rows, one per screen, in this order.
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // Each row is built fresh from the adapter, so rows outside the visible area are
            // checked too.
            View row = list.getAdapter().getView(i, null, list);
            TextView count = (TextView) row.findViewById(R.id.me_item_count);
            // The count view must be visible exactly for rows with an expected count; a blank
            // string still counts as shown.
            assertEquals(counts[i] != null, count.getVisibility() == View.VISIBLE);
            if (counts[i] != null) assertEquals(counts[i], count.getText().toString());
            list.performItemClick(row, i, i);
            assertEquals(screens[i].getName(), started(waitForStarted(main)));
        }
    }

    // ---- 2. My profile ----

    @Test
    public void myHomeSavesDialogEditsAndTheAvatarUpload() throws Exception {
        Map<String, String> u = newUser("钱医生");
        MyHome home = Robolectric.buildActivity(MyHome.class).setup().get();
        waitFor("profile", () -> text(home, R.id.myhome_user_name).equals("钱医生"));
        assertEquals("北京协和医院", text(home, R.id.myhome_hospital));
        assertEquals("心内科", text(home, R.id.myhome_divisions));

        // long-pressed view, shown view, new value: technical / job / skill / brief
        int[][] views = {{R.id.myhome_technical, R.id.myhome_technical}, {R.id.myhome_job, R.id.myhome_job},
                {R.id.myhome_begoodat, R.id.myhome_begoodat}, {R.id.introduce_layout, R.id.myhome_introduce}};
        String[] values = {"主治医师", "学会委员", "心脏介入", "十年临床经验。"};
        // For each field: a long-press opens the edit dialog, the value is typed into alter_edits
        // and confirmed, and the test waits until the reloaded profile shows it.
        for (int i = 0; i < views.length; i++) {
            home.findViewById(views[i][0]).performLongClick();
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) d.findViewById(R.id.alter_edits)).setText(values[i]);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            int shown = views[i][1];
            String value = values[i];
            waitFor("reloaded " + value, () -> text(home, shown).equals(value));
        }
        // The success toast is checked once, after all four edits.
        waitForToast("修改成功");

        // avatar: MyPopupWindow -> gallery -> crop -> the file is uploaded and the profile reloaded
        String before = JSON.parseObject(post(ApiEndpoints.userUrl, "id", u.get("member_id"))).getString("img");
        home.findViewById(R.id.myhome_usr_img).performLongClick();
        // The long-press starts MyPopupWindow, which is built from that very intent.
        MyPopupWindow popup = open(MyPopupWindow.class, waitForStarted(home));
        click(popup, R.id.popup_gallery);
        Intent pick = shadowOf(popup).getNextStartedActivityForResult().intent;
        File photo = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png"), 40, 40, Color.TRANSPARENT);
        // The gallery request is answered with the file URI of a 40x40 image; the popup must then
        // show its crop view.
        shadowOf(popup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.popup_crop).getVisibility());
        // Reset so the success toast awaited next comes from the upload, not from the earlier
        // edits.
        ShadowToast.reset();
        click(popup, R.id.popup_crop_ok);
        // Confirming the crop closes the popup at once; the success toast follows later.
        assertTrue(popup.isFinishing());
        waitForToast("修改成功");
        String after = JSON.parseObject(post(ApiEndpoints.userUrl, "id", u.get("member_id"))).getString("img");
        // img must be non-empty and differ from the value read before.
        assertFalse(after.isEmpty() || after.equals(before));
        waitFor("avatar", () -> loaded((ImageView) home.findViewById(R.id.myhome_usr_img)));
    }

    /** HP from either row (key 1 hospital, key 2 department) returns to MyHome, which saves the pick. */
    @Test
    public void hospitalAndDepartmentRowsBothReturnThroughHpToMyHome() throws Exception {
        newUser("孙医生");
        MyHome home = Robolectric.buildActivity(MyHome.class).setup().get();
        waitFor("profile", () -> text(home, R.id.myhome_user_name).equals("孙医生"));
        // A long-press on the hospital row or the department row opens HP; both rounds pick the
        // same hospital and a different department.
        int[] rows = {R.id.myhome_hospital, R.id.myhome_divisions};
        String[] departments = {"骨科", "心内科"};
        for (int k = 0; k < rows.length; k++) {
            home.findViewById(rows[k]).performLongClick();
            HP hp = open(HP.class, waitForStarted(home));
            Spinner area = (Spinner) hp.findViewById(R.id.sp_area);
            Spinner hospital = (Spinner) hp.findViewById(R.id.sp_hospital);
            Spinner division = (Spinner) hp.findViewById(R.id.sp_divisions);
            // Two areas; the first area's cascade has to settle before the area is changed.
            waitFor("areas", () -> area.getCount() == 2);
            waitFor("first cascade", () -> division.getCount() == 3); // 东城区 -> 北京协和医院, so no late reply mixes in
            area.setSelection(1); // 海淀区 -> 北京大学第三医院 (骨科, 心内科)
            waitFor("departments", () -> division.getCount() == 2
                    && "北京大学第三医院".equals(((Map) hospital.getSelectedItem()).get("name")));
            // Selects department k, which must match departments[k] once saved.
            division.setSelection(k);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the spinner reports the pick on layout
            click(hp, R.id.unit_ok);
            // HP replies by starting MyHome with the pick; opening that intent is what makes
            // MyHome save it.
            Intent back = waitForStarted(hp);
            assertEquals(MyHome.class.getName(), started(back));
            MyHome returned = open(MyHome.class, back);
            String department = departments[k];
            waitFor("saved " + department, () -> text(returned, R.id.myhome_divisions).equals(department));
            assertEquals("北京大学第三医院", text(returned, R.id.myhome_hospital));
        }
    }

    // ---- 3. My posts ----

    @Test
    public void myPostsPageUpToNoMoreAndOpenDetails() throws Exception {
        Map<String, String> u = loginAs("13800000001", "123456");
        String newest = null;
        for (int k = 0; k < 5; k++) newest = publish(u, "我的发布" + k); // at least 7 posts: more than one page of 5
        // Reset so that the nomore toast awaited later comes from this list.
        ShadowToast.reset();
        MySenActivity sen = Robolectric.buildActivity(MySenActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) sen.findViewById(R.id.mysen_listView);
        waitRows(ptr, 5);
        assertEquals(5, rows(ptr));
        // A pull-up made while offline adds nothing, and the loop below must still fetch that
        // page.
        offline(() -> pullUp(ptr)); // the page that failed is asked for again by the next pull-up
        // fabu is the account's post count; the loop pulls up until the list holds that many rows.
        int total = Integer.parseInt(JSON.parseObject(post(ApiEndpoints.infoUrl, "id", u.get("member_id"))).getString("fabu"));
        while (rows(ptr) < total) {
            int had = rows(ptr);
            pullUp(ptr);
            // Each pull-up must add at least one row, so a retry that fails times out.
            waitRows(ptr, had + 1);
        }
        // One more pull-up past the end must produce the nomore toast and leave the count
        // unchanged.
        pullUp(ptr);
        waitForToast(sen.getString(R.string.nomore));
        assertEquals(total, rows(ptr));
        // Row 0 must be the newest post, the last one published above.
        Intent details = tapRow(sen, ptr, 0);
        assertEquals("com.hx.cy.yikeshi.cu.subactivity.home_sub.DetailsActivity", started(details));
        assertEquals(newest, details.getStringExtra("id"));
    }

    // ---- 4. My favourites ----

    @Test
    public void favouritesListOpensPlayActivity() throws Exception {
        Map<String, String> u = newUser("周医生");
        // Item 77 is favourited directly and is the fresh account's only favourite.
        post(ApiEndpoints.collectUrl, "member_id", u.get("member_id"), "token", u.get("token"), "id", "77");
        ShadowToast.reset();
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) collect.findViewById(R.id.collect_listView);
        waitRows(ptr, 1);
        // The single row fits on the first page, so the next pull-up reports nomore.
        pullUp(ptr);
        waitForToast(collect.getString(R.string.nomore));
        assertEquals(1, rows(ptr));
        // after a pull-down that fails, the next pull-up asks for the first page again
        offline(() -> drag(ptr, 100, 100, 0, 500, false));
        // The failed pull-down leaves the list empty rather than keeping the old row.
        assertEquals(0, rows(ptr));
        // The pull-up now asks for page one again and restores the row.
        pullUp(ptr);
        waitRows(ptr, 1);
        Intent play = tapRow(collect, ptr, 0);
        assertEquals("com.hx.cy.yikeshi.subactivity.item_sub.PlayActivity", started(play));
        assertEquals("77", play.getStringExtra("id"));
        assertEquals("http://app.medvideo.example/uploads/v/77.mp4", play.getStringExtra("url"));
    }

    // ---- 5. My follows ----

    @Test
    public void followsListOpensHeHome() throws Exception {
        Map<String, String> u = newUser("吴医生");
        // 1002 is followed through the API and is the fresh account's only follow.
        post(ApiEndpoints.fanUrl, "member_id", u.get("member_id"), "token", u.get("token"), "focus_member_id", "1002");
        ShadowToast.reset();
        ConcernActivity concern = Robolectric.buildActivity(ConcernActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) concern.findViewById(R.id.concern_listView);
        waitRows(ptr, 1);
        pullUp(ptr);
        waitForToast(concern.getString(R.string.nomore));
        assertEquals(1, rows(ptr));
        Intent he = tapRow(concern, ptr, 0);
        assertEquals(HeHome.class.getName(), started(he));
        assertEquals("1002", he.getStringExtra("id"));
        HeHome doctor = open(HeHome.class, he);
        // The intent from the list alone is enough for HeHome to load that doctor.
        waitFor("doctor", () -> text(doctor, R.id.myhome_user_name).equals("张医生"));
    }

    // ---- 6. My orders ----

    @Test
    public void ordersListShowsBookedCourseAndOpensTrainDetails() throws Exception {
        Map<String, String> u = newUser("郑医生");
        // Training 13 is ordered directly and is the account's only order.
        post(ApiEndpoints.orderUrl, "member_id", u.get("member_id"), "token", u.get("token"), "training_id", "13");
        MeOrderActivity orders = Robolectric.buildActivity(MeOrderActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) orders.findViewById(R.id.my_order_listview);
        waitRows(ptr, 1);
        pullUp(ptr);
        // No toast is awaited here; the test only waits for the refresh to stop.
        waitFor("end of orders", () -> !ptr.isRefreshing());
        assertEquals(1, rows(ptr));
        ListView lv = ptr.getRefreshableView();
        // Data row 0 is built through the adapter, at the first position after the headers.
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("心律失常诊疗进修班", ((TextView) row.findViewById(R.id.class_title)).getText().toString());
        assertEquals("1280.00", ((TextView) row.findViewById(R.id.class_cost)).getText().toString());
        // status "0" (unpaid): the action is not clickable
        assertFalse(row.findViewById(R.id.jie).hasOnClickListeners());
        Intent course = tapRow(orders, ptr, 0);
        assertEquals("com.hx.cy.yikeshi.subactivity.item_sub.TrainDetails", started(course));
        assertEquals("13", course.getStringExtra("id"));
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnOrderActionAndAvatar() {
        // Adapters are fed rows from row() directly, with no server list involved.
        ListView lv = new ListView(RuntimeEnvironment.getApplication());
        OrderListAdapter orders = new OrderListAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(row("status", "1"), row("status", "0")), null);
        // Row 0 (status 1) gets a listener. Reusing its view for row 1 (status 0) must remove it,
        // so a recycled view never keeps the previous row's action.
        View order = orders.getView(0, null, lv); // a paid order: its action answers a tap
        assertFalse(orders.getView(1, order, lv).findViewById(R.id.jie).hasOnClickListeners());

        ReferralListAdapter follows = new ReferralListAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(row("img", "a/1001.png?" + System.nanoTime()), row("img", "a/1002.png?" + System.nanoTime())));
        // second loads its avatar first. reused starts loading row 0's avatar and is rebound to
        // row 1 before that finishes. After first shows row 0's avatar, reused must still hold
        // second's bitmap, so a late reply for the old row has not overwritten it.
        View second = follows.getView(1, null, lv);
        waitFor("second avatar", () -> loaded((ImageView) second.findViewById(R.id.item_head)));
        View reused = follows.getView(0, null, lv); // its avatar is still on the way
        follows.getView(1, reused, lv);             // scrolled: the view now shows the second doctor
        View first = follows.getView(0, null, lv);
        waitFor("first avatar", () -> loaded((ImageView) first.findViewById(R.id.item_head)));
        assertSame(((BitmapDrawable) ((ImageView) second.findViewById(R.id.item_head)).getDrawable()).getBitmap(),
                ((BitmapDrawable) ((ImageView) reused.findViewById(R.id.item_head)).getDrawable()).getBitmap());
    }

    /** A list row as the server sends it, with one value set. */
    private static Map<String, String> row(String key, String value) {
        Map<String, String> m = new HashMap<>();
        // Every field the adapters read gets a placeholder value. root is then set to the uploads
        // base, and key goes in last so it can override any of these.
        for (String k : new String[]{"course", "inputtime", "total", "root", "hospital", "name", "technical"}) m.put(k, "1700000000");
        m.put("root", "http://app.medvideo.example/uploads/");
        m.put(key, value);
        return m;
    }

    // ---- 7. Settings ----

    @Test
    public void settingsRowsUpdateCheckAndLogOut() throws Exception {
        loginAs("13800000001", "123456");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        ListView list = (ListView) set.findViewById(R.id.set_list);
        // Rows 0 to 2 in order; the third, change password, also finishes the settings screen.
        Class[] screens = {Serviceing.class, UserTreaty.class, InfoPaw.class};
        for (int i = 0; i < screens.length; i++) {
            list.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), started(waitForStarted(set)));
        }
        assertTrue(set.isFinishing()); // change password closes settings

        // A fresh activity, since the previous one is finishing.
        SetActivity check = Robolectric.buildActivity(SetActivity.class).setup().get();
        ListView checkList = (ListView) check.findViewById(R.id.set_list);
        // Row 3 checks for updates; in the stub's default state it toasts noAPK.
        checkList.performItemClick(null, 3, 3);
        waitForToast(check.getString(R.string.noAPK));
        try {
            // In state Q the stub reports an update, so row 3 must start UpDtate_activity with an
            // apk url; finally restores state N for the tests that follow.
            server.setVersionState("Q");
            checkList.performItemClick(null, 3, 3);
            Intent update = waitForStarted(check);
            assertEquals(UpDtate_activity.class.getName(), started(update));
            assertTrue(update.getStringExtra("url").endsWith(".apk"));
        } finally {
            server.setVersionState("N");
        }

        SetActivity out = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Logging out must start the login screen with CLEAR_TASK and remove login, token, hid and
        // password.
        click(out, R.id.nologin);
        Intent login = waitForStarted(out);
        assertEquals(LoginsActivity.class.getName(), started(login));
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        PreferenceStore prefs = new PreferenceStore(out);
        for (String key : new String[]{"login", "token", "hid", "password"}) assertFalse(key, prefs.contains(key));
    }

    // ---- 8. User agreement and About us ----

    @Test
    public void agreementAndAboutShowTheServerPages() throws Exception {
        UserTreaty treaty = Robolectric.buildActivity(UserTreaty.class).setup().get();
        AboutMeActivity about = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        WebView treatyView = (WebView) treaty.findViewById(R.id.treaty_webview);
        WebView aboutView = (WebView) about.findViewById(R.id.about_me_webview);
        // Both pages load at the same time; the wait needs both WebViews to have received HTML
        // through loadDataWithBaseURL.
        waitFor("pages", () -> shadowOf(treatyView).getLastLoadDataWithBaseURL() != null
                && shadowOf(aboutView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(treatyView).getLastLoadDataWithBaseURL().data.contains("<h3>用户协议</h3>"));
        assertTrue(shadowOf(aboutView).getLastLoadDataWithBaseURL().data.contains("<h3>关于我们</h3>"));
        assertEquals("用户协议", text(treaty, R.id.title_title));
    }
}
