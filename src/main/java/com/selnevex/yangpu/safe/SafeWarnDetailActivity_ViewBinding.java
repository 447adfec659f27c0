/*
 * Binds the views of SafeWarnDetailActivity to its fields. The constructor looks up each view by
 * id under a root view and assigns it to the matching field on the activity. unbind() later sets
 * all of those fields back to null. The one-argument constructor uses the window's decor view as
 * the root, so it can only succeed once the activity's layout has been set.
 */
package com.selnevex.yangpu.safe;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnevex.widget.CircleProgressView;
import com.selnevex.widget.MyGridView;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.R;

public class SafeWarnDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind() sets it to null; that null is how a second unbind is
   * detected.
   */
  private SafeWarnDetailActivity target;

  @UiThread
  public SafeWarnDetailActivity_ViewBinding(SafeWarnDetailActivity target) {
    // The decor view holds the whole window, so any id in the activity's content view can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeWarnDetailActivity_ViewBinding(SafeWarnDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class.
    // The quoted text names the field in that error, and the first failure stops all later
    // bindings.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.ibEdit = Utils.findRequiredViewAsType(source, R.id.ib_edit, "field 'ibEdit'", ImageButton.class);
    target.ivWarn = Utils.findRequiredViewAsType(source, R.id.iv_warn, "field 'ivWarn'", ImageView.class);
    target.tvTypewarn = Utils.findRequiredViewAsType(source, R.id.tv_typewarn, "field 'tvTypewarn'", TextView.class);
    target.tvTimedate = Utils.findRequiredViewAsType(source, R.id.tv_timedate, "field 'tvTimedate'", TextView.class);
    target.tvPropose = Utils.findRequiredViewAsType(source, R.id.tv_propose, "field 'tvPropose'", TextView.class);
    target.high_warn_tv = Utils.findRequiredViewAsType(source, R.id.high_warn_tv, "field 'high_warn_tv'", TextView.class);
    // The four level views (no, yellow, orange, red) come in pairs, each a CircleProgressView with
    // its own label TextView.
    target.no_progressView = Utils.findRequiredViewAsType(source, R.id.no_cpv, "field 'no_progressView'", CircleProgressView.class);
    target.noTypeLabel = Utils.findRequiredViewAsType(source, R.id.noTypeLabel, "field 'noTypeLabel'", TextView.class);
    target.yellow_progressView = Utils.findRequiredViewAsType(source, R.id.yellow_cpv, "field 'yellow_progressView'", CircleProgressView.class);
    target.yellowTypeLabel = Utils.findRequiredViewAsType(source, R.id.yellowTypeLabel, "field 'yellowTypeLabel'", TextView.class);
    target.orange_progressView = Utils.findRequiredViewAsType(source, R.id.orange_cpv, "field 'orange_progressView'", CircleProgressView.class);
    target.orangeTypeLabel = Utils.findRequiredViewAsType(source, R.id.orangeTypeLabel, "field 'orangeTypeLabel'", TextView.class);
    target.red_progressView = Utils.findRequiredViewAsType(source, R.id.red_cpv, "field 'red_progressView'", CircleProgressView.class);
    target.redTypeLabel = Utils.findRequiredViewAsType(source, R.id.redTypeLabel, "field 'redTypeLabel'", TextView.class);
    target.patrol_title_tv = Utils.findRequiredViewAsType(source, R.id.patrol_title_tv, "field 'patrol_title_tv'", TextView.class);
    target.patrol_content_tv = Utils.findRequiredViewAsType(source, R.id.patrol_content_tv, "field 'patrol_content_tv'", TextView.class);
    target.tvTitel = Utils.findRequiredViewAsType(source, R.id.tv_titel, "field 'tvTitel'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local so the fields can still be cleared after this.target is set
    // to null.
    SafeWarnDetailActivity target = this.target;
    // A second call fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every reference means the binding no longer holds the views; the activity must not
    // use these fields after unbind().
    target.refreshLayout = null;
    target.ibEdit = null;
    target.ivWarn = null;
    target.tvTypewarn = null;
    target.tvTimedate = null;
    target.tvPropose = null;
    target.high_warn_tv = null;
    target.no_progressView = null;
    target.noTypeLabel = null;
    target.yellow_progressView = null;
    target.yellowTypeLabel = null;
    target.orange_progressView = null;
    target.orangeTypeLabel = null;
    target.red_progressView = null;
    target.redTypeLabel = null;
    target.patrol_title_tv = null;
    target.patrol_content_tv = null;
    target.tvTitel = null;
    target.gridView = null;
  }
}
