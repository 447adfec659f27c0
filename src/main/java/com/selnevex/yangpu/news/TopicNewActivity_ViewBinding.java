/*
 * Wires TopicNewActivity to its layout: the title and description text views, the release button
 * and the image grid are looked up by ID and type. The title, description and photo buttons are
 * bound to editTitle, editDescribe and editPhoto through DebouncingOnClickListener, which ignores
 * a repeat click arriving before the first one has been handled. The button views are kept in
 * fields so that unbind can remove their listeners. unbind clears every field and listener once,
 * and a second call throws IllegalStateException.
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

public class TopicNewActivity_ViewBinding implements Unbinder {
  private TopicNewActivity target;

  /**
   * The three button views, held only so unbind can detach their click listeners.
   */
  private View view7f0802d1;

  private View view7f0802ce;

  private View view7f0802d0;

  @UiThread
  public TopicNewActivity_ViewBinding(TopicNewActivity target) {
    // Looks up views under the window's decor view, so the activity's content view must already be
    // set; TopicNewActivity calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicNewActivity_ViewBinding(final TopicNewActivity target, View source) {
    this.target = target;

    target.title_txt = Utils.findRequiredViewAsType(source, R.id.topic_title_txt, "field 'title_txt'", TextView.class);
    target.describe_txt = Utils.findRequiredViewAsType(source, R.id.topic_describe_txt, "field 'describe_txt'", TextView.class);
    target.release_btn = Utils.findRequiredViewAsType(source, R.id.release_btn, "field 'release_btn'", Button.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", MyGridView.class);
    // The lookup throws if the layout lacks the button, and the message names the method that the
    // button would call.
    view7f0802d1 = Utils.findRequiredView(source, R.id.topic_title_btn, "method 'editTitle'");
    view7f0802d1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editTitle();
      }
    });
    view7f0802ce = Utils.findRequiredView(source, R.id.topic_describe_btn, "method 'editDescribe'");
    view7f0802ce.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDescribe();
      }
    });
    view7f0802d0 = Utils.findRequiredView(source, R.id.topic_photo_btn, "method 'editPhoto'");
    view7f0802d0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editPhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_txt = null;
    target.describe_txt = null;
    target.release_btn = null;
    target.gridView = null;

    view7f0802d1.setOnClickListener(null);
    view7f0802d1 = null;
    view7f0802ce.setOnClickListener(null);
    view7f0802ce = null;
    view7f0802d0.setOnClickListener(null);
    view7f0802d0 = null;
  }
}
