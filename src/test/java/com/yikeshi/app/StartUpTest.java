/*
 * Drives StartActivity, GuiDeActivity and UpDtate_activity against the stub server. The server's
 * version state picks the start branch: Y brings the update prompt, Q opens the update screen, and
 * N goes straight on. Download tests move the proxy port three ways: to a socket the test holds,
 * to cancel while a request is in flight; to a closed port, to make it fail; and back to the
 * server, to let it finish. @After restores state N and the proxy port whatever a test changed.
 */
package com.yikeshi.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.app.yikeshi.tools.Md5Util;
import com.hx.cy.yikeshi.cu.guide.GuiDeActivity;
import com.hx.cy.yikeshi.cu.start.MainActivity;
import com.hx.cy.yikeshi.cu.start.StartActivity;
import com.hx.cy.yikeshi.cu.start.register.RegisterActivity;
import com.hx.cy.yikeshi.ui.start.login.LoginsActivity;
import com.hx.cy.yikeshi.ui.start.login.UpDtate_activity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import app.prefs.PreferenceStore;
import util.IoUtils;

/** Start-up jobs: the start branches beyond the first run (StartTest), the guide, and the update (prompt download, forced update). */
public class StartUpTest extends ServerTest {

    /**
     * The host is never resolved, because the proxy sends the request to the server, which serves
     * the file under this URL.
     */
    private static final String APK_URL = "http://app.medvideo.example/apk/yikeshi.apk";
    @After
    public void restore() {
        server.setVersionState("N");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    private static String startAndRoute() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        String next = waitForStarted(start).getComponent().getClassName();
        // Starting the next screen must also finish StartActivity.
        assertTrue(start.isFinishing());
        return next;
    }

