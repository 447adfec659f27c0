/*
 * Loads the current project's period reports from the server and lists them; pull-to-refresh
 * reloads the list. onCreate takes the project from ApplicationState and starts the first load
 * through the same refresh listener the layout uses, so both paths run GetReports. Each
 * asynchronous response replaces list and installs a new adapter. A failed request, or a null or
 * empty result, shows the no-data view. The title bar's right button opens ReportSafeWarnActivity.
 */
package com.selnevex.yangpu.newreport;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.selnevex.model.ProjectSummary;
import com.selnevex.model.Report;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
import com.selnevex.util.ViewHolder;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.adapter.CommonListviewAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 阶段报告: lists the project's period reports. A row stores its type and date in SPUtils
 * ("reporttype", "reportdate") and opens ReportDetailActivity, which reads them.
 */
public class ReportActivity extends TitleActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Starts empty and is only ever replaced by a non-null list, so onItemClick and the adapter
     * never see null.
     */
    List<Report> list = new ArrayList<>();
    ProjectSummary projectDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        // The project chosen earlier, held in ApplicationState; its ID keys the request.
        projectDetails = ApplicationState.getInstance().getProjectSummary();
        initView();
    }

    private void initView() {
        setTitle("阶段报告");
        setBackwardText(R.string.home);
        setRightBtn(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtility.NavigateActivity(ReportActivity.this, ReportSafeWarnActivity.class);
            }
        });
        setRightText("安全预警");
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(listener);
        // Calling the listener directly runs the first load without the user having to pull.
        listener.onRefresh();
    }

    /**
     * Created with the field, before onCreate runs, so initView can register it and call it.
     */
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GetReports();
        }
    };

    private void GetReports() {
        // pitID is the project's ID; the response is parsed as a JSON array of Report objects.
        String url = String.format("http://203.0.113.10:61009/api/PeriodReport/GetPitPeriodReports?pitID=%s", projectDetails.getID());
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Each outcome ends the refresh indicator first, so it never keeps spinning.
                refreshLayout.setRefreshingEnd();
                setNoDataView(true);
                toastShort();
            }

            @Override
            public void onResponse(String response) {
                refreshLayout.setRefreshingEnd();
                // Hidden first, then shown again below if the parsed list is empty.
                setNoDataView(false);
                try {
                    list = GsonHolder.fromJsonArray(response, Report.class);
                } catch (Exception e) {
                }
                // A null or empty result becomes an empty list, so setListView still installs an
                // adapter and rows from an earlier load are cleared.
                if (list == null || list.size() <= 0) {
                    list = new ArrayList<>();
                    setNoDataView(true);
                    toastShort("无报告");
                }
                setListView();
            }
        });
    }

    private void setListView() {
        // Every load installs a new adapter over the current list instead of updating the old one.
        listView.setAdapter(new CommonListviewAdapter<Report>(this, list, R.layout.item_report) {
            @Override
            public void convert(ViewHolder holder, Report item) {
                // For example "周报(第3期)" and "2020/05/01-2020/05/07".
                holder.setText(R.id.item_report_name, item.getReportType() + "(第" + item.getPeriodTime() + "期)");
                holder.setText(R.id.item_report_date, getDay(item.getStartDate()).replace("-", "/") + "-" + getDay(item.getEndDate()).replace("-", "/"));
            }
        });
    }

    /**
     * The day part of a server date, e.g. "2020-05-08T00:00:00" gives "2020-05-08".
     */
    private String getDay(String date) {
        // A null date gives "", so a row with both dates missing shows only the "-" separator.
        return date == null ? "" : date.split("T")[0];
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list directly; this matches the rows because the adapter was built on
        // the same list instance.
        Report report = list.get(position);
        SPUtils.put(this, "reporttype", report.getReportType());
        // Only the part before any "T" of the report date is saved.
        SPUtils.put(this, "reportdate", getDay(report.getReportDate()));
        ViewUtility.NavigateActivity(this, ReportDetailActivity.class);
    }
}
