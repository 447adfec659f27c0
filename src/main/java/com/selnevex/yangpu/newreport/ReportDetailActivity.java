/*
 * Shows one period report for a pit: it loads the report detail, fills the header, alarm counts,
 * per-point list and summary text, then builds a pager of progress entries. onCreate reads the
 * report type, date and pit id from SPUtils, then fires the refresh listener once; each refresh
 * calls getData, whose HTTP response is parsed into reportDetails and drawn by initView. initView
 * calls setViewPager at its end, which starts getProgress. getProgress keeps prepending earlier
 * progress entries into the shared progress list, one request at a time, until a reply parses to
 * null; it then calls setAdapter to bind the pager. The pager's scroll callback and the arrow and
 * number click handlers in onClick move between those entries and keep the arrow and label views
 * in step.
 */
package com.selnevex.yangpu.newreport;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selnevex.model.LastestBoreHolePointData;
import com.selnevex.model.MonitorPointDateByDateType;
import com.selnevex.model.ReportDetails;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
import com.selnevex.util.ViewHolder;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.MyListView;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.adapter.CommonListviewAdapter;
import com.selnevex.yangpu.monitor.FolderBoreHoleActivity;
import com.selnevex.yangpu.monitor.FolderPointActivity;
import com.selnevex.yangpu.project.chart.BoreHoleChart;
import com.selnevex.yangpu.project.chart.ProjectDetailChartActivity;
import com.selnevex.yangpu.safe.SafeWarnActivity;
import com.selnevex.yangpu.task.GetCurveData;
import com.selnevex.yangpu.task.UIExecute;
import com.selnevex.yangpu.view.WrapContentHeightViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 阶段报告详情
 */
