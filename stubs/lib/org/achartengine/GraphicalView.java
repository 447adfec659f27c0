// Stand-in for achartengine: a view drawing a time chart simply; getCurrentSeriesAndPoint() gives the point nearest the last touch (no pan/zoom).
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final SimpleDateFormat dateFormat;
    private final RectF plot = new RectF();
    private double xMin, xMax, yMin, yMax;
    private float touchX = Float.NaN, touchY = Float.NaN;

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String format) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        // A null format throws here, whereas achartengine then picks a date format from the
        // visible time range.
        this.dateFormat = new SimpleDateFormat(format);
    }

    private void computeRanges() {
        xMin = yMin = Double.MAX_VALUE;
        xMax = yMax = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            TimeSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                xMin = Math.min(xMin, series.getX(i));
                xMax = Math.max(xMax, series.getX(i));
                yMin = Math.min(yMin, series.getY(i));
                yMax = Math.max(yMax, series.getY(i));
            }
        }
        if (xMin > xMax) {
            xMin = xMax = System.currentTimeMillis();
            yMin = yMax = 0;
        }
        if (xMax == xMin) {
            xMin -= 86400000L;
            xMax += 86400000L;
        }
        // Only Y limits set on the renderer are applied, whereas achartengine also honours X
        // limits set with setXAxisMin and setXAxisMax.
        if (renderer.isMinYSet()) yMin = renderer.getYAxisMin();
        if (renderer.isMaxYSet()) yMax = renderer.getYAxisMax();
        if (yMax <= yMin) {
            yMin -= 1;
            yMax += 1;
        }
        int[] m = renderer.getMargins();
        float legendH = renderer.getLabelsTextSize() + 10;
        plot.set(m[1], m[0], getWidth() - m[3], getHeight() - m[2] - legendH);
    }

    private float toX(double x) {
        return (float) (plot.left + (x - xMin) / (xMax - xMin) * plot.width());
    }

    private float toY(double y) {
        return (float) (plot.bottom - (y - yMin) / (yMax - yMin) * plot.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeRanges();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (renderer.isApplyBackgroundColor()) canvas.drawColor(renderer.getBackgroundColor());
        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(0, 0, getWidth(), plot.top, paint);
        canvas.drawRect(0, plot.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, plot.top, plot.left, plot.bottom, paint);
        canvas.drawRect(plot.right, plot.top, getWidth(), plot.bottom, paint);

        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(renderer.getLabelsColor());
        text.setTextSize(renderer.getChartTitleTextSize());
        text.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(renderer.getChartTitle(), getWidth() / 2f, renderer.getChartTitleTextSize() + 2, text);

        Paint grid = new Paint();
        grid.setColor(0x4BC8C8C8);
        Paint axes = new Paint();
        axes.setColor(renderer.getAxesColor());
        text.setTextSize(renderer.getLabelsTextSize());
        // There are always five Y labels, whereas achartengine takes the count from the renderer's
        // setYLabels.
        int yCount = 5;
        DecimalFormat number = new DecimalFormat("0.##");
        for (int i = 0; i < yCount; i++) {
            double v = yMin + i * (yMax - yMin) / (yCount - 1);
            float py = toY(v);
            if (renderer.isShowGrid()) canvas.drawLine(plot.left, py, plot.right, py, grid);
            text.setTextAlign(renderer.getYLabelsAlign());
            float lx = renderer.getYLabelsAlign() == Paint.Align.RIGHT ? plot.left - 4
                    : renderer.getYLabelsAlign() == Paint.Align.LEFT ? 2 : plot.left / 2;
            canvas.drawText(number.format(v), lx, py + text.getTextSize() / 3, text);
        }
        text.setTextAlign(Paint.Align.CENTER);
        float labelW = text.measureText(dateFormat.format(new Date((long) xMax))) + 10;
        int xCount = Math.max(2, Math.min(renderer.getXLabels(), (int) (plot.width() / labelW)));
        for (int i = 0; i < xCount; i++) {
            double v = xMin + i * (xMax - xMin) / (xCount - 1);
            float px = toX(v);
            if (renderer.isShowGrid()) canvas.drawLine(px, plot.top, px, plot.bottom, grid);
            canvas.drawText(dateFormat.format(new Date((long) v)), px, plot.bottom + text.getTextSize() + 4, text);
        }
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, axes);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, axes);

        text.setTextSize(renderer.getAxisTitleTextSize());
        canvas.drawText(renderer.getXTitle(), plot.centerX(), plot.bottom + renderer.getLabelsTextSize() + text.getTextSize() + 8, text);
        canvas.save();
        canvas.rotate(-90, text.getTextSize(), plot.centerY());
        canvas.drawText(renderer.getYTitle(), text.getTextSize(), plot.centerY(), text);
        canvas.restore();

        drawSeries(canvas);
        drawLegend(canvas);
    }

    private void drawSeries(Canvas canvas) {
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint values = new Paint(Paint.ANTI_ALIAS_FLAG);
        values.setTextSize(renderer.getChartValuesTextSize());
        values.setTextAlign(Paint.Align.CENTER);
        DecimalFormat number = new DecimalFormat("0.##");
        float size = renderer.getPointSize();
        canvas.save();
        canvas.clipRect(plot.left - size, plot.top - size, plot.right + size, plot.bottom + size);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            TimeSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
            line.setColor(r.getColor());
            values.setColor(r.getColor());
            line.setStrokeWidth(r.getLineWidth());
            line.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            for (int i = 0; i < series.getItemCount(); i++) {
                if (i == 0) path.moveTo(toX(series.getX(i)), toY(series.getY(i)));
                else path.lineTo(toX(series.getX(i)), toY(series.getY(i)));
            }
            canvas.drawPath(path, line);
            line.setStyle(r.isFillPoints() ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            for (int i = 0; i < series.getItemCount(); i++) {
                float px = toX(series.getX(i)), py = toY(series.getY(i));
                // TRIANGLE, DIAMOND and SQUARE all fall to the default branch and are drawn as
                // squares, whereas achartengine draws triangles and diamonds.
                switch (r.getPointStyle()) {
                    case CIRCLE:
                        canvas.drawCircle(px, py, size, line);
                        break;
                    case POINT:
                        canvas.drawCircle(px, py, 1, line);
                        break;
                    case X:
                        canvas.drawLine(px - size, py - size, px + size, py + size, line);
                        canvas.drawLine(px - size, py + size, px + size, py - size, line);
                        break;
                    default:
                        canvas.drawRect(px - size, py - size, px + size, py + size, line);
                }
                if (r.isDisplayChartValues()) canvas.drawText(number.format(series.getY(i)), px, py - size - 4, values);
            }
        }
        canvas.restore();
    }

    private void drawLegend(Canvas canvas) {
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextSize(renderer.getLabelsTextSize());
        Paint form = new Paint();
        float x = plot.left, y = getHeight() - 6;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
            form.setColor(r.getColor());
            form.setStrokeWidth(3);
            canvas.drawLine(x, y - text.getTextSize() / 3, x + 20, y - text.getTextSize() / 3, form);
            text.setColor(r.getColor());
            String title = dataset.getSeriesAt(s).getTitle();
            canvas.drawText(title, x + 24, y, text);
            x += 24 + text.measureText(title) + 16;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed without calling View.onTouchEvent, so taps do not reach an
        // OnClickListener set on this view. achartengine's view passes touches it does not use for
        // pan or zoom to View.onTouchEvent, so click listeners fire there.
        return true;
    }

    /** The data point nearest on screen to the last touch, or null before any touch or without points. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        // The nearest point is returned however far it is from the touch, whereas achartengine
        // returns a selection only when the touch falls within the selectable buffer around a
        // point.
        if (Float.isNaN(touchX)) return null;
        computeRanges();
        SeriesSelection best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            TimeSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                double d = Math.hypot(toX(series.getX(i)) - touchX, toY(series.getY(i)) - touchY);
                if (d < bestDistance) {
                    bestDistance = d;
                    // The selection carries no series index or x value, unlike achartengine's
                    // SeriesSelection, so equal point indexes in different series cannot be told
                    // apart.
                    best = new SeriesSelection(i, series.getY(i));
                }
            }
        }
        return best;
    }
}
