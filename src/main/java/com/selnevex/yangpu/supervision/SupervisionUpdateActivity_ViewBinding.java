/*
 * Wires a SupervisionUpdateActivity to its layout with ButterKnife. The constructor looks up
 * thirteen views by ID and stores each one in a field of the activity. Clicks on six of those
 * views are routed to the activity's single onClick method. The six clickable views are also kept
 * here so that unbind can later detach their listeners. unbind then clears every activity field
 * and listener, and it can run only once per instance because a second call throws.
 */
package com.selnevex.yangpu.supervision;

import android.view.View;
import android.widget.Button;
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
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.R;

public class SupervisionUpdateActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private SupervisionUpdateActivity target;

  /**
   * References to the clickable views, held only so that unbind can remove the click listeners
   * installed on them.
   */
  private View topbarLeftBtnView;
  private View upBtnView;
  private View menuBtnView;
  private View patrolDateLlView;
  private View patrolResultBtnView;
  private View patrolPhotoBtnView;

  @UiThread
  public SupervisionUpdateActivity_ViewBinding(SupervisionUpdateActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupervisionUpdateActivity_ViewBinding(final SupervisionUpdateActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent from source and puts this description in the
    // message. castView likewise throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.topbar_left_btn, "field 'topbarLeftBtn' and method 'onClick'");
    target.topbarLeftBtn = Utils.castView(view, R.id.topbar_left_btn, "field 'topbarLeftBtn'", Button.class);
    topbarLeftBtnView = view;
    // The debouncing listener ignores further clicks on any debounced view until a runnable it
    // posts re-enables them, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to the same target.onClick, so that method has to tell the
        // views apart, for example by the clicked view's ID.
        target.onClick(p0);
      }
    });
    // Views without a listener are found and cast in one step. The bind fails if the view is
    // missing or has a different class.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.up_btn, "field 'upBtn' and method 'onClick'");
    target.upBtn = Utils.castView(view, R.id.up_btn, "field 'upBtn'", Button.class);
    upBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_btn, "field 'menuBtn' and method 'onClick'");
    target.menuBtn = Utils.castView(view, R.id.menu_btn, "field 'menuBtn'", Button.class);
    menuBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llCommTopbar = Utils.findRequiredViewAsType(source, R.id.ll_comm_topbar, "field 'llCommTopbar'", RelativeLayout.class);
    target.patrolDateTxt = Utils.findRequiredViewAsType(source, R.id.patrol_date_txt, "field 'patrolDateTxt'", TextView.class);
    target.dateAngleRight = Utils.findRequiredViewAsType(source, R.id.date_angle_right, "field 'dateAngleRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.patrol_date_ll, "field 'patrolDateLl' and method 'onClick'");
    target.patrolDateLl = Utils.castView(view, R.id.patrol_date_ll, "field 'patrolDateLl'", RelativeLayout.class);
    patrolDateLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.patrol_result_btn, "field 'patrolResultBtn' and method 'onClick'");
    target.patrolResultBtn = Utils.castView(view, R.id.patrol_result_btn, "field 'patrolResultBtn'", ImageButton.class);
    patrolResultBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.patrolResultTxt = Utils.findRequiredViewAsType(source, R.id.patrol_result_txt, "field 'patrolResultTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.patrol_photo_btn, "field 'patrolPhotoBtn' and method 'onClick'");
    target.patrolPhotoBtn = Utils.castView(view, R.id.patrol_photo_btn, "field 'patrolPhotoBtn'", ImageButton.class);
    patrolPhotoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // MyGridView and RefreshLayout are custom widgets, so the views with these IDs in the layout
    // must be those classes or subclasses of them.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", MyGridView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupervisionUpdateActivity target = this.target;
    // target doubles as the bound flag. It is nulled before any cleanup, so a second unbind fails
    // fast instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references into the view tree once it is
    // unbound.
    target.topbarLeftBtn = null;
    target.titleTv = null;
    target.upBtn = null;
    target.menuBtn = null;
    target.llCommTopbar = null;
    target.patrolDateTxt = null;
    target.dateAngleRight = null;
    target.patrolDateLl = null;
    target.patrolResultBtn = null;
    target.patrolResultTxt = null;
    target.patrolPhotoBtn = null;
    target.gridView = null;
    target.refreshLayout = null;

    // Removing each listener breaks the link from the view back to the activity. The view field is
    // then nulled so this binding no longer holds the view.
    topbarLeftBtnView.setOnClickListener(null);
    topbarLeftBtnView = null;
    upBtnView.setOnClickListener(null);
    upBtnView = null;
    menuBtnView.setOnClickListener(null);
    menuBtnView = null;
    patrolDateLlView.setOnClickListener(null);
    patrolDateLlView = null;
    patrolResultBtnView.setOnClickListener(null);
    patrolResultBtnView = null;
    patrolPhotoBtnView.setOnClickListener(null);
    patrolPhotoBtnView = null;
  }
}
