/*
 * Binds the views of MonitorDataListActivity's layout to its fields and clears them again. The
 * one-argument constructor uses the window's decor view as the root, so it has to run after the
 * activity's content view is set. The two-argument constructor looks up each id under source and
 * fails if a view is missing or has the wrong type. unbind nulls every bound field.
 */
package com.selnevex.yangpu.monitor;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnevex.widget.RefreshLayout;
import com.selnevex.widget.SegMonitorView;
import com.selnevex.yangpu.R;

public class MonitorDataListActivity_ViewBinding implements Unbinder {
  private MonitorDataListActivity target;

  @UiThread
  public MonitorDataListActivity_ViewBinding(MonitorDataListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonitorDataListActivity_ViewBinding(MonitorDataListActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when this lookup fails.
    target.topbar_left_btn = Utils.findRequiredViewAsType(source, R.id.topbar_left_btn, "field 'topbar_left_btn'", Button.class);
    target.seg = Utils.findRequiredViewAsType(source, R.id.segmentView, "field 'seg'", SegMonitorView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.refreshLayout2 = Utils.findRequiredViewAsType(source, R.id.refreshLayout2, "field 'refreshLayout2'", RefreshLayout.class);
    target.followPointLayout = Utils.findRequiredViewAsType(source, R.id.follow_point_ll, "field 'followPointLayout'", LinearLayout.class);
    target.folder_layout = Utils.findRequiredViewAsType(source, R.id.folder_layout, "field 'folder_layout'", LinearLayout.class);
    target.monitorNumber_tv = Utils.findRequiredViewAsType(source, R.id.monitorNumber_tv, "field 'monitorNumber_tv'", TextView.class);
    target.num_rl = Utils.findRequiredViewAsType(source, R.id.num_rl, "field 'num_rl'", RelativeLayout.class);
    target.listAuto = Utils.findRequiredViewAsType(source, R.id.list_auto, "field 'listAuto'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorDataListActivity target = this.target;
    // Because target is cleared just below, a second unbind reaches this check and throws instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar_left_btn = null;
    target.seg = null;
    target.refreshLayout = null;
    target.refreshLayout2 = null;
    target.followPointLayout = null;
    target.folder_layout = null;
    target.monitorNumber_tv = null;
    target.num_rl = null;
    target.listAuto = null;
  }
}
