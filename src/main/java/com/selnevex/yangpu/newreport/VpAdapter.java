/*
 * Supplies one ViewPager page per progress stage. Each page inflates vp_layout and fills three
 * text views: the stage name with its date range, the stage state and the construction
 * description. Pages are created on demand in instantiateItem and removed in destroyItem. The
 * inflated view itself is the page key, and isViewFromObject matches it by identity.
 */
package com.selnevex.yangpu.newreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.selnevex.model.ReportDetails;
import com.selnevex.yangpu.R;

import java.util.List;

public class VpAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Held by reference, so the page count follows this list's size.
     */
    List<ReportDetails.ProgressBean> progress;

    public VpAdapter(Context context, List<ReportDetails.ProgressBean> progress) {
        this.context = context;
        this.progress = progress;
    }

    @Override
    public int getCount() {
        return progress.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching to the container, because the view is added explicitly just
        // before it is returned.
        View inflate = LayoutInflater.from(context).inflate(R.layout.vp_layout, container, false);
        ReportDetails.ProgressBean progressBean=progress.get(position);
        String proProgressName = progressBean.getProProgressName();
        String proProgressStartDate = progressBean.getProProgressStartDate();
        proProgressStartDate=getTime(proProgressStartDate);
        String proProgressEndDate = progressBean.getProProgressEndDate();
        // A null or empty end date is replaced with the fixed label for an open-ended stage
        // instead of a formatted date.
        if (proProgressEndDate!=null&&!"".equals(proProgressEndDate)) {
            proProgressEndDate=getTime(proProgressEndDate);
        }else {
            proProgressEndDate="至今";
        }
        TextView title = inflate.findViewById(R.id.tv_title);
        TextView state = inflate.findViewById(R.id.tv_state);
        TextView content = inflate.findViewById(R.id.tv_content);
        title.setText(proProgressName+" "+proProgressStartDate+"-"+proProgressEndDate);
        String state1 = progressBean.getState();
        // A null state would print as "null" after the prefix, so it is shown as an empty string
        // instead.
        if (state1==null)state1="";
        state.setText("阶段工况:"+ state1);
        String proProgressDescribe = progressBean.getProProgressDescribe();
        content.setText("施工内容："+ proProgressDescribe);

        // The view must be in the container before it is returned, or the page stays blank.
        container.addView(inflate);
        return inflate;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view returned by instantiateItem, so removing it frees exactly that
        // page.
        View view = (View) object;
        container.removeView(view);

    }
    /**
     * Keeps the text before the first "T" and turns hyphens into slashes, so "YYYY-MM-DDThh:mm:ss"
     * becomes "YYYY/MM/DD". A string without a "T" is converted whole.
     */
    private String getTime(String date){
        return date.split("T")[0].replace("-", "/");
    }
}
