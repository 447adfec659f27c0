// Stand-in for achartengine: chart-wide drawing settings and one renderer per series; pan, zoom and fit-legend settings are ignored.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    private String chartTitle = "", xTitle = "", yTitle = "";
    private float axisTitleTextSize = 12, chartTitleTextSize = 15, chartValuesTextSize = 10, labelsTextSize = 10, pointSize = 3;
    private boolean showGrid, applyBackgroundColor, yMinSet, yMaxSet;
    private int[] margins = {20, 30, 10, 20};
    private int marginsColor = Color.TRANSPARENT, backgroundColor = Color.BLACK, axesColor = Color.LTGRAY, labelsColor = Color.LTGRAY;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private int xLabels = 5;
    private double yAxisMin, yAxisMax;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public String getYTitle() {
        return yTitle;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public float getAxisTitleTextSize() {
        return axisTitleTextSize;
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public float getChartTitleTextSize() {
        return chartTitleTextSize;
    }

    public void setChartValuesTextSize(float size) {
        chartValuesTextSize = size;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    public void setShowGrid(boolean show) {
        showGrid = show;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    /** Margins in pixels: top, left, bottom, right. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    /**
     * Empty body, so the value is dropped, whereas achartengine stores it and uses it when laying
     * out the legend.
     */
    public void setFitLegend(boolean fit) {
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    public float getPointSize() {
        return pointSize;
    }

    /**
     * Empty body, so neither flag is kept; achartengine stores both and uses them to decide
     * whether touch panning moves the X and Y axes.
     */
    public void setPanEnabled(boolean enabledX, boolean enabledY) {
    }

    /**
     * Empty body; achartengine keeps the limits array to bound panning, but here nothing is
     * stored.
     */
    public void setPanLimits(double[] limits) {
    }

    /**
     * Empty body; achartengine stores both flags and uses them to allow or block zooming along
     * each axis.
     */
    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
    }

    public void setXLabels(int count) {
        xLabels = count;
    }

    public int getXLabels() {
        return xLabels;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
        yMinSet = true;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
        yMaxSet = true;
    }

    public boolean isMinYSet() {
        return yMinSet;
    }

    public boolean isMaxYSet() {
        return yMaxSet;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }
}
