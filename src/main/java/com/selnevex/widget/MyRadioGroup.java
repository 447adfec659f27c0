/*
 * Keeps RadioButtons mutually exclusive even when they are nested inside child layouts. When
 * inflation finishes, the group collects every RadioButton in its subtree and gives each one the
 * same checked-change listener. When a button becomes checked, that listener unchecks the others
 * and then reports the checked button's id to the group's listener. Only buttons present at
 * inflation are collected, so a group built in code collects none.
 */
package com.selnevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选组：RadioButton可以放在子布局中，仍然互斥
 */
public class MyRadioGroup extends LinearLayout {

    /**
     * Holds every RadioButton found in the subtree, in depth-first layout order.
     */
    private final List<RadioButton> radioButtons = new ArrayList<RadioButton>();
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * True while the other buttons are being unchecked, so the shared listener ignores events
     * raised during that pass.
     */
    private boolean mProtectFromCheckedChange;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findRadioButtons(this);
    }

    /**
     * Walks the children depth-first. RadioButtons are recorded and wired, any other ViewGroup is
     * searched recursively, and all other views are skipped.
     */
    private void findRadioButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                radioButtons.add(button);
                button.setOnCheckedChangeListener(childListener);
            } else if (child instanceof ViewGroup) {
                findRadioButtons((ViewGroup) child);
            }
        }
    }

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events are ignored, so only a button turning on drives the group; the
            // setChecked(false) calls below also come back here and return.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            mProtectFromCheckedChange = true;
            for (RadioButton button : radioButtons) {
                if (button != buttonView && button.isChecked()) {
                    button.setChecked(false);
                }
            }
            mProtectFromCheckedChange = false;
            if (mOnCheckedChangeListener != null) {
                // Reports the id of the newly checked button; a button without an id reports
                // View.NO_ID.
                mOnCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, buttonView.getId());
            }
        }
    };
}
