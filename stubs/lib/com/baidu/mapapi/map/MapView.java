// Stand-in for the Baidu map SDK: a plain map view (usable from XML) drawing its BaiduMap's markers; a tap goes to the marker or map click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE3));
        dotPaint.setColor(Color.rgb(0x41, 0xA7, 0xC3));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Does nothing here, whereas the SDK shows or hides its scale bar.
     */
    public void showScaleControl(boolean show) {
    }

    /**
     * Also ignored, unlike the SDK, which toggles its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * The resume and pause calls are empty here, where the SDK resumes and pauses map rendering;
     * onDestroy only drops the overlays.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.fireLoadedIfReady();
    }

    private List<Marker> markersByZ() {
        List<Marker> markers = new ArrayList<>(map.getMarkers());
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Integer.compare(a.zIndex, b.zIndex);
            }
        });
        return markers;
    }

    private Drawable iconOf(Marker marker) {
        if (marker.getIcon() == null) return null;
        try {
            return getContext().getDrawable(marker.getIcon().getResourceId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private RectF boundsOf(Marker marker, Drawable icon) {
        PointF p = map.toScreen(marker.getPosition());
        float size = 24 * getResources().getDisplayMetrics().density;
        float w = icon != null && icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : size;
        float h = icon != null && icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : size;
        float left = p.x - marker.anchorX * w, top = p.y - marker.anchorY * h;
        return new RectF(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : markersByZ()) {
            Drawable icon = iconOf(marker);
            RectF r = boundsOf(marker, icon);
            if (icon != null) {
                icon.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
                icon.draw(canvas);
            } else {
                canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 3, dotPaint);
            }
        }
    }

    /**
     * Only taps are handled. Drags and pinches neither pan nor zoom the map, as they would in the
     * SDK.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                List<Marker> markers = markersByZ();
                for (int i = markers.size() - 1; i >= 0; i--) {
                    if (boundsOf(markers.get(i), iconOf(markers.get(i))).contains(event.getX(), event.getY())) {
                        map.performMarkerClick(markers.get(i));
                        return true;
                    }
                }
                map.performMapClick(map.fromScreen(event.getX(), event.getY()));
            }
        }
        return true;
    }
}
