/*
 * Connects PatrolUpdateActivity's annotated fields to their views by ID and attaches click
 * handlers that call editResult, editPhoto and kanContent. The constructor must run before the
 * activity uses those fields. unbind then nulls them and detaches the listeners. A second unbind
 * throws because target is already cleared.
 */
package com.selnevex.yangpu.patrol;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnevex.widget.MyGridView;
import com.selnevex.yangpu.R;

public class PatrolUpdateActivity_ViewBinding implements Unbinder {
  private PatrolUpdateActivity target;

  private View resultBtnView;
  private View photoBtnView;
  private View contentLayoutView;

  @UiThread
  public PatrolUpdateActivity_ViewBinding(PatrolUpdateActivity target) {
    // With no source view given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatrolUpdateActivity_ViewBinding(final PatrolUpdateActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception when the ID is absent or the view has another
    // type, so layout mismatches surface here.
    target.date_txt = Utils.findRequiredViewAsType(source, R.id.patrol_date_txt, "field 'date_txt'", TextView.class);
    target.result_txt = Utils.findRequiredViewAsType(source, R.id.patrol_result_txt, "field 'result_txt'", TextView.class);
    target.release_btn = Utils.findRequiredViewAsType(source, R.id.release_btn, "field 'release_btn'", Button.class);
    target.delete_btn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'delete_btn'", Button.class);
    target.date_angle_right = Utils.findRequiredViewAsType(source, R.id.date_angle_right, "field 'date_angle_right'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.patrol_result_btn, "field 'patrol_result_btn' and method 'editResult'");
    target.patrol_result_btn = Utils.castView(view, R.id.patrol_result_btn, "field 'patrol_result_btn'", ImageButton.class);
    // The view is kept so unbind can remove its listener.
    resultBtnView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap does not open the editor twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editResult();
      }
    });
    view = Utils.findRequiredView(source, R.id.patrol_photo_btn, "field 'patrol_photo_btn' and method 'editPhoto'");
    target.patrol_photo_btn = Utils.castView(view, R.id.patrol_photo_btn, "field 'patrol_photo_btn'", ImageButton.class);
    photoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editPhoto();
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", MyGridView.class);
    // This layout only gets a click handler and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.patrol_content_ll, "method 'kanContent'");
    contentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kanContent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PatrolUpdateActivity target = this.target;
    // Clearing target first makes any later unbind call fail instead of touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date_txt = null;
    target.result_txt = null;
    target.release_btn = null;
    target.delete_btn = null;
    target.date_angle_right = null;
    target.patrol_result_btn = null;
    target.patrol_photo_btn = null;
    target.gridView = null;

    // Listeners are removed so the views no longer reference the activity through these callbacks.
    resultBtnView.setOnClickListener(null);
    resultBtnView = null;
    photoBtnView.setOnClickListener(null);
    photoBtnView = null;
    contentLayoutView.setOnClickListener(null);
    contentLayoutView = null;
  }
}
