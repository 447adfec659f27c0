/*
 * Binds and releases the five annotated view fields of LatestNews. The constructor finds each view
 * by ID under the source view and checks its type. unbind sets every field to null and clears the
 * target.
 */
package com.selnevex.yangpu.supervise;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnevex.widget.GradationScrollView;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.R;

public class LatestNews_ViewBinding implements Unbinder {
  private LatestNews target;

  @UiThread
  public LatestNews_ViewBinding(LatestNews target) {
    // With no explicit source, the lookup root is the activity window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LatestNews_ViewBinding(LatestNews target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has the wrong type, and the quoted field
    // name goes into that error message.
    target.pointSuggestionTv = Utils.findRequiredViewAsType(source, R.id.pointSuggestion_tv, "field 'pointSuggestionTv'", TextView.class);
    target.detailProjectDesTv = Utils.findRequiredViewAsType(source, R.id.detail_project_des_tv, "field 'detailProjectDesTv'", TextView.class);
    target.pointDescriptionTv = Utils.findRequiredViewAsType(source, R.id.pointDescription_tv, "field 'pointDescriptionTv'", TextView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", GradationScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LatestNews target = this.target;
    // Clearing target below makes any second call to unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pointSuggestionTv = null;
    target.detailProjectDesTv = null;
    target.pointDescriptionTv = null;
    target.scrollview = null;
    target.refreshLayout = null;
  }
}
