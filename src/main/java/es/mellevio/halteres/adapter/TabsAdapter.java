package es.mellevio.halteres.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import es.mellevio.halteres.fragment.CronometroFragment;
import es.mellevio.halteres.fragment.TreinosFragment;

/**
 * Pages of the main screen: the trainings list at position 0 and the stopwatch at 1. The tabs show
 * icons only, which MainActivity sets.
 */
public class TabsAdapter extends FragmentPagerAdapter {

    public TabsAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new TreinosFragment();
        }
        return new CronometroFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
