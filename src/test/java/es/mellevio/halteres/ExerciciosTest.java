/*
 * Works the exercise list of a training as a user would: create a training from the main screen,
 * open it, add exercises through the editor, then edit, delete, reorder and strike rows. The
 * helpers share the main activity, the open exercise screen and its list, so open must run before
 * names, background or the menu checks. Editor results reach the list only after returnTo hands
 * them back. One more test round-trips an Exercicio through a Parcel.
 */
package es.mellevio.halteres;

import static es.mellevio.halteres.AppDriver.click;
import static es.mellevio.halteres.AppDriver.clickMenu;
import static es.mellevio.halteres.AppDriver.follow;
import static es.mellevio.halteres.AppDriver.longPressAndDrag;
import static es.mellevio.halteres.AppDriver.returnTo;
import static es.mellevio.halteres.AppDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import es.mellevio.halteres.activity.ExercicioEditActivity;
import es.mellevio.halteres.activity.ExerciciosActivity;
import es.mellevio.halteres.activity.MainActivity;
import es.mellevio.halteres.activity.TreinoEditActivity;
import es.mellevio.halteres.domain.Exercicio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExerciciosTest {

    /**
     * Launched once per test and reused, so each new training is added to the same main screen.
     */
    private MainActivity main;
    private ExerciciosActivity screen;
    private RecyclerView list;

    /** From the launcher: creates a training and opens it (it is the last row). */
    private void openNewTraining(String name) {
        if (main == null) {
            main = AppDriver.launch().get();
        }
        click(main.findViewById(R.id.fab_add));
        TreinoEditActivity edit = follow(main, TreinoEditActivity.class).get();
        type(edit, R.id.editTextNome, name);
        click(edit.findViewById(R.id.fab));
        // returnTo hands the finished editor's result to the main screen before its list is read.
        returnTo(main, edit);
        RecyclerView treinos = main.findViewById(R.id.recyclerViewTreinos);
        // A newly saved training is expected to be the last row.
        open(treinos.getAdapter().getItemCount() - 1);
        assertEquals(name, screen.getTitle().toString());
    }

    /** Taps a training of the main list, which opens its exercises. */
    private void open(int position) {
        click(row(main.findViewById(R.id.recyclerViewTreinos), position));
        screen = follow(main, ExerciciosActivity.class).get();
        list = screen.findViewById(R.id.recycler_view);
    }

    private ExercicioEditActivity editor(int button) {
        click(screen.findViewById(button));
        return follow(screen, ExercicioEditActivity.class).get();
    }

    /** Types into fields given as pairs: id, text. */
    private static void type(Activity activity, Object... idText) {
        // Expects an even count of arguments, each an Integer id followed by its String text.
        for (int i = 0; i < idText.length; i += 2) {
            ((TextView) activity.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        }
    }

    /** Texts of views under root, joined with "|". */
    private static String texts(View root, int... ids) {
        StringBuilder joined = new StringBuilder();
        for (int id : ids) {
            // The bar goes only between items, so an empty text still leaves its place, as in "Leg
            // press||100".
            joined.append(joined.length() > 0 ? "|" : "").append(((TextView) root.findViewById(id)).getText());
        }
        return joined.toString();
    }

    /** Visibility of views, one letter each: V visible, G gone. */
    private static String shown(Activity activity, int... ids) {
        StringBuilder letters = new StringBuilder();
        for (int id : ids) {
            // INVISIBLE also maps to G, since only VISIBLE counts as shown.
            letters.append(activity.findViewById(id).getVisibility() == View.VISIBLE ? 'V' : 'G');
        }
        return letters.toString();
    }

    /** Opens a load's palette (shows its seek bar) and picks colour 1-12 there. */
    private static void pick(Activity editor, int palette, int seekBar, int colour) {
        click(editor.findViewById(palette));
        SeekBar bar = editor.findViewById(seekBar);
        // The seek bar's parent is the panel that the palette button reveals, and it must show
        // before a colour is picked.
        assertEquals(View.VISIBLE, ((View) bar.getParent()).getVisibility());
        // The progress picks the colour directly: 5 later shows as cargaBackground05, 7 as
        // cargaBackground07 and 12 as cargaBackground12.
        bar.setProgress(colour);
    }

    private void save(ExercicioEditActivity editor) {
        click(editor.findViewById(R.id.fab));
        // Saving finishes the editor only when the input is accepted, unlike the blank-name case
        // below.
        assertTrue(editor.isFinishing());
        returnTo(screen, editor);
    }

    private void add(String name, String carga, int colour) {
        ExercicioEditActivity editor = editor(R.id.fab_add);
        type(editor, R.id.editTextNome, name, R.id.editTextCarga, carga);
        pick(editor, R.id.imageButtonPaletteCarga, R.id.seekBarCorCarga, colour);
        save(editor);
    }

    private String names() {
        StringBuilder names = new StringBuilder();
        // Names are joined with no separator, so "BCA" means rows B, C, A in order, and an empty
        // list gives "".
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.append(texts(row(list, i), R.id.textViewNome));
        }
        return names.toString();
    }

    private int background(int position, int id) {
        // The cell's background must be a ColorDrawable, or the cast throws.
        return ((ColorDrawable) row(list, position).findViewById(id).getBackground()).getColor();
    }

    private static int colour(int id) {
        return ContextCompat.getColor(AppDriver.context(), id);
    }

    private boolean menuShown() {
        // Both the edit and delete items must be visible; they appear once a long press selects a
        // row.
        return AppDriver.menu(screen).findItem(R.id.action_edit).isVisible()
                && AppDriver.menu(screen).findItem(R.id.action_delete).isVisible();
    }

    private boolean editButtonShown() {
        return screen.findViewById(R.id.fab_edit).getVisibility() == View.VISIBLE;
    }

    @Test
    public void addsPlainAndPyramidExercisesWithTheirColours() {
        openNewTraining("Pernas");
        ExercicioEditActivity editor = editor(R.id.fab_add);
        // A name of only spaces counts as no name: a toast warns and the editor stays open.
        type(editor, R.id.editTextNome, "  ");
        click(editor.findViewById(R.id.fab));
        assertEquals(editor.getString(R.string.avisoExercicioSemNome), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        type(editor, R.id.editTextNome, "Agachamento", R.id.editTextNota, "Fundo", R.id.editTextCarga, "40",
                R.id.editTextSerie, "3");
        pick(editor, R.id.imageButtonPaletteCarga, R.id.seekBarCorCarga, 5);
        save(editor);

        editor = editor(R.id.fab_add);
        int[] pyramid = {R.id.linearLayoutCargaDois, R.id.linearLayoutCargaTres, R.id.textInputLayoutSerie};
        // In the order CargaDois, CargaTres, Serie: a plain exercise hides the second and third
        // loads and shows the series field, and the pyramid switch flips all three.
        assertEquals("GGV", shown(editor, pyramid));
        click(editor.findViewById(R.id.switchPiramide));
        assertEquals("VVG", shown(editor, pyramid));
        type(editor, R.id.editTextNome, "Leg press", R.id.editTextCarga, "100", R.id.editTextCargaTres, "140",
                R.id.editTextRepeticao, "12", R.id.editTextRepeticaoDois, "10", R.id.editTextRepeticaoTres, "8");
        pick(editor, R.id.imageButtonPaletteCargaTres, R.id.seekBarCorCargaTres, 12);
        save(editor);

        int[] cells = {R.id.textViewNome, R.id.textViewNota, R.id.textViewCarga, R.id.textViewCargaDois,
                R.id.textViewCargaTres, R.id.textViewSerie, R.id.textViewRepeticao, R.id.textViewRepeticaoDois};
        // Unfilled fields read "-", including CargaDois, which is gone for a plain exercise.
        assertEquals("Agachamento|Fundo|40|-|-|3|-|-", texts(row(list, 0), cells));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.textViewCargaDois).getVisibility());
        assertEquals(colour(R.color.cargaBackground05), background(0, R.id.textViewCarga));
        // For a pyramid the series cell shows Δ instead of a number, and the empty note leaves an
        // empty field between the bars.
        assertEquals("Leg press||100|-|140|Δ|12|10", texts(row(list, 1), cells));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.textViewCargaDois).getVisibility());
        assertEquals(colour(R.color.cargaBackground12), background(1, R.id.textViewCargaTres));
    }

    @Test
    public void editsAnExerciseFromTheMenuOrTheEditButton() {
        openNewTraining("Peito");
        ExercicioEditActivity editor = editor(R.id.fab_add);
        click(editor.findViewById(R.id.switchPiramide));
        type(editor, R.id.editTextNome, "Supino", R.id.editTextCarga, "60", R.id.editTextCargaDois, "70");
        pick(editor, R.id.imageButtonPaletteCargaDois, R.id.seekBarCorCargaDois, 7);
        save(editor);
        assertFalse(menuShown());
        assertFalse(editButtonShown());
        // The same from and to positions make a long press with no move, which selects the row
        // without reordering.
        longPressAndDrag(list, 0, 0);
        assertTrue(menuShown());
        assertTrue(editButtonShown());
        clickMenu(screen, R.id.action_edit);
        // A rotation while editing keeps the exercise being edited.
        editor = follow(screen, ExercicioEditActivity.class).recreate().get();
        assertEquals("Supino|60|70", texts(editor.getWindow().getDecorView(), R.id.editTextNome,
                R.id.editTextCarga, R.id.editTextCargaDois));
        assertTrue(((SwitchCompat) editor.findViewById(R.id.switchPiramide)).isChecked());
        // The colour picked for the second load, 7, comes back as the seek bar's progress.
        assertEquals(7, ((SeekBar) editor.findViewById(R.id.seekBarCorCargaDois)).getProgress());
        type(editor, R.id.editTextNome, "Supino inclinado", R.id.editTextCarga, "50");
        save(editor);
        assertEquals("Supino inclinado|50|70|Δ", texts(row(list, 0), R.id.textViewNome, R.id.textViewCarga,
                R.id.textViewCargaDois, R.id.textViewSerie));
        assertEquals(colour(R.color.cargaBackground07), background(0, R.id.textViewCargaDois));
        // Saving clears the selection, which hides the menu items and the edit button again.
        assertFalse(menuShown());
        assertFalse(editButtonShown());

        longPressAndDrag(list, 0, 0);
        // A plain tap on the selected row also clears the selection.
        click(row(list, 0));
        assertFalse(menuShown());
        assertFalse(editButtonShown());
        longPressAndDrag(list, 0, 0);
        // The floating edit button opens the editor on the selected exercise, as the menu item
        // does.
        editor = editor(R.id.fab_edit);
        assertEquals("Supino inclinado", texts(editor.getWindow().getDecorView(), R.id.editTextNome));
    }

    @Test
    public void aNewExerciseGoesThroughAParcelWithItsColoursUnset() {
        Exercicio exercicio = new Exercicio();
        exercicio.setNome("Supino");
        Parcel parcel = Parcel.obtain();
        exercicio.writeToParcel(parcel, 0);
        // The write left the position at the end of the data, so it is reset to 0 before reading.
        parcel.setDataPosition(0);
        Exercicio copy = Exercicio.CREATOR.createFromParcel(parcel);
        assertEquals("Supino", copy.getNome());
        // A new exercise has no colours set, and the second load's colour must come back null.
        assertNull(copy.getCargaColorDois());
    }

    @Test
    public void deletesFromTheListOrTheEditorAndNaoKeepsIt() {
        openNewTraining("Costas");
        add("Remada", "30", 2);
        add("Puxada", "45", 3);
        longPressAndDrag(list, 0, 0);
        clickMenu(screen, R.id.action_delete);
        // Declining the dialog leaves both rows in place.
        AppDriver.answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("RemadaPuxada", names());
        // Row 0 stays selected after the declined dialog, so delete can be asked again without a
        // new long press.
        clickMenu(screen, R.id.action_delete);
        AppDriver.confirmDialog();
        assertEquals("Puxada", names());

        longPressAndDrag(list, 0, 0);
        ExercicioEditActivity editor = editor(R.id.fab_edit);
        // The editor's own delete also finishes it, and returnTo then lets the list drop the row.
        clickMenu(editor, R.id.action_delete);
        AppDriver.confirmDialog();
        assertTrue(editor.isFinishing());
        returnTo(screen, editor);
        assertEquals("", names());
    }

    @Test
    public void dragOrderIsSavedAndKeptAndATapStrikesARow() {
        openNewTraining("Ombros");
        add("A", "1", 1);
        add("B", "2", 1);
        add("C", "3", 1);
        // Dragging row 0 past rows 1 and 2 gives the order B, C, A.
        longPressAndDrag(list, 0, 2);
        assertEquals("BCA", names());
        // The order is saved in the default shared preferences under ExercicioIDs as row ids in
        // display order; A, B and C were saved with ids 1, 2 and 3.
        assertEquals("[2,3,1]", PreferenceManager.getDefaultSharedPreferences(screen).getString("ExercicioIDs", ""));

        // This test has only one training, so row 0 reopens it, and the list must show the saved
        // order rather than insertion order.
        open(0);
        assertEquals("BCA", names());
        View strike = row(list, 1).findViewById(R.id.imageViewStrike);
        assertEquals(View.GONE, strike.getVisibility());
        // Each tap toggles the strike image on that row.
        click(row(list, 1));
        assertEquals(View.VISIBLE, strike.getVisibility());
        click(row(list, 1));
        assertEquals(View.GONE, strike.getVisibility());
    }
}
