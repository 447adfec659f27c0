/*
 * Sizes everything from the smaller side of the view. It draws a light track and a clockwise arc
 * that starts at the top, then the text. Each setter triggers a repaint through invalidate.
 */
package com.selnevex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：中间显示百分比，下方显示提示文字
 */
public class CircleProgressView extends View {

    /**
     * Not clamped. The arc spans 3.6 degrees per unit, so 25 sweeps 90 degrees.
     */
    private int mProgress;
    private int mColor = Color.rgb(0xb9, 0xb9, 0xb9);
    private String mTxtHint;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setmTxtHint(String txtHint) {
        mTxtHint = txtHint;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Example: a 240×300 view gives size 240, stroke 20 and radius 100, so the ring's outer
        // edge (radius plus half the stroke, 110) stays inside the 120 half-width.
        float stroke = size / 12f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - stroke;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.rgb(0xe6, 0xe6, 0xe6));
        canvas.drawOval(mRect, mPaint);
        mPaint.setColor(mColor);
        canvas.drawArc(mRect, -90, 360f * mProgress / 100f, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(size / 5f);
        // The text baseline sits at cy, so the percentage draws just above the center, and the
        // hint baseline sits size/5 lower.
        canvas.drawText(mProgress + "%", cx, cy, mPaint);
        if (mTxtHint != null) {
            mPaint.setColor(Color.GRAY);
            mPaint.setTextSize(size / 8f);
            canvas.drawText(mTxtHint, cx, cy + size / 5f, mPaint);
        }
    }
}
