/*
 * A SwipeRefreshLayout with one extra call that stops the refresh spinner.
 */
package com.selnevex.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新布局
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 结束刷新动画
     */
    public void setRefreshingEnd() {
        // Hides the spinner; calling this does not trigger the refresh listener.
        setRefreshing(false);
    }
}
