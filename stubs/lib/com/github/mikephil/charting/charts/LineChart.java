// Stand-in for MPAndroidChart: a line chart view (usable from XML) drawing axes, limit lines and data simply; a tap selects the nearest value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground;
    private RectF plot;
    private float xMin, xMax, yMin, yMax, downX, downY;
    private Highlight highlighted;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    /**
     * The drag, scale and pinch settings are ignored and the chart never pans or zooms, unlike
     * MPAndroidChart.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    @Override
    public void setData(LineData data) {
        highlighted = null;
        super.setData(data);
    }

    private float toX(float x) {
        return plot.left + (x - xMin) / (xMax - xMin) * plot.width();
    }

    private float toY(float y) {
        return plot.bottom - (y - yMin) / (yMax - yMin) * plot.height();
    }

    private static String format(float value, float interval) {
        DecimalFormat f = new DecimalFormat();
        f.setGroupingUsed(false);
        f.setMaximumFractionDigits(interval > 0 ? Math.max(0, Math.min(4, (int) Math.ceil(-Math.log10(interval)) + 1)) : 1);
        return f.format(value);
    }

    private static String label(AxisBase axis, float value, float interval) {
        return axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(value, axis) : format(value, interval);
    }

    private static Paint stroke(int color, float width) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(color);
        p.setStrokeWidth(width);
        return p;
    }

    @Override
    void drawChart(Canvas canvas) {
        List<ILineDataSet> sets = data.getDataSets();
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        float x0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y0 = Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
        int count = 0;
        for (ILineDataSet set : sets) {
            labels.add(set.getLabel());
            colors.add(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++, count++) {
                Entry e = set.getEntryForIndex(i);
                x0 = Math.min(x0, e.getX());
                x1 = Math.max(x1, e.getX());
                y0 = Math.min(y0, e.getY());
                y1 = Math.max(y1, e.getY());
            }
        }
        if (count == 0) {
            x0 = y0 = 0;
            x1 = y1 = 1;
        }
        float space = (y1 - y0) * 0.1f;
        yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : y0 - space;
        yMax = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : y1 + space;
        if (yMax - yMin == 0) {
            yMax += 1;
            yMin -= 1;
        }
        if (x1 - x0 == 0) {
            x1 += 1;
            x0 -= 1;
        }
        xMin = x0;
        xMax = x1;

        RectF area = drawLegend(canvas, labels, colors);
        Paint text = textPaint(axisLeft.getTextSize(), Color.DKGRAY);
        int yCount = 6;
        float yStep = (yMax - yMin) / (yCount - 1), labelW = 0;
        String[] yLabels = new String[yCount];
        // Labels sit at six evenly spaced values from yMin to yMax rather than at MPAndroidChart's
        // rounded steps. For example, data from 0 to 10 gets 10% padding to -1..11, a step of 2.4
        // and labels -1, 1.4, 3.8, 6.2, 8.6 and 11, each with one decimal because the step is
        // above 1.
        for (int i = 0; i < yCount; i++) {
            yLabels[i] = label(axisLeft, yMin + i * yStep, yStep);
            labelW = Math.max(labelW, text.measureText(yLabels[i]));
        }
        boolean xBottom = xAxis.getPosition() != XAxis.XAxisPosition.TOP && xAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        float xLabelH = xAxis.isEnabled() ? dp(xAxis.getTextSize()) + dp(8) : 0;
        plot = new RectF(area.left + (axisLeft.isEnabled() ? labelW + dp(8) : dp(8)), area.top + dp(8) + (xBottom ? 0 : xLabelH),
                area.right - (axisRight.isEnabled() ? labelW + dp(8) : dp(8)), area.bottom - (xBottom ? xLabelH : 0));
        if (drawGridBackground) {
            Paint bg = new Paint();
            bg.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, bg);
        }

        Paint grid = stroke(axisLeft.getGridColor(), dp(1));
        grid.setPathEffect(axisLeft.getGridDashPathEffect());
        for (int i = 0; i < yCount; i++) {
            float py = toY(yMin + i * yStep);
            canvas.drawLine(plot.left, py, plot.right, py, grid);
            if (axisLeft.isEnabled()) {
                text.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(yLabels[i], plot.left - dp(4), py + text.getTextSize() / 3, text);
            }
            if (axisRight.isEnabled()) {
                text.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(yLabels[i], plot.right + dp(4), py + text.getTextSize() / 3, text);
            }
        }
        Paint xText = textPaint(xAxis.getTextSize(), Color.DKGRAY);
        xText.setTextAlign(Paint.Align.CENTER);
        float sampleW = xText.measureText(label(xAxis, xMax, (xMax - xMin) / 5)) + dp(12);
        int xCount = Math.max(2, Math.min(6, (int) (plot.width() / sampleW)));
        float xStep = (xMax - xMin) / (xCount - 1);
        grid = stroke(xAxis.getGridColor(), dp(1));
        grid.setPathEffect(xAxis.getGridDashPathEffect());
        for (int i = 0; i < xCount; i++) {
            float v = xMin + i * xStep, px = toX(v);
            canvas.drawLine(px, plot.top, px, plot.bottom, grid);
            if (xAxis.isEnabled()) {
                canvas.drawText(label(xAxis, v, xStep), px, xBottom ? plot.bottom + dp(4) + xText.getTextSize() : plot.top - dp(4), xText);
            }
        }
        Paint axisLine = stroke(Color.GRAY, dp(1));
        if (axisLeft.isEnabled()) canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, axisLine);
        if (axisRight.isEnabled()) canvas.drawLine(plot.right, plot.top, plot.right, plot.bottom, axisLine);
        if (xAxis.isEnabled()) {
            float ay = xBottom ? plot.bottom : plot.top;
            canvas.drawLine(plot.left, ay, plot.right, ay, axisLine);
        }
        if (axisLeft.isDrawZeroLineEnabled() && yMin < 0 && yMax > 0) {
            canvas.drawLine(plot.left, toY(0), plot.right, toY(0), stroke(Color.GRAY, dp(1)));
        }

        int save = canvas.save();
        canvas.clipRect(plot);
        // Only the left axis's limit lines are drawn, so any put on the right axis never show,
        // whereas MPAndroidChart draws the limit lines of both axes.
        if (axisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas);
        drawData(canvas, sets, count < 100);
        if (!axisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas);
        canvas.restoreToCount(save);

        if (highlighted != null) {
            float hx = toX(highlighted.getX()), hy = toY(highlighted.getY());
            Paint hl = stroke(Color.rgb(255, 187, 115), dp(1));
            canvas.drawLine(hx, plot.top, hx, plot.bottom, hl);
            canvas.drawLine(plot.left, hy, plot.right, hy, hl);
            if (marker != null) marker.draw(canvas, hx, hy);
        }
    }

    private void drawData(Canvas canvas, List<ILineDataSet> sets, boolean drawValues) {
        Paint values = textPaint(data.getValueTextSize(), data.getValueTextColor());
        values.setTextAlign(Paint.Align.CENTER);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(toX(e.getX()), toY(e.getY()));
                else path.lineTo(toX(e.getX()), toY(e.getY()));
            }
            canvas.drawPath(path, stroke(set.getColor(), dp(set.getLineWidth())));
            float r = dp(set.getCircleRadius());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = toX(e.getX()), py = toY(e.getY());
                fill.setColor(set.getCircleColor(i));
                canvas.drawCircle(px, py, r, fill);
                fill.setColor(Color.WHITE);
                canvas.drawCircle(px, py, r / 2, fill);
                if (drawValues) {
                    String v = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(e.getY(), e, s)
                            : format(e.getY(), (yMax - yMin) / 5);
                    canvas.drawText(v, px, py - r - dp(3), values);
                }
            }
        }
    }

    private void drawLimitLines(Canvas canvas) {
        for (LimitLine l : axisLeft.getLimitLines()) {
            if (!l.isEnabled()) continue;
            float py = toY(l.getLimit());
            Paint p = stroke(l.getLineColor(), dp(l.getLineWidth()));
            p.setPathEffect(l.getDashPathEffect());
            canvas.drawLine(plot.left, py, plot.right, py, p);
            if (l.getLabel() == null || l.getLabel().isEmpty()) continue;
            Paint t = textPaint(l.getTextSize(), Color.BLACK);
            LimitLine.LimitLabelPosition pos = l.getLabelPosition();
            boolean right = pos == LimitLine.LimitLabelPosition.RIGHT_TOP || pos == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
            boolean top = pos == LimitLine.LimitLabelPosition.LEFT_TOP || pos == LimitLine.LimitLabelPosition.RIGHT_TOP;
            t.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(l.getLabel(), right ? plot.right - dp(4) : plot.left + dp(4),
                    top ? py - dp(4) : py + t.getTextSize() + dp(2), t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || plot == null) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                // Of the gesture listener's callbacks only the single tap is called, whereas
                // MPAndroidChart also reports gesture start, end, drags and flings.
                if (gestureListener != null) gestureListener.onChartSingleTapped(event);
                select(event.getX(), event.getY());
            }
        }
        return true;
    }

    /**
     * Picks the point nearest by straight pixel distance within 500dp, while MPAndroidChart first
     * narrows the choice by x. Tapping the highlighted value again keeps it selected here, whereas
     * MPAndroidChart clears it.
     */
    private void select(float x, float y) {
        Entry best = null;
        int bestSet = -1;
        double bestDistance = dp(500);
        List<ILineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (int i = 0; i < sets.get(s).getEntryCount(); i++) {
                Entry e = sets.get(s).getEntryForIndex(i);
                double d = Math.hypot(toX(e.getX()) - x, toY(e.getY()) - y);
                if (d < bestDistance) {
                    best = e;
                    bestSet = s;
                    bestDistance = d;
                }
            }
        }
        if (best == null) {
            highlighted = null;
            if (selectionListener != null) selectionListener.onNothingSelected();
        } else {
            highlighted = new Highlight(best.getX(), best.getY(), bestSet);
            if (marker != null) marker.refreshContent(best, highlighted);
            if (selectionListener != null) selectionListener.onValueSelected(best, highlighted);
        }
        invalidate();
    }
}
