/*
 * Builds a three-part segmented selector. init creates three equal-width text views with preset
 * labels, a shared colour state list and left, middle and right backgrounds, then adds them in
 * that order. The views' own selected flags are the only selection state. Each click handler, and
 * setTextView2Select, selects one view, clears the other two and reports index 0, 1 or 2 to the
 * single registered listener. getSelected reads the same flags back.
 */
package com.selnevex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevex.shjk.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * 三段式分段选择控件
 */
@SuppressLint("ResourceAsColor")
public class SegMonitorView extends LinearLayout {

    /**
     * The three segments, left to right; this order fixes the indices 0, 1 and 2 sent to the
     * listener.
     */
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    /**
     * Single listener, possibly null; clicks still change the selection when none is set.
     */
    private onSegmentViewClickListener listener;


    public SegMonitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SegMonitorView(Context context) {
        super(context);
        init();
    }

    private void init() {
        textView1 = new TextView(getContext());
        textView2 = new TextView(getContext());
        textView3 = new TextView(getContext());
        // Width 0 with weight 1 splits the row's width equally among the three segments.
        textView1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        textView2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        textView3.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        textView1.setText("我的关注");
        textView2.setText("人工监测");
        textView3.setText("自动化");
        // The colour state list is built once and shared, so each segment's text colour follows
        // its own selected state. If reading it throws, the exception is dropped and the default
        // text colour stays.
        XmlPullParser xrp = getResources().getXml(R.drawable.seg_text_color_selector_1);
        try {
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
            textView1.setTextColor(csl);
            textView2.setTextColor(csl);
            textView3.setTextColor(csl);
        } catch (Exception e) {
        }
        textView1.setGravity(Gravity.CENTER);
        textView2.setGravity(Gravity.CENTER);
        textView3.setGravity(Gravity.CENTER);
        // Padding is in pixels: 3 left and right, 10 top and bottom.
        textView1.setPadding(3, 10, 3, 10);
        textView2.setPadding(3, 10, 3, 10);
        textView3.setPadding(3, 10, 3, 10);
        setSegmentTextSize(18);
        textView1.setBackgroundResource(R.drawable.seg_left_1);
        textView2.setBackgroundResource(R.drawable.seg_middle_1);
        textView3.setBackgroundResource(R.drawable.seg_right_1);
        // The first segment starts selected without any listener call, since init runs from the
        // constructor before a listener can be set.
        textView1.setSelected(true);
        removeAllViews();
        addView(textView1);
        addView(textView2);
        addView(textView3);
        invalidate();
        textView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the segment that is already selected returns early, so the listener
                // only hears about real changes.
                if (textView1.isSelected())
                    return;
                textView1.setSelected(true);
                textView2.setSelected(false);
                textView3.setSelected(false);
                if (listener != null)
                    listener.onSegmentViewClick(textView1, 0);
            }
        });
        textView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textView2.isSelected())
                    return;
                textView2.setSelected(true);
                textView1.setSelected(false);
                textView3.setSelected(false);
                if (listener != null)
                    listener.onSegmentViewClick(textView2, 1);

            }
        });

        textView3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textView3.isSelected())
                    return;
                textView3.setSelected(true);
                textView1.setSelected(false);
                textView2.setSelected(false);
                if (listener != null)
                    listener.onSegmentViewClick(textView3, 2);

            }
        });
    }

    /**
     * Selects the middle segment from code by the same steps as a click on it, including the
     * listener call with index 1. It does nothing if the middle is already selected.
     */
    public void setTextView2Select(){
        if (textView2.isSelected())
            return;
        textView2.setSelected(true);
        textView1.setSelected(false);
        textView3.setSelected(false);
        if (listener != null)
            listener.onSegmentViewClick(textView2, 1);
    }
    /**
     * Sizes are in density-independent pixels, so the value is scaled by screen density.
     */
    public void setSegmentTextSize(int dp) {
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public void setOnSegmentViewClickListener(onSegmentViewClickListener l) {
        listener = l;
    }


    /**
     * Checks the first and third flags and otherwise returns 1, so 1 is also returned when no flag
     * is set.
     */
    public int getSelected() {
        if (textView1.isSelected()) {
            return 0;
        }   
        if (textView3.isSelected()) {
            return 2;
        }
        return 1;
    }

    /**
     * Direction 0 relabels the left segment and 1 the middle one.
     */
    public void setSegmentText(CharSequence text, int direction) {
        if (direction == 0)
            textView1.setText(text);
        if (direction == 1)
            textView2.setText(text);
    }

    /**
     * Callback receiving the clicked segment view and its index from 0 to 2.
     */
    public static interface onSegmentViewClickListener {
        public void onSegmentViewClick(View v, int position);
    }

}
