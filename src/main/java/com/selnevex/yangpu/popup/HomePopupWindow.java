/*
 * Defines a drop-down popup that inflates the home_popup layout and animates with the AnimHead
 * style. When its single text item is tapped, it closes and opens SoftwareProtocolActivity with a
 * bundle whose "type" is 1. The constructor configures focus, outside touches and a background,
 * then wires the item in initUI. Callers then pass an anchor view to show.
 */
package com.selnevex.yangpu.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnevex.util.ViewUtility;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.SoftwareProtocolActivity;

public class HomePopupWindow extends PopupWindow {

    private Context mContext;
    private OnItemOnClickListener mItemOnClickListener;

    public HomePopupWindow(Context mContext) {
        this(mContext, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public HomePopupWindow(Context context, int width, int height) {

        this.mContext = context;
        this.setFocusable(true);
        this.setTouchable(true);
        // Focusable and outside-touchable together with a non-null background let a tap outside
        // the window or the back key dismiss the popup.
        this.setOutsideTouchable(true);
        this.setWidth(width);
        this.setHeight(height);
        // The empty BitmapDrawable exists only to give the window a background, which
        // outside-touch dismissal relies on.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(LayoutInflater.from(mContext).inflate(
                R.layout.home_popup, null));

        setAnimationStyle(R.style.AnimHead);

        initUI();
    }

    private void initUI() {

        TextView llayout_1 = (TextView) getContentView().findViewById(
                R.id.textv_1);

        llayout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The popup closes before navigating, so it is not left open over the activity
                // that gets launched.
                HomePopupWindow.this.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("type",1);
                // The cast requires the constructor's context to be an Activity. Any other Context
                // throws ClassCastException here at click time, not at construction.
                ViewUtility.NavigateActivity((Activity)mContext, SoftwareProtocolActivity.class,bundle);
            }
        });
    }

    public void show(View parent) {
        showAsDropDown(parent);
        update();
    }

    public interface OnItemOnClickListener {

        public void onItemClick(int index);
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {

        this.mItemOnClickListener = listener;
    }

}
