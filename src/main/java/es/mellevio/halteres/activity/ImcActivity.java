/*
 * Calculates body mass index from a mass and a height the user types in, and plots it on a chart.
 * onCreate builds the chart once through startChart with three reference curves, sizes the chart
 * area, and attaches text watchers that call updateImc whenever either field changes. updateImc
 * parses both fields, writes the index in Brazilian Portuguese number format, and calls
 * updateChart, which replaces the single point that marks the user's values. A soft keyboard
 * listener hides the banner while the keyboard is up, and taps on the content or the chart hide
 * the keyboard.
 */
package es.mellevio.halteres.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import es.mellevio.halteres.R;
import es.mellevio.halteres.widgets.SoftKeyboardLsnedRelativeLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImcActivity extends BaseActivity
{
    private LineChart lineChart;
    /**
     * Shared by startChart and updateChart: its first three data sets are the reference curves,
     * and a fourth, when present, is the user's point.
     */
    private LineData lineData;
    private EditText editTextMassa;
    private EditText editTextAltura;
    private TextView textViewResultadoImc;
    /**
     * Used for both the result text and the Y axis labels, so decimals are shown with a comma.
     */
    private Locale brLocale;
    private NumberFormat brFormat;
    private RelativeLayout relativeLayoutChart;
    private Toolbar toolbar;
    private SoftKeyboardLsnedRelativeLayout softKeyboardLsnedRelativeLayout;
    private boolean keyboardVisible = false;
    private ImageView imageViewHalteresBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imc);

        lineChart = (LineChart) findViewById(R.id.lineChart);
        editTextMassa = (EditText) findViewById(R.id.editTextMassa);
        editTextAltura = (EditText) findViewById(R.id.editTextAltura);
        textViewResultadoImc = (TextView) findViewById(R.id.textViewResultadoImc);

        brLocale = new Locale("pt", "BR");
        brFormat = NumberFormat.getInstance(brLocale);

        // startChart runs before any watcher is attached, so lineData already exists by the time
        // updateImc can call updateChart.
        startChart();

        relativeLayoutChart = (RelativeLayout) findViewById(R.id.relativeLayoutChart);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The chart area takes a fixed share of the screen height; for example, a display 1920
        // pixels tall gives 1920 / 2.7 = 711.1, cast to 711 pixels.
        float height = (metrics.heightPixels / 2.7f);
        relativeLayoutChart.getLayoutParams().height = (int) height;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        RelativeLayout relativeLayoutContent =
                (RelativeLayout) findViewById(R.id.relativeLayoutContent);
        // Tapping outside the fields hides the soft keyboard; the flag 0 requests no special hide
        // behaviour.
        relativeLayoutContent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        // The chart gets the same keyboard-hiding click handler as the content area.
        lineChart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        imageViewHalteresBanner = (ImageView) findViewById(R.id.imageViewHalteresBanner);
        imageViewHalteresBanner.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW);
                launchBrowserIntent.setData(Uri.parse("https://app-site.example/pages/planos"));
                startActivity(launchBrowserIntent);
            }
        });

        softKeyboardLsnedRelativeLayout = (SoftKeyboardLsnedRelativeLayout)
                findViewById(R.id.softKeyboardLsnedRelativeLayout);
        softKeyboardLsnedRelativeLayout.addSoftKeyboardLsner(new SoftKeyboardLsnedRelativeLayout.
                SoftKeyboardLsner()
        {
            @Override
            public void onSoftKeyboardShow()
            {
                // While the keyboard is up, the banner is removed from the layout, which frees
                // space for the form; it returns when the keyboard hides.
                keyboardVisible = true;
                imageViewHalteresBanner.setVisibility(View.GONE);
            }

            @Override
            public void onSoftKeyboardHide()
            {
                keyboardVisible = false;
                imageViewHalteresBanner.setVisibility(View.VISIBLE);
            }
        });

        editTextMassa.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence spanned, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Separators are stripped so that a field holding only "." or "," does not trigger
                // a recalculation. An emptied field does, which clears the result. The other field
                // may still be empty, which updateImc handles.
                String decimal = charSequence.toString();
                decimal = decimal.replace(".", "");
                decimal = decimal.replace(",", "");
                // For example, "," becomes empty while the field's length is 1, so it is skipped,
                // while "1,7" becomes "17" and triggers a recalculation.
                if (decimal.length() > 0 || charSequence.length() == 0)
                {
                    updateImc();
                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
            }
        });

        editTextAltura.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence spanned, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Same filter as the mass field: "." alone is skipped, and "1.8" triggers
                // updateImc.
                String decimal = charSequence.toString();
                decimal = decimal.replace(".", "");
                decimal = decimal.replace(",", "");
                if (decimal.length() > 0 || charSequence.length() == 0)
                {
                    updateImc();
                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
            }
        });
    }

    /**
     * Computes mass / height² from the two fields. Both values start at 0. If either field is
     * empty or cannot be parsed, the parse throws, the result text is cleared, and the check below
     * skips both the chart and the text. A zero in either field parses without error and so
     * changes neither the text nor the chart.
     */
    private void updateImc()
    {
        float altura = 0f;
        float massa = 0f;

        try
        {
            String valString = editTextMassa.getText().toString();
            // Float.parseFloat accepts only a dot as the decimal separator, so a comma typed
            // Brazilian style is converted first; for example, "1,80" becomes "1.80".
            valString = valString.replace(",", ".");
            massa = Float.parseFloat(valString);
            // If the mass fails to parse, the height is never read and stays 0.
            valString = editTextAltura.getText().toString();
            valString = valString.replace(",", ".");
            altura = Float.parseFloat(valString);
        } catch (NumberFormatException e)
        {
            textViewResultadoImc.setText("");
        }

        if (altura != 0 && massa != 0)
        {
            updateChart(massa, altura);
            // For 80 kg and 1,80 m: 80 / 3.24 = 24.69, which the pt-BR locale formats as "24,7"
            // and the next line shows as "24,7 kg/m²".
            float imc = massa / (altura * altura);
            String result = String.format(brLocale, "%.1f", imc);
            result = result + " kg/m\u00B2";
            textViewResultadoImc.setText(result);
        }
    }

    /**
     * Sets up a fixed, non-interactive chart with mass on the X axis (40 to 120) and height on the
     * Y axis (1.45 to 2.05), then adds one curve for each reference index: 18.5, 25 and 30. Each
     * curve holds the points where mass / height² equals that index.
     */
    private void startChart()
    {
        lineChart.setScaleEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisLeft().setAxisMinimum(1.45f);
        lineChart.getAxisLeft().setAxisMaximum(2.05f);
        lineChart.getAxisLeft().setValueFormatter(new YAxisValueFormatter());
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getXAxis().setAxisMinimum(40);
        lineChart.getXAxis().setAxisMaximum(120);
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(false);
        // Only the Y direction is animated, over 750 ms; the X duration is 0.
        lineChart.animateXY(0, 750);

        // Each curve runs from the mass at 1.5 m to the mass at 2.0 m for its IMC
        float startMassa = 40f;
        float stepMassa = 1f;
        float endMassa = 110f;
        float IMC = 18.5f;

        float massa = startMassa;
        float altura;

        List<Entry> yVals1 = new ArrayList<Entry>();
        // 41.625 is 18.5 × 1.5², which pins the curve's start exactly at 1.5 m ahead of the
        // whole-kilogram samples.
        yVals1.add(new Entry(41.625f, 1.5f));
        // A whole mass is kept only when its height falls within 1.5 to 2.0 m; for example, 41 kg
        // gives about 1.489 m and is skipped, while 42 kg gives about 1.507 m and is kept.
        while (massa <= endMassa)
        {
            altura = (float) Math.sqrt(massa / IMC);
            if (altura >= 1.5 && altura <= 2.0f)
            {
                yVals1.add(new Entry(massa, altura));
            }
            massa = massa + stepMassa;
        }
        // 74 is 18.5 × 2.0², the mass at which the curve reaches 2.0 m.
        yVals1.add(new Entry(74f, 2.0f));

        LineDataSet set1 = new LineDataSet(yVals1, "IMC 18.5");
        lineData = new LineData(set1);
        set1.setColor(ContextCompat.getColor(this, R.color.chartGreen));
        set1.setDrawCircles(false);
        set1.setDrawValues(false);

        // The loop variables are reused for the second curve; 56.25 and 100 below are 25 × 1.5²
        // and 25 × 2.0².
        startMassa = 50f;
        stepMassa = 1f;
        endMassa = 120f;
        IMC = 25f;

        massa = startMassa;

        List<Entry> yVals2 = new ArrayList<Entry>();
        yVals2.add(new Entry(56.25f, 1.5f));
        while (massa <= endMassa)
        {
            altura = (float) Math.sqrt(massa / IMC);
            if (altura >= 1.5 && altura <= 2.0f)
            {
                yVals2.add(new Entry(massa, altura));
            }
            massa = massa + stepMassa;
        }
        yVals2.add(new Entry(100f, 2.0f));

        LineDataSet set2 = new LineDataSet(yVals2, "IMC 25");
        lineData.addDataSet(set2);
        set2.setColor(ContextCompat.getColor(this, R.color.chartOrange));
        set2.setDrawCircles(false);
        set2.setDrawValues(false);

        // Third curve: 67.5 and 120 are 30 × 1.5² and 30 × 2.0², and 120 is also the X axis
        // maximum.
        startMassa = 60f;
        stepMassa = 1f;
        endMassa = 120f;
        IMC = 30f;

        massa = startMassa;

        List<Entry> yVals3 = new ArrayList<Entry>();
        yVals3.add(new Entry(67.5f, 1.5f));
        while (massa <= endMassa)
        {
            altura = (float) Math.sqrt(massa / IMC);
            if (altura >= 1.5 && altura <= 2.0f)
            {
                yVals3.add(new Entry(massa, altura));
            }
            massa = massa + stepMassa;
        }
        yVals3.add(new Entry(120f, 2.0f));

        LineDataSet set3 = new LineDataSet(yVals3, "IMC 30");
        lineData.addDataSet(set3);
        set3.setColor(ContextCompat.getColor(this, R.color.chartRed));
        set3.setDrawCircles(false);
        set3.setDrawValues(false);

        // setData with the three curves, followed by invalidate, draws the chart with no user
        // point yet.
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    /**
     * Draws the user's values as a single circled point in its own data set. lineData starts with
     * the three reference curves, so a count above 3 means an earlier point exists; that point is
     * removed first, which keeps at most four data sets and one visible point.
     */
    private void updateChart(float massa, float altura)
    {
        List<Entry> yVals1 = new ArrayList<Entry>();

        yVals1.add(new Entry(massa, altura));

        LineDataSet set1 = new LineDataSet(yVals1, "IMC");
        set1.setDrawValues(false);
        set1.setCircleColor(ContextCompat.getColor(this, R.color.colorPrimary));
        set1.setCircleRadius(7f);
        set1.setCircleHoleRadius(3f);

        if (lineData.getDataSetCount() > 3)
        {
            lineData.removeDataSet(lineData.getDataSetCount() - 1);
        }
        lineData.addDataSet(set1);
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_imc_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The info item opens a dialog with the reference text; the OK button has no listener and
        // only dismisses it.
        if (id == R.id.action_imc_info)
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ImcActivity.this);
            alertDialogBuilder.setTitle(getString(R.string.informacao));
            alertDialogBuilder.setMessage(getString(R.string.imc_referencia));
            alertDialogBuilder.setPositiveButton(getString(android.R.string.ok), null);
            alertDialogBuilder.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Formats Y axis labels with one decimal in the pt-BR locale; for example, 1.5 becomes "1,5".
     */
    private class YAxisValueFormatter implements IAxisValueFormatter
    {
        @Override
        public String getFormattedValue(float value, AxisBase axis)
        {
            return String.format(brLocale, "%.1f", value);
        }
    }
}
