/*
 * Connects the activity's view fields to views in the given layout root and wires the two reply
 * buttons to reply() and reply1(). unbind() then clears all of it. The one-argument constructor
 * uses the window's decor view as the root, so it needs the content view to be set already. Each
 * lookup is a required one, so a missing id or a wrong view type fails at bind time instead of
 * leaving a null field.
 */
package com.selnevex.yangpu.news;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnevex.widget.CustomScrollView;
import com.selnevex.widget.MyGridView;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.swipemenulistview.SwipeMenuListView;

public class NewsContentDiscussListActivity_ViewBinding implements Unbinder {
  private NewsContentDiscussListActivity target;

  /**
   * Keeps the reply_tn view so unbind can detach its click listener.
   */
  private View view2131231321;

  /**
   * Keeps the reply_btn_1 view for the same reason.
   */
  private View view2131231320;

  @UiThread
  public NewsContentDiscussListActivity_ViewBinding(NewsContentDiscussListActivity target) {
    // Searches the whole window's decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsContentDiscussListActivity_ViewBinding(final NewsContentDiscussListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", CustomScrollView.class);
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_topView, "field 'mTopLayout'", LinearLayout.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.news_listview_item_title, "field 'title_tv'", TextView.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.news_listview_item_content, "field 'content_tv'", TextView.class);
    target.person_tv = Utils.findRequiredViewAsType(source, R.id.news_listview_item_person, "field 'person_tv'", TextView.class);
    target.date_tv = Utils.findRequiredViewAsType(source, R.id.news_listview_item_date, "field 'date_tv'", TextView.class);
    target.follow_tv = Utils.findRequiredViewAsType(source, R.id.follow_tv, "field 'follow_tv'", TextView.class);
    target.reply_tv = Utils.findRequiredViewAsType(source, R.id.reply_tv, "field 'reply_tv'", TextView.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_llay, "field 'mFlowLayout'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", MyGridView.class);
    target.fllow_box = Utils.findRequiredViewAsType(source, R.id.fllow_box, "field 'fllow_box'", Button.class);
    target.fllow_box_1 = Utils.findRequiredViewAsType(source, R.id.fllow_box_1, "field 'fllow_box_1'", Button.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", SwipeMenuListView.class);
    view = Utils.findRequiredView(source, R.id.reply_tn, "method 'reply'");
    view2131231321 = view;
    // The debouncing listener filters rapid repeated clicks, so one burst of taps opens the editor
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reply();
      }
    });
    view = Utils.findRequiredView(source, R.id.reply_btn_1, "method 'reply1'");
    view2131231320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reply1();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsContentDiscussListActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later call is detected by the check
    // above.
    this.target = null;

    target.mScrollView = null;
    target.mTopLayout = null;
    target.title_tv = null;
    target.content_tv = null;
    target.person_tv = null;
    target.date_tv = null;
    target.follow_tv = null;
    target.reply_tv = null;
    target.mFlowLayout = null;
    target.gridView = null;
    target.fllow_box = null;
    target.fllow_box_1 = null;
    target.listView = null;

    // Detaching the listeners stops these views from keeping the activity reachable through the
    // listener objects after unbind.
    view2131231321.setOnClickListener(null);
    view2131231321 = null;
    view2131231320.setOnClickListener(null);
    view2131231320 = null;
  }
}
