/*
 * Opens another doctor's profile the way a user reaches it. The follow list of a seeded account is
 * loaded, its first follow is tapped, and the started intent, which carries id 1002, is fed to
 * HeHome. The test checks each profile text field against the seeded record, then reads the avatar
 * bitmap's pixels to confirm it was cropped to a circle. Native graphics mode makes those pixel
 * reads reflect real drawing, and the 3000dp height qualifier keeps the whole profile laid out.
 */
package com.hx.cy.yikeshi.ui.subactivity.me_activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.*;

import com.yikeshi.app.R;
import com.yikeshi.app.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 5: another doctor's profile, opened from a follow (a post's avatar sends the same "id"). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h3000dp")
public class HeHomeTest extends ServerTest {

    @Test
    public void followOpensTheDoctorsProfileWithCircleAvatar() throws Exception {
        loginAs("13800000003", "654321"); // seeded: follows 1002
        ConcernActivity follows = Robolectric.buildActivity(ConcernActivity.class).setup().get();
        final ListView list = follows.listView.getRefreshableView();
        // Child 0 is skipped and the first follow is tapped at position 1, so at least two
        // children must exist.
        waitFor("follows", () -> list.getChildCount() > 1);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(follows).getNextStartedActivity();
        assertEquals("1002", intent.getStringExtra("id"));

        final HeHome he = Robolectric.buildActivity(HeHome.class, intent).setup().get();
        // Waits for both the name text and a bitmap avatar, because the avatar can arrive after
        // the profile text.
        waitFor("profile", () -> text(he, R.id.myhome_user_name).length() > 0 && he.head.getDrawable() instanceof BitmapDrawable);
        assertEquals("张医生", text(he, R.id.myhome_user_name));
        assertEquals("主任医师", text(he, R.id.myhome_technical));
        assertEquals("心内科主任", text(he, R.id.myhome_job));
        assertEquals("心律失常、起搏器植入", text(he, R.id.myhome_begoodat));
        assertEquals("长期从事心律失常的诊断与治疗。", text(he, R.id.myhome_introduce));
        assertTrue(text(he, R.id.myhome_hospital).length() > 0 && text(he, R.id.myhome_divisions).length() > 0);
        Bitmap avatar = ((BitmapDrawable) he.head.getDrawable()).getBitmap();
        // A square bitmap with a fully transparent corner pixel at (0,0) and a fully opaque centre
        // shows a circular crop, because the corner lies outside the inscribed circle.
        assertEquals(avatar.getWidth(), avatar.getHeight());
        assertEquals(0, Color.alpha(avatar.getPixel(0, 0))); // outside the circle
        assertEquals(255, Color.alpha(avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2)));
    }
}
