/*
 * Binds ConditionDetailsActivity's refreshLayout, subitem_ll and everyday_ll fields to views
 * looked up by ID, and clears them again on unbind. The one-argument constructor searches the
 * activity window's decor view, while the two-argument one searches the root it is given. Each
 * lookup requires the view to exist with the named type, and the quoted field name identifies the
 * field if it does not.
 */
package com.selnevex.yangpu.condition;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.R;

public class ConditionDetailsActivity_ViewBinding implements Unbinder {
  private ConditionDetailsActivity target;

  @UiThread
  public ConditionDetailsActivity_ViewBinding(ConditionDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConditionDetailsActivity_ViewBinding(ConditionDetailsActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.subitem_ll = Utils.findRequiredViewAsType(source, R.id.subitem_ll, "field 'subitem_ll'", LinearLayout.class);
    target.everyday_ll = Utils.findRequiredViewAsType(source, R.id.everyday_ll, "field 'everyday_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConditionDetailsActivity target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of silently
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.subitem_ll = null;
    target.everyday_ll = null;
  }
}