public class ReportDetailActivity extends TitleActivity implements View.OnClickListener {
    @BindView(R.id.b)
    RelativeLayout rlWarnPanel;
    @BindView(R.id.c)
    RelativeLayout rlHeaderPanel;
    @BindView(R.id.r1)
    LinearLayout llSummaryRow1;
    @BindView(R.id.l1)
    LinearLayout llSafeWarn;
    @BindView(R.id.a)
    TextView tvCaption;
    @BindView(R.id.d)
    TextView tvSubtitle;
    @BindView(R.id.f)
    TextView tvPeriodLabel;
    @BindView(R.id.g)
    TextView tvPeriodValue;
    @BindView(R.id.r)
    RelativeLayout rlContainer;
    @BindView(R.id.r2)
    LinearLayout llSummaryRow2;
    @BindView(R.id.r3)
    LinearLayout llSummaryRow3;
    @BindView(R.id.l2)
    LinearLayout llSecondary;
    @BindView(R.id.v)
    TextView tvHint;
    @BindView(R.id.vp)
    WrapContentHeightViewPager vp;
    @BindView(R.id.lv)
    MyListView lv;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    /**
     * Receives the report's point count as text from setPointCount.
     */
    @BindView(R.id.ll_point)
    TextView llPoint;
    @BindView(R.id.activity_report_detail)
    RefreshLayout refresh;
    @BindView(R.id.point)
    TextView point ;
    @BindView(R.id.scroll)
    ScrollView scroll ;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.rl_normal)
    RelativeLayout rlNormal;
    @BindView(R.id.tv_count1)
    TextView tvCount1;
    @BindView(R.id.tv_count2)
    TextView tvCount2;
    @BindView(R.id.tv_count3)
    TextView tvCount3;
    @BindView(R.id.tv_owner)
    TextView tvOwner;
    @BindView(R.id.tv_warn)
    TextView tvWarn;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_monitor)
    TextView tvMonitor;
    @BindView(R.id.tv_propose)
    TextView tvPropose;
    @BindView(R.id.rl_focus)
    RelativeLayout rlFocus;
    @BindView(R.id.rl_over)
    RelativeLayout rlOver;
    @BindView(R.id.tv_countover)
    TextView tvCountover;
    @BindView(R.id.imageView2)
    TextView imageView2;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_number1)
    TextView tvNumber1;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.tv_number2)
    TextView tvNumber2;
    @BindView(R.id.tv_number3)
    TextView tvNumber3;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * Monitor number from ApplicationState, read once in onCreate; every screen opened from here
     * gets it under the "number" key.
     */
    private String Number;
    private float mLastX;
    private ApplicationState state;
    /**
     * Last parsed report detail; null until the first detail request answers, and replaced on each
     * later refresh.
     */
    private ReportDetails reportDetails;
    /**
     * Pull-to-refresh handler; onCreate also calls it directly so the first load uses the same
     * path as a manual refresh.
     */
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getData();
        }
    };
    /**
     * Report type, date and pit id are read from SPUtils once in onCreate and reused by every
     * detail and progress request.
     */
    private String reporttype;
    private String reportdate;
    private String pid;
    private String user;
    private VpAdapter vpAdapter;
    private VpAdapter1 vpAdapter1;
    private int number1 = -1;
    /**
     * Arrow drawables for the pager's left and right controls; the gray ones mark the end with no
     * further page.
     */
    private Drawable rightArrow;
    private Drawable rightArrowGray;
    private Drawable leftArrow;
    private Drawable leftArrowGray;
    /**
     * Progress entries shown in the pager, in the order the pages appear; getProgress inserts
     * earlier entries at index 0 and the adapters read this same list.
     */
    private List<ReportDetails.ProgressBean> progress;
    /**
     * Views must be bound by ButterKnife before anything touches them, so the refresh call comes
     * after bind and after the preference reads it depends on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        ButterKnife.bind(this);
        state = (ApplicationState) getApplication();
        Number = state.getLastMonitorNumber();
        // Gives rlFocus the initial focus when the screen opens.
        rlFocus.setFocusable(true);
        rlFocus.setFocusableInTouchMode(true);
        rlFocus.requestFocus();
        Resources resources = getResources();
        rightArrow = resources.getDrawable(R.drawable.right_selector);
        rightArrowGray = resources.getDrawable(R.drawable.right_gray);
        leftArrow = resources.getDrawable(R.drawable.left_selector);
        leftArrowGray = resources.getDrawable(R.drawable.left_gray);
        // An empty string is the default for each missing key, so the first request is still sent
        // with empty parameters.
        reporttype = (String) SPUtils.get(this, "reporttype", "");
        reportdate = (String) SPUtils.get(this, "reportdate", "");
        pid = (String) SPUtils.get(this, "pid", "");
        refresh.setOnRefreshListener(listener);
        // Starts the first load without a pull gesture.
        listener.onRefresh();
        // 拖动 ViewPager 时暂停下拉刷新，松手后恢复
        vp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        refresh.setEnabled(false);
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        refresh.setEnabled(true);
                        break;
                }
                // Returning false in every case leaves the touch to the ViewPager, so swiping
                // still works; the listener only toggles whether refresh may start.
                return false;
            }
        });
    }

    /**
     * Requests the report detail for the stored pit, date, type and login name. A failed call
     * shows a toast and stops the spinner. A reply that parses to null only stops the spinner and
     * leaves the old views in place.
     */
    private void getData() {
        // The login name is re-read on each refresh rather than cached like the other parameters.
        user = (String) SPUtils.get(this, "user", "");
        String url = String.format("http://203.0.113.10:61009/api/PeriodReport/GetPitPeriodReportDetail?pitID=%s&reportDate=%s&reportType=%s&loginName=%s", pid, reportdate, reporttype,user);
        System.out.println(url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                toastShort();
                refresh.setRefreshingEnd();
            }
            @Override
            public void onResponse(String response) {
                // The spinner is stopped before parsing, so it also ends when the reply cannot be
                // parsed.
                refresh.setRefreshingEnd();
                reportDetails = GsonHolder.fromJson(response, ReportDetails.class);
                // initView dereferences many parts of reportDetails, so it runs only for a parsed
                // object.
                if (reportDetails != null) {
                    initView();
                }
            }
        });
    }

    /**
     * Fills every section from reportDetails: title and period, dates, work count, point count,
     * point list, alarms, summary and the progress pager. setViewPager runs last, and its network
     * chain finally calls setAdapter.
     */
    private void initView() {
        setBackwardText("阶段报告");
        setTitle(reporttype);
        tvName.setText(reportDetails.getReportType()+"(第"+reportDetails.getPeriodTime()+"期)");
        // Turns the ISO-style "T" separator into a space; cutting nine trailing characters then
        // drops " HH:mm:ss", so a value shaped like "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd".
        // The value must be at least nine characters long.
        String t = reportDetails.getReportDate().replace("T", " ");
        String publishTime = t.substring(0, t.length() - 9);
        String startDate = reportDetails.getStartDate();
        // Start and end dates are shown as "yyyy/MM/dd-yyyy/MM/dd" after getTime trims the time
        // part.
        String stime = getTime(startDate);
        String endDate = reportDetails.getEndDate();
        String etime = getTime(endDate);
        tvDate.setText(stime + "-" + etime);
        String weekDay = reportDetails.getWeekDay();
        tvTime.setText("发布时间:" + publishTime + " " + weekDay);
        int timeCount = reportDetails.getWorkLoadReport().getTimeCount();
        int pointCount = reportDetails.getWorkLoadReport().getPointCount();
        // Counts of 100 or more switch to the rlOver layout; for example 100 shows in tvCountover,
        // while 99 stays in tvCount inside rlNormal.
        if (timeCount > 99) {
            rlNormal.setVisibility(View.GONE);
            rlOver.setVisibility(View.VISIBLE);
            tvCountover.setText(timeCount + "");
        } else {
            rlNormal.setVisibility(View.VISIBLE);
            rlOver.setVisibility(View.GONE);
            tvCount.setText(timeCount + "");
        }
        setPointCount(pointCount);
        setListView();
        setAlarm();
        ReportDetails.SummaryReportBean summaryReport = reportDetails.getSummaryReport();
        // A missing summary block leaves the two summary texts as they were.
        if (summaryReport != null) {
            String monitorPntDescription = summaryReport.getMonitorPntDescription();
            String monitorSummarize = summaryReport.getMonitorSummarize();
            tvMonitor.setText(monitorPntDescription);
            tvPropose.setText(monitorSummarize);
        }
        setViewPager();
    }
    /**
     * Fills the three alarm-level counters and the two summary sentences. The total in tvWarn adds
     * the counts of every entry, including types not matched below. When a type repeats, the last
     * entry's count shows in its label, but all of them are summed.
     */
    private void setAlarm() {
        int size = 0;
        List<ReportDetails.SummaryAlarmBean> summaryAlarm = reportDetails.getSummaryAlarm();
        for (ReportDetails.SummaryAlarmBean summaryAlarmBean : summaryAlarm) {
            size += summaryAlarmBean.getAlarmCount();
            String alarmType = summaryAlarmBean.getAlarmType();
            // Red goes to tvCount1, Yellow to tvCount2 and Orange to tvCount3; other type strings
            // only add to the total.
            switch (alarmType) {
                case "Red":
                    tvCount1.setText(summaryAlarmBean.getAlarmCount() + "");
                    break;
                case "Orange":
                    tvCount3.setText(summaryAlarmBean.getAlarmCount() + "");
                    break;
                case "Yellow":
                    tvCount2.setText(summaryAlarmBean.getAlarmCount() + "");
                    break;
            }
        }
        ReportDetails.PointAlarmBean pointAlarm = reportDetails.getPointAlarm();
        int daily = 0;//变化速率报警
        int accumulative = 0;//预报警合计
        int reportCount = 0;//累计变化量报警
        // Without a point-alarm block all three point counts stay at zero and the sentence still
        // shows.
        if (pointAlarm != null) {
            daily = pointAlarm.getDailyCount();
            accumulative = pointAlarm.getSumCount();
            reportCount = pointAlarm.getTotalCount();
        }
        tvWarn.setText("本阶段共发布预警" + size + "次");
        tvInfo.setText("测点预报警合计" + accumulative + "点次，其中累计变化量报警" + reportCount +
                "次，变化速率报警" + daily + "点次");

    }

    /**
     * Keeps the part before "T" and swaps dashes for slashes, e.g. "yyyy-MM-ddTHH:mm:ss" gives
     * "yyyy/MM/dd".
     */
    private String getTime(String date) {
        return date.split("T")[0].replace("-", "/");
    }
    private void setViewPager1(){
        progress = reportDetails.getProgress();
        if (progress.size() == 2) {
            if (progress.get(0).getProProgressSerialNum() > progress.get(1).getProProgressSerialNum()) {
                Collections.reverse(progress);
                ReportDetails.ProgressBean progressBean = progress.get(0);
                int proProgressSerialNum = progressBean.getProProgressSerialNum();
                getProgress1(proProgressSerialNum);
            }
        }
    }
    private void setAdapter2() {
        //播报情况适配器
        if (progress.size() <= 0) {
            refresh.setRefreshingEnd();
            return;
        } else if (progress.size() == 1) {
            vpAdapter1 = new VpAdapter1(this, progress);
            vp.setAdapter(vpAdapter1);

            ReportDetails.ProgressBean progressBean = progress.get(0);
            vp.setCurrentItem(progress.size());
            tvNumber2.setText(progressBean.getProProgressSerialNum() + "");
            ivLeft.setImageDrawable(leftArrowGray);
            tvLeft.setVisibility(View.INVISIBLE);
            tvNumber1.setVisibility(View.GONE);
            refresh.setRefreshingEnd();
        } else {
            vpAdapter1 = new VpAdapter1(this, progress);
            vp.setAdapter(vpAdapter1);
            final ReportDetails.ProgressBean progressBean = progress.get(progress.size() - 1);
            final ReportDetails.ProgressBean progressBean1 = progress.get(progress.size() - 2);
            vp.setCurrentItem(progress.size());
            tvNumber2.setText(progressBean.getProProgressSerialNum() + "");
            tvNumber1.setText(progressBean1.getProProgressSerialNum() + "");
            vp.clearOnPageChangeListeners();
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                int currentPosition = 10000;
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    int mPosition = position % 3;
                    ReportDetails.ProgressBean current = progress.get(mPosition);
                    int currentSerialNum = current.getProProgressSerialNum();
                    tvNumber2.setText("" + currentSerialNum);
                    if (currentSerialNum == progressBean.getProProgressSerialNum()) {
                        tvNumber3.setVisibility(View.GONE);
                        ivRight.setImageDrawable(rightArrowGray);
                        tvRight.setVisibility(View.INVISIBLE);
                    } else {
                        ivRight.setImageDrawable(rightArrow);
                        tvNumber3.setVisibility(View.VISIBLE);
                        tvNumber3.setText("" + (position + 2));
                    }
                    if (mPosition - 1 >= 0) {
                        ReportDetails.ProgressBean progressBean2 = progress.get(mPosition - 1);
                        tvNumber1.setText("" + progressBean2.getProProgressSerialNum());
                    }
                    if (mPosition < progress.size() - 1) {
                        tvRight.setVisibility(View.VISIBLE);
                    } else {
                        tvRight.setVisibility(View.INVISIBLE);
                    }
                    if (mPosition == 0) {
                        ivLeft.setImageDrawable(leftArrowGray);
                        tvLeft.setVisibility(View.INVISIBLE);
                        tvNumber1.setVisibility(View.GONE);
                    } else {
                        ivLeft.setImageDrawable(leftArrow);
                        tvNumber1.setVisibility(View.VISIBLE);
                        tvLeft.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onPageSelected(int position) {
                    System.out.println(position);
                    if (position>currentPosition){
                        System.out.println("不加载");
                        currentPosition = position ;
                    }else{
                        System.out.println("加载");
                        getProgress2(ReportDetailActivity.this.number1);
                        currentPosition = position ;
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            refresh.setRefreshingEnd();
        }
    }
    private void getProgress1(final int number) {
        String url = String.format("http://203.0.113.10:61009/api/Progress/GetPreProgress?pitID=%s&SerialNum=%s", pid, number);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Toast.makeText(ReportDetailActivity.this, "网络出现了问题", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                ReportDetails.ProgressBean progressBean = gson.fromJson(response, ReportDetails.ProgressBean.class);
                progress.add(0, progressBean);
                int proProgressSerialNum = progressBean.getProProgressSerialNum();
                number1 = proProgressSerialNum;
                setAdapter2();
            }
        });
    }
    private void getProgress2(final int number) {
        String url = String.format("http://203.0.113.10:61009/api/Progress/GetPreProgress?pitID=%s&SerialNum=%s", pid, number);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Toast.makeText(ReportDetailActivity.this, "网络出现了问题", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                ReportDetails.ProgressBean progressBean = gson.fromJson(response, ReportDetails.ProgressBean.class);
                progress.add(0, progressBean);
                int proProgressSerialNum = progressBean.getProProgressSerialNum();
                number1 = proProgressSerialNum;
                vpAdapter1.notifyDataSetChanged();
            }
        });
    }
    /**
     * Takes the report's progress list and, when it holds one or two entries, starts getProgress
     * from the earliest serial number. A null or empty list leaves the pager unset, and other
     * sizes start no request.
     */
    private void setViewPager() {
        progress = reportDetails.getProgress();
        if (progress == null)
            return;
        if (progress.size() == 0)
            return;
        else if (progress.size() == 1) {
            ReportDetails.ProgressBean progressBean = progress.get(0);
            int proProgressSerialNum = progressBean.getProProgressSerialNum();
            getProgress(proProgressSerialNum);
        } else if (progress.size() == 2) {
            // With two entries in descending serial order, the list is reversed so index 0 holds
            // the lower serial. For example, serials 7 and 5 become 5, 7 and the chain starts from
            // 5.
            if (progress.get(0).getProProgressSerialNum() > progress.get(1).getProProgressSerialNum()) {
                Collections.reverse(progress);
                ReportDetails.ProgressBean progressBean = progress.get(0);
                int proProgressSerialNum = progressBean.getProProgressSerialNum();
                getProgress(proProgressSerialNum);
            } else {
                ReportDetails.ProgressBean progressBean = progress.get(0);
                int proProgressSerialNum = progressBean.getProProgressSerialNum();
                getProgress(proProgressSerialNum);
            }
        }
    }
    /**
     * Binds VpAdapter to progress and sets the navigation labels. With one entry, the left side is
     * grayed and hidden. With more, the pager opens on the last entry, the newest after the
     * chain's prepends, and a scroll listener keeps the labels updated. Every branch stops the
     * refresh spinner.
     */
    private void setAdapter() {
        //播报情况适配器
        if (progress.size() <= 0) {
            // Nothing to page through; the method only stops the spinner.
            refresh.setRefreshingEnd();
            return;
        } else if (progress.size() == 1) {
            vpAdapter = new VpAdapter(this, progress);
            vp.setAdapter(vpAdapter);

            ReportDetails.ProgressBean progressBean = progress.get(0);
            // Asks for item index progress.size(), one past the last list index; ViewPager clamps
            // an item past its end to its last page.
            vp.setCurrentItem(progress.size());
            tvNumber2.setText(progressBean.getProProgressSerialNum() + "");
            ivLeft.setImageDrawable(leftArrowGray);
            tvLeft.setVisibility(View.INVISIBLE);
            tvNumber1.setVisibility(View.GONE);
            refresh.setRefreshingEnd();
        } else {
            vpAdapter = new VpAdapter(this, progress);
            vp.setAdapter(vpAdapter);
            // progressBean is the last entry; the scroll listener compares against its serial to
            // tell when the right edge is reached.
            final ReportDetails.ProgressBean progressBean = progress.get(progress.size() - 1);
            final ReportDetails.ProgressBean progressBean1 = progress.get(progress.size() - 2);
            vp.setCurrentItem(progress.size());
            tvNumber2.setText(progressBean.getProProgressSerialNum() + "");
            tvNumber1.setText(progressBean1.getProProgressSerialNum() + "");
            // A refresh rebuilds the adapter, so earlier listeners are removed to stop old ones
            // updating the labels.
            vp.clearOnPageChangeListeners();
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Runs on every scroll frame; position is the left page, used directly as an
                    // index into progress, so the adapter's count must match the list.
                    ReportDetails.ProgressBean current = progress.get(position);
                    int currentSerialNum = current.getProProgressSerialNum();
                    tvNumber2.setText(currentSerialNum + "");
                    // On the last entry, the right arrow turns gray and the next-page label is
                    // hidden.
                    if (currentSerialNum == progressBean.getProProgressSerialNum()) {
                        tvNumber3.setVisibility(View.GONE);
                        ivRight.setImageDrawable(rightArrowGray);
                        tvRight.setVisibility(View.INVISIBLE);
                    } else {
                        ivRight.setImageDrawable(rightArrow);
                        tvNumber3.setVisibility(View.VISIBLE);
                        // Shows the one-based number of the next page, not a serial: at position 0
                        // it reads "2".
                        tvNumber3.setText((position + 2) + "");
                    }
                    // tvNumber1 shows the previous entry's serial whenever a previous entry
                    // exists.
                    if (position - 1 >= 0) {
                        ReportDetails.ProgressBean progressBean2 = progress.get(position - 1);
                        tvNumber1.setText(progressBean2.getProProgressSerialNum() + "");
                    }
                    if (position < progress.size() - 1) {
                        tvRight.setVisibility(View.VISIBLE);
                    } else {
                        tvRight.setVisibility(View.INVISIBLE);
                    }
                    // The first page has no previous entry, so the left arrow is grayed and its
                    // labels hidden.
                    if (position == 0) {
                        ivLeft.setImageDrawable(leftArrowGray);
                        tvLeft.setVisibility(View.INVISIBLE);
                        tvNumber1.setVisibility(View.GONE);
                    } else {
                        ivLeft.setImageDrawable(leftArrow);
                        tvNumber1.setVisibility(View.VISIBLE);
                        tvLeft.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onPageSelected(int position) {
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            refresh.setRefreshingEnd();
        }

    }
    /**
     * Fetches the progress entry before serial number, prepends it to progress and recurses with
     * that entry's serial. The chain walks back until a reply parses to null, then binds the pager
     * on the UI thread. A failed request shows a toast and ends the chain without binding the
     * pager.
     */
    private void getProgress(final int number) {
        String url = String.format("http://203.0.113.10:61009/api/Progress/GetPreProgress?pitID=%s&SerialNum=%s", pid, number);
        // A refresh replaces progress; the chain started for the old list then stops.
        final List<ReportDetails.ProgressBean> chain = progress;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Toast.makeText(ReportDetailActivity.this, "网络出现了问题", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // A null body ends the chain silently, as does a progress list replaced by a newer
                // refresh, so stale replies never touch the current list.
                if (response == null || chain != progress)
                    return;
                Gson gson = new Gson();
                ReportDetails.ProgressBean progressBean = gson.fromJson(response, ReportDetails.ProgressBean.class);
                // A null parse is the end-of-chain signal; only then is the full list handed to
                // setAdapter.
                if (progressBean == null) {
                    ReportDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setAdapter();
                        }
                    });

                } else {
                    // Inserting at index 0 keeps the oldest entry first, so the newest stays at
                    // the end where setAdapter opens.
                    progress.add(0, progressBean);
                    for (ReportDetails.ProgressBean progres : progress) {
                        System.out.println(progres.getProProgressDescribe());
                    }
                    int proProgressSerialNum = progressBean.getProProgressSerialNum();
                    // Each step issues one request, so requests are strictly sequential and the
                    // list grows by one per reply.
                    getProgress(proProgressSerialNum);
                }
            }
        });
    }
    /**
     * Binds the per-point report list. Each row shows the current and cumulative maximum points
     * with values and units. Its two buttons open the history curve for those points, and tapping
     * the row opens the project's point folder.
     */
    private void setListView() {
        final List<ReportDetails.PointReportsBean> pointReports = reportDetails.getPointReports();
        CommonListviewAdapter<ReportDetails.PointReportsBean> adapter = new CommonListviewAdapter<ReportDetails.PointReportsBean>(this, pointReports, R.layout.item_reportdetail) {
            @Override
            public void convert(ViewHolder holder, final ReportDetails.PointReportsBean reportsBean) {
                String curPointName = reportsBean.getCurPointName();
                // Point names are shown with their "(#H#)" or "(#V#)" marker removed by getName.
                final String name = getName(curPointName);
                String totalPointName = reportsBean.getTotalPointName();
                final String name1 = getName(totalPointName);
                holder.setText(R.id.tv_1, name);
                holder.setText(R.id.tv1_data, reportsBean.getCurMaxValue() + reportsBean.getMeasureUnit());
                holder.setText(R.id.title, reportsBean.getMonitorProjectName());
                holder.setText(R.id.tv2, name1);
                holder.setText(R.id.tv2_data, reportsBean.getTotalMaxValue() + reportsBean.getMeasureUnit());
                View convertView = holder.getConvertView();
                Button bt1 = (Button) convertView.findViewById(R.id.bt1);
                Button bt2 = (Button) convertView.findViewById(R.id.bt2);
                final String dataType = reportsBean.getDataType();
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both markers are removed here, unlike getName, which removes only the
                        // first kind it finds.
                        String pointname = reportsBean.getCurPointName().replace("(#H#)", "").replace("(#V#)", "");
                        GetPointHistoryCurve(dataType, pointname, reportsBean.getMonitorProjectID());
                    }
                });
                bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cumulative button passes the name already cleaned by getName.
                        GetPointHistoryCurve(dataType, name1, reportsBean.getMonitorProjectID());
                    }
                });
            }
        };
        // The bundle passes the monitor number, project id and name; the data-type check picks the
        // borehole folder screen for the one matching type and the point folder screen otherwise.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundles = new Bundle();
                bundles.putString("number", Number);
                bundles.putString("prjID", pointReports.get(position).getMonitorProjectID());
                bundles.putString("PrjName", pointReports.get(position).getMonitorProjectName());
                String dataType = pointReports.get(position).getDataType();
                if ("测斜".equalsIgnoreCase(dataType)) {
                    ViewUtility.NavigateActivity(ReportDetailActivity.this, FolderBoreHoleActivity.class, bundles);
                } else {
                    ViewUtility.NavigateActivity(ReportDetailActivity.this, FolderPointActivity.class, bundles);
                }
            }
        });
        lv.setAdapter(adapter);
    }
    /**
     * Loads a curve through GetCurveData and, once it arrives, stores it in ApplicationState
     * before opening the chart screen, which reads it from there. The borehole branch needs the
     * monitor number and opens BoreHoleChart with the hole id. The other branch asks for a fixed
     * period string and opens ProjectDetailChartActivity with the project id.
     */
    private void GetPointHistoryCurve(String Type, String PointID, final String MonitorPrjID) {
        if ("测斜".equalsIgnoreCase(Type)) {
            GetCurveData.GetBoreHoleCurve(new UIExecute<LastestBoreHolePointData>() {
                @Override
                public void doInUI(LastestBoreHolePointData result) {
                    // A null result opens nothing and shows no message.
                    if (result != null) {
                        ApplicationState state = (ApplicationState) getApplication();
                        state.setLastestBoreHolePointData(result);
                        Bundle bundle = new Bundle();
                        bundle.putString("number", Number);
                        bundle.putString("holeID", result.getBoreHoleID());
                        ViewUtility.NavigateActivity(ReportDetailActivity.this, BoreHoleChart.class, bundle);
                    }
                }
            }, this, MonitorPrjID, PointID, Number);
        } else {
            // Non-borehole types all use the point history curve.
            GetCurveData.GetPointHistoryCurve(new UIExecute<MonitorPointDateByDateType>() {
                @Override
                public void doInUI(MonitorPointDateByDateType result) {
                    if (result != null) {
                        ApplicationState state = (ApplicationState) getApplication();
                        state.setMonitorPointDateByDateType(result);
                        Bundle bundle = new Bundle();
                        bundle.putString("prjID", MonitorPrjID);
                        bundle.putString("number", Number);
                        ViewUtility.NavigateActivity(ReportDetailActivity.this, ProjectDetailChartActivity.class, bundle);
                    }
                }
            }, this, MonitorPrjID, PointID, "一月");
        }

    }
    /*取点名*/
    private String getName(String curPointName) {
        // A null name shows as an empty string, so rows with missing names still bind.
        if (curPointName == null)
            return "";
        // Only the first marker found is removed: a name with "(#H#)" keeps any "(#V#)" it also
        // has.
        if (curPointName.contains("(#H#)")) {
            return curPointName.replace("(#H#)", "");
        } else if (curPointName.contains("(#V#)")) {
            return curPointName.replace("(#V#)", "");
        } else {
            return curPointName;
        }
    }

    private void setPointCount(int count) {
        llPoint.setText(String.valueOf(count));
    }
    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dp(float pxValue) {
        final float scale = this.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: at density 2.0, 31px gives 15.5 + 0.5 =
        // 16.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dipValue) {
        final float scale = this.getResources().getDisplayMetrics().density;
        // Same rounding: 11dp at density 1.5 gives 16.5 + 0.5 = 17px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Handles the safe-warning row, the work-load row and the pager controls. The arrows and the
     * side number labels step the pager by one page from the current item. ViewPager clamps steps
     * before the first or past the last page.
     */
    @Override
    @OnClick({R.id.l1, R.id.ll_work, R.id.iv_left,R.id.iv_right,R.id.tv_number1,R.id.tv_number2,R.id.tv_number3})
    public void onClick(View view) {
        // Read before the switch so every pager case steps from the same starting page.
        final int item = vp.getCurrentItem();
        switch (view.getId()) {
            case R.id.l1:
                ViewUtility.NavigateActivity(this, SafeWarnActivity.class);
                // Records the "g" flag in SPUtils after starting the warning screen.
                SPUtils.put(this, "g", true);
                break;
            case R.id.ll_work:
                // Nothing to show until the detail request has answered.
                if (reportDetails == null)
                    break;
                // Sends the project work-load list from the last parsed report as a parcelable
                // list extra.
                Intent intent = new Intent(this, ReportWorkLoadActivity.class);
                intent.putParcelableArrayListExtra("PrjWorkLoads", (ArrayList) reportDetails.getWorkLoadReport().getPrjWorkLoads());
                startActivity(intent);
                break;
            case R.id.iv_left:
                vp.setCurrentItem(item - 1);
                break;
            case R.id.iv_right:
                vp.setCurrentItem(item + 1);
                break;
            case R.id.tv_number1:
                vp.setCurrentItem(item - 1);
                break;
            case R.id.tv_number3:
                vp.setCurrentItem(item + 1);
                break;
            default:
                break;
        }
    }


}
