/*
 * Drop-down menu popup built from the title_popup layout with two rows. Tapping a row dismisses
 * the window, then reports the row's index to the listener set through setItemOnClickListener: 0
 * for llayout_1 and 1 for llayout_2. The constructor configures focus and outside-touch dismissal,
 * inflates the view and wires the rows in initUI. show anchors the popup below a given view.
 */
package com.selnevex.yangpu.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.selnevex.yangpu.R;

public class SupervisionPopupWindow extends PopupWindow {

    private Context mContext;
    private OnItemOnClickListener mItemOnClickListener;

    public SupervisionPopupWindow(Context mContext) {
        this(mContext, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public SupervisionPopupWindow(Context context, int width, int height) {

        this.mContext = context;
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setWidth(width);
        this.setHeight(height);
        // An empty BitmapDrawable gives the window a background, which lets outside touches and
        // the back key dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(LayoutInflater.from(mContext).inflate(
                R.layout.title_popup, null));

        setAnimationStyle(R.style.AnimHead);

        initUI();
    }

    private void initUI() {

        LinearLayout llayout_1 = (LinearLayout) getContentView().findViewById(
                R.id.llayout_1);
        LinearLayout llayout_2 = (LinearLayout) getContentView().findViewById(
                R.id.llayout_2);

        llayout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SupervisionPopupWindow.this.dismiss();
                // The listener is read at click time. It may be set after construction or left
                // null, in which case a tap only closes the menu.
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(0);
                }
            }
        });

        llayout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SupervisionPopupWindow.this.dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(1);
                }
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
