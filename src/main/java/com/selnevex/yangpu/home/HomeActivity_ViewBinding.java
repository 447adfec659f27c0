/*
 * Binds HomeActivity's annotated fields and click handlers: ButterKnife.bind(this) constructs it
 * with the activity, and the constructor looks up each view by id and stores it into the
 * activity's fields. Two buttons also get click listeners that call finishA and ProInfo. unbind
 * reverses all of this and may run only once.
 */
package com.selnevex.yangpu.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnevex.widget.GradationScrollView;
import com.selnevex.widget.PageProgressControlView;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private HomeActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View topbarLeftBtnView;

  /**
   * The info button is not stored in the activity, so this is the binding's only reference to it.
   */
  private View infoBtnView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the decor view as the search root, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is missing or the view has the wrong
    // type; the quoted text names the field in that message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.top_ll = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'top_ll'", LinearLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", GradationScrollView.class);
    target.top_change_ll = Utils.findRequiredViewAsType(source, R.id.top_change_ll, "field 'top_change_ll'", RelativeLayout.class);
    target.alarm_class_tv = Utils.findRequiredViewAsType(source, R.id.alarm_class_tv, "field 'alarm_class_tv'", TextView.class);
    target.alarm_class_img = Utils.findRequiredViewAsType(source, R.id.alarm_class_img, "field 'alarm_class_img'", ImageView.class);
    target.pitName_tv = Utils.findRequiredViewAsType(source, R.id.pitName_tv, "field 'pitName_tv'", TextView.class);
    target.pitName_tvv = Utils.findRequiredViewAsType(source, R.id.pitName_tvv, "field 'pitName_tvv'", TextView.class);
    target.monitorNumber_tv = Utils.findRequiredViewAsType(source, R.id.monitorNumber_tv, "field 'monitorNumber_tv'", TextView.class);
    target.detail_project_des_tv = Utils.findRequiredViewAsType(source, R.id.detail_project_des_tv, "field 'detail_project_des_tv'", TextView.class);
    target.pointDescription_tv = Utils.findRequiredViewAsType(source, R.id.pointDescription_tv, "field 'pointDescription_tv'", TextView.class);
    target.pointSuggestion_tv = Utils.findRequiredViewAsType(source, R.id.pointSuggestion_tv, "field 'pointSuggestion_tv'", TextView.class);
    target.reportLl = Utils.findRequiredViewAsType(source, R.id.ll333, "field 'reportLl'", LinearLayout.class);
    // The back button serves both a field and a click method, so it is found once and then cast,
    // and that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.topbar_left_btn, "field 'topbarLeftBtn' and method 'finishA'");
    target.topbarLeftBtn = Utils.castView(view, R.id.topbar_left_btn, "field 'topbarLeftBtn'", Button.class);
    topbarLeftBtnView = view;
    // Debounced listener, so rapid repeated taps are collapsed rather than each calling finishA.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishA();
      }
    });
    // gisBtn is bound only as a field; no click listener is set on it here.
    target.gisBtn = Utils.findRequiredViewAsType(source, R.id.gis_btn, "field 'gisBtn'", Button.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.pageControl = Utils.findRequiredViewAsType(source, R.id.pageControl, "field 'pageControl'", PageProgressControlView.class);
    view = Utils.findRequiredView(source, R.id.info_btn, "method 'ProInfo'");
    infoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ProInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity holds no views after unbind.
    target.refreshLayout = null;
    target.top_ll = null;
    target.scrollview = null;
    target.top_change_ll = null;
    target.alarm_class_tv = null;
    target.alarm_class_img = null;
    target.pitName_tv = null;
    target.pitName_tvv = null;
    target.monitorNumber_tv = null;
    target.detail_project_des_tv = null;
    target.pointDescription_tv = null;
    target.pointSuggestion_tv = null;
    target.reportLl = null;
    target.topbarLeftBtn = null;
    target.gisBtn = null;
    target.viewPager = null;
    target.pageControl = null;

    // Removing the listeners drops the anonymous classes, which capture the activity, before the
    // view references are cleared.
    topbarLeftBtnView.setOnClickListener(null);
    topbarLeftBtnView = null;
    infoBtnView.setOnClickListener(null);
    infoBtnView = null;
  }
}
