/*
 * Builds ViewPager pages for progress stages the same way as VpAdapter. It inflates vp_layout for
 * each stage and shows the name with a date range, the stage state and the construction
 * description. The one difference is that it prints each page's position to standard output as the
 * page is built. The inflated view is returned as the page key and matched by identity.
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

public class VpAdapter1 extends PagerAdapter {
    private final Context context;
    /**
     * The page count is read from this list each time, so later changes to the list change the
     * page count.
     */
    List<ReportDetails.ProgressBean> progress;

    public VpAdapter1(Context context, List<ReportDetails.ProgressBean> progress) {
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
        // Not attached on inflate; the container.addView call below attaches it.
        View inflate = LayoutInflater.from(context).inflate(R.layout.vp_layout, container, false);
        // Printed every time the pager builds a page, including pages rebuilt after being
        // destroyed.
        System.out.println(position);
        ReportDetails.ProgressBean progressBean=progress.get(position);
        String proProgressName = progressBean.getProProgressName();
        String proProgressStartDate = progressBean.getProProgressStartDate();
        proProgressStartDate=getTime(proProgressStartDate);
        String proProgressEndDate = progressBean.getProProgressEndDate();
        // A null or empty end date is shown as the fixed open-ended label; any other value is
        // formatted through getTime.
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
        // Swaps a null state for an empty string so the prefix is not followed by "null".
        if (state1==null)state1="";
        state.setText("阶段工况:"+ state1);
        String proProgressDescribe = progressBean.getProProgressDescribe();
        content.setText("施工内容："+ proProgressDescribe);

        // Adding the view here is what makes the page visible; the pager only keeps the returned
        // key.
        container.addView(inflate);
        return inflate;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view instantiateItem added, found through the key object.
        View view = (View) object;
        container.removeView(view);

    }
    /**
     * Splits at "T" and keeps the first part with hyphens replaced, for example "YYYY-MM-DDThh:mm"
     * gives "YYYY/MM/DD".
     */
    private String getTime(String date){
        return date.split("T")[0].replace("-", "/");
    }
}
