/*
 * Tests the list of trainings on the main screen: creating one and refusing a blank name, editing
 * and deleting a selected one, reordering by drag, hiding by swipe, opening a training's
 * exercises, and hiding the banner when the window shrinks. The helpers save and create fill in
 * the editor and hand its result back to the main screen. editSelected selects a row with a long
 * press and opens the editor from the menu. Results are checked both on screen and directly
 * through AcessoDB.
 */
package es.mellevio.halteres;

import static es.mellevio.halteres.AppDriver.click;
import static es.mellevio.halteres.AppDriver.clickMenu;
import static es.mellevio.halteres.AppDriver.confirmDialog;
import static es.mellevio.halteres.AppDriver.follow;
import static es.mellevio.halteres.AppDriver.idle;
import static es.mellevio.halteres.AppDriver.longPressAndDrag;
import static es.mellevio.halteres.AppDriver.returnTo;
import static es.mellevio.halteres.AppDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import es.mellevio.halteres.activity.ExerciciosActivity;
import es.mellevio.halteres.activity.MainActivity;
import es.mellevio.halteres.activity.TreinoEditActivity;
import es.mellevio.halteres.domain.AcessoDB;
import es.mellevio.halteres.domain.Exercicio;
import es.mellevio.halteres.domain.Treino;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TreinosTest {

    /**
     * JUnit builds a new instance for each test, so each test starts from a freshly launched main
     * screen; one test replaces it to act as a relaunch.
     */
    private MainActivity main = AppDriver.launch().get();

    /**
     * Looked up on each call rather than cached, because main can be replaced by a relaunch.
     */
    private RecyclerView list() {
        return main.findViewById(R.id.recyclerViewTreinos);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Fills the open editor, saves it and hands its result back to the main screen. */
    private TreinoEditActivity save(TreinoEditActivity edit, String nome, int... days) {
        ((EditText) edit.findViewById(R.id.editTextNome)).setText(nome);
        // days holds the view ids of day toggle buttons, and each one is switched on.
        for (int day : days) {
            ((ToggleButton) edit.findViewById(day)).setChecked(true);
        }
        click(edit.findViewById(R.id.fab));
        // A saved editor must finish; returnTo then hands its result to main before the caller
        // reads the list.
        assertTrue(edit.isFinishing());
        returnTo(main, edit);
        return edit;
    }

    private void create(String nome, int... days) {
        click(main.findViewById(R.id.fab_add));
        save(follow(main, TreinoEditActivity.class).get(), nome, days);
    }

    private ActivityController<TreinoEditActivity> editSelected(int position) {
        // A long press dragged back to its own position selects the row without moving it, which
        // shows the edit and delete menu items.
        longPressAndDrag(list(), position, position);
        clickMenu(main, R.id.action_edit);
        // Returns the controller so a caller can recreate the editor before reading it.
        return follow(main, TreinoEditActivity.class);
    }

    @Test
    public void createsATrainingAndRefusesABlankName() {
        click(main.findViewById(R.id.fab_add));
        TreinoEditActivity edit = follow(main, TreinoEditActivity.class).get();
        ((EditText) edit.findViewById(R.id.editTextNome)).setText("   ");
        click(edit.findViewById(R.id.fab));
        // A name made only of spaces counts as blank: a warning toast appears and the editor stays
        // open.
        assertEquals(main.getString(R.string.avisoTreinoSemNome), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.editTextNota)).setText("Peito e costas");
        save(edit, "Treino A", R.id.toggleButtonDomingo, R.id.toggleButtonSegunda);

        assertEquals(1, list().getAdapter().getItemCount());
        View row = row(list(), 0);
        assertEquals("Treino A", text(row, R.id.textViewNomeTreino));
        assertEquals("Peito e costas", text(row, R.id.textViewNotaTreino));
        ViewGroup days = row.findViewById(R.id.gridLayoutDias);
        assertEquals(2, days.getChildCount());
        // The segunda label comes before domingo, although domingo's toggle was passed first, so
        // the labels follow the app's day order rather than the order of taps.
        assertEquals(main.getString(R.string.segunda), ((TextView) days.getChildAt(0)).getText());
        assertEquals(main.getString(R.string.domingo), ((TextView) days.getChildAt(1)).getText());
    }

    @Test
    public void editsTheSelectedTraining() {
        create("Treino A", R.id.toggleButtonQuarta);
        // A rotation while editing keeps the training being edited.
        TreinoEditActivity edit = editSelected(0).recreate().get();
        // While a row is selected, the toolbar title image is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.imageViewToolbarTitle).getVisibility());
        assertEquals("Treino A", ((EditText) edit.findViewById(R.id.editTextNome)).getText().toString());
        assertTrue(((ToggleButton) edit.findViewById(R.id.toggleButtonQuarta)).isChecked());
        assertFalse(((ToggleButton) edit.findViewById(R.id.toggleButtonSexta)).isChecked());

        save(edit, "Treino B", R.id.toggleButtonSexta);
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("Treino B", text(row(list(), 0), R.id.textViewNomeTreino));
        // quarta stays checked and sexta is added, so the row shows two day labels.
        assertEquals(2, ((ViewGroup) row(list(), 0).findViewById(R.id.gridLayoutDias)).getChildCount());
        // Saving clears the selection, which hides the edit item.
        assertFalse(AppDriver.menu(main).findItem(R.id.action_edit).isVisible());

        // A tap while a row is selected only clears the selection.
        longPressAndDrag(list(), 0, 0);
        click(row(list(), 0));
        assertFalse(AppDriver.menu(main).findItem(R.id.action_edit).isVisible());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewToolbarTitle).getVisibility());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void deletesATrainingWithItsExercisesFromTheListAndFromItsEditor() {
        create("Treino A");
        create("Treino B");
        AcessoDB db = new AcessoDB(main);
        // The test relies on findAll returning Treino A first.
        long idA = db.findAll().get(0).getId();
        Exercicio exercicio = new Exercicio();
        // An exercise for Treino A is written directly to the database, to show that it is removed
        // along with its training.
        exercicio.setId(-1);
        exercicio.setTreinoId(idA);
        exercicio.setNome("Supino");
        db.save(exercicio);

        longPressAndDrag(list(), 0, 0);
        assertTrue(AppDriver.menu(main).findItem(R.id.action_delete).isVisible());
        clickMenu(main, R.id.action_delete);
        // Declining the confirmation keeps both trainings.
        AppDriver.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, db.findAll().size());
        clickMenu(main, R.id.action_delete);
        confirmDialog();
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("Treino B", text(row(list(), 0), R.id.textViewNomeTreino));
        // Confirming removes the training and its exercises, leaving Treino B.
        assertTrue(db.findExercicio(idA).isEmpty());

        // The remaining training is then deleted from inside its editor, which finishes and leaves
        // both the list and the database empty.
        TreinoEditActivity edit = editSelected(0).get();
        clickMenu(edit, R.id.action_delete);
        confirmDialog();
        assertTrue(edit.isFinishing());
        returnTo(main, edit);
        assertEquals(0, list().getAdapter().getItemCount());
        assertTrue(db.findAll().isEmpty());
    }

    @Test
    public void dragKeepsTheNewOrderAcrossAReloadAndASwipeOnlyHidesTheRow() {
        create("A");
        create("B");
        create("C");
        // Dragging row 0 to position 2 turns A, B, C into B, C, A.
        longPressAndDrag(list(), 0, 2);
        assertEquals("C", text(row(list(), 1), R.id.textViewNomeTreino));
        assertEquals("A", text(row(list(), 2), R.id.textViewNomeTreino));
        List<Treino> saved = new AcessoDB(main).findAll();
        // The order is saved under TreinoIDs as a bracketed, comma-separated list of ids; with
        // findAll in creation order, saved holds A, B, C, so the expected list is the ids of B, C,
        // A.
        assertEquals("[" + saved.get(1).getId() + "," + saved.get(2).getId() + "," + saved.get(0).getId() + "]",
                PreferenceManager.getDefaultSharedPreferences(main).getString("TreinoIDs", ""));

        // A fresh launch restores the stored order.
        main = AppDriver.launch().get();
        assertEquals("B", text(row(list(), 0), R.id.textViewNomeTreino));
        assertEquals("A", text(row(list(), 2), R.id.textViewNomeTreino));

        create("D");
        list().scrollToPosition(3);
        // Scrolling and then idling brings row 3 into layout before it is read.
        idle();
        assertEquals("D", text(row(list(), 3), R.id.textViewNomeTreino));

        AppDriver.swipe(list(), 3);
        // A swipe removes the row from the list only; all four trainings stay in the database.
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals(4, new AcessoDB(main).findAll().size());
    }

    @Test
    public void aTapOpensTheTrainingWithOnlyItsExercises() {
        create("Treino A");
        create("Treino B");
        AcessoDB db = new AcessoDB(main);
        for (Treino treino : db.findAll()) {
            Exercicio exercicio = new Exercicio();
            exercicio.setId(-1);
            exercicio.setTreinoId(treino.getId());
            exercicio.setNome("Exercício de " + treino.getNome());
            db.save(exercicio);
        }

        click(row(list(), 1));
        // A rotation keeps the training's title and exercises.
        ExerciciosActivity exercicios = follow(main, ExerciciosActivity.class).recreate().get();
        assertEquals("Treino B", exercicios.getTitle().toString());
        RecyclerView lista = exercicios.findViewById(R.id.recycler_view);
        // Only Treino B's exercise is listed, and the title is that training's name.
        assertEquals(1, lista.getAdapter().getItemCount());
        assertEquals("Exercício de Treino B", text(row(lista, 0), R.id.textViewNome));
    }

    @Test
    public void theBannerHidesWhileTheKeyboardIsUp() {
        click(main.findViewById(R.id.fab_add));
        TreinoEditActivity edit = follow(main, TreinoEditActivity.class).get();
        View banner = edit.findViewById(R.id.imageViewHalteresBanner);
        int height = edit.getWindow().getDecorView().getHeight();
        // The window must be laid out, or halving its height would mean nothing.
        assertTrue(height > 0);

        // Halving the window height, as a raised keyboard does, hides the banner, and restoring
        // the height shows it again.
        AppDriver.resizeWindow(edit, height / 2);
        assertEquals(View.GONE, banner.getVisibility());
        AppDriver.resizeWindow(edit, height);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