    /** Starts with state Y and waits for the update prompt, which is then the latest AlertDialog. */
    private static StartActivity startWithPrompt() {
        server.setVersionState("Y");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The latest AlertDialog is tracked statically by Robolectric, so any dialog satisfies
        // this wait. The next line checks that it is the update prompt.
        waitFor("update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(start.getString(R.string.upAPK), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        return start;
    }

    /** Waits for the download dialog to close; checks progress, the notification and that no install was started. */
    private static void downloaded(Activity screen, final AlertDialog progress) {
        // The bar is looked up before the dialog closes, so its final progress can still be read
        // afterwards.
        ProgressBar bar = (ProgressBar) progress.findViewById(R.id.progressBar);
        waitFor("download", () -> !progress.isShowing());
        // "notification" is the value of Context.NOTIFICATION_SERVICE. Exactly one notification
        // must be posted.
        waitFor("notification", () -> shadowOf((NotificationManager) screen.getSystemService("notification")).size() == 1);
        assertEquals(100, bar.getProgress());
        assertNull("install refused", shadowOf(screen).getNextStartedActivity());
    }

    private static File apk() {
        return new File(Environment.getExternalStorageDirectory() + "/YiKeShi/apk/yikeshi.apk");
    }

    @Test
    public void loggedInStartLogsInAgainWithStoredMd5() throws Exception {
        Map<String, String> info = loginAs("13800000002", "123456");
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        // Blanking hid means the 1002 read back below can only have come from a fresh login made
        // by StartActivity.
        prefs.putString("hid", "");
        assertEquals(MainActivity.class.getName(), startAndRoute());
        assertEquals("1002", prefs.getString("hid"));
        assertEquals(info.get("token"), prefs.getString("token"));

        // With a stored MD5 the server rejects, the same start goes to the login screen instead of
        // the main screen.
        prefs.putString("password", Md5Util.md5("wrong1"));
        assertEquals(LoginsActivity.class.getName(), startAndRoute());
    }

    @Test
    public void optionalUpdateLaterGoesOnWithAutoLogin() throws Exception {
        loginAs("13800000001", "123456");
        StartActivity start = startWithPrompt();
        // The negative button declines the update, and the start goes on to the auto-login route.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), waitForStarted(start).getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void forcedUpdateOpensUpdateScreenWithUrl() {
        server.setVersionState("Q");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = waitForStarted(start);
        assertEquals(UpDtate_activity.class.getName(), next.getComponent().getClassName());
        // The update screen receives the apk location as the url extra.
        assertEquals(APK_URL, next.getStringExtra("url"));
    }

    @Test
    public void noServerShowsToastAndRoutesToLogin() throws Exception {
        // Only the guide key is set and no login is stored. Once the start is refused by the
        // unreachable server, it must show the network toast and then route to login.
        new PreferenceStore(RuntimeEnvironment.getApplication()).putString("guide", "aa");
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitForToast(start.getString(R.string.checkingIntetn));
        assertEquals(LoginsActivity.class.getName(), waitForStarted(start).getComponent().getClassName());
    }

    @Test
    public void promptDownloadsWithProgressThenRefusesForeignApk() throws Exception {
        StartActivity start = startWithPrompt();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The progress dialog is recognised only as a dialog that is not the prompt, so no other
        // dialog may open in between.
        waitFor("progress dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != prompt);
        downloaded(start, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse("the refused file is deleted", apk().exists());

        // The prompt's positive button is clicked again for a second download, this time
        // cancelled.
        cancelledDownloadEndsInNothing(start, prompt.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Clicks the button that opens the download dialog, then its Cancel while the download waits for a server
     * that answers only after the Cancel has reached the app: no notification, no install follows.
     */
    private static void cancelledDownloadEndsInNothing(Activity screen, View download) throws Exception {
        NotificationManager notifications = (NotificationManager) screen.getSystemService("notification");
        // Clearing earlier notifications, such as the one from a completed download, lets the zero
        // count below mean that this download posted none.
        notifications.cancelAll();
        try (ServerSocket held = new ServerSocket(0)) {
            // The timeout bounds accept at 15 s; if the app never connects, SocketTimeoutException
            // fails the test instead of hanging it.
            held.setSoTimeout(15000);
            System.setProperty("http.proxyPort", String.valueOf(held.getLocalPort()));
            download.performClick();
            shadowOf(Looper.getMainLooper()).idle(); // a dialog button's click arrives through the looper
            // accept returns only once the app's download request has connected, so the Cancel
            // below always comes while that request is open.
            try (Socket client = held.accept()) {
                // The port is pointed back at the server before Cancel, so any later request is
                // not sent to the closed held socket.
                System.setProperty("http.proxyPort", String.valueOf(server.port()));
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // Three bytes in a complete HTTP/1.0 reply: once Cancel is in, the download would
                // succeed at once if the cancel were ignored.
                client.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 3\r\n\r\napk".getBytes("UTF-8"));
            }
        }
        long end = System.currentTimeMillis() + 1500;
        // The looper keeps being pumped for 1.5 s, giving a download that ignored the cancel time
        // to post its notification or start an install.
        waitFor("the time a download takes", () -> System.currentTimeMillis() > end);
        assertEquals(0, shadowOf(notifications).size());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateScreenDownloadsToExternalStorage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpDtate_activity.class).putExtra("url", APK_URL);
        UpDtate_activity update = Robolectric.buildActivity(UpDtate_activity.class, intent).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) update.findViewById(android.R.id.content)).getChildAt(0);
        // The button is taken by position, as the last child of the content view's root, so a
        // layout change can silently pick a different view.
        View updateNow = screen.getChildAt(screen.getChildCount() - 1); // 立即更新
        cancelledDownloadEndsInNothing(update, updateNow);
        // The same button is clicked through the unreachable proxy, and offline waits for the
        // network toast.
        offline(updateNow::performClick); // a download that fails closes its progress dialog
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        updateNow.performClick(); // after a cancelled download a new one runs to the end
        downloaded(update, ShadowAlertDialog.getLatestAlertDialog());
        // The saved file must match, byte for byte, the server's answer for the same URL.
        assertArrayEquals(IoUtils.readBytes(new URL(APK_URL).openStream()), Files.readAllBytes(apk().toPath()));
    }

    private static int dotColor(View dot) {
        // getCurrent picks the drawable for the dot's current state. Backgrounds that are not
        // GradientDrawables fail the cast.
        return ((GradientDrawable) dot.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    /** A finger swipe to the next page, then frames drawn until the page has settled. */
    private static void swipeToNextPage(final ViewPager pager, final View screen) {
        // Flinging 240 px left from (280, 200) moves the pager one page forward.
        drag(pager, 280, 200, -240, 0, true);
        waitFor("page settled", () -> {
            // Drawing a frame runs the pager's computeScroll, which advances its scroller. Settled
            // means scrollX equals currentItem times width: for example, 960 for page 2 at a width
            // of 480.
            draw(screen);
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        });
    }

    @Test
    public void guidePagesDotsAndButtonLeadToRegistration() {
        GuiDeActivity guide = Robolectric.buildActivity(GuiDeActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpage);
        ViewGroup dots = (ViewGroup) guide.findViewById(R.id.guide_dotLayout);
        View ok = guide.findViewById(R.id.guide_ok);
        int on = guide.getResources().getColor(R.color.dot_on);
        int off = guide.getResources().getColor(R.color.dot_off);
        assertTrue(on != off);
        // The guide has four pages. On each page only dot i == page shows the on colour, and the
        // OK button is visible only on the last page.
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 0; page < 4; page++) {
            if (page > 0) {
                swipeToNextPage(pager, guide.getWindow().getDecorView());
            }
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < 4; i++) {
                assertEquals("dot " + i + " on page " + page, i == page ? on : off, dotColor(dots.getChildAt(i)));
            }
            assertEquals(page == 3 ? View.VISIBLE : View.GONE, ok.getVisibility());
        }
        ok.performClick();
        assertEquals(RegisterActivity.class.getName(), waitForStarted(guide).getComponent().getClassName());

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The test sets no preference itself, yet this start goes to login rather than to the
        // guide that a first start opens.
        assertEquals(LoginsActivity.class.getName(), waitForStarted(start).getComponent().getClassName());
    }
}
