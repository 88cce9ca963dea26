/*
 * Provides the screen that creates a new exercise for a training or edits a stored one. onCreate
 * binds the views and wires the listeners. It then either fills the fields from the database (when
 * the intent carries both ids) or sets defaults, or it takes ids and colours back from the saved
 * state. Three load colours are picked with seek bars whose progress 1–12 indexes COLORS; each
 * move tints the matching input and updates cargaColor, cargaColorDois or cargaColorTres, which
 * saveExercicio later writes with the parsed text fields. The pyramid switch toggles between one
 * series field and three load/repetition rows, and the menu's delete item confirms before removing
 * the exercise.
 */
package es.mellevio.halteres.activity;

import android.animation.LayoutTransition;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import es.mellevio.halteres.R;
import es.mellevio.halteres.domain.AcessoDB;
import es.mellevio.halteres.domain.Exercicio;
import es.mellevio.halteres.widgets.SoftKeyboardLsnedRelativeLayout;

public class ExercicioEditActivity extends BaseActivity {

    final String TAG = "TAG_ExercicioEditAct";
    private FloatingActionButton fab;
    private Toolbar toolbar;
    private ViewGroup linearLayoutContent;
    private EditText editTextNome, editTextNota, editTextCarga,
            editTextCargaDois, editTextCargaTres, editTextSerie,
            editTextRepeticao,
            editTextRepeticaoDois, editTextRepeticaoTres;
    private SwitchCompat switchPiramide;
    private TextInputLayout textInputLayoutCarga, textInputLayoutCargaDois, textInputLayoutCargaTres;
    private LinearLayout linearLayoutCargaDois, linearLayoutCargaTres;
    private ImageButton imageButtonPaletteCarga, imageButtonPaletteCargaDois,
            imageButtonPaletteCargaTres;
    private RelativeLayout relativeLayoutSeekbarCarga, relativeLayoutSeekbarCargaDois,
            relativeLayoutSeekbarCargaTres;
    private SeekBar seekBarCorCarga, seekBarCorCargaDois, seekBarCorCargaTres;
    private ImageView imageViewHalteresBanner;
    private SoftKeyboardLsnedRelativeLayout softKeyboardLsnedRelativeLayout;
    /**
     * Set by the soft-keyboard listener in onCreate: true while the keyboard is shown, false once
     * it hides.
     */
    private boolean keyboardVisible = false;
    /**
     * -1 means no id was given. exercicioID stays -1 for a new exercise, and that value decides
     * the result code after saving and whether delete touches the database.
     */
    private long treinoID = -1, exercicioID = -1;

    /**
     * Resolved colour ints from ContextCompat.getColor, not resource ids. They are written by the
     * seek bar listener or the loaded exercise, and read by saveExercicio and onSaveInstanceState.
     */
    private int cargaColor, cargaColorDois, cargaColorTres;

    /**
     * Colour resource ids in palette order; seek bar progress p selects COLORS[p - 1], so progress
     * 5 gives cargaBackground05.
     */
    private final int COLORS[] =
            {
                    R.color.cargaBackground01,
                    R.color.cargaBackground02,
                    R.color.cargaBackground03,
                    R.color.cargaBackground04,
                    R.color.cargaBackground05,
                    R.color.cargaBackground06,
                    R.color.cargaBackground07,
                    R.color.cargaBackground08,
                    R.color.cargaBackground09,
                    R.color.cargaBackground10,
                    R.color.cargaBackground11,
                    R.color.cargaBackground12
            };

