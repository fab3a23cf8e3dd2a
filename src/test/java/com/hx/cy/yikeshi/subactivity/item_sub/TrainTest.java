/*
 * Tests the training list and the course details against the server that ServerTest provides. The
 * list test compares each row's status icon with the decoded resource bitmap; native graphics are
 * needed so that bitmaps have real pixels. The booking test checks the order dialog, checks that
 * the order string carries the server's order number and verifies with the embedded public key,
 * and checks that the payment answer shown on screen leaves the server's order status at 0. A
 * logged-out booking must stop at the login message without a dialog.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hx.cy.yikeshi.cu.camera.ImageUtils;
import com.yikeshi.app.R;
import com.yikeshi.app.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/** Training courses: the paged list with each course's status, the details, booking and paying. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps, so the status icons can be told apart
public class TrainTest extends ServerTest {

    @Test
    public void listShowsStatusPullsUpToNoMoreAndOpensDetails() throws Exception {
        final TrainActivity train = Robolectric.buildActivity(TrainActivity.class).setup().get();
        final ListView list = train.listView.getRefreshableView(); // row 0 is the pull header
        // The count includes the header row, so the courses start at adapter position 1.
        waitFor("courses", () -> list.getAdapter().getCount() == 5);
        // Seeded: 12 ended in 2017, 13 runs 2023-2033, 14 starts in 2030.
        int[] icons = {R.mipmap.ic_train_end, R.mipmap.ic_train_ing, R.mipmap.ic_train_n_img};
        String[] courses = {"冠脉介入培训班", "心律失常诊疗进修班", "心脏超声高级研修班"};
        for (int i = 0; i < 3; i++) {
            // i + 1 skips the header row.
            android.view.View row = list.getAdapter().getView(i + 1, null, list);
            assertEquals(courses[i], ((TextView) row.findViewById(R.id.item_new_tite)).getText().toString());
            Bitmap icon = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.item_type_img)).getDrawable()).getBitmap();
            // sameAs compares pixels, so a wrong icon of the same size still fails.
            assertTrue(courses[i], icon.sameAs(ImageUtils.decodeRawResource(train, icons[i])));
        }

        // Pulling up asks for the next page; there is none, so the nomore toast shows and the
        // count stays at five.
        pullUp(train.listView);
        waitForToast(train.getString(R.string.nomore));
        assertEquals(5, list.getAdapter().getCount());

        // Position 2 is the second course, whose id extra must be 13.
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(train).getNextStartedActivity();
        assertEquals(TrainDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("13", next.getStringExtra("id"));
    }

    @Test
    public void bookingSignsTheStubsOrderAndAlipayAnswersUnpaid() throws Exception {
        loginAs("13800000003", "654321");
        final TrainDetails details = Robolectric.buildActivity(TrainDetails.class, new Intent().putExtra("id", "13")).setup().get();
        // The course HTML is loaded asynchronously.
        waitFor("course html", () -> shadowOf(details.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(details.webView).getLastLoadDataWithBaseURL().data.contains("射频消融"));

        click(details, R.id.train_book);
        waitFor("order dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("心律失常诊疗进修班", ((TextView) dialog.findViewById(R.id.class_title)).getText().toString());
        assertEquals("1280.00", ((TextView) dialog.findViewById(R.id.class_cost)).getText().toString());
        // The dialog appears after the order is made, so outTradeNo is already set and the server
        // reports its status as 0.
        String order = details.outTradeNo;
        assertEquals("0", server.orderStatus(order));

        // The order string carries the stub's order and verifies with the public key sent with the private one.
        String info = details.buildOrderInfo(details.subject, details.body, details.totalFee);
        assertTrue(info.contains("out_trade_no=\"" + order + "\"") && info.contains("total_fee=\"1280.00\""));
        // SHA1withRSA over the UTF-8 bytes must match the Base64 that sign returns, which shows
        // that sign uses the private key paired with publicKey.
        Signature check = Signature.getInstance("SHA1withRSA");
        check.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getMimeDecoder().decode(TrainDetails.publicKey))));
        check.update(info.getBytes("UTF-8"));
        assertTrue(check.verify(Base64.getDecoder().decode(details.sign(info))));

        // Confirming runs the payment, which answers failure by default, so the order stays at 0.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("支付失败");
        assertEquals("0", server.orderStatus(order));

        // Only a test may make the stand-in answer paid: the screen says so, the stub's order stays unpaid.
        PayTask.setNextResultForTest("resultStatus={9000};memo={};result={}");
        click(details, R.id.train_book);
        // The comparison is by reference, so the wait ends only when a new dialog has been shown.
        waitFor("second dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("支付成功");
        // Booking again keeps the same order number, and the server still reports it as 0.
        assertEquals(order, details.outTradeNo);
        assertEquals("0", server.orderStatus(order));
    }

    @Test
    public void bookingLoggedOutShowsTheStubsMessageAndNoOrder() {
        final TrainDetails details = Robolectric.buildActivity(TrainDetails.class, new Intent().putExtra("id", "12")).setup().get();
        click(details, R.id.train_book);
        waitForToast("请先登录");
        // No dialog was shown at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
