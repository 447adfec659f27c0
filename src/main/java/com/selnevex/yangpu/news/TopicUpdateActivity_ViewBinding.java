/*
 * Connects TopicUpdateActivity's annotated view fields and its click methods to views in the
 * activity's layout, then detaches them again in unbind. Field lookups and listener setup both
 * happen in the constructor.
 */
package com.selnevex.yangpu.news;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnevex.widget.MyGridView;
import com.selnevex.yangpu.R;

public class TopicUpdateActivity_ViewBinding implements Unbinder {
  private TopicUpdateActivity target;

  private View view2131231441;
  private View view2131231438;
  private View view2131231440;

  @UiThread
  public TopicUpdateActivity_ViewBinding(TopicUpdateActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicUpdateActivity_ViewBinding(final TopicUpdateActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist with the given type; the quoted text names the field
    // for the error message.
    target.title_txt = Utils.findRequiredViewAsType(source, R.id.topic_title_txt, "field 'title_txt'", TextView.class);
    target.describe_txt = Utils.findRequiredViewAsType(source, R.id.topic_describe_txt, "field 'describe_txt'", TextView.class);
    target.release_btn = Utils.findRequiredViewAsType(source, R.id.release_btn, "field 'release_btn'", Button.class);
    target.delete_btn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'delete_btn'", Button.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.topic_title_btn, "method 'editTitle'");
    // Keeping the clicked view lets unbind remove its listener later.
    view2131231441 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the edit screen
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_describe_btn, "method 'editDescribe'");
    view2131231438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDescribe();
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_photo_btn, "method 'editPhoto'");
    view2131231440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editPhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicUpdateActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_txt = null;
    target.describe_txt = null;
    target.release_btn = null;
    target.delete_btn = null;
    target.gridView = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    view2131231441.setOnClickListener(null);
    view2131231441 = null;
    view2131231438.setOnClickListener(null);
    view2131231438 = null;
    view2131231440.setOnClickListener(null);
    view2131231440 = null;
  }
}
