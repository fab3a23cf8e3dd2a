/*
 * Drives the login screen under Robolectric against the stub server. Each test builds a fresh
 * LoginsActivity through open(), which returns only once the activity's startup version check has
 * finished, and then fills both fields and taps the button through login(). The tests check what a
 * successful login writes to PreferenceStore and which screen it starts. They also check that
 * input of the wrong length is rejected before any request, that a rejected password shows the
 * server's own message, and where the links and the other-sign-in dialog lead.
 */
package com.hx.cy.yikeshi.ui.start.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.app.yikeshi.tools.Md5Util;
import com.hx.cy.yikeshi.cu.start.MainActivity;
import com.hx.cy.yikeshi.cu.start.register.InfoPaw;
import com.hx.cy.yikeshi.cu.start.register.RegisterActivity;
import com.yikeshi.app.R;
import com.yikeshi.app.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.prefs.PreferenceStore;

/** The login job: phone + password at the stub, its error paths, links and the QQ / Weibo stand-in. */
public class LoginTest extends ServerTest {

    private static LoginsActivity open() {
        final LoginsActivity login = Robolectric.buildActivity(LoginsActivity.class).setup().get();
        // Returns only after versionChecked is set, so every test acts on a screen whose startup
        // check has completed.
        waitFor("version check", () -> login.versionChecked);
        return login;
    }

    private static void login(LoginsActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.logon_user)).setText(phone);
        ((EditText) login.findViewById(R.id.logon_prow)).setText(password);
        click(login, R.id.logon_bt);
    }

    @Test
    public void loginStoresSessionAndOpensMain() {
        LoginsActivity login = open();
        login(login, "13800000001", "123456");
        Intent main = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Masking with both flags passes even if the intent carries other flags too, but fails
        // unless both bits are set.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals("the login screen and those before it leave the back stack", task, main.getFlags() & task);
        PreferenceStore prefs = new PreferenceStore(login);
        assertEquals("t", prefs.getString("login"));
        assertEquals("1001", prefs.getString("hid"));
        assertEquals("1", prefs.getString("rz"));
        // Only the token's length of 32 characters is pinned; its content is not compared.
        assertEquals(32, prefs.getString("token").length());
        // The stored password is the MD5 of the typed one, not the plain text.
        assertEquals(Md5Util.md5("123456"), prefs.getString("password"));
    }

    @Test
    public void shortInputStaysLocalAndWrongPasswordShowsServerMessage() {
        LoginsActivity login = open();
        // A ten-digit phone and then a five-character password: each fails the local check, which
        // gives the two toasts counted below.
        login(login, "1380000000", "123456");
        login(login, "13800000001", "12345");
        // Idling the main looper for a second lets both toasts post before they are counted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请输入正确的账号密码", ShadowToast.getTextOfLatestToast());
        assertNull("no request, so no loading dialog", ShadowDialog.getLatestDialog());

        // Both lengths are valid here, so a request is made; the toast text comes from the
        // server's reply and no activity is started.
        login(login, "13800000001", "654321");
        waitForToast("密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void linksOpenRegistrationAndResetAndOtherSignInIsUnavailable() {
        LoginsActivity login = open();
        click(login, R.id.textrg);
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Reopened so that the second link is clicked on a screen that has not already started
        // another activity.
        login = open();
        click(login, R.id.textpwd);
        assertEquals(InfoPaw.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Both platform buttons take the same path: the choice dialog must close and the
        // auth_error string must be toasted.
        for (int platform : new int[]{R.id.tvQQ, R.id.tvSinaweibo}) {
            // Reset so that waitForToast matches only this round's toast, not the previous
            // platform's.
            ShadowToast.reset();
            login = open();
            click(login, R.id.otherlogin);
            Dialog choice = ShadowDialog.getLatestDialog();
            choice.findViewById(platform).performClick();
            waitForToast(login.getString(R.string.auth_error));
            assertFalse(choice.isShowing());
        }
    }
}
