/*
 * A two-option segmented control built in code from two equal-width text views labelled 日历 and
 * 我的审核, with the left one selected at the start. Tapping the unselected side moves the selection
 * and tells the listener which view was tapped and its position. Tapping the side that is already
 * selected does nothing. Selection lives only in each view's selected state.
 */
package com.selnevex.widget;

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
 * 两段式分段选择控件
 */
public class SegmentView extends LinearLayout {

    private TextView textView1;
    private TextView textView2;
    private onSegmentViewClickListener listener;

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SegmentView(Context context) {
        super(context);
        init();
    }

    private void init() {
        textView1 = new TextView(getContext());
        textView2 = new TextView(getContext());
        // A width of 0 with a weight of 1 on each view splits the control's width evenly between
        // the two segments.
        textView1.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        textView2.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        textView1.setText("日历");
        textView2.setText("我的审核");
        // Both views share one color state list parsed from an XML resource. If parsing throws,
        // the exception is swallowed and the views keep their default text color.
        XmlPullParser xrp = getResources().getXml(R.drawable.seg_text_color_selector_1);
        try {
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
            textView1.setTextColor(csl);
            textView2.setTextColor(csl);
        } catch (Exception e) {
        }
        textView1.setGravity(Gravity.CENTER);
        textView2.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, while the text size below is given in dp.
        textView1.setPadding(3, 10, 3, 10);
        textView2.setPadding(3, 10, 3, 10);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView1.setBackgroundResource(R.drawable.seg_left_1);
        textView2.setBackgroundResource(R.drawable.seg_right_1);
        textView1.setSelected(true);
        removeAllViews();
        addView(textView1);
        addView(textView2);
        textView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the segment that is already selected returns at once, so the listener
                // fires only when the selection actually changes.
                if (textView1.isSelected())
                    return;
                textView1.setSelected(true);
                textView2.setSelected(false);
                // Position 0 is always the left segment and position 1 the right one.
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
                if (listener != null)
                    listener.onSegmentViewClick(textView2, 1);
            }
        });
    }

    /**
     * Replaces the previous listener. With null, taps still switch the selection, but no one is
     * told.
     */
    public void setOnSegmentViewClickListener(onSegmentViewClickListener l) {
        listener = l;
    }

    public static interface onSegmentViewClickListener {
        public void onSegmentViewClick(View v, int position);
    }
}
