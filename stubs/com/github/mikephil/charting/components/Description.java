package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library, a renderer no registry here serves: only the members the app
 * calls. It keeps the data it is given and draws nothing.
 */
public class Description extends ComponentBase {
}
