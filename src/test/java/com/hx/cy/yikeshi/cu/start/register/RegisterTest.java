/*
 * Robolectric tests of the registration flow against ServerTest's stub server: requesting and
 * checking the SMS code, the local checks of step one, the step-two form with the hospital picker
 * HP and the avatar picker, and the password reset in InfoPaw. Helpers fill the step-one fields,
 * request a code, and post forms straight to the stub, so a test can start from a server state
 * such as an already verified phone. Each test takes a new phone number so earlier registrations
 * do not interfere.
 */
package com.hx.cy.yikeshi.cu.start.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.yikeshi.tools.Md5Util;
import com.hx.cy.yikeshi.cu.camera.MyPopupWindow;
import com.hx.cy.yikeshi.ui.start.login.LoginsActivity;
import com.hx.cy.yikeshi.ui.subactivity.me_activity.UserTreaty;
import com.yikeshi.app.R;
import com.yikeshi.app.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.config.ApiEndpoints;

/** Registration, both steps (with HP and the avatar picker), and the password reset (InfoPaw). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest extends ServerTest {

    /**
     * Builds an 11-digit number from 139 and the last eight digits of System.nanoTime in
     * microseconds, zero-padded, so calls at different microseconds give different numbers.
     */
    private static String newPhone() {
        return String.format("139%08d", System.nanoTime() / 1000 % 100000000);
    }

    /** A new phone whose SMS code the stub has verified, as step 1 leaves it. */
    private static String verifiedPhone() throws Exception {
        // Registers the number with the stub and then sends the code the stub issued for it; the
        // helper fails unless the verify answer carries code 11005.
        String phone = newPhone();
        json(ApiEndpoints.registerApiUrl, "cellphone", phone);
        assertEquals("11005", json(ApiEndpoints.verifyUrl, "verify", server.smsCode(phone)).getString("code"));
        return phone;
    }

    /** POSTs a form to the stub and parses the answer. */
    private static JSONObject json(String url, String... keyValues) throws Exception {
        return JSON.parseObject(post(url, keyValues));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills the four step-one fields; InfoPaw uses the same ids, which is why the reset test
     * reuses this helper.
     */
    private static void step1(Activity screen, String phone, String pw1, String pw2, String code) {
        type(screen, R.id.regphone, phone);
        type(screen, R.id.reg_pwor, pw1);
        type(screen, R.id.rgendpaw, pw2);
        type(screen, R.id.rg_ecode, code);
    }

    /**
     * Types the phone before clicking the code button, and returns only once the sent toast has
     * appeared.
     */
    private static void requestCode(Activity screen, String phone) {
        type(screen, R.id.regphone, phone);
        click(screen, R.id.MyCodeButton);
        waitForToast("验证码已发送");
    }

    @Test
    public void codeVerifiesAndOpensStepTwo() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = newPhone();
        requestCode(register, phone);
        // After sending, the button is disabled and counts down; idling the main looper for three
        // seconds must leave a label in the fifties followed by the resend text.
        assertTrue(register.codeSent);
        assertFalse(register.findViewById(R.id.MyCodeButton).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(text(register, R.id.MyCodeButton), text(register, R.id.MyCodeButton).matches("5\\ds后重新获取"));

        // The stub's code for this phone completes step one; the next screen gets the phone and
        // the MD5 of the password, not the password itself.
        step1(register, phone, "abcdef", "abcdef", server.smsCode(phone));
        click(register, R.id.rg_next);
        Intent next = waitForStarted(register);
        assertEquals(RgTwoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("cellphone"));
        assertEquals(Md5Util.md5("abcdef"), next.getStringExtra("password"));
    }

    @Test
    public void stepOneChecksLocallyThenAtServer() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = newPhone();
        // Each row is phone, password, repeat, code and the expected toast. The first row runs
        // before any code is requested; the rest run after one, covering a five-digit code, a
        // short phone, unequal passwords and a short password.
        String[][] cases = {
                {phone, "abcdef", "abcdef", "123456", "请先获取验证码"},
                {phone, "abcdef", "abcdef", "12345", "请输入正确的验证码"},
                {"1390000", "abcdef", "abcdef", "123456", "请输入正确的手机号"},
                {phone, "abcdef", "abcdeg", "123456", "两次输入的密码不一样"},
                {phone, "abc", "abc", "123456", "请输入6位以上的密码"}};
        for (String[] c : cases) {
            // A code is requested once, before the second case; codeSent then stays set, so later
            // cases skip the request.
            if (c != cases[0] && !register.codeSent) {
                requestCode(register, phone);
            }
            step1(register, c[0], c[1], c[2], c[3]);
            click(register, R.id.rg_next);
            // The toast is read right after the click with no wait, so these checks must be
            // answered on the device without a server round trip.
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // Picks a six-digit code that differs from the stub's real one, so the rejection comes
        // from the server and its toast is waited for.
        String wrong = server.smsCode(phone).equals("000000") ? "000001" : "000000";
        step1(register, phone, "abcdef", "abcdef", wrong);
        click(register, R.id.rg_next);
        waitForToast("验证码错误");
    }

    @Test
    public void stepTwoWithHospitalAndAvatarRegisters() throws Exception {
        String phone = verifiedPhone();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RgTwoActivity.class)
                .putExtra("cellphone", phone).putExtra("password", Md5Util.md5("abcdef"));
        ActivityController<RgTwoActivity> controller = Robolectric.buildActivity(RgTwoActivity.class, intent).setup();
        RgTwoActivity form = controller.get();

        // Submitting the blank form must be refused at once with the required-fields toast.
        click(form, R.id.bt_ok);
        assertEquals("*为必须填写资料，不允许为空!", ShadowToast.getTextOfLatestToast());
        click(form, R.id.reg_Talk);
        assertEquals(UserTreaty.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // The unit field starts HP; the form is paused and stopped so that HP runs as the screen
        // in front.
        click(form, R.id.rgtwo_unit);
        Intent pick = shadowOf(form).getNextStartedActivity();
        controller.pause().stop();
        final HP hp = Robolectric.buildActivity(HP.class, pick).setup().get();
        // The did key is the last to arrive, so after it all seven entries must be in selection.
        waitFor("departments", () -> hp.selection.containsKey("did"));
        assertEquals("province, city, area, hospital (+id), department (+id)", 7, hp.selection.size());
        click(hp, R.id.unit_ok);
        ComponentName back = shadowOf(hp).getNextStartedActivity().getComponent();
        assertEquals(RgTwoActivity.class.getName(), back.getClassName());
        // HP returns by starting RgTwoActivity again; with single-task launch mode the open form
        // receives it instead of a new copy, and restart and resume then show the chosen hospital
        // and department.
        assertEquals("the open form gets it", ActivityInfo.LAUNCH_SINGLE_TASK, hp.getPackageManager().getActivityInfo(back, 0).launchMode);
        controller.restart().resume();
        assertEquals(hp.selection.get("h"), text(form, R.id.rgtwo_unit));
        assertEquals(hp.selection.get("d"), text(form, R.id.rgtwo_division));

        // The current drawable is kept to detect when the avatar changes.
        final Object placeholder = form.avatarView.getDrawable();
        click(form, R.id.rg_userimage);
        controller.pause().stop();
        MyPopupWindow popup = Robolectric.buildActivity(MyPopupWindow.class, shadowOf(form).getNextStartedActivity()).setup().get();
        click(popup, R.id.popup_gallery);
        // A 1200 by 1600 red picture is written to the popup's cache and returned as the gallery
        // result; the popup must then show its crop view.
        File photo = picture(new File(popup.getCacheDir(), "gallery.png"), 1200, 1600, Color.RED);
        shadowOf(popup).receiveResult(shadowOf(popup).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.popup_crop).getVisibility());
        // Idling the looper and drawing the window lay out the crop view before the crop is
        // confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        draw(popup.getWindow().getDecorView());
        click(popup, R.id.popup_crop_ok);
        assertTrue(popup.isFinishing());
        controller.restart().resume();
        waitFor("circle avatar", () -> form.avatarView.getDrawable() != placeholder);
        Bitmap avatar = ((BitmapDrawable) form.avatarView.getDrawable()).getBitmap();
        // The corner pixel must be transparent, as the avatar is cut to a circle; the middle must
        // stay red within the margin that JPEG compression leaves.
        assertEquals(0, Color.alpha(avatar.getPixel(0, 0)));
        int middle = avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2);
        assertTrue("picked photo (red, through JPEG) in the middle", Color.red(middle) > 200 && Color.green(middle) < 40);
        form.onSelected(0); // a callback with no new pick (the path already taken) keeps the picked avatar

        type(form, R.id.rgtwo_name, "王医生");
        type(form, R.id.rgtwo_zc, "主治医师");
        type(form, R.id.rgtwo_email, "wang@medvideo.example");
        click(form, R.id.rgtwo_sex_woman);
        // With every required field set, submitting registers and leads to the login screen.
        click(form, R.id.bt_ok);
        assertEquals(LoginsActivity.class.getName(), waitForStarted(form).getComponent().getClassName());

        // The registration is then confirmed at the stub directly: logging in with the same hash
        // gives the member id, and the user record must hold the typed name, the chosen sex, the
        // picked hospital and a nonempty image.
        String id = json(ApiEndpoints.loginUrl, "cellphone", phone, "password", Md5Util.md5("abcdef")).getString("member_id");
        JSONObject user = json(ApiEndpoints.userUrl, "id", id);
        assertEquals("王医生", user.getString("name"));
        assertEquals("女", user.getString("sex"));
        assertEquals(hp.selection.get("h"), user.getString("hospital"));
        assertFalse(user.getString("img").isEmpty());
    }

    @Test
    public void passwordResetWithCodeReturnsToLogin() throws Exception {
        String phone = verifiedPhone();
        // The phone is registered through the API, so only the reset screen is driven through the
        // UI.
        json(ApiEndpoints.regUrl, "cellphone", phone, "password", Md5Util.md5("abcdef"));
        InfoPaw reset = Robolectric.buildActivity(InfoPaw.class).setup().get();
        assertEquals("修改密码", text(reset, R.id.title_title));
        requestCode(reset, phone);
        step1(reset, phone, "fedcba", "fedcba", server.smsCode(phone));
        click(reset, R.id.rg_next);
        assertEquals(LoginsActivity.class.getName(), waitForStarted(reset).getComponent().getClassName());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Code 1 from a login with the new password's hash shows the stub stored the change.
        assertEquals("1", json(ApiEndpoints.loginUrl, "cellphone", phone, "password", Md5Util.md5("fedcba")).getString("code"));
    }
}
