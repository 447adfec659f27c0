/*
 * Connects SafeWarnActivity's bound fields and click handlers to views found under a source view,
 * by default the activity window's decor view. Each lookup requires the view to exist and to cast
 * to the declared type, otherwise it throws. The two month buttons get debounced click listeners
 * that call PreMonth and nextMonth, and their views are kept so unbind can detach them. unbind
 * nulls every bound field and listener, and a second call throws because target is already null.
 */
package com.selnevex.yangpu.safe;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnevex.widget.MyListView;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.R;

public class SafeWarnActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already released.
   */
  private SafeWarnActivity target;

  /**
   * Kept only so unbind can remove this button's listener.
   */
  private View preMonthView;

  private View nextMonthView;

  @UiThread
  public SafeWarnActivity_ViewBinding(SafeWarnActivity target) {
    // The decor view is used as the root so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeWarnActivity_ViewBinding(final SafeWarnActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnPreMonth, "field 'btnPreMonth' and method 'PreMonth'");
    target.btnPreMonth = Utils.castView(view, R.id.btnPreMonth, "field 'btnPreMonth'", ImageButton.class);
    preMonthView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not shift the
    // month twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PreMonth();
      }
    });
    target.monthText = Utils.findRequiredViewAsType(source, R.id.tvCurrentMonth, "field 'monthText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnNextMonth, "field 'btnNextMonth' and method 'nextMonth'");
    target.btnNextMonth = Utils.castView(view, R.id.btnNextMonth, "field 'btnNextMonth'", ImageButton.class);
    nextMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextMonth();
      }
    });
    target.calendar_relative = Utils.findRequiredViewAsType(source, R.id.calendar_relative, "field 'calendar_relative'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeWarnActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPreMonth = null;
    target.monthText = null;
    target.btnNextMonth = null;
    target.calendar_relative = null;
    target.refreshLayout = null;
    target.count = null;
    target.type = null;
    target.lv = null;

    preMonthView.setOnClickListener(null);
    preMonthView = null;
    nextMonthView.setOnClickListener(null);
    nextMonthView = null;
  }
}
