/*
 * Binds the seven views of PublishCountActivity and clears them again. The constructor looks up
 * each view by ID under a root view and assigns it to the activity's package-private field. unbind
 * sets those fields back to null and may run only once.
 */
package com.selnevex.yangpu.publish;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.R;

public class PublishCountActivity_ViewBinding implements Unbinder {
  private PublishCountActivity target;

  @UiThread
  public PublishCountActivity_ViewBinding(PublishCountActivity target) {
    // The window's decor view is used as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishCountActivity_ViewBinding(PublishCountActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has another type. The quoted
    // field name goes into that error message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.number_tv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'number_tv'", TextView.class);
    target.count_tv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'count_tv'", TextView.class);
    target.status_tv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'status_tv'", TextView.class);
    target.patrol_count_tv = Utils.findRequiredViewAsType(source, R.id.patrol_count_tv, "field 'patrol_count_tv'", TextView.class);
    target.project_count_tv = Utils.findRequiredViewAsType(source, R.id.project_count_tv, "field 'project_count_tv'", TextView.class);
    target.notify_count_tv = Utils.findRequiredViewAsType(source, R.id.notify_count_tv, "field 'notify_count_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishCountActivity target = this.target;
    // target is nulled below, so a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.number_tv = null;
    target.count_tv = null;
    target.status_tv = null;
    target.patrol_count_tv = null;
    target.project_count_tv = null;
    target.notify_count_tv = null;
  }
}