    /**
     * Looks up every view onCreate needs; it must run after setContentView, or findViewById finds
     * nothing to return.
     */
    private void initViews(){
        linearLayoutContent = (ViewGroup)findViewById(R.id.linearLayoutContent);
        editTextNome = (EditText)findViewById(R.id.editTextNome);
        editTextNota = (EditText)findViewById(R.id.editTextNota);
        switchPiramide = (SwitchCompat)findViewById(R.id.switchPiramide);
        textInputLayoutCarga = (TextInputLayout)findViewById(R.id.textInputLayoutCarga);
        textInputLayoutCargaDois = (TextInputLayout)findViewById(R.id.textInputLayoutCargaDois);
        textInputLayoutCargaTres = (TextInputLayout)findViewById(R.id.textInputLayoutCargaTres);
        editTextCarga = (EditText)findViewById(R.id.editTextCarga);
        editTextCargaDois = (EditText)findViewById(R.id.editTextCargaDois);
        editTextCargaTres = (EditText)findViewById(R.id.editTextCargaTres);
        linearLayoutCargaDois = (LinearLayout)findViewById(R.id.linearLayoutCargaDois);
        linearLayoutCargaTres = (LinearLayout)findViewById(R.id.linearLayoutCargaTres);
        imageButtonPaletteCarga = (ImageButton)findViewById(R.id.imageButtonPaletteCarga);
        imageButtonPaletteCargaDois = (ImageButton)findViewById(R.id.imageButtonPaletteCargaDois);
        imageButtonPaletteCargaTres = (ImageButton)findViewById(R.id.imageButtonPaletteCargaTres);
        relativeLayoutSeekbarCarga = (RelativeLayout)findViewById(R.id.relativeLayoutSeekbarCarga);
        relativeLayoutSeekbarCargaDois = (RelativeLayout)findViewById(R.id.relativeLayoutSeekbarCargaDois);
        relativeLayoutSeekbarCargaTres = (RelativeLayout)findViewById(R.id.relativeLayoutSeekbarCargaTres);
        seekBarCorCarga =(SeekBar)findViewById(R.id.seekBarCorCarga);
        seekBarCorCargaDois =(SeekBar)findViewById(R.id.seekBarCorCargaDois);
        seekBarCorCargaTres =(SeekBar)findViewById(R.id.seekBarCorCargaTres);
        editTextSerie = (EditText)findViewById(R.id.editTextSerie);
        editTextRepeticao = (EditText)findViewById(R.id.editTextRepeticao);
        editTextRepeticaoDois = (EditText)findViewById(R.id.editTextRepeticaoDois);
        editTextRepeticaoTres = (EditText)findViewById(R.id.editTextRepeticaoTres);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        softKeyboardLsnedRelativeLayout = (SoftKeyboardLsnedRelativeLayout)findViewById(R.id.softKeyboardLsnedRelativeLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercicio_edit);

        initViews();

        // Animates linearLayoutContent when its children change visibility, such as the pyramid
        // rows shown or hidden by showPiramide.
        LayoutTransition transition = new LayoutTransition();
        linearLayoutContent.setLayoutTransition(transition);

        switchPiramide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hides the keyboard before the layout changes, so the rows that appear or
                // disappear are not covered by it.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        Service.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(buttonView.getWindowToken(), 0);

                if (isChecked) {
                    showPiramide(true);
                } else {
                    showPiramide(false);
                }
            }
        });

        // Each palette button shows or hides only the colour picker of its own load row.
        imageButtonPaletteCarga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewVisibility(relativeLayoutSeekbarCarga);
            }
        });

        imageButtonPaletteCargaDois.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewVisibility(relativeLayoutSeekbarCargaDois);
            }
        });

        imageButtonPaletteCargaTres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeViewVisibility(relativeLayoutSeekbarCargaTres);
            }
        });

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The up arrow closes the screen without saving and without setting a result code.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // trim() makes a name of only spaces count as empty, so "   " gets the warning and
                // nothing is saved or closed.
                if (editTextNome.getText().toString().trim().length() > 0) {

                    saveExercicio(exercicioID);

                    // Result 1 reports a newly created exercise, 2 an edited one; exercicioID is
                    // still -1 only when no ExercicioID extra came in.
                    if (exercicioID == -1) {
                        setResult(1);
                    } else {
                        setResult(2);
                    }
                    finish();

                } else {
                    toast(getResources().getString(R.string.avisoExercicioSemNome));
                }
            }
        });

        // Tapping the banner opens a web page in whatever app handles ACTION_VIEW for that
        // address.
        imageViewHalteresBanner = (ImageView) findViewById(R.id.imageViewHalteresBanner);
        imageViewHalteresBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://fitness-app.example/pages/planos"));
                startActivity(i);
            }
        });

        // The banner is hidden while the soft keyboard is up, and shown again when it goes away.
        softKeyboardLsnedRelativeLayout.addSoftKeyboardLsner(
                new SoftKeyboardLsnedRelativeLayout.SoftKeyboardLsner() {
                    @Override
                    public void onSoftKeyboardShow() {
                        keyboardVisible = true;
                        imageViewHalteresBanner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSoftKeyboardHide() {
                        keyboardVisible = false;
                        imageViewHalteresBanner.setVisibility(View.VISIBLE);
                    }
                });

        // Extras are read only on first creation. When the activity is recreated, the ids and
        // colours come back from onSaveInstanceState and the focus request is skipped.
        if (savedInstanceState == null){
            // With no extras nothing is filled, both ids stay -1 and the colours keep their
            // default of 0.
            Bundle extras = getIntent().getExtras();
            if(extras != null) {
                //If Exercicio are new, apenas treinoID was passed. If some exercice was selected,
                //the exercicioID, also, was passed.
                if (extras.containsKey("TreinoID") && !extras.containsKey("ExercicioID")){
                    treinoID = extras.getLong("TreinoID");
                    // A new exercise starts with all three loads on the first palette colour, and
                    // only the single-row layout is shown.
                    cargaColor = ContextCompat.getColor(this, COLORS[0]);
                    cargaColorDois = ContextCompat.getColor(this, COLORS[0]);
                    cargaColorTres = ContextCompat.getColor(this, COLORS[0]);

                    showPiramide(false);

                } else if (extras.containsKey("TreinoID") && extras.containsKey("ExercicioID")) {
                    exercicioID = extras.getLong("ExercicioID");
                    treinoID = extras.getLong("TreinoID");

                    // Editing: the stored exercise is read by id and copied into the fields below.
                    Exercicio exercicio = loadExercicio(exercicioID);

                    editTextNome.setText(exercicio.getNome());
                    editTextNota.setText(exercicio.getNota());
                    switchPiramide.setChecked(exercicio.isPiramide());
                    showPiramide(exercicio.isPiramide());

                    // A stored 0 is left as an empty field, the reverse of saveExercicio, which
                    // writes 0 for empty text.
                    if (exercicio.getCarga() != 0){
                        editTextCarga.setText(String.valueOf(exercicio.getCarga()));
                    }
                    if (exercicio.getSerie() != 0){
                        editTextSerie.setText(String.valueOf(exercicio.getSerie()));
                    }
                    if (exercicio.getRepeticao() != 0){
                        editTextRepeticao.setText(String.valueOf(exercicio.getRepeticao()));
                    }

                    // The colour fields take the stored values, so saving without touching a seek
                    // bar writes the same colours back.
                    cargaColor = exercicio.getCargaColor();
                    cargaColorDois = exercicio.getCargaColorDois();
                    cargaColorTres = exercicio.getCargaColorTres();

                    // getCurrent() picks the drawable for the current state, and SRC mode fills it
                    // with the colour alone, giving the row its stored background colour.
                    textInputLayoutCarga.getBackground().getCurrent()
                            .setColorFilter(exercicio.getCargaColor(),
                                    PorterDuff.Mode.SRC);

                    // The second and third colours are tinted only when present; the first is
                    // applied without a check.
                    if (exercicio.getCargaColorDois() != null) {
                        textInputLayoutCargaDois.getBackground().getCurrent()
                                .setColorFilter(exercicio.getCargaColorDois(),
                                        PorterDuff.Mode.SRC);
                    }

                    if (exercicio.getCargaColorTres() != null) {
                        textInputLayoutCargaTres.getBackground().getCurrent()
                                .setColorFilter(exercicio.getCargaColorTres(),
                                        PorterDuff.Mode.SRC);
                    }

                    // The progress is set before initSeekbar attaches its listener, so this does
                    // not call onProgressChanged; the tint was already applied above.
                    loadSeekbarColor(exercicio.getCargaColor(), seekBarCorCarga);
                    loadSeekbarColor(exercicio.getCargaColorDois(), seekBarCorCargaDois);
                    loadSeekbarColor(exercicio.getCargaColorTres(), seekBarCorCargaTres);

                    if (exercicio.getCargaDois() != 0){
                        editTextCargaDois.setText(String.valueOf(exercicio.getCargaDois()));
                    }
                    if (exercicio.getCargaTres() != 0){
                        editTextCargaTres.setText(String.valueOf(exercicio.getCargaTres()));
                    }

                    if (exercicio.getRepeticaoDois() != 0){
                        editTextRepeticaoDois.setText(String.valueOf(exercicio.getRepeticaoDois()));
                    }
                    if (exercicio.getRepeticaoTres() != 0){
                        editTextRepeticaoTres.setText(String.valueOf(exercicio.getRepeticaoTres()));
                    }
                }
            }

            // Puts the cursor in the name field on first creation only.
            editTextNome.requestFocus();
        } else {
            treinoID = savedInstanceState.getLong("TreinoID");
            exercicioID = savedInstanceState.getLong("ExercicioID");
            cargaColor = savedInstanceState.getInt("CargaColor");
            cargaColorDois = savedInstanceState.getInt("CargaColorDois");
            cargaColorTres = savedInstanceState.getInt("CargaColorTres");
            // The switch restores its own state after this and shows the pyramid rows again when
            // it was on.
            showPiramide(false);
        }

        // Listeners are attached last, so the progress changes made while loading do not overwrite
        // the colour fields. The last argument names the field each bar updates.
        initSeekbar(seekBarCorCarga, textInputLayoutCarga, 1);
        initSeekbar(seekBarCorCargaDois, textInputLayoutCargaDois, 2);
        initSeekbar(seekBarCorCargaTres, textInputLayoutCargaTres, 3);
    }

    /**
     * Only ids and colours are kept here. Without this, the colour fields would be 0 after
     * recreation, and an edit would fall back to the -1 ids and be saved as a new exercise.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("TreinoID", treinoID);
        outState.putLong("ExercicioID", exercicioID);
        outState.putInt("CargaColor", cargaColor);
        outState.putInt("CargaColorDois", cargaColorDois);
        outState.putInt("CargaColorTres", cargaColorTres);
    }

    //Show pyramids.
    private void showPiramide(boolean show){

        // These three layouts are not bound in initViews, so they are looked up on each call.
        TextInputLayout textInputLayoutRepeticaoDois = (TextInputLayout) findViewById(R.id.textInputLayoutRepeticaoDois);
        TextInputLayout textInputLayoutRepeticaoTres = (TextInputLayout) findViewById(R.id.textInputLayoutRepeticaoTres);
        TextInputLayout textInputLayoutSerie = (TextInputLayout) findViewById(R.id.textInputLayoutSerie);

        // Pyramid mode shows loads and repetitions two and three and hides the series field; the
        // single-row mode does the reverse.
        if (show) {
            linearLayoutCargaDois.setVisibility(View.VISIBLE);
            linearLayoutCargaTres.setVisibility(View.VISIBLE);
            textInputLayoutSerie.setVisibility(View.GONE);
            textInputLayoutRepeticaoDois.setVisibility(View.VISIBLE);
            textInputLayoutRepeticaoTres.setVisibility(View.VISIBLE);
        } else {
            linearLayoutCargaDois.setVisibility(View.GONE);
            linearLayoutCargaTres.setVisibility(View.GONE);
            // Hiding the rows also closes their colour pickers, so they start closed when the rows
            // show again; the first row's picker is left as it is.
            relativeLayoutSeekbarCargaDois.setVisibility(View.GONE);
            relativeLayoutSeekbarCargaTres.setVisibility(View.GONE);
            textInputLayoutSerie.setVisibility(View.VISIBLE);
            textInputLayoutRepeticaoDois.setVisibility(View.GONE);
            textInputLayoutRepeticaoTres.setVisibility(View.GONE);
        }
    }

    //Change view visibility.
    private void changeViewVisibility(View view){
        // INVISIBLE is not VISIBLE, so a view in that state becomes VISIBLE here; the toggle only
        // ever sets VISIBLE or GONE.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a stored colour int back to a progress by comparing it with each resolved palette
     * colour in turn. For example, the colour of cargaBackground07 gives progress 7, the inverse
     * of COLORS[6]. A colour outside the palette leaves the progress as it was.
     */
    private void loadSeekbarColor(Integer color, SeekBar seekBar){

        if (color == ContextCompat.getColor(this, R.color.cargaBackground01)){
            //Progress 1 - 12 maps to the 12 colors; progress 1 is the first color.
            seekBar.setProgress(1);
        } else if (color == ContextCompat.getColor(this, R.color.cargaBackground02)){
            // Each branch sets the progress to the number in its resource name, matching
            // COLORS[progress - 1].
            seekBar.setProgress(2);
        } else if (color == ContextCompat.getColor(this, R.color.cargaBackground03)){
            seekBar.setProgress(3);

        } else if (color == ContextCompat.getColor(this, R.color.cargaBackground04)){
            seekBar.setProgress(4);

        } else if (color == ContextCompat.getColor(this, R.color.cargaBackground05)){
            seekBar.setProgress(5);

        } else if (color == ContextCompat.getColor(this, R.color.cargaBackground06)){
            seekBar.setProgress(6);

        } else if (color == ContextCompat.getColor(this, R.color.cargaBackground07)){
            seekBar.setProgress(7);

        } else if (color == ContextCompat.getColor(this, R.color.cargaBackground08)){
            seekBar.setProgress(8);

        } else if (color == ContextCompat.getColor(this, R.color.cargaBackground09)){
            seekBar.setProgress(9);

        } else if (color == ContextCompat.getColor(this, R.color.cargaBackground10)){
            seekBar.setProgress(10);

        } else if (color == ContextCompat.getColor(this, R.color.cargaBackground11)){
            seekBar.setProgress(11);

        } else if (color == ContextCompat.getColor(this, R.color.cargaBackground12)){
            seekBar.setProgress(12);

        }
    }

    /**
     * Wires one colour seek bar to the input it tints; idCarga 1, 2 or 3 chooses which colour
     * field the bar updates.
     */
    private void initSeekbar(final SeekBar seekbar, final TextInputLayout textInputLayout,
                             final int idCarga){
        // Removes the bar's default padding.
        seekbar.setPadding(0,0,0,0);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //Keeps the progress within 1 - 12, one step per color.
                if (progress == 0){
                    // Calling setProgress here calls onProgressChanged again with 1, and that pass
                    // applies COLORS[0]. A drag to 0 therefore ends on the first colour.
                    seekBar.setProgress(1);
                } else if (progress == 13){
                    // Likewise, 13 is pulled back to 12, and the repeated call applies COLORS[11].
                    seekBar.setProgress(12);
                } else {
                    // Progress 1–12 becomes index 0–11, so progress 3 resolves cargaBackground03
                    // against this context.
                    int color = ContextCompat.getColor(seekBar.getContext(), COLORS[progress - 1]);

                    // Tints the row's input the same way as loading, so what is shown and what is
                    // saved stay in step.
                    textInputLayout.getBackground().getCurrent()
                            .setColorFilter(color, PorterDuff.Mode.SRC);
                    // The listener also runs for programmatic changes after it is attached, so
                    // each of them updates the colour field too.
                    if (idCarga == 1) {
                        cargaColor = color;
                    }
                    if (idCarga == 2){
                        cargaColorDois = color;
                    }
                    if (idCarga == 3){
                        cargaColorTres = color;
                    }
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Closes the soft keyboard when the user starts dragging the bar.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        Service.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(seekbar.getWindowToken(), 0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Builds the exercise from the current field values and stores it under the given id. An empty
     * field is stored as 0. Other text goes through Integer.parseInt, which accepts only an
     * optional sign and digits within the int range; the layout keeps these fields to nine digits.
     */
    public void saveExercicio(long exercicioID){
        // The id passed in is kept as it is, so a new exercise is handed to AcessoDB.save with id
        // -1.
        Exercicio exercicio = new Exercicio();
        exercicio.setId(exercicioID);
        exercicio.setNome(editTextNome.getText().toString());
        exercicio.setNota(editTextNota.getText().toString());
        exercicio.setPiramide(switchPiramide.isChecked());
        // treinoID links the exercise to its training; it comes from the TreinoID extra or the
        // saved state.
        exercicio.setTreinoId(treinoID);

        if (!editTextCarga.getText().toString().equals("")) {
            exercicio.setCarga(Integer.parseInt(editTextCarga.getText().toString()));
        } else {
            exercicio.setCarga(0);
        }
        if (!editTextCargaDois.getText().toString().equals("")) {
            exercicio.setCargaDois(Integer.parseInt(editTextCargaDois.getText().toString()));
        } else {
            exercicio.setCargaDois(0);
        }
        if (!editTextCargaTres.getText().toString().equals("")) {
            exercicio.setCargaTres(Integer.parseInt(editTextCargaTres.getText().toString()));
        } else {
            exercicio.setCargaTres(0);
        }
        // The colours come from the fields kept by the seek bar listener, not from the views.
        exercicio.setCargaColor(cargaColor);
        exercicio.setCargaColorDois(cargaColorDois);
        exercicio.setCargaColorTres(cargaColorTres);



        // Hidden fields are read too, so values typed before switching modes are still saved with
        // the exercise.
        if (!editTextSerie.getText().toString().equals("")) {
            exercicio.setSerie(Integer.parseInt(editTextSerie.getText().toString()));
        } else {
            exercicio.setSerie(0);
        }
        if (!editTextRepeticao.getText().toString().equals("")) {
            exercicio.setRepeticao(Integer.parseInt(editTextRepeticao.getText().toString()));
        } else {
            exercicio.setRepeticao(0);
        }
        if (!editTextRepeticaoDois.getText().toString().equals("")) {
            exercicio.setRepeticaoDois(Integer.parseInt(editTextRepeticaoDois.getText().toString()));
        } else {
            exercicio.setRepeticaoDois(0);
        }
        if (!editTextRepeticaoTres.getText().toString().equals("")) {
            exercicio.setRepeticaoTres(Integer.parseInt(editTextRepeticaoTres.getText().toString()));
        } else {
            exercicio.setRepeticaoTres(0);
        }
        // A new AcessoDB is made for each save; the save happens before the click listener sets
        // the result and finishes.
        AcessoDB db = new AcessoDB(this);
        db.save(exercicio);
    }

    /**
     * Reads one exercise by id through a new AcessoDB; onCreate calls it only when an ExercicioID
     * extra was passed.
     */
    public Exercicio loadExercicio(long exercicioID) {
        return new AcessoDB(this).loadExercicio(exercicioID);
    }

    /**
     * Asks for confirmation before deleting; the id is final so the dialog's click listener can
     * use it.
     */
    public void deleteExercicioEdit(final long exercicioID) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ExercicioEditActivity.this);
        // setCancelable(false) means back or an outside tap does not close the dialog; only "yes"
        // or "no" does, and "no" just closes it.
        builder.setMessage(getString(R.string.confirmaApagarExercicio))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.sim),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // An unsaved exercise (-1) is not in the database, so confirming
                                // just closes the screen without setting a result.
                                if (exercicioID != -1) {
                                    AcessoDB db = new AcessoDB(ExercicioEditActivity.this);
                                    db.deleteExercicio(exercicioID);
                                    // A deletion reports the same result code, 2, as an edit.
                                    setResult(2);
                                }

                                finish();
                            }
                        }
                )
                .setNegativeButton(getString(R.string.nao), null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        MenuItem item = menu.findItem(R.id.action_delete);
        // The delete action is shown for new and edited exercises alike.
        item.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_delete) {
            // Passes the current id, which is -1 for an unsaved exercise, so confirming only
            // closes the screen.
            deleteExercicioEdit(exercicioID);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
