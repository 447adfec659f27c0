/*
 * Stacks a RecyclerView inside a SwipeRefreshLayout above a gray status footer, and turns a
 * pull-down or a scroll to the last item into OnLoadListener callbacks. The flags loadMoreEnable,
 * loadingMore and noMore gate the scroll listener, so onLoadMore fires once per load. The caller
 * has to end each load with stopLoadingMore, onNoMore or complete, or no further load fires.
 * complete also clears noMore after a refresh, so loading more can start again.
 */
package com.selnevex.yangpu.swiperecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新 + 滑到底部加载更多的RecyclerView，底部一行显示加载状态
 */
public class SwipeRecyclerView extends LinearLayout {

    /**
     * onRefresh comes from a pull-down or from setRefreshing(true); onLoadMore comes when a
     * downward scroll reaches the last adapter position.
     */
    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final TextView footer;
    private OnLoadListener onLoadListener;
    /**
     * When false, scrolling never calls onLoadMore.
     */
    private boolean loadMoreEnable = true;
    /**
     * Set just before onLoadMore is called and cleared by stopLoadingMore, onNoMore or complete,
     * so further scrolling during a load does not request it again.
     */
    private boolean loadingMore;
    /**
     * Set by onNoMore; it blocks loading more and keeps the footer showing until complete resets
     * it.
     */
    private boolean noMore;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the list all the height the wrap-content footer leaves.
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.GRAY);
        // Ten dp in pixels; for example, density 2.0 gives 20 px above and below the text.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onLoadListener != null) {
                    onLoadListener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Skips upward and horizontal-only scrolls (dy <= 0) and any scroll while loading
                // is blocked, a refresh is running, no listener is set, or the layout manager is
                // not linear.
                if (dy <= 0 || !loadMoreEnable || loadingMore || noMore || swipeRefreshLayout.isRefreshing()
                        || onLoadListener == null || !(rv.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                // The check is true when the last item is at least partly visible; for example,
                // with 20 items it fires once position 19 shows (19 >= 19).
                if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    // The flag is set before the callback, so a listener that calls
                    // stopLoadingMore or onNoMore synchronously leaves the state cleared rather
                    // than overwritten.
                    loadingMore = true;
                    footer.setText("正在加载...");
                    footer.setVisibility(VISIBLE);
                    onLoadListener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (!enable) {
            // Only disabling hides the footer; enabling again leaves it hidden until the next load
            // shows it.
            footer.setVisibility(GONE);
        }
    }

    /**
     * 显示刷新动画；开始刷新时回调onRefresh
     */
    public void setRefreshing(boolean refreshing) {
        // A programmatic SwipeRefreshLayout.setRefreshing does not call its OnRefreshListener, so
        // onRefresh is called here directly.
        swipeRefreshLayout.setRefreshing(refreshing);
        if (refreshing && onLoadListener != null) {
            onLoadListener.onRefresh();
        }
    }

    public void stopLoadingMore() {
        loadingMore = false;
        // While noMore holds, the "no more" text stays visible after a load ends.
        if (!noMore) {
            footer.setVisibility(GONE);
        }
    }

    /**
     * 显示“没有更多”，并刷新列表以显示最后一页
     */
    public void onNoMore(String text) {
        loadingMore = false;
        noMore = true;
        footer.setText(text);
        footer.setVisibility(VISIBLE);
        if (recyclerView.getAdapter() != null) {
            // Rebinds every row so the final page's items appear, assuming the adapter's data was
            // already updated.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 刷新结束：停止动画并重置加载更多状态
     */
    public void complete() {
        swipeRefreshLayout.setRefreshing(false);
        loadingMore = false;
        // Clearing noMore lets the next scroll to the end load pages again.
        noMore = false;
        footer.setVisibility(GONE);
    }
}
