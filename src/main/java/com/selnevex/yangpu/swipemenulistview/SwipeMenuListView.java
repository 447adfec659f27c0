/*
 * Extends ListView so each row can be dragged left to reveal buttons placed past its right edge.
 * setAdapter wraps the caller's adapter in MenuAdapter, which puts every row view inside a
 * MenuLayout together with a menu that the SwipeMenuCreator builds once for each new row.
 * onInterceptTouchEvent records the down point, picks the touched row and closes the open row when
 * the touch is elsewhere; both it and onTouchEvent call startSwipe on moves. Once a swipe has
 * started, onTouchEvent scrolls the row by the finger's travel and on release snaps it fully open
 * or closed, recording an opened row in mOpenView.
 */
package com.selnevex.yangpu.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 行可左滑显示菜单的ListView，菜单由SwipeMenuCreator生成
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;

    /**
     * Minimum horizontal travel, in pixels, before a drag counts as a swipe rather than a tap.
     */
    private final int mTouchSlop;
    /**
     * Down point of the current gesture; each move is measured from here.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Scroll offset the touched row had at the down event: 0 for a closed row and menuWidth for an
     * open one, so dragging an open row continues from where it is.
     */
    private int mStartScroll;
    private boolean mSwiping;
    /**
     * Row under the current gesture, or null when the touch is not on a MenuLayout.
     */
    private MenuLayout mTouchView;
    /**
     * Row currently left open with its menu showing, or null.
     */
    private MenuLayout mOpenView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old rows belong to the previous adapter, so no row stays marked open.
        mOpenView = null;
        // ListView only receives the wrapper, so every row it gets from the adapter is a
        // MenuLayout.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 放在ScrollView中时显示全部行
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Integer.MAX_VALUE >> 2 fits in the size bits a MeasureSpec keeps beside its 2 mode
            // bits, and AT_MOST lets ListView measure every row.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            // pointToPosition gives the adapter position; subtracting the first visible position
            // turns it into a child index.
            int position = pointToPosition((int) mDownX, (int) mDownY);
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            // Only rows built by MenuAdapter can be swiped; any other child leaves mTouchView
            // null.
            mTouchView = child instanceof MenuLayout ? (MenuLayout) child : null;
            mStartScroll = mTouchView == null ? 0 : mTouchView.getScrollX();
            // A down on another row, or on the open row to the left of its menu, closes the open
            // row and resets the start scroll so this gesture starts from closed. A down on the
            // open row's visible menu keeps it open so that a button can be clicked.
            if (mOpenView != null && (mOpenView != mTouchView || mDownX < getWidth() - mOpenView.menuWidth)) {
                mOpenView.scrollTo(0, 0);
                mOpenView = null;
                mStartScroll = 0;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            // Returning true takes the rest of the gesture away from the child views once the drag
            // counts as a swipe.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startSwipe(MotionEvent ev) {
        // Once started, a swipe lasts until the up or cancel event.
        if (mSwiping) {
            return true;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // A swipe needs a row with a non-empty menu and a move past the touch slop that is more
        // horizontal than vertical, in either direction. E.g. with a slop of 16 px, dx -20 and dy
        // 10 start a swipe, while dx -20 and dy 30 leave it to the list to scroll.
        if (mTouchView == null || mTouchView.menuWidth == 0
                || Math.abs(dx) < mTouchSlop || Math.abs(dx) < Math.abs(dy)) {
            return false;
        }
        mSwiping = true;
        // Stops ancestors such as a ScrollView from taking over the gesture as a vertical scroll.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (mOnSwipeListener != null) {
            mOnSwipeListener.onSwipeStart(mTouchView.position);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // When the swipe starts here rather than in intercept, ListView has already been
                // handling the gesture, so a synthetic cancel makes it drop its pending press and
                // scroll state before the row takes over.
                if (!mSwiping && startSwipe(ev)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // Moving the finger left increases the scroll. E.g. a start of 0 with the down
                    // at x 300 and the finger now at x 220 gives 80; the value is clamped between
                    // 0, closed, and menuWidth, fully open.
                    int scroll = (int) (mStartScroll + mDownX - ev.getX());
                    mTouchView.scrollTo(Math.max(0, Math.min(scroll, mTouchView.menuWidth)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // The row snaps open when more than half of the menu is showing. E.g. with
                    // menuWidth 200, a scroll of 101 opens and 100 closes.
                    if (mTouchView.getScrollX() > mTouchView.menuWidth / 2) {
                        mTouchView.scrollTo(mTouchView.menuWidth, 0);
                        mOpenView = mTouchView;
                    } else {
                        mTouchView.scrollTo(0, 0);
                    }
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchView.position);
                    }
                    // Consuming the up stops ListView from treating the end of a swipe as a click.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 行视图：内容在左，菜单在右侧屏幕外，左滑时露出
     */
    private class MenuLayout extends ViewGroup {
        View content;
        final LinearLayout menuView;
        /**
         * Sum of the item widths, in pixels; 0 for an empty menu, which startSwipe treats as not
         * swipeable.
         */
        int menuWidth;
        /**
         * Adapter position the row currently shows; it is set on each getView and passed to the
         * listeners.
         */
        int position;

        MenuLayout(View content, final SwipeMenu menu) {
            super(content.getContext());
            this.content = content;
            menuView = new LinearLayout(getContext());
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setText(item.getTitle());
                if (item.getTitleSize() > 0) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                tv.setTextColor(item.getTitleColor());
                tv.setBackground(item.getBackground());
                // Copied into a final local so that each button's listener reports its own index.
                final int index = i;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scrollTo(0, 0);
                        if (mOpenView == MenuLayout.this) {
                            mOpenView = null;
                        }
                        if (mOnMenuItemClickListener != null) {
                            // position is read at click time, not when the button was built,
                            // because recycled rows change position.
                            mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                // Each button gets its item's width and the full row height.
                menuView.addView(tv, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            addView(content);
            addView(menuView);
        }

        void setContent(View view) {
            // Adapters often return the recycled view itself; only a different view is swapped in,
            // at index 0 so the content stays the first child.
            if (view != content) {
                removeView(content);
                content = view;
                addView(view, 0);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // A fixed layout_height on the content is used exactly; otherwise the content picks
            // its own height, which becomes both the row height and the menu height.
            int heightSpec = lp != null && lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            // The menu is laid out from width to width + menuWidth, just past the right edge, so
            // it shows only when the row is scrolled left; a scroll of menuWidth brings it fully
            // into view.
            menuView.layout(width, 0, width + menuWidth, menuView.getMeasuredHeight());
        }
    }

    /**
     * 把每行包进MenuLayout的适配器
     */
    private class MenuAdapter implements WrapperListAdapter {
        /**
         * The caller's adapter; data, ids, view types and observers are all delegated to it.
         */
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuLayout layout;
            if (convertView instanceof MenuLayout) {
                layout = (MenuLayout) convertView;
                // Recycled row: its inner content view goes back to the wrapped adapter for reuse,
                // and the row is closed because it may have been open for another item.
                layout.setContent(adapter.getView(position, layout.content, parent));
                layout.scrollTo(0, 0);
                if (mOpenView == layout) {
                    mOpenView = null;
                }
            } else {
                // New row: the creator builds the menu without being told the position, and the
                // menu stays with this row view across recycling.
                SwipeMenu menu = new SwipeMenu();
                // Without a creator the menu is empty, menuWidth is 0 and the row never swipes.
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new MenuLayout(adapter.getView(position, null, parent), menu);
            }
            layout.position = position;
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its data-change notices reach the
            // ListView.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through unchanged, so ListView recycles a MenuLayout only into rows
            // of the type it was built for.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
