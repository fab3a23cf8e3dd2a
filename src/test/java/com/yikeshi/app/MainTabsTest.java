/*
 * Walks MainActivity's bottom tab bar as a logged-in user. Each tab click must swap the fragment
 * in main_context and recolour the icons and labels. The Sen tab's four entries and the Me tab's
 * fifth row must start their screens, and the fourth tab starts ReleaseActivity instead of showing
 * a fragment. Finally, one back press must only warn, and a second must finish the activity and
 * clear the session keys from PreferenceStore. shown() and assertTab() read the state these steps
 * change.
 */
package com.yikeshi.app;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.*;

import com.hx.cy.yikeshi.cu.start.MainActivity;
import com.hx.cy.yikeshi.subactivity.item_sub.HelperActivity;
import com.hx.cy.yikeshi.subactivity.item_sub.NewsActivity;
import com.hx.cy.yikeshi.subactivity.item_sub.PCDActivity;
import com.hx.cy.yikeshi.subactivity.item_sub.TrainActivity;
import com.hx.cy.yikeshi.ui.subactivity.me_activity.MySenActivity;
import com.hx.cy.yikeshi.ui.conduct.ReleaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.paging.HomeFragment;
import app.paging.MeFragment;
import app.paging.SenFragment;
import app.prefs.PreferenceStore;

/** Job 1: the tab bar switches the three tabs, the last tab opens ReleaseActivity, back twice exits and logs out. */
public class MainTabsTest extends ServerTest {

    @Test
    public void tabsSwitchReleaseOpensAndBackTwiceLogsOut() throws Exception {
        loginAs("13800000001", "123456");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tab_layout);
        assertTrue(shown(main) instanceof HomeFragment);
        // The selected tab shows its highlighted icon and a black label.
        assertTab(main, tabs, 0, R.mipmap.ic_y_home, R.color.black);

        tabs.getChildAt(1).performClick();
        waitFor("sen tab", () -> shown(main) instanceof SenFragment);
        assertTab(main, tabs, 1, R.mipmap.ic_y_sen, R.color.black);
        // The tab just left reverts to its plain icon and the bai colour.
        assertTab(main, tabs, 0, R.mipmap.ic_home, R.color.bai);
        int[] entries = {R.id.sen_train, R.id.sen_news, R.id.sen_video, R.id.sen_helper};
        Class[] screens = {TrainActivity.class, NewsActivity.class, PCDActivity.class, HelperActivity.class};
        // entries and screens are parallel arrays; each click must start the screen at the same
        // index.
        for (int i = 0; i < 4; i++) {
            click(main, entries[i]);
            assertEquals(screens[i].getName(), waitForStarted(main).getComponent().getClassName());
        }

        tabs.getChildAt(2).performClick();
        waitFor("me header", () -> shown(main) instanceof MeFragment && text(main, R.id.me_name).length() > 0);
        assertTab(main, tabs, 2, R.mipmap.ic_y_me, R.color.black);
        assertEquals("王医生", text(main, R.id.me_name));
        ListView menu = (ListView) main.findViewById(R.id.me_listview);
        // Index 4 of the menu is the row that opens MySenActivity.
        menu.performItemClick(menu.getChildAt(4), 4, 4);
        assertEquals(MySenActivity.class.getName(), waitForStarted(main).getComponent().getClassName());

        tabs.getChildAt(3).performClick();
        assertEquals(ReleaseActivity.class.getName(), waitForStarted(main).getComponent().getClassName());

        // The first back press only shows the toast and keeps the activity open; the second, right
        // after it, finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        // Read after finishing: token, rz and hid must all be gone.
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        assertFalse(prefs.contains("token") || prefs.contains("rz") || prefs.contains("hid"));
    }

    /**
     * Returns the framework fragment currently held by the main_context container.
     */
    private static android.app.Fragment shown(Activity main) {
        return main.getFragmentManager().findFragmentById(R.id.main_context);
    }

    /**
     * A tab's child 0 is its icon and child 1 is its label; the colour resource is resolved before
     * it is compared with the label's current colour.
     */
    private static void assertTab(Activity main, ViewGroup tabs, int i, int icon, int color) {
        ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
        assertEquals(icon, icon(tab.getChildAt(0)));
        assertEquals(main.getResources().getColor(color), ((TextView) tab.getChildAt(1)).getCurrentTextColor());
    }
}
