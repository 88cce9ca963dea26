/*
 * Drives the stopwatch tab through start, laps, stop, resume and reset, checking both timer texts
 * and the lap rows at exact instants. The test advances the main looper's clock by hand, so each
 * pass moves the elapsed time by a known amount and the hundredths shown can be predicted.
 */
package es.mellevio.halteres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import es.mellevio.halteres.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CronometroTest {

    private View screen;

    private String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        AppDriver.click(screen.findViewById(id));
    }

    private static void pass(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private void assertTimers(String total, String lap) {
        assertEquals(total, text(screen, R.id.textChronometer));
        assertEquals(lap, text(screen, R.id.textChronometerLap));
    }

    private void assertLap(RecyclerView laps, int position, String number, String total, String lap) {
        View row = AppDriver.row(laps, position);
        assertEquals(number, text(row, R.id.textViewNumeroVolta));
        assertEquals(total, text(row, R.id.textViewTempoMarcado));
        assertEquals(lap, text(row, R.id.textViewTempoDiferenca));
    }

    @Test
    public void lapsPauseResumeAndReset() {
        MainActivity main = AppDriver.launch().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppDriver.idle();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // instantiateItem returns the fragment the pager already holds for position 1, so this is
        // the view on screen.
        screen = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        RecyclerView laps = screen.findViewById(R.id.recyclerViewLaps);
        // Frames then wait for the clock instead of moving it by a frame on each layout request.
        ShadowChoreographer.setPaused(true);

        tap(R.id.buttonStart);
        pass(1230);
        tap(R.id.buttonLap);
        pass(61450);
        tap(R.id.buttonLap);
        pass(120);
        // Lap 1 came at 1230 ms (00:01:23); lap 2 came at 1230 + 61450 = 62680 ms (01:02:68),
        // 61450 ms after lap 1 (01:01:45).
        assertLap(laps, 0, "01", "00:01:23", "00:01:23");
        assertLap(laps, 1, "02", "01:02:68", "01:01:45");
        // The newer lap is laid out above the older one.
        assertTrue(AppDriver.row(laps, 1).getTop() < AppDriver.row(laps, 0).getTop());

        tap(R.id.buttonStop);
        // 120 ms after lap 2 the total is 62800 ms and the lap timer shows 120 ms.
        assertTimers("01:02:80", "00:00:12");
        pass(5000);
        tap(R.id.buttonResume);
        // The 5000 ms spent stopped must not count, so resuming shows the same times as at the
        // stop.
        assertTimers("01:02:80", "00:00:12");
        pass(200);
        // After 200 ms more, the total is 63000 ms and the lap timer shows 320 ms.
        assertTimers("01:03:00", "00:00:32");

        tap(R.id.buttonStop);
        tap(R.id.buttonReset);
        pass(1000);
        assertTimers("00:00:00", "00:00:00");
        assertEquals(0, laps.getAdapter().getItemCount());
        assertEquals(View.GONE, laps.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.textChronometerLap).getVisibility());
        for (int id : new int[] {R.id.buttonStop, R.id.buttonLap, R.id.buttonResume, R.id.buttonReset}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buttonStart).getVisibility());

        tap(R.id.buttonStart);
        pass(500);
        tap(R.id.buttonLap);
        pass(20);
        // After a reset the lap numbering restarts at 01 and the times count from zero again.
        assertLap(laps, 0, "01", "00:00:50", "00:00:50");
    }
}
