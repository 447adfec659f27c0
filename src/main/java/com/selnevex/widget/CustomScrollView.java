/*
 * Shows or hides a separate topView as this ScrollView scrolls. Once the registered flowView's top
 * edge passes the top of the viewport, topView becomes visible, and it is gone again after
 * scrolling back. Nothing happens until listenerFlowViewScrollState supplies both views.
 */
package com.selnevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 吸顶效果：内容中的flowView滚出顶部后显示悬浮的topView
 */
public class CustomScrollView extends ScrollView {

    private LinearLayout topView;
    private LinearLayout flowView;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void listenerFlowViewScrollState(LinearLayout topView, LinearLayout flowView) {
        this.topView = topView;
        this.flowView = flowView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (topView == null || flowView == null) {
            return;
        }
        int flowTop = 0;
        // Adds up getTop of flowView and each ancestor below this ScrollView, which gives
        // flowView's offset inside the scrolled content. E.g. tops of 40 and 300 give 340, so
        // topView shows from a scroll position of 340 on.
        for (View v = flowView; v != null && v != this; v = (View) v.getParent()) {
            flowTop += v.getTop();
        }
        topView.setVisibility(t >= flowTop ? View.VISIBLE : View.GONE);
    }
}
