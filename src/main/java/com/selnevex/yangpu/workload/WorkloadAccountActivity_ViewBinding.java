/*
 * Connects WorkloadAccountActivity's view fields to the views in its layout and routes clicks on
 * the number row to selectNumBer. Each required lookup fails with an exception naming the field or
 * method when its id is missing or has another type. unbind nulls those fields and detaches the
 * click listener, and a second call throws.
 */
package com.selnevex.yangpu.workload;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.selnevex.widget.MyListView;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.R;

public class WorkloadAccountActivity_ViewBinding implements Unbinder {
  private WorkloadAccountActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View numberRlView;

  @UiThread
  public WorkloadAccountActivity_ViewBinding(WorkloadAccountActivity target) {
    // Searching from the window's decor view reaches every id in the activity's content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkloadAccountActivity_ViewBinding(final WorkloadAccountActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'mChart'", PieChart.class);
    target.number_tv = Utils.findRequiredViewAsType(source, R.id.monitorNumber_tv, "field 'number_tv'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.number_rl, "method 'selectNumBer'");
    numberRlView = view;
    // The debouncing listener drops repeat clicks in quick succession, so one burst of taps opens
    // only one selection screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectNumBer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkloadAccountActivity target = this.target;
    // The target reference doubles as the bound flag, so a second unbind call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mChart = null;
    target.number_tv = null;
    target.listView = null;

    // Clearing the listener stops the row from holding a reference back to the activity.
    numberRlView.setOnClickListener(null);
    numberRlView = null;
  }
}
