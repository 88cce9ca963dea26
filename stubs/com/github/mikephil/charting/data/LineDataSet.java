package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for the chart library, a renderer no registry here serves: only the members the app
 * calls. It keeps the data it is given and draws nothing.
 */
public class LineDataSet {

    private final List<Entry> values;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
    }

    public List<Entry> getValues() {
        return values;
    }

    public void setColor(int color) {
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setCircleColor(int color) {
    }

    public void setCircleRadius(float radius) {
    }

    public void setCircleHoleRadius(float holeRadius) {
    }
}
