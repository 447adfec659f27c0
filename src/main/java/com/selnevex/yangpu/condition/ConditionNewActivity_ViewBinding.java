/*
 * Connects ConditionNewActivity's annotated fields to views in its layout and routes clicks on
 * five of them to onViewClicked. The constructor finds each view by ID, failing if one is missing
 * or has the wrong type, and keeps the five clickable views so unbind can later detach their
 * listeners. unbind clears every bound field and listener and may be called only once.
 */
package com.selnevex.yangpu.condition;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnevex.widget.MyGridView;
import com.selnevex.yangpu.R;

public class ConditionNewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null value is the marker for bindings that have already been
   * cleared.
   */
  private ConditionNewActivity target;

  /**
   * Each of these five fields keeps one clickable view so unbind can remove its listener.
   */
  private View view2131231435;

  private View view2131231260;

  private View view2131231253;

  private View view2131231514;

  private View view2131231257;

  @UiThread
  public ConditionNewActivity_ViewBinding(ConditionNewActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConditionNewActivity_ViewBinding(final ConditionNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the ID is missing; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.topbar_left_btn, "field 'topbarLeftBtn' and method 'onViewClicked'");
    target.topbarLeftBtn = Utils.castView(view, R.id.topbar_left_btn, "field 'topbarLeftBtn'", Button.class);
    view2131231435 = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are only looked up and type-checked.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.up_btn, "field 'upBtn' and method 'onViewClicked'");
    target.upBtn = Utils.castView(view, R.id.up_btn, "field 'upBtn'", Button.class);
    view2131231514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCommTopbar = Utils.findRequiredViewAsType(source, R.id.ll_comm_topbar, "field 'llCommTopbar'", RelativeLayout.class);
    target.patrolDateTxts = Utils.findRequiredViewAsType(source, R.id.patrol_date_txts, "field 'patrolDateTxts'", TextView.class);
    target.dateAngleRight1 = Utils.findRequiredViewAsType(source, R.id.date_angle_right1, "field 'dateAngleRight1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.patrol_start, "field 'patrolStart' and method 'onViewClicked'");
    target.patrolStart = Utils.castView(view, R.id.patrol_start, "field 'patrolStart'", RelativeLayout.class);
    view2131231260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.patrolDateTxte = Utils.findRequiredViewAsType(source, R.id.patrol_date_txte, "field 'patrolDateTxte'", TextView.class);
    target.dateAngleRight = Utils.findRequiredViewAsType(source, R.id.date_angle_right, "field 'dateAngleRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.patrol_end, "field 'patrolEnd' and method 'onViewClicked'");
    target.patrolEnd = Utils.castView(view, R.id.patrol_end, "field 'patrolEnd'", RelativeLayout.class);
    view2131231253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.patrolResultTxt = Utils.findRequiredViewAsType(source, R.id.patrol_result_txt, "field 'patrolResultTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.patrol_photo_btn, "field 'patrolPhotoBtn' and method 'onViewClicked'");
    target.patrolPhotoBtn = Utils.castView(view, R.id.patrol_photo_btn, "field 'patrolPhotoBtn'", ImageButton.class);
    view2131231257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", MyGridView.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConditionNewActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that any later call sees null and fails.
    this.target = null;

    target.topbarLeftBtn = null;
    target.titleTv = null;
    target.upBtn = null;
    target.llCommTopbar = null;
    target.patrolDateTxts = null;
    target.dateAngleRight1 = null;
    target.patrolStart = null;
    target.patrolDateTxte = null;
    target.dateAngleRight = null;
    target.patrolEnd = null;
    target.patrolResultTxt = null;
    target.patrolPhotoBtn = null;
    target.gridView = null;
    target.etNumber = null;

    // Removing each listener drops the reference it holds back to the activity.
    view2131231435.setOnClickListener(null);
    view2131231435 = null;
    view2131231514.setOnClickListener(null);
    view2131231514 = null;
    view2131231260.setOnClickListener(null);
    view2131231260 = null;
    view2131231253.setOnClickListener(null);
    view2131231253 = null;
    view2131231257.setOnClickListener(null);
    view2131231257 = null;
  }
}
