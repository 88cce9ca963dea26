package es.mellevio.halteres.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout that tells its listeners when the soft keyboard shows or hides. Under
 * adjustResize the window shrinks while the keyboard is up, so the keyboard is seen as this
 * layout's height shrinking by more than a keyboard's least height and growing back.
 */
public class SoftKeyboardLsnedRelativeLayout extends RelativeLayout {

    private static final int MIN_KEYBOARD_DP = 100;
    private final List<SoftKeyboardLsner> lsners = new ArrayList<>();
    private boolean keyboardShown = false;

    public SoftKeyboardLsnedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSoftKeyboardLsner(SoftKeyboardLsner lsner) {
        lsners.add(lsner);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and a change of width, a rotation, are no keyboard.
        if (oldh == 0 || w != oldw) {
            return;
        }
        float minKeyboard = MIN_KEYBOARD_DP * getResources().getDisplayMetrics().density;
        if (!keyboardShown && oldh - h > minKeyboard) {
            keyboardShown = true;
            for (SoftKeyboardLsner lsner : lsners) {
                lsner.onSoftKeyboardShow();
            }
        } else if (keyboardShown && h > oldh) {
            keyboardShown = false;
            for (SoftKeyboardLsner lsner : lsners) {
                lsner.onSoftKeyboardHide();
            }
        }
    }

    public interface SoftKeyboardLsner {
        void onSoftKeyboardShow();

        void onSoftKeyboardHide();
    }
}
