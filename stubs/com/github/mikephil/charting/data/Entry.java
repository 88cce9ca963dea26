package com.github.mikephil.charting.data;

/**
 * Stand-in for the chart library, a renderer no registry here serves: only the members the app
 * calls. It keeps the data it is given and draws nothing.
 */
public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
