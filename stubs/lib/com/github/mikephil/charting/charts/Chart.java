// Stand-in for MPAndroidChart: base chart view keeping data, description, legend, marker and listeners; animations are no-ops.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    MarkerView marker;
    OnChartGestureListener gestureListener;
    OnChartValueSelectedListener selectionListener;
    boolean touchEnabled = true;
    private final float[] extraOffsets = new float[4];

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Ignored, so this flag never turns off tap selection, unlike in MPAndroidChart.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /**
     * All three animate calls return at once and the chart is drawn in its final state, whereas
     * MPAndroidChart plays the animation.
     */
    public void animateX(int durationMillis) {
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
    }

    float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    Paint textPaint(float sizeDp, int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(dp(sizeDp));
        p.setColor(color);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            Paint p = textPaint(12, Color.rgb(247, 189, 51));
            p.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, p);
            return;
        }
        drawChart(canvas);
    }

    abstract void drawChart(Canvas canvas);

    /** Draws the legend (labels with their colours) and returns the area left for the chart. */
    RectF drawLegend(Canvas canvas, List<String> labels, List<Integer> colors) {
        RectF area = new RectF(dp(extraOffsets[0]), dp(extraOffsets[1]),
                getWidth() - dp(extraOffsets[2]), getHeight() - dp(extraOffsets[3]));
        if (!legend.isEnabled() || labels.isEmpty() || legend.getForm() == Legend.LegendForm.NONE) return area;
        Paint text = textPaint(legend.getTextSize(), Color.BLACK);
        Paint form = new Paint(Paint.ANTI_ALIAS_FLAG);
        float formSize = dp(8), gap = dp(6), row = Math.max(formSize, text.getTextSize()) + dp(4);
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float total = 0, widest = 0;
        for (String label : labels) {
            float w = formSize + gap / 2 + text.measureText(label == null ? "" : label);
            total += w + gap;
            widest = Math.max(widest, w);
        }
        float boxW = vertical ? widest : total - gap, boxH = vertical ? row * labels.size() : row;
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT ? area.left
                : legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? area.right - boxW
                : area.centerX() - boxW / 2;
        boolean top = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float y = top ? area.top : area.bottom - boxH;
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            float mid = y + row / 2;
            form.setColor(colors.get(i));
            if (legend.getForm() == Legend.LegendForm.LINE) {
                form.setStrokeWidth(dp(3));
                canvas.drawLine(x, mid, x + formSize, mid, form);
            } else if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + formSize / 2, mid, formSize / 2, form);
            } else if (legend.getForm() != Legend.LegendForm.EMPTY) {
                canvas.drawRect(x, mid - formSize / 2, x + formSize, mid + formSize / 2, form);
            }
            canvas.drawText(label, x + formSize + gap / 2, mid + text.getTextSize() / 3, text);
            if (vertical) {
                y += row;
            } else {
                x += formSize + gap / 2 + text.measureText(label) + gap;
            }
        }
        if (!legend.isDrawInsideEnabled()) {
            if (top) area.top += boxH + dp(4);
            else area.bottom -= boxH + dp(4);
        }
        return area;
    }
}
