/*
 * Shows the about layout under a toolbar whose up arrow closes the screen.
 */
package es.mellevio.halteres.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import es.mellevio.halteres.R;

/**
 * About screen: the app's name and a short text about it.
 */
public class SobreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobre);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow finishes this activity instead of starting a parent, so the user goes back
        // to whichever screen opened it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
