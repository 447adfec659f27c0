/*
 * Finds the activity's views by id, stores them in SuperviseHomeActivity's fields, and routes
 * clicks on three buttons to its methods. The constructor looks up each required view and assigns
 * it. For the info, top-bar-left and GIS buttons it also keeps the view in this object's fields
 * and installs a debounced click listener. unbind() reverses all of this and can succeed only
 * once: it nulls the target first, so a second call finds no target and throws.
 */
package com.selnevex.yangpu.supervise;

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
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.R;

public class SuperviseHomeActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind(); a null value marks the bindings as cleared.
   */
  private SuperviseHomeActivity target;

  /**
   * Kept only so unbind() can detach the click listener installed on this view.
   */
  private View infoBtnView;

  private View topbarLeftBtnView;

  private View gisBtnView;

  @UiThread
  public SuperviseHomeActivity_ViewBinding(SuperviseHomeActivity target) {
    // Uses the window's decor view as the search root, so ids are resolved across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuperviseHomeActivity_ViewBinding(final SuperviseHomeActivity target, View source) {
    this.target = target;

    target.alarmClassImg = Utils.findRequiredViewAsType(source, R.id.alarm_class_img, "field 'alarmClassImg'", ImageView.class);
    target.alarmClassTv = Utils.findRequiredViewAsType(source, R.id.alarm_class_tv, "field 'alarmClassTv'", TextView.class);
    target.pitNameTv = Utils.findRequiredViewAsType(source, R.id.pitName_tv, "field 'pitNameTv'", TextView.class);
    // Throws if the id is absent; the description names both the field and the click method for
    // that error message.
    View view = Utils.findRequiredView(source, R.id.info_btn, "field 'infoBtn' and method 'ProInfo'");
    target.infoBtn = Utils.castView(view, R.id.info_btn, "field 'infoBtn'", ImageButton.class);
    infoBtnView = view;
    // The anonymous listener captures the final target, so the view keeps a reference to the
    // activity until unbind() detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ProInfo();
      }
    });
    target.monitorNumberTv = Utils.findRequiredViewAsType(source, R.id.monitorNumber_tv, "field 'monitorNumberTv'", TextView.class);
    target.myGridView = Utils.findRequiredViewAsType(source, R.id.myGridView, "field 'myGridView'", MyGridView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.topbar_left_btn, "field 'topbarLeftBtn' and method 'finishA'");
    target.topbarLeftBtn = Utils.castView(view, R.id.topbar_left_btn, "field 'topbarLeftBtn'", Button.class);
    topbarLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishA();
      }
    });
    target.TimeCountTv = Utils.findRequiredViewAsType(source, R.id.TimeCount_tv, "field 'TimeCountTv'", TextView.class);
    target.InspectCountTv = Utils.findRequiredViewAsType(source, R.id.InspectCount_tv, "field 'InspectCountTv'", TextView.class);
    target.ReportCountTv = Utils.findRequiredViewAsType(source, R.id.ReportCount_tv, "field 'ReportCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gis_btn, "field 'gisBtn' and method 'onViewClicked'");
    target.gisBtn = Utils.castView(view, R.id.gis_btn, "field 'gisBtn'", Button.class);
    gisBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperviseHomeActivity target = this.target;
    // A second unbind() lands here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmClassImg = null;
    target.alarmClassTv = null;
    target.pitNameTv = null;
    target.infoBtn = null;
    target.monitorNumberTv = null;
    target.myGridView = null;
    target.refreshLayout = null;
    target.topbarLeftBtn = null;
    target.TimeCountTv = null;
    target.InspectCountTv = null;
    target.ReportCountTv = null;
    target.gisBtn = null;

    // Removing the listeners drops the views' references to the activity held by the captured
    // target.
    infoBtnView.setOnClickListener(null);
    infoBtnView = null;
    topbarLeftBtnView.setOnClickListener(null);
    topbarLeftBtnView = null;
    gisBtnView.setOnClickListener(null);
    gisBtnView = null;
  }
}
