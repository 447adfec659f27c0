/*
 * Finds the required list view in the activity's window or a given root and stores it in
 * listviewtime; unbind clears the field again and may run only once.
 */
package com.selnevex.yangpu.newreport;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnevex.widget.MyListView;
import com.selnevex.yangpu.R;

public class ReportWorkLoadActivity_ViewBinding implements Unbinder {
  private ReportWorkLoadActivity target;

  @UiThread
  public ReportWorkLoadActivity_ViewBinding(ReportWorkLoadActivity target) {
    // Uses the decor view, so the list id must be in the activity's own layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportWorkLoadActivity_ViewBinding(ReportWorkLoadActivity target, View source) {
    this.target = target;

    target.listviewtime = Utils.findRequiredViewAsType(source, R.id.listviewtime, "field 'listviewtime'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportWorkLoadActivity target = this.target;
    // A second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listviewtime = null;
  }
}
