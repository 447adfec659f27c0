/*
 * Connects a PatrolContentActivity's pager, cursor image and three text views to the matching
 * views in its layout, and later disconnects them. The constructor looks each view up by resource
 * ID and fails at once if a view is missing or of the wrong type. unbind must run at most once,
 * after binding, and leaves the activity's view fields null.
 */
package com.selnevex.yangpu.patrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnevex.yangpu.R;

public class PatrolContentActivity_ViewBinding implements Unbinder {
  private PatrolContentActivity target;

  @UiThread
  public PatrolContentActivity_ViewBinding(PatrolContentActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatrolContentActivity_ViewBinding(PatrolContentActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.cursor, "field 'imageView'", ImageView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'textView3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatrolContentActivity target = this.target;
    // A second unbind call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.imageView = null;
    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
  }
}
