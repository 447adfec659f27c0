/*
 * Connects ReportSafeWarnActivity to its views: it finds each required view in the activity's
 * window or a given root, assigns the views to the activity's fields and wires two buttons to its
 * month-step methods. unbind undoes all of this and may run only once.
 */
package com.selnevex.yangpu.newreport;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.R;

public class ReportSafeWarnActivity_ViewBinding implements Unbinder {
  private ReportSafeWarnActivity target;

  private View view7f080085;

  private View view7f080084;

  @UiThread
  public ReportSafeWarnActivity_ViewBinding(ReportSafeWarnActivity target) {
    // Uses the window's decor view as the root, so every bound id must be somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportSafeWarnActivity_ViewBinding(final ReportSafeWarnActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, so
    // binding fails early rather than leaving a null field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.calendar_relative = Utils.findRequiredViewAsType(source, R.id.calendar_relative, "field 'calendar_relative'", RelativeLayout.class);
    target.monthText = Utils.findRequiredViewAsType(source, R.id.tvCurrentMonth, "field 'monthText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnPreMonth, "method 'PreMonth'");
    // The button is kept so unbind can detach its listener later.
    view7f080085 = view;
    // The debouncing listener drops a click that comes right after another, so a fast double tap
    // steps the month only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PreMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNextMonth, "method 'nextMonth'");
    view7f080084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextMonth();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportSafeWarnActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.calendar_relative = null;
    target.monthText = null;

    // Detaching the listeners stops the buttons from keeping a reference to the activity through
    // the anonymous listeners.
    view7f080085.setOnClickListener(null);
    view7f080085 = null;
    view7f080084.setOnClickListener(null);
    view7f080084 = null;
  }
}
