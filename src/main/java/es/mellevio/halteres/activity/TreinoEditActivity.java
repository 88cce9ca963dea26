/*
 * A form for creating or editing a workout: a name, a note and seven day toggles. When the
 * starting intent carries extras, the "TreinoID" long selects the record that AcessoDB loads into
 * the form; otherwise treinoID stays -1. The floating button builds a Treino from the form, saves
 * it through AcessoDB with that id, and returns result 1 when the id is -1 or 2 otherwise. The
 * delete action asks for confirmation, deletes an existing record and returns 2. The banner is
 * hidden while the soft keyboard is showing.
 */
package es.mellevio.halteres.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;

import es.mellevio.halteres.R;
import es.mellevio.halteres.domain.AcessoDB;
import es.mellevio.halteres.domain.Treino;
import es.mellevio.halteres.widgets.SoftKeyboardLsnedRelativeLayout;

public class TreinoEditActivity extends BaseActivity {
	final String TAG = "TAG_TreinoEditActivity";

	private EditText editTextNome;
	private EditText editTextNota;
	private ToggleButton toggleButtonDomingo;
	private ToggleButton toggleButtonSegunda;
	private ToggleButton toggleButtonTerca;
	private ToggleButton toggleButtonQuarta;
	private ToggleButton toggleButtonQuinta;
	private ToggleButton toggleButtonSexta;
	private ToggleButton toggleButtonSabado;

	private Toolbar toolbar;
	private FloatingActionButton fab;
	private ImageView imageViewHalteresBanner;
	private SoftKeyboardLsnedRelativeLayout softKeyboardLsnedRelativeLayout;
	private boolean keyboardVisible = false;
	/**
	 * Stays -1 unless the starting intent carries extras, and is kept across a recreation.
	 */
	private long treinoID = -1;

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treino_edit);

		editTextNome = (EditText) findViewById(R.id.editTextNome);
		editTextNota = (EditText) findViewById(R.id.editTextNota);
		toggleButtonDomingo = (ToggleButton) findViewById(R.id.toggleButtonDomingo);
		toggleButtonSegunda = (ToggleButton) findViewById(R.id.toggleButtonSegunda);
		toggleButtonTerca = (ToggleButton) findViewById(R.id.toggleButtonTerca);
		toggleButtonQuarta = (ToggleButton) findViewById(R.id.toggleButtonQuarta);
		toggleButtonQuinta = (ToggleButton) findViewById(R.id.toggleButtonQuinta);
		toggleButtonSexta = (ToggleButton) findViewById(R.id.toggleButtonSexta);
		toggleButtonSabado = (ToggleButton) findViewById(R.id.toggleButtonSabado);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				//save ou edição
				if (editTextNome.getText().toString().trim().length() <= 0) {
					toast(getResources().getString(R.string.avisoTreinoSemNome));
				} else {
					saveTreino(treinoID);
					// The result code tells the caller what happened. For example, a screen opened
					// with extras TreinoID 7 saves with id 7 and returns 2, while a screen opened
					// without extras returns 1.
					if (treinoID == -1) {
						setResult(1);
					} else {
						setResult(2);
					}
					finish();
				}
			}	  		      
		});	

		imageViewHalteresBanner = (ImageView) findViewById(R.id.imageViewHalteresBanner);
		imageViewHalteresBanner.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View arg0) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://fitness-plans.example/pages/planos"));
				startActivity(i);	
			}
		});

		//esconde o banner enquanto o teclado estiver visível
		softKeyboardLsnedRelativeLayout = (SoftKeyboardLsnedRelativeLayout) findViewById(R.id.relativeLayoutTreinoEdit);
		softKeyboardLsnedRelativeLayout.addSoftKeyboardLsner(new SoftKeyboardLsnedRelativeLayout.SoftKeyboardLsner() {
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

		// The form is filled from the database only on first creation. After a configuration
		// change, the views keep their own restored state and treinoID comes back from
		// onSaveInstanceState.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// Bundle.getLong returns 0 when the key is absent, so extras without "TreinoID"
				// load record 0 instead of leaving the id at -1.
				treinoID = extras.getLong("TreinoID");
				Treino treino = loadTreino(treinoID);
				editTextNome.setText(treino.getNome());
				editTextNota.setText(treino.getNota());
				toggleButtonDomingo.setChecked(treino.isDiaDomingo());
				toggleButtonSegunda.setChecked(treino.isDiaSegunda());
				toggleButtonTerca.setChecked(treino.isDiaTerca());
				toggleButtonQuarta.setChecked(treino.isDiaQuarta());
				toggleButtonQuinta.setChecked(treino.isDiaQuinta());
				toggleButtonSexta.setChecked(treino.isDiaSexta());
				toggleButtonSabado.setChecked(treino.isDiaSabado());
			}
			// Focus goes to the name field on first creation, whether or not a record was loaded.
			editTextNome.requestFocus();
		} else {
			// Reads back the value stored in onSaveInstanceState. If the key is missing, getLong
			// yields 0.
			treinoID = savedInstanceState.getLong("TreinoID");
		}


	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the id so a recreated screen saves or deletes the same record and returns the same
		// result code.
		outState.putLong("TreinoID", treinoID);
	}

	/**
	 * The parameter shadows the field, and every caller here passes the field. The id is set last,
	 * after the name, note and days are copied from the views, and a new AcessoDB is created for
	 * each save.
	 */
	public void saveTreino(long treinoID){		
		Treino treino = new Treino();
		treino.setNome(editTextNome.getText().toString());
		treino.setNota(editTextNota.getText().toString());
		treino.setDiaDomingo(toggleButtonDomingo.isChecked());
		treino.setDiaSegunda(toggleButtonSegunda.isChecked());
		treino.setDiaTerca(toggleButtonTerca.isChecked());
		treino.setDiaQuarta(toggleButtonQuarta.isChecked());
		treino.setDiaQuinta(toggleButtonQuinta.isChecked());
		treino.setDiaSexta(toggleButtonSexta.isChecked());
		treino.setDiaSabado(toggleButtonSabado.isChecked());
		treino.setId(treinoID);
		new AcessoDB(this).save(treino);
	}

	public Treino loadTreino(long treinoID){
		return new AcessoDB(this).loadTreino(treinoID);
	}

	/**
	 * The parameter is final so the anonymous dialog listener can capture it. The dialog cannot be
	 * dismissed by cancelling, and "no" only closes it. "Yes" with id -1 deletes nothing and sets
	 * no result, but it still finishes the screen.
	 */
	public void deleteTreinoEdit (final long treinoID) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(getString(R.string.confirmaApagarTreino))
		.setCancelable(false)
		.setPositiveButton(getString(R.string.sim), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (treinoID != -1) {
					new AcessoDB(TreinoEditActivity.this).deleteTreino(treinoID);
					setResult(2);
				}
				finish();
			}
		})
		.setNegativeButton(getString(R.string.nao), null)
		.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The delete menu is inflated for new and existing records alike.
		getMenuInflater().inflate(R.menu.menu_edit_apagar, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) { 

		case R.id.action_delete:
			// On a new form this passes -1, so confirming only closes the screen.
			deleteTreinoEdit(treinoID);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
