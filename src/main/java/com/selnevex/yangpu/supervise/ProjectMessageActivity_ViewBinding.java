/*
 * Binds and releases the six annotated view fields of ProjectMessageActivity. The constructor
 * finds each view by ID under the source view and checks its type. unbind sets every field to null
 * and clears the target, so the binding cannot be used again.
 */
package com.selnevex.yangpu.supervise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.R;

public class ProjectMessageActivity_ViewBinding implements Unbinder {
  private ProjectMessageActivity target;

  @UiThread
  public ProjectMessageActivity_ViewBinding(ProjectMessageActivity target) {
    // Uses the window's decor view as the root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectMessageActivity_ViewBinding(ProjectMessageActivity target, View source) {
    this.target = target;

    target.pitnameTv = Utils.findRequiredViewAsType(source, R.id.pitname_tv, "field 'pitnameTv'", TextView.class);
    target.pitmanagerTv = Utils.findRequiredViewAsType(source, R.id.pitmanager_tv, "field 'pitmanagerTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'descriptionTv'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // The layout ID image maps to the field image_iv, and a missing view or one that is not an
    // ImageView throws an error with the quoted field name.
    target.image_iv = Utils.findRequiredViewAsType(source, R.id.image, "field 'image_iv'", ImageView.class);
    target.imageCount = Utils.findRequiredViewAsType(source, R.id.imageCount, "field 'imageCount'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ProjectMessageActivity target = this.target;
    // Clearing target next makes any second unbind throw here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pitnameTv = null;
    target.pitmanagerTv = null;
    target.descriptionTv = null;
    target.refreshLayout = null;
    target.image_iv = null;
    target.imageCount = null;
  }
}
