/*
 * Drives the BMI screen from the main menu: it types mass and height, then checks the formatted
 * result, the chart's data sets and the reference dialog opened from the info menu item.
 */
package es.mellevio.halteres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import es.mellevio.halteres.activity.ImcActivity;
import es.mellevio.halteres.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImcTest {

    @Test
    public void givesTheBmiPlotsTheUserAndShowsTheReference() {
        MainActivity main = AppDriver.launch().get();
        assertTrue(AppDriver.clickMenu(main, R.id.action_imc));
        ImcActivity imc = AppDriver.follow(main, ImcActivity.class).get();
        EditText massa = imc.findViewById(R.id.editTextMassa);
        EditText altura = imc.findViewById(R.id.editTextAltura);
        TextView resultado = imc.findViewById(R.id.textViewResultadoImc);
        LineChart chart = imc.findViewById(R.id.lineChart);
        // Three data sets exist before any input; a valid mass and height add the user's point as
        // a fourth.
        assertEquals(3, chart.getData().getDataSetCount());

        massa.setText("70");
        altura.setText("1,75");
        // 70 / (1.75 × 1.75) = 22.857, shown to one decimal with a comma; the height is typed with
        // a comma separator too.
        assertEquals("22,9 kg/m\u00B2", resultado.getText().toString());

        massa.setText("80.5");
        // A dot separator is accepted as well: 80.5 / 3.0625 = 26.29, shown as 26,3.
        assertEquals("26,3 kg/m\u00B2", resultado.getText().toString());
        LineData data = chart.getData();
        // Two valid results have now been shown, yet there are only four sets, so the user's point
        // replaces the earlier one instead of adding another; x holds the mass and y the height.
        assertEquals(4, data.getDataSetCount());
        List<Entry> ponto = data.getDataSetByIndex(3).getValues();
        assertEquals(1, ponto.size());
        assertEquals(80.5f, ponto.get(0).getX(), 0f);
        assertEquals(1.75f, ponto.get(0).getY(), 0f);

        altura.setText(",");
        // A lone comma leaves the last result in place, while a height with two separators clears
        // it.
        assertEquals("26,3 kg/m\u00B2", resultado.getText().toString());
        altura.setText("1,7,5");
        assertEquals("", resultado.getText().toString());

        assertTrue(AppDriver.clickMenu(imc, R.id.action_imc_info));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(imc.getString(R.string.imc_referencia),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
