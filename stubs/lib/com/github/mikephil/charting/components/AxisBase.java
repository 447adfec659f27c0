// Stand-in for MPAndroidChart: an axis's grid style, label formatter, fixed bounds and limit lines.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds axis settings as plain fields. setAxisMinimum and setAxisMaximum only store a bound and
 * its custom flag, and no range is ever computed from data as the library does, so an unset bound
 * reads as 0.
 */
public abstract class AxisBase extends ComponentBase {
    private int gridColor = Color.GRAY;
    private DashPathEffect gridDash;
    private IAxisValueFormatter valueFormatter;
    private float axisMinimum, axisMaximum;
    private boolean minCustom, maxCustom, limitLinesBehindData;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDash;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
        minCustom = true;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
        maxCustom = true;
    }

    public boolean isAxisMinCustom() {
        return minCustom;
    }

    public boolean isAxisMaxCustom() {
        return maxCustom;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
        limitLinesBehindData = behind;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return limitLinesBehindData;
    }
}
