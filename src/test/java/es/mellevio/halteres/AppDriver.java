package es.mellevio.halteres;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import es.mellevio.halteres.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Drives the app as its users do: from the launcher, through taps, menus and dialogs. */
public final class AppDriver {

    private AppDriver() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static ActivityController<MainActivity> launch() {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Starts the screen that {@code from} asked for last, checking that it is of the given class. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        idle();
        return controller;
    }

    /** Hands the result of a finished screen back to the one that started it for a result. */
    public static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    public static int colorPrimary(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public static boolean clickMenu(Activity activity, int itemId) {
        boolean done = menu(activity).performIdentifierAction(itemId, 0);
        idle();
        return done;
    }

    public static android.view.Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void answerDialog(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        idle();
    }

    public static void confirmDialog() {
        answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    public static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses a row (the drag start) and, when toPosition differs, drags it there. */
    public static void longPressAndDrag(RecyclerView list, int fromPosition, int toPosition) {
        View from = row(list, fromPosition);
        float y = from.getTop() + from.getHeight() / 2f;
        int step = toPosition > fromPosition ? 1 : -1;
        float[][] path = new float[Math.abs(toPosition - fromPosition)][];
        for (int i = 0; i < path.length; i++) {
            // A row swaps once the dragged one passes the target's far edge.
            View target = row(list, fromPosition + step * (i + 1));
            float dy = step > 0 ? target.getBottom() - from.getBottom() + 10 : target.getTop() - from.getTop() - 10;
            path[i] = new float[] {from.getLeft() + from.getWidth() / 2f, y + dy};
        }
        gesture(list, from.getLeft() + from.getWidth() / 2f, from.getTop() + from.getHeight() / 2f,
                ViewConfiguration.getLongPressTimeout() + 100, path);
    }

    /** Swipes a row sideways, off the list. */
    public static void swipe(RecyclerView list, int position) {
        View from = row(list, position);
        float[][] path = new float[10][];
        for (int i = 0; i < path.length; i++) {
            path[i] = new float[] {from.getLeft() + 10 + list.getWidth() * (i + 1) / 10f, from.getTop() + from.getHeight() / 2f};
        }
        gesture(list, from.getLeft() + 10, from.getTop() + from.getHeight() / 2f, 16, path);
    }

    /**
     * Touches the list at (x, y), holds, moves through the path and lets go. Frames run only
     * as the clock moves, so a drag held at the list's edge scrolls for a bounded time.
     */
    private static void gesture(RecyclerView list, float x, float y, long hold, float[][] path) {
        ShadowChoreographer.setPaused(true);
        try {
            long down = SystemClock.uptimeMillis();
            float[] at = {x, y};
            list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
            idleFor(hold);
            // The list takes the gesture from the row on a first move, which moves nothing.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, at[0], at[1], 0));
            for (float[] point : path) {
                at = point;
                list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, at[0], at[1], 0));
                idleFor(50);
            }
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0));
            idleFor(1000);
        } finally {
            ShadowChoreographer.setPaused(false);
        }
        idleFor(100);
    }

    private static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Lays the window out at a new height, as adjustResize does when the soft keyboard comes or goes. */
    public static void resizeWindow(Activity activity, int height) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), height);
    }
}
