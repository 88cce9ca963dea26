/*
 * Displays the time elapsed since a base instant and, while running, reposts a Runnable on its own
 * view queue every 10 ms to refresh the text. Stopping only clears the flag and the pending tick,
 * so the base is kept and a later start counts on from it.
 */
package es.mellevio.halteres.widgets;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time elapsed since its base, on the SystemClock.elapsedRealtime clock, as
 * minutes:seconds:hundredths, e.g. "00:01:02". While started the text follows the clock; stopped,
 * it stays.
 */
public class TextChronometer extends TextView {

    private static final long TICK_MS = 10;
    private long base;
    private boolean running = false;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateText();
            if (running) {
                postDelayed(this, TICK_MS);
            }
        }
    };

    public TextChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBase(SystemClock.elapsedRealtime());
    }

    public void setBase(long base) {
        this.base = base;
        updateText();
    }

    public long getBase() {
        return base;
    }

    public void start() {
        running = true;
        // Removing first keeps repeated start calls from stacking several tick loops.
        removeCallbacks(tick);
        postDelayed(tick, TICK_MS);
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    public long getTimeElapsed() {
        return SystemClock.elapsedRealtime() - base;
    }

    private void updateText() {
        long elapsed = getTimeElapsed();
        // Example: 62680 ms gives 62680/60000 = 1, 62 % 60 = 2 and 6268 % 100 = 68, shown as
        // "01:02:68"; minutes are not wrapped.
        setText(String.format(Locale.US, "%02d:%02d:%02d",
                elapsed / 60000, elapsed / 1000 % 60, elapsed / 10 % 100));
    }
}
