/*
 * Checks behaviour that spans several screens: a chosen theme is stored and redraws the theme
 * picker and, on return, the main screen; the about screen shows the app name; and each screen's
 * banner opens a plans web page. Screens are reached by menu, button or row taps, and each new
 * activity is taken from the one that started it.
 */
package es.mellevio.halteres;

import static es.mellevio.halteres.AppDriver.click;
import static es.mellevio.halteres.AppDriver.clickMenu;
import static es.mellevio.halteres.AppDriver.follow;
import static es.mellevio.halteres.AppDriver.returnTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import es.mellevio.halteres.activity.ExercicioEditActivity;
import es.mellevio.halteres.activity.ExerciciosActivity;
import es.mellevio.halteres.activity.ImcActivity;
import es.mellevio.halteres.activity.MainActivity;
import es.mellevio.halteres.activity.SobreActivity;
import es.mellevio.halteres.activity.ThemesActivity;
import es.mellevio.halteres.activity.TreinoEditActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void aPickedThemeIsSavedAndRestartsTheScreensInIt() {
        // The controller is kept rather than just the activity, so the same main screen can later
        // be stopped and restarted.
        ActivityController<MainActivity> home = AppDriver.launch();
        int red = AppDriver.colorPrimary(home.get());
        clickMenu(home.get(), R.id.action_themes);
        ThemesActivity themes = follow(home.get(), ThemesActivity.class).get();
        // The default theme's button is checked before any choice is made.
        assertTrue(((RadioButton) themes.findViewById(R.id.radioButtonHalteres)).isChecked());

        click(themes.findViewById(R.id.radioButtonBlue));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(themes).getInt("Theme", 0));
        // Picking a theme saves its number (blue is 1) and finishes the picker, which has started
        // a fresh copy of itself in the new theme.
        assertTrue(themes.isFinishing());
        ThemesActivity restarted = follow(themes, ThemesActivity.class).get();
        assertTrue(((RadioButton) restarted.findViewById(R.id.radioButtonBlue)).isChecked());
        assertFalse(((RadioButton) restarted.findViewById(R.id.radioButtonHalteres)).isChecked());
        int blue = AppDriver.colorPrimary(restarted);
        assertNotEquals(red, blue);

        // Takes the main screen through the lifecycle steps of leaving and coming back, in
        // Android's order; once queued work runs, it must draw in the saved blue theme, not the
        // red it launched with.
        home.pause().stop().restart().start().resume();
        AppDriver.idle();
        assertEquals(blue, AppDriver.colorPrimary(home.get()));
    }

    @Test
    public void aboutOpensFromTheMenu() {
        MainActivity main = AppDriver.launch().get();
        clickMenu(main, R.id.action_sobre);
        SobreActivity sobre = follow(main, SobreActivity.class).get();
        ArrayList<View> found = new ArrayList<>();
        // Searches every view in the window for the app name text.
        sobre.getWindow().getDecorView().findViewsWithText(found, sobre.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
    }

    /**
     * Taps the banner and reads the intent it started, which must be a view action on an https
     * page whose path ends in /pages/planos. getNextStartedActivity removes the intent it returns,
     * so each call sees only its own tap, and the URL is given as the failure message.
     */
    private static void assertBannerOpensThePlans(Activity screen) {
        click(screen.findViewById(R.id.imageViewHalteresBanner));
        Intent plans = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, plans.getAction());
        assertTrue(plans.getDataString(), plans.getDataString().matches("https://[a-z.-]+/pages/planos"));
    }

    @Test
    public void theBannerOfEveryScreenOpensThePlansPage() {
        MainActivity main = AppDriver.launch().get();
        assertBannerOpensThePlans(main);
        clickMenu(main, R.id.action_imc);
        assertBannerOpensThePlans(follow(main, ImcActivity.class).get());
        clickMenu(main, R.id.action_themes);
        assertBannerOpensThePlans(follow(main, ThemesActivity.class).get());

        click(main.findViewById(R.id.fab_add));
        TreinoEditActivity edit = follow(main, TreinoEditActivity.class).get();
        assertBannerOpensThePlans(edit);
        ((EditText) edit.findViewById(R.id.editTextNome)).setText("Treino A");
        // The exercise list is reachable only through a training row, so a training is saved
        // first.
        click(edit.findViewById(R.id.fab));
        returnTo(main, edit);
        // Tapping the first row opens that training's exercises, whose add button leads to the
        // exercise editor.
        click(AppDriver.row((RecyclerView) main.findViewById(R.id.recyclerViewTreinos), 0));
        ExerciciosActivity exercicios = follow(main, ExerciciosActivity.class).get();
        assertBannerOpensThePlans(exercicios);
        click(exercicios.findViewById(R.id.fab_add));
        assertBannerOpensThePlans(follow(exercicios, ExercicioEditActivity.class).get());
    }
}
