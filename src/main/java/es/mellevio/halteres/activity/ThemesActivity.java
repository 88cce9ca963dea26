/*
 * Lets the user pick one of six colour themes, each stored as a number from 0 to 5 under the
 * "Theme" key of the preferences inherited from BaseActivity. On creation the button matching the
 * inherited themeId is checked, so the screen opens showing the current choice. A click goes to
 * onRadioButtonClicked, which writes the new number and replaces this screen with a fresh instance
 * started from the same intent. The top and bottom strips are sized to a seventh of the display
 * height, and both the floating button and the toolbar navigation close the screen.
 */
package es.mellevio.halteres.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import es.mellevio.halteres.R;

public class ThemesActivity extends BaseActivity {
	final String TAG = "TAG_ThemesActivity";

	private Toolbar toolbar;
	private LinearLayout linearLayoutBaixo;
	private LinearLayout linearLayoutCima;
	private FloatingActionButton fab;
	private ImageView imageViewHalteresBanner;
	private RadioButton radioButtonHalteres;
	private RadioButton radioButtonBlue;
	private RadioButton radioButtonTeal;
	private RadioButton radioButtonAmber;
	private RadioButton radioButtonBrown;
	private RadioButton radioButtonBlueGray;

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_themes);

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

		radioButtonHalteres = (RadioButton) findViewById(R.id.radioButtonHalteres);
		radioButtonBlue = (RadioButton) findViewById(R.id.radioButtonBlue);
		radioButtonTeal = (RadioButton) findViewById(R.id.radioButtonTeal);
		radioButtonAmber = (RadioButton) findViewById(R.id.radioButtonAmber);
		radioButtonBrown = (RadioButton) findViewById(R.id.radioButtonBrown);
		radioButtonBlueGray = (RadioButton) findViewById(R.id.radioButtonBlueGray);

		// themeId is declared in the base class. A value outside 0 to 5 matches no case, so every
		// button is left unchecked.
		checkThemeRadioButtons(themeId);


		//AJUSTA ICONE
		linearLayoutCima = (LinearLayout) findViewById(R.id.linearLayoutCima);
		linearLayoutBaixo = (LinearLayout) findViewById(R.id.linearLayoutBaixo);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		float height = displayMetrics.heightPixels;

		// The strips are sized from the display height. For example, a 1920-pixel-tall display
		// gives 1920/7 = 274.28, which the int cast truncates to 274 pixels for each strip.
		float newHeight = (height/7);
		// The existing layout params object is changed in place while onCreate runs, before the
		// views are first laid out.
		linearLayoutCima.getLayoutParams().height = (int) newHeight;
		linearLayoutBaixo.getLayoutParams().height = (int) newHeight;

		fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();				
			}
		});

		imageViewHalteresBanner = (ImageView) findViewById(R.id.imageViewHalteresBanner);
		imageViewHalteresBanner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Tapping the banner hands its web address to the system, which opens it in an app
				// that handles ACTION_VIEW.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://fitness-plans.example/pages/planos"));
				startActivity(i); 
			}
		});

	}

	/**
	 * Stores the chosen theme id, then finishes and restarts this screen with the same intent. The
	 * ids must match those in checkThemeRadioButtons.
	 */
	public void onRadioButtonClicked(View view) {

		// The editor is created before the switch, even when the clicked view matches no case.
		SharedPreferences.Editor editor = preferences.edit();
		Intent intent =getIntent();

		// Saving and restarting happen only when the click leaves the button checked; otherwise
		// every case falls through to break and nothing changes.
		boolean checked = ((RadioButton) view).isChecked();

		// Check which radio button was clicked
		switch(view.getId()) {
		case R.id.radioButtonHalteres:
			if (checked){
				// Clears the other five buttons so only this one shows as checked until the
				// restart.
				uncheckAllButOneRadioButton(R.id.radioButtonHalteres);
				// apply() updates the in-memory preferences at once and writes to disk later, so
				// the instance started just below already sees the new number.
				editor.putInt("Theme", 0).apply();
				// finish followed by startActivity with the same intent replaces this instance
				// with a new one that builds its views again.
				finish();
				startActivity(intent);
			}
			break;
		case R.id.radioButtonBlue:
			if (checked){
				uncheckAllButOneRadioButton(R.id.radioButtonBlue);
				editor.putInt("Theme", 1).apply();
				finish();
				startActivity(intent);
			}
			break;
		case R.id.radioButtonTeal:
			if (checked){
				uncheckAllButOneRadioButton(R.id.radioButtonTeal);
				editor.putInt("Theme", 2).apply();
				finish();
				startActivity(intent);
			}
			break;
		case R.id.radioButtonAmber:
			if (checked){
				uncheckAllButOneRadioButton(R.id.radioButtonAmber);
				editor.putInt("Theme", 3).apply();
				finish();
				startActivity(intent);
			}
			break;
		case R.id.radioButtonBrown:
			if (checked){
				uncheckAllButOneRadioButton(R.id.radioButtonBrown);
				editor.putInt("Theme", 4).apply();
				finish();
				startActivity(intent);
			}
			break;
		case R.id.radioButtonBlueGray:
			if (checked){
				uncheckAllButOneRadioButton(R.id.radioButtonBlueGray);
				editor.putInt("Theme", 5).apply();
				finish();
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Maps a theme number back to its button, using the same numbering that onRadioButtonClicked
	 * writes.
	 */
	public void checkThemeRadioButtons(int themeId) {
		switch(themeId) {
		case 0:
			radioButtonHalteres.setChecked(true);
			break;
		case 1:
			radioButtonBlue.setChecked(true);
			break;
		case 2:
			radioButtonTeal.setChecked(true);
			break;
		case 3:
			radioButtonAmber.setChecked(true);
			break;
		case 4:
			radioButtonBrown.setChecked(true);
			break;
		case 5:
			radioButtonBlueGray.setChecked(true);
			break;
		}

	}

	/**
	 * Clears all six buttons, then looks up and checks the one with the given view id, which must
	 * be one of these six.
	 */
	public void uncheckAllButOneRadioButton(int idRadioButton) {
		radioButtonHalteres.setChecked(false);
		radioButtonBlue.setChecked(false);
		radioButtonTeal.setChecked(false);
		radioButtonAmber.setChecked(false);
		radioButtonBrown.setChecked(false);
		radioButtonBlueGray.setChecked(false);

		RadioButton radioButton = (RadioButton) findViewById(idRadioButton);
		radioButton.setChecked(true);		
	}

}
