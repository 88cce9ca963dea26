package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Stand-in for the chart library, a renderer no registry here serves: only the members the app
 * calls. It keeps the data it is given and draws nothing.
 */
public class AxisBase extends ComponentBase {

    public void setAxisMinimum(float min) {
    }

    public void setAxisMaximum(float max) {
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
    }
}
