// Stand-in for MPAndroidChart: a pie chart view (usable from XML) drawing slices, values, hole and centre text simply; rotation is a no-op.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the pie on a canvas from the one PieData set, with legend, values, hole and centre text;
 * setRotationEnabled ignores its argument, unlike the library, where it turns touch rotation on or
 * off, and slices get values but no entry labels, which the library draws by default.
 */
public class PieChart extends Chart<PieData> {
    private CharSequence centerText = "";
    private float centerTextSize = 12f, holeRadius = 50f, transparentCircleRadius = 55f, rotationAngle = 270f;
    private int centerTextColor = Color.BLACK, holeColor = Color.WHITE, transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private boolean usePercentValues, drawCenterText = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextSize(float sizeDp) {
        centerTextSize = sizeDp;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setDrawCenterText(boolean draw) {
        drawCenterText = draw;
    }

    public void setUsePercentValues(boolean use) {
        usePercentValues = use;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    @Override
    void drawChart(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            labels.add(set.getEntryForIndex(i).getLabel());
            colors.add(set.getColor(i));
            total += set.getEntryForIndex(i).getValue();
        }
        RectF area = drawLegend(canvas, labels, colors);
        Paint values = textPaint(data.getValueTextSize(), data.getValueTextColor());
        values.setTextAlign(Paint.Align.CENTER);
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float radius = Math.min(area.width(), area.height()) / 2 - (outside ? values.getTextSize() * 3 : dp(4));
        if (radius <= 0) return;
        float cx = area.centerX(), cy = area.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        Paint slice = new Paint(Paint.ANTI_ALIAS_FLAG);
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = total > 0 ? e.getValue() / total * 360f : 0;
            slice.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, slice);
            float shown = usePercentValues && total > 0 ? e.getValue() / total * 100f : e.getValue();
            String text = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(shown, e, 0)
                    : new DecimalFormat("0.0").format(shown);
            double mid = Math.toRadians(angle + sweep / 2);
            float r = outside ? radius + values.getTextSize() * 1.5f : radius * (1 + holeRadius / 100f) / 2;
            canvas.drawText(text, cx + (float) (r * Math.cos(mid)), cy + (float) (r * Math.sin(mid)) + values.getTextSize() / 3, values);
            angle += sweep;
        }
        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (transparentCircleRadius > holeRadius) {
            circle.setColor(transparentCircleColor);
            circle.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, circle);
        }
        circle.setColor(holeColor);
        canvas.drawCircle(cx, cy, radius * holeRadius / 100f, circle);
        if (drawCenterText && centerText.length() > 0) {
            Paint center = textPaint(centerTextSize, centerTextColor);
            center.setTextAlign(Paint.Align.CENTER);
            String[] lines = centerText.toString().split("\n");
            float lineH = center.getTextSize() * 1.2f, y = cy - lineH * (lines.length - 1) / 2 + center.getTextSize() / 3;
            for (String line : lines) {
                canvas.drawText(line, cx, y, center);
                y += lineH;
            }
        }
    }
}
