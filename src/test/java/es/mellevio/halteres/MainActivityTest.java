/*
 * Launches the main screen and checks its two tabs with icons, the fragments behind them and the
 * visible add button and images. It then shows that a saved theme changes the primary colour on
 * the next launch.
 */
package es.mellevio.halteres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import es.mellevio.halteres.activity.MainActivity;
import es.mellevio.halteres.fragment.CronometroFragment;
import es.mellevio.halteres.fragment.TreinosFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsFromTheLauncherWithBothTabsInTheSavedTheme() {
        MainActivity activity = AppDriver.launch().get();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertNotNull(tabs.getTabAt(0).getIcon());
        assertNotNull(tabs.getTabAt(1).getIcon());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // instantiateItem hands back the fragment the pager holds for each tab: TreinosFragment at
        // 0 and CronometroFragment at 1, and both must already have their views.
        Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        Fragment second = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertTrue(first instanceof TreinosFragment);
        assertTrue(second instanceof CronometroFragment);
        assertNotNull(first.getView());
        assertNotNull(second.getView());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_add).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewToolbarTitle).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewHalteresBanner).getVisibility());
        // Primary colour under the default theme, kept to compare with the relaunch.
        int red = AppDriver.colorPrimary(activity);

        // commit writes the preference synchronously, so the next launch reads theme 2.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("Theme", 2).commit();
        MainActivity teal = AppDriver.launch().get();
        assertNotEquals(red, AppDriver.colorPrimary(teal));
    }
}
