/*
 * Checks that the main screen's three tab buttons each show one fragment and hide the other two,
 * both on a fresh start and after the activity is recreated. It also checks that tab fragments
 * added by hand still work. assertShown counts only fragments that have a view and requires
 * exactly three of them, so a duplicate tab left behind by recreation fails the check.
 */
package com.zenmeza.ycbrowser.UI.BaseActivity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.UI.Fragment.HomeFragment;
import com.zenmeza.ycbrowser.UI.Fragment.SettingFragment;
import com.zenmeza.ycbrowser.UI.Fragment.ToolFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachTabShowsItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShown(activity, HomeFragment.class);
        activity.findViewById(R.id.id_tab_tool).performClick();
        assertShown(activity, ToolFragment.class);
        activity.findViewById(R.id.id_tab_setting).performClick();
        assertShown(activity, SettingFragment.class);
        activity.findViewById(R.id.id_tab_home).performClick();
        assertShown(activity, HomeFragment.class);
    }

    @Test
    public void aRecreatedWindowShowsEachTabOnceAndTheyWork() {
        // recreate rebuilds the activity, which restores its fragments from saved state; the count
        // of three catches any tab that gets added a second time.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertShown(activity, HomeFragment.class);
        activity.findViewById(R.id.id_tab_tool).performClick();
        assertShown(activity, ToolFragment.class);
        activity.findViewById(R.id.id_tab_setting).performClick();
        assertShown(activity, SettingFragment.class);
    }

    @Test
    public void tabsMadeWithoutAContextTakeTheWindowsAndWork() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built with no-argument constructors, these fragments get a context only when they are
        // attached below.
        Fragment[] made = {new HomeFragment(), new ToolFragment(), new SettingFragment()};
        for (Fragment fragment : made) {
            activity.getSupportFragmentManager().beginTransaction().add(R.id.id_main_content, fragment).commitNow();
        }
        // made[2] is the settings fragment, whose share button must open a chooser.
        made[2].getView().findViewById(R.id.id_bt_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Exactly the fragment of class shown must be visible, and exactly three fragments with views
     * must exist.
     */
    private static void assertShown(MainActivity activity, Class<?> shown) {
        int tabs = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null) {
                // isShown is true only when the view and every ancestor are visible, so a tab
                // hidden at any level counts as not shown.
                assertEquals(fragment.getClass() == shown, fragment.getView().isShown());
                tabs++;
            }
        }
        assertEquals(3, tabs);
    }
}
