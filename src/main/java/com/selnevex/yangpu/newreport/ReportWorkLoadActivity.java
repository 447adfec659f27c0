/*
 * Shows the completed workload as a list: each row gives a monitoring item's name, its time count
 * and its point count. The rows come from a parcelable list passed in the starting intent under
 * the key "PrjWorkLoads". onCreate binds the views, then sets the title texts, then builds the
 * adapter, which needs the bound list view.
 */
package com.selnevex.yangpu.newreport;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevex.model.ReportDetails;
import com.selnevex.util.ViewHolder;
import com.selnevex.widget.MyListView;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.adapter.CommonListviewAdapter;

import java.util.List;

public class ReportWorkLoadActivity extends TitleActivity {
    @BindView(R.id.listviewtime)
    MyListView listviewtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_work_load);
        ButterKnife.bind(this);
        initView();
        setListView();
    }

    private void initView() {
        setTitle("完成工作量");
        setBackwardText("阶段报告");
    }
    private void setListView() {

        // The key must match the one the caller used; if the extra is absent, the list is null.
        List<ReportDetails.WorkLoadReportBean.PrjWorkLoadsBean> prjWorkLoads = getIntent().getParcelableArrayListExtra("PrjWorkLoads");
        CommonListviewAdapter<ReportDetails.WorkLoadReportBean.PrjWorkLoadsBean> adapter = new CommonListviewAdapter<ReportDetails.WorkLoadReportBean.PrjWorkLoadsBean>(
                ReportWorkLoadActivity.this, prjWorkLoads, R.layout.item_reportdetails) {
            // Called for each visible row; it fills the row's three text views from one item.
            @Override
            public void convert(ViewHolder viewHolder, ReportDetails.WorkLoadReportBean.PrjWorkLoadsBean item) {
                viewHolder.setText(R.id.title, item.getMonitorProjectName());
                // Appending an empty string turns the numeric counts into text for the row.
                viewHolder.setText(R.id.times, item.getTimeCount()+"");
                viewHolder.setText(R.id.pointcount, item.getPointCount()+"");
            }
        };
        listviewtime.setAdapter(adapter);

    }
}
