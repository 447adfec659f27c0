/*
 * Binds PatrolNewActivity's annotated views and click handlers: the constructor looks up each
 * required view under the given root, assigns the four view fields on the activity and wires the
 * four clickable areas to selectDate, kanContent, editResult and editPhoto through debouncing
 * listeners. unbind reverses this by nulling the activity's fields and clearing the listeners, and
 * may run only once.
 */
package com.selnevex.yangpu.patrol;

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

public class PatrolNewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private PatrolNewActivity target;

  /**
   * Kept only so unbind can detach their listeners.
   */
  private View patrolDateLl;
  private View patrolContentLl;
  private View patrolResultBtn;
  private View patrolPhotoBtn;

  @UiThread
  public PatrolNewActivity_ViewBinding(PatrolNewActivity target) {
    // Without an explicit root the window's decor view is searched, covering the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatrolNewActivity_ViewBinding(final PatrolNewActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws here with the field name in the message, so layout
    // mismatches surface at bind time.
    target.date_txt = Utils.findRequiredViewAsType(source, R.id.patrol_date_txt, "field 'date_txt'", TextView.class);
    target.result_txt = Utils.findRequiredViewAsType(source, R.id.patrol_result_txt, "field 'result_txt'", TextView.class);
    target.release_btn = Utils.findRequiredViewAsType(source, R.id.release_btn, "field 'release_btn'", Button.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.patrol_date_ll, "method 'selectDate'");
    patrolDateLl = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap starts one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.patrol_content_ll, "method 'kanContent'");
    patrolContentLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kanContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.patrol_result_btn, "method 'editResult'");
    patrolResultBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editResult();
      }
    });
    view = Utils.findRequiredView(source, R.id.patrol_photo_btn, "method 'editPhoto'");
    patrolPhotoBtn = view;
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
    PatrolNewActivity target = this.target;
    // A second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date_txt = null;
    target.result_txt = null;
    target.release_btn = null;
    target.gridView = null;

    // Removing the listeners drops their references to the activity.
    patrolDateLl.setOnClickListener(null);
    patrolDateLl = null;
    patrolContentLl.setOnClickListener(null);
    patrolContentLl = null;
    patrolResultBtn.setOnClickListener(null);
    patrolResultBtn = null;
    patrolPhotoBtn.setOnClickListener(null);
    patrolPhotoBtn = null;
  }
}
