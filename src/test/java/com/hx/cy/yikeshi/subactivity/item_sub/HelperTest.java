/*
 * Tests the help screen and the online service chat. The help test waits for the page HTML to
 * load, then checks the call and service buttons through the intents they record. The chat test
 * moves the default time zone so that the local hour is 15, which lets it assert the hour in a
 * message timestamp. The saved zone field and the @After method restore the zone so later tests
 * are unaffected.
 */
package com.hx.cy.yikeshi.subactivity.item_sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.yikeshi.app.R;
import com.yikeshi.app.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.model.option.Option;

import java.util.TimeZone;

/** Issue #7 item 6: help page, call button, online service (Serviceing). */
public class HelperTest extends ServerTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void helpShowsPageDialsAndOpensOnlineService() throws Exception {
        final HelperActivity helper = Robolectric.buildActivity(HelperActivity.class).setup().get();
        final ShadowWebView web = shadowOf(helper.webView);
        // The HTML is loaded asynchronously, so the test waits until the WebView has been given
        // data.
        waitFor("help html", () -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("使用帮助"));
        assertEquals("帮助中心", text(helper, R.id.title_title));

        click(helper, R.id.helper_phone);
        Intent call = shadowOf(helper).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number comes from the phone string resource.
        assertEquals("tel:" + helper.getString(R.string.phone), call.getDataString());

        click(helper, R.id.helper_server);
        assertEquals(Serviceing.class.getName(), shadowOf(helper).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serviceRefusesEmptySendsAndShowsReply() throws Exception {
        loginAs("13800000002", "123456");
        // a time zone where it is now three in the afternoon
        int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
        // 15 minus the UTC hour is folded into the range -12 to +11. At UTC hour 20 this gives 7 -
        // 12 = -5, so GMT-05:00. At UTC hour 3, floorMod(24, 24) is 0, which gives -12. Either way
        // the local hour is 15.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", Math.floorMod(15 - utcHour + 12, 24) - 12)));
        Serviceing chat = Robolectric.buildActivity(Serviceing.class).setup().get();
        final ListAdapter list = ((ListView) chat.findViewById(R.id.listview)).getAdapter();
        assertEquals(1, list.getCount()); // the tip bubble

        click(chat, R.id.btn_send);
        waitForToast("内容不可以为空");
        // An empty send adds no row to the list.
        assertEquals(1, list.getCount());

        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        input.setText("视频打不开");
        ShadowToast.reset();
        click(chat, R.id.btn_send);
        // A send adds the user's row and the reply row, so the list holds three in total.
        waitFor("reply", () -> list.getCount() == 3);
        Option mine = (Option) list.getItem(1), reply = (Option) list.getItem(2);
        assertEquals("我", mine.getLabel());
        assertEquals("视频打不开", mine.getHint());
        // Characters 11 to 13 of the value hold the hour, which the time zone set above makes 15.
        assertEquals("15", mine.getValue().substring(11, 13));
        assertEquals("", input.getText().toString());
        assertEquals("客服", reply.getLabel());
        assertEquals("您好，已收到您的反馈，我们会尽快处理。", reply.getHint());
    }
}
