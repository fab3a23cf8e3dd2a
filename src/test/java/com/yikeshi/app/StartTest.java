/*
 * Runs the first start with the server in state N. StartActivity must then start the guide, which
 * is built from that same intent, drawn and saved to target/start-screen.png. NATIVE graphics mode
 * makes Robolectric draw real pixels into the bitmap.
 */
package com.yikeshi.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;

import com.hx.cy.yikeshi.cu.guide.GuiDeActivity;
import com.hx.cy.yikeshi.cu.start.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start job; also the README's start command, which prints the screen reached and saves a PNG of it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ServerTest {

    @Test
    public void firstStartAnswersVersionCheckThenShowsGuide() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The assertion below fails if StartActivity starts anything other than the guide.
        Intent next = waitForStarted(start);
        assertEquals(GuiDeActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<GuiDeActivity> guide = Robolectric.buildActivity(GuiDeActivity.class, next).setup();
        Bitmap bitmap = draw(guide.get().getWindow().getDecorView());
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist.
        File png = new File("target/start-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen reached: " + next.getComponent().getClassName() + ", saved " + png.getAbsolutePath());
    }
}
