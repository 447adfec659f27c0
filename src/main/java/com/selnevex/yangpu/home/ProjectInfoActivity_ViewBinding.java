/*
 * Links ProjectInfoActivity's annotated fields to views found under a given root view, and routes
 * clicks on the image view to onViewClicked. The one-argument constructor uses the window's decor
 * view as that root. Each lookup requires the view to exist and to have the stated type. unbind
 * undoes every link: it nulls each field and removes the click listener, and it can run only once.
 */
package com.selnevex.yangpu.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.R;

public class ProjectInfoActivity_ViewBinding implements Unbinder {
    private ProjectInfoActivity target;

    /**
     * Kept so that unbind can detach the click listener from the same view instance.
     */
    private View view2131231045;

    @UiThread
    public ProjectInfoActivity_ViewBinding(ProjectInfoActivity target) {
        // Searching from the decor view covers the whole window, so the content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProjectInfoActivity_ViewBinding(final ProjectInfoActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.pitname_tv = Utils.findRequiredViewAsType(source, R.id.pitname_tv, "field 'pitname_tv'", TextView.class);
        target.pitcode_tv = Utils.findRequiredViewAsType(source, R.id.pitcode_tv, "field 'pitcode_tv'", TextView.class);
        target.pitmanager_tv = Utils.findRequiredViewAsType(source, R.id.pitmanager_tv, "field 'pitmanager_tv'", TextView.class);
        target.pitaddress_tv = Utils.findRequiredViewAsType(source, R.id.pitaddress_tv, "field 'pitaddress_tv'", TextView.class);
        target.pitnature_tv = Utils.findRequiredViewAsType(source, R.id.pitnature_tv, "field 'pitnature_tv'", TextView.class);
        target.digdepth_tv = Utils.findRequiredViewAsType(source, R.id.digdepth_tv, "field 'digdepth_tv'", TextView.class);
        target.palisadetype_tv = Utils.findRequiredViewAsType(source, R.id.palisadetype_tv, "field 'palisadetype_tv'", TextView.class);
        target.palisadedepth_tv = Utils.findRequiredViewAsType(source, R.id.palisadedepth_tv, "field 'palisadedepth_tv'", TextView.class);
        target.startdate_tv = Utils.findRequiredViewAsType(source, R.id.startdate_tv, "field 'startdate_tv'", TextView.class);
        target.enddate_tv = Utils.findRequiredViewAsType(source, R.id.enddate_tv, "field 'enddate_tv'", TextView.class);
        // The image view is looked up once as a plain View, so one reference serves both the typed
        // field and the listener.
        view2131231045 = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onViewClicked'");
        target.image = Utils.castView(view2131231045, R.id.image, "field 'image'", ImageView.class);
        // DebouncingOnClickListener ignores extra clicks that arrive before the previous one is
        // handled, so a quick double tap opens the gallery once.
        view2131231045.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.imageCount = Utils.findRequiredViewAsType(source, R.id.imageCount, "field 'imageCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProjectInfoActivity target = this.target;
        // Clearing target first makes a second unbind throw IllegalStateException instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.pitname_tv = null;
        target.pitcode_tv = null;
        target.pitmanager_tv = null;
        target.pitaddress_tv = null;
        target.pitnature_tv = null;
        target.digdepth_tv = null;
        target.palisadetype_tv = null;
        target.palisadedepth_tv = null;
        target.startdate_tv = null;
        target.enddate_tv = null;
        target.image = null;
        target.imageCount = null;

        // Removing the listener means the view no longer holds the activity through the anonymous
        // listener.
        view2131231045.setOnClickListener(null);
        view2131231045 = null;
    }
}
