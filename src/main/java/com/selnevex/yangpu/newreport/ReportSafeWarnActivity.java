/*
 * Shows a project's safety-warning summary as a month calendar. It loads the current data when the
 * screen opens or is pulled to refresh, and loads single months when the user steps back or
 * forward. The project ID comes from the application state and goes into every request URL. Both
 * loads are asynchronous, and their callbacks store the returned calendar entries in list and
 * rebuild the CalendarView from list and customDate. customDate is the month being requested,
 * while shownDate is the month the calendar last reported through changeDate.
 */
package com.selnevex.yangpu.newreport;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.selnevex.model.CalendarFill;
import com.selnevex.model.SKDaylyAlarmSummay;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.CircleProgressView;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.auditValidation.calendar.CalendarView;
import com.selnevex.yangpu.auditValidation.calendar.CustomDate;
import com.selnevex.yangpu.safe.SafeWarnDetailActivity;
import com.selnevex.yangpu.safe.SafeWarnListActivity;
import com.selnevex.yangpu.task.GetSafeWarnTask;

import java.io.IOException;
import java.util.List;

public class ReportSafeWarnActivity extends TitleActivity implements CalendarView.OnCellClickListener,
        View.OnClickListener{

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.calendar_relative)
    RelativeLayout calendar_relative;
    @BindView(R.id.tvCurrentMonth)
    TextView monthText;

    /**
     * Replaced by a new instance on every rebuild in setMonthCalendar and never reused.
     */
    private CalendarView calendarView;
    private CustomDate customDate;
    /**
     * Written only in changeDate; getMonthData's failure path copies its fields back into
     * customDate.
     */
    private CustomDate shownDate = new CustomDate();
    private List<CalendarFill> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report_safe_warn);
        ButterKnife.bind(this);

        ApplicationState app = (ApplicationState)getApplication();
        // pitID must be set before initView, because initView starts the first request, which
        // reads it.
        pitID = app.getProjectSummary().getID();

        // Must exist before any load, since both month stepping and setMonthCalendar read it.
        customDate = new CustomDate();
        initView();
    }

    private LinearLayout ll;
    private String pitID;

    private void initView() {

        setTitle("安全预警");
        setBackwardText("阶段报告");
        ll = (LinearLayout) findViewById(R.id.ll);

        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Keeps the calendar at a 7:6 aspect ratio; for a 1080-pixel width, 1080 * 6 / 7 = 925.7,
        // truncated by the cast to 925.
        int height = (int) (width * 6f / 7f);
        calendar_relative.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        refreshLayout.setOnRefreshListener(listener);
        // Called directly so the data loads at start without waiting for a pull gesture.
        listener.onRefresh();
    }
    @OnClick(R.id.btnPreMonth)
    public void PreMonth() {
        // Steps back across the year boundary: month 1 becomes month 12 of the previous year.
        // customDate changes before the request, so the URL carries the new month.
        if (customDate.month == 1) {
            customDate.month = 12;
            customDate.year -= 1;
        } else {
            customDate.month -= 1;
        }
        getMonthData();
    }

    @OnClick(R.id.btnNextMonth)
    public void nextMonth() {
        // Mirror of PreMonth: month 12 becomes month 1 of the next year.
        if (customDate.month == 12) {
            customDate.month = 1;
            customDate.year += 1;
        } else {
            customDate.month += 1;
        }
        getMonthData();
    }

    SwipeRefreshLayout.OnRefreshListener listener=new SwipeRefreshLayout.OnRefreshListener()
    {
        @Override
        public void onRefresh() {
            getSafeWarnData();
        }
    };


    private void getSafeWarnData() {
        String url = String.format("http://203.0.113.10:61009/api/SecurityWarning/Home?pitID=%s",pitID);
        OkHttpClientManager.getAsyn(url,new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                // The refresh indicator is ended on both the success and failure paths.
                refreshLayout.setRefreshingEnd();
                ll.setVisibility(View.VISIBLE);

                GetSafeWarnTask task = new GetSafeWarnTask();
                // Kept in a field because onClick later reads its monitor time for the list
                // screen.
                summay = task.GetSafeWarnData(response);

                list = summay.getCalendarFills();
                setMonthCalendar();
            }

            @Override
            public void onFailure(Request request, IOException e) {
                refreshLayout.setRefreshingEnd();
                // The content container is hidden on failure and shown again only by a later
                // successful load.
                ll.setVisibility(View.GONE);
                toastShort();
            }
        });
    }

    private void getMonthData() {
        // The progress dialog started here is dismissed in both callbacks.
        startProgress(getResources().getString(R.string.zzhqxx));
        String url = String.format("http://203.0.113.10:61009/api/SecurityWarning/GetProjectMonthSummary?pitID=%s&searchMonth=%s",pitID,customDate.toString());
        OkHttpClientManager.getAsyn(url,new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                dismissProgress();
                GetSafeWarnTask task = new GetSafeWarnTask();
                // The month's entries replace list entirely; the summary in summay is not updated
                // here.
                list = task.GetMonthData(response,customDate);
                setMonthCalendar();
            }

            @Override
            public void onFailure(Request request, IOException e) {
                dismissProgress();
                // The calendar still shows the month before the tap, so the date goes back to it.
                customDate = new CustomDate(shownDate.year, shownDate.month, shownDate.day);
                toastShort();
            }
        });
    }

    private void setMonthCalendar() {
        // Clears the previous calendar first; otherwise each rebuild would stack another view in
        // the container.
        calendar_relative.removeAllViews();
        calendarView = new CalendarView(this, this, list, customDate);
        calendar_relative.addView(calendarView);
    }

    @Override
    public void clickDate(CustomDate date) {
        Bundle bundle = new Bundle();
        // The tapped day is passed as a string under the key "time".
        bundle.putString("time",date.toString());
        ViewUtility.NavigateActivitys(this,SafeWarnDetailActivity.class,bundle);
    }

    @Override
    public void changeDate(CustomDate date) {
        monthText.setText(date.month + "月" + date.year);
        // Stores the same object the calendar passed in, not a copy.
        shownDate = date;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view type are ignored.
        if (!(v instanceof CircleProgressView)) {
            return;
        }
        CircleProgressView cpv = (CircleProgressView) v;

        // A circle with zero progress shows a short message instead of opening an empty list.
        if (cpv.getProgress() == 0) {
            toastShort("无数据");
            return;
        }
        Bundle bundle = new Bundle();
        // The circle's content description becomes the "type" extra, so each circle must have one
        // set.
        bundle.putString("type", cpv.getContentDescription().toString());
        bundle.putString("number",summay.getMonitorTime());
        ViewUtility.NavigateActivitys(this, SafeWarnListActivity.class, bundle);
    }

    SKDaylyAlarmSummay summay;
}
