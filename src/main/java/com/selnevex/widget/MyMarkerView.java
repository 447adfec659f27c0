/*
 * A chart marker that shows the highlighted entry's y value, with two decimals, in the tvContent
 * view of the given layout.
 */
package com.selnevex.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.selnevex.yangpu.R;

import java.text.DecimalFormat;

/**
 * 曲线上点选数值时显示的标记
 */
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;
    /**
     * The pattern keeps at least one integer digit and exactly two decimals: 3.14159 shows as
     * 3.14, and 0.5 shows as 0.50.
     */
    private final DecimalFormat format = new DecimalFormat("##0.00");

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The text is set before the superclass refresh, so the marker is measured with the new
        // value.
        tvContent.setText(format.format(e.getY()));
        super.refreshContent(e, highlight);
    }
}
