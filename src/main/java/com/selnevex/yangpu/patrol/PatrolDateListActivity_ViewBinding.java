/*
 * Connects a PatrolDateListActivity's refresh layout, two edit fields and swipe list to their
 * layout views, and routes clicks on the add button to addTimes. Views are looked up by resource
 * ID and a missing or wrongly typed view fails immediately. unbind clears the same fields,
 * detaches the click listener and throws if called again.
 */
package com.selnevex.yangpu.patrol;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.swipemenulistview.SwipeMenuListView;

public class PatrolDateListActivity_ViewBinding implements Unbinder {
  private PatrolDateListActivity target;

  /**
   * Held so unbind can remove the click listener, since the activity has no field for the button
   * itself.
   */
  private View addBtnView;

  @UiThread
  public PatrolDateListActivity_ViewBinding(PatrolDateListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatrolDateListActivity_ViewBinding(final PatrolDateListActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.date_edtTxt = Utils.findRequiredViewAsType(source, R.id.date_edtTxt, "field 'date_edtTxt'", EditText.class);
    target.number_edtTxt = Utils.findRequiredViewAsType(source, R.id.number_edtTxt, "field 'number_edtTxt'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", SwipeMenuListView.class);
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'addTimes'");
    addBtnView = view;
    // The debouncing listener drops clicks that follow too quickly after one another, reducing
    // repeated addTimes posts from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTimes();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PatrolDateListActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already-cleared button
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.date_edtTxt = null;
    target.number_edtTxt = null;
    target.listView = null;

    // Removing the listener drops the button's reference to the activity through the anonymous
    // listener.
    addBtnView.setOnClickListener(null);
    addBtnView = null;
  }
}
