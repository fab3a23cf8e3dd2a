/*
 * Robolectric test that opens the main screen, switches to its second tab and checks that each of
 * four entries on that tab starts its matching activity.
 */
package app.paging;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.hx.cy.yikeshi.cu.start.MainActivity;
import com.hx.cy.yikeshi.subactivity.item_sub.HelperActivity;
import com.hx.cy.yikeshi.subactivity.item_sub.NewsActivity;
import com.hx.cy.yikeshi.subactivity.item_sub.PCDActivity;
import com.hx.cy.yikeshi.subactivity.item_sub.TrainActivity;
import com.yikeshi.app.R;
import com.yikeshi.app.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The items tab (SenFragment) opens training, news, videos and help. */
public class ItemsHubTest extends ServerTest {

    @Test
    public void itemsTabOpensTrainingNewsVideosAndHelp() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
        // The entry views exist only once the clicked tab's content is in the view tree, hence the
        // wait before clicking them.
        waitFor("items tab", () -> main.findViewById(R.id.sen_train) != null);
        // The two arrays are paired by index: clicking entries[i] must start screens[i], so a
        // change to one needs the same change at the same place in the other.
        int[] entries = {R.id.sen_train, R.id.sen_news, R.id.sen_video, R.id.sen_helper};
        Class[] screens = {TrainActivity.class, NewsActivity.class, PCDActivity.class, HelperActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            assertEquals(screens[i].getName(), waitForStarted(main).getComponent().getClassName());
        }
    }
}
