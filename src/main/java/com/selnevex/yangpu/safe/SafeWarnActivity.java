/*
 * Shows a monthly security-warning calendar for the current project and, for a tapped day, a list
 * of that day's alarm summaries. onCreate reads the project ID and computes the month's first
 * weekday and day count, then initView starts the first month load. Each month response is parsed
 * into CalendarFill data and rebuilds a CalendarView whose height depends on how many rows the
 * month needs. The month buttons shift customDate and reload, the calendar calls back clickDate
 * and changeDate, and a tapped day's summaries fill a ListView whose rows open a detail screen.
 * The shared fields customDate, firstDayWeek, currentMonthDays and width must be set before
 * setMonthCalendar runs.
 */
package com.selnevex.yangpu.safe;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.selnevex.model.CalendarFill;
import com.selnevex.model.ProjectPointAlarmSummary;
import com.selnevex.model.SKDaylyAlarmSummay;
import com.selnevex.util.ImmersedStatusbarUtils;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
import com.selnevex.util.ViewHolder;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.CircleProgressView;
import com.selnevex.widget.MyListView;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.adapter.CommonListviewAdapter;
import com.selnevex.yangpu.auditValidation.calendar.CalendarView;
import com.selnevex.yangpu.auditValidation.calendar.CustomDate;
import com.selnevex.yangpu.auditValidation.calendar.DateUtil;
import com.selnevex.yangpu.task.GetSafeWarnTask;

import java.io.IOException;
import java.util.List;

public class SafeWarnActivity extends TitleActivity implements CalendarView.OnCellClickListener, View.OnClickListener {
    /**
     * Last day tapped in the calendar; it stays null until clickDate runs, and onResume reloads
     * it.
     */
    CustomDate clickedDate;

    /**
     * Screen width in pixels, read in initView; the calendar container is sized to exactly this
     * width.
     */
    private int width;
    /**
     * Calendar height, recomputed in setMonthCalendar as five or six sevenths of width.
     */
    private int height;

    @BindView(R.id.btnPreMonth)
    ImageButton btnPreMonth;

    @BindView(R.id.tvCurrentMonth)
    TextView monthText;

    @BindView(R.id.btnNextMonth)
    ImageButton btnNextMonth;
    @BindView(R.id.calendar_relative)
    RelativeLayout calendar_relative;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.type)
    TextView type;

    @BindView(R.id.lv)
    MyListView lv;

    /**
     * Project ID taken from ApplicationState and sent as pitID in every request.
     */
    private String pitID;
    private CalendarView calendarView;
    /**
     * Month shown in the calendar; the month buttons change its year and month fields in place,
     * and it is sent as searchMonth.
     */
    private CustomDate customDate;
    /**
     * Recomputed with currentMonthDays whenever customDate changes month; setMonthCalendar reads
     * both to pick the row count.
     */
    private int firstDayWeek;
    private int currentMonthDays;
    private String clickedDay;
    /**
     * Day summaries from the last getData response, read by both the adapter and the item click
     * handler.
     */
    private List<SKDaylyAlarmSummay> dataList;
    private CommonListviewAdapter<SKDaylyAlarmSummay> adapter;
    /**
     * Calendar fill data from the last month response, handed to each new CalendarView.
     */
    private List<CalendarFill> list;
    SKDaylyAlarmSummay  summay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_warn);
        ButterKnife.bind(this);
        ApplicationState state = (ApplicationState) getApplication();
        pitID = state.getProjectSummary().getID();
        customDate = new CustomDate();
        // Computed before initView because initView starts the first month load, and its callback
        // sizes the calendar from these two values.
        firstDayWeek = DateUtil.getWeekDayFromDate(customDate.year, customDate.month);
        currentMonthDays = DateUtil.getMonthDays(customDate.year, customDate.month);
        initView();
        ImmersedStatusbarUtils.initAfterSetContentView(this);
    }

    private void initView() {
        setTitle("风险预警");

        // "g" is a one-shot flag: when true, the back label differs once and the flag is cleared,
        // so later openings use the project label.
        boolean g = (boolean) SPUtils.get(this, "g", false);
        if (g) {
            setBackwardText("项目报告");
            SPUtils.put(this, "g", false);
        } else {
            setBackwardText(R.string.project);
        }
        System.out.println(firstDayWeek);
        WindowManager wm = this.getWindowManager();
        // Width is read before the first refresh so that setMonthCalendar has it when the response
        // arrives.
        width = wm.getDefaultDisplay().getWidth();
        refreshLayout.setOnRefreshListener(listener);
        // Calling the listener directly runs the first month load through the same path as a
        // pull-to-refresh.
        listener.onRefresh();

    }

   /**
    * Handles pull-to-refresh and the first load; as a field initializer it already exists when
    * onCreate calls initView.
    */
   SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getSafeWarnData();
        }
    };

    private void setCircleProgressView(List<ProjectPointAlarmSummary> summaries) {
    }

    @OnClick(R.id.btnPreMonth)
    public void PreMonth() {
        // January wraps to December of the previous year, e.g. month 1 of year Y becomes month 12
        // of Y−1; other months just decrement.
        if (customDate.month == 1) {
            customDate.month = 12;
            customDate.year -= 1;
        } else {
            customDate.month -= 1;
        }
        // Recomputed before the reload so the rebuilt calendar takes the new month's shape.
        firstDayWeek = DateUtil.getWeekDayFromDate(customDate.year, customDate.month);
        currentMonthDays = DateUtil.getMonthDays(customDate.year, customDate.month);
        getMonthData();
        // adapter exists only once a day has been loaded; the old day's rows are emptied and the
        // adapter notified, since they belong to the month just left.
        if (adapter!=null){
            dataList.clear();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // "ispulish" is another one-shot flag. When set, the month and the last clicked day
        // (clickedDate) are reloaded, then it is reset.
        boolean published = (boolean) SPUtils.get(this,"ispulish",false);
        if (published){
            getMonthData();
            getData(clickedDate);
            SPUtils.put(this,"ispulish",false);
        }
    }

    @OnClick(R.id.btnNextMonth)
    public void nextMonth() {
        // December wraps to January of the next year; other months just increment.
        if (customDate.month == 12) {
            customDate.month = 1;
            customDate.year += 1;
        } else {
            customDate.month += 1;
        }
        firstDayWeek = DateUtil.getWeekDayFromDate(customDate.year, customDate.month);
        currentMonthDays = DateUtil.getMonthDays(customDate.year, customDate.month);
        getMonthData();
        if (adapter!=null){
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the month summary for customDate; on success or failure the refresh spinner is ended
     * first.
     */
    private void getSafeWarnData(){
        String url = String.format("http://203.0.113.10:61009/api/SecurityWarning/GetProjectMonthSummary?pitID=%s&searchMonth=%s",
                pitID, customDate.toString());
        System.out.println(url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                refreshLayout.setRefreshingEnd();
                toastShort();
            }

            @Override
            public void onResponse(String response) {
                refreshLayout.setRefreshingEnd();
                System.out.println(response);
                GetSafeWarnTask getSafeWarnTask = new GetSafeWarnTask();
                // GetSafeWarnTask turns the response into CalendarFill entries for customDate,
                // then the calendar is rebuilt from them.
                list = getSafeWarnTask.GetMonthData(response, customDate);
                setMonthCalendar();
            }
        });
    }

    private void setPatrolData() {

    }

    private void setWarnTitle() {


    }

    /**
     * Same month request as getSafeWarnData, but shown with a progress message instead of the
     * pull-to-refresh spinner; the month buttons and onResume use it.
     */
    private void getMonthData() {
        startProgress(getResources().getString(R.string.zzhqxx));
                String url = String.format("http://203.0.113.10:61009/api/SecurityWarning/GetProjectMonthSummary?pitID=%s&searchMonth=%s",
                        pitID, customDate.toString());
        System.out.println(url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                dismissProgress();
                toastShort();
            }

            @Override
            public void onResponse(String response) {
                dismissProgress();
                System.out.println(response);
                GetSafeWarnTask getSafeWarnTask = new GetSafeWarnTask();
                list = getSafeWarnTask.GetMonthData(response, customDate);
                setMonthCalendar();
            }
        });
    }

    private void setMonthCalendar() {
        // The old calendar is removed first so only one CalendarView sits in the container; this
        // activity serves as both its context and its cell listener.
        calendar_relative.removeAllViews();
        calendarView = new CalendarView(this, this, list, customDate);

        // 按月份天数和首日星期确定日历为5行或6行
        if (currentMonthDays == 28) {
            // Twenty-eight days always take five rows. With width 1080, five rows give 1080*5/7 =
            // 771 after truncation and six give 925. A 31-day month needs six rows when
            // firstDayWeek is 5 or more, 30 days at 6 or more, 29 days at 7 or more; any other day
            // count leaves height unchanged.
            height = (int) (width * 5 / 7f);
        } else if (currentMonthDays == 29 && firstDayWeek >= 7) {
            height = (int) (width * 6 / 7f);
        } else if (currentMonthDays == 29 && firstDayWeek < 7) {
            height = (int) (width * 5 / 7f);
        } else if (currentMonthDays == 30 && firstDayWeek >= 6) {
            height = (int) (width * 6 / 7f);
        } else if (currentMonthDays == 30 && firstDayWeek < 6) {
            height = (int) (width * 5 / 7f);
        } else if (currentMonthDays == 31 && firstDayWeek >= 5) {
            height = (int) (width * 6 / 7f);
        } else if (currentMonthDays == 31 && firstDayWeek < 5) {
            height = (int) (width * 5 / 7f);
        }

        // 使用调整后的宽高设置LayoutParams
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

        calendar_relative.setLayoutParams(layoutParams);
        calendar_relative.addView(calendarView);
    }

    /**
     * clickedDate is kept so onResume can reload the same day.
     */
    @Override
    public void clickDate(CustomDate date) {
        clickedDay = date.toString();
        clickedDate = date;
        // The fetched summaries replace the list shown below the calendar.
        getData(date);
    }

    /**
     * Requests the daily summary for date, sent as searchDay; on success the JSON array becomes
     * dataList and a fresh adapter is built, and either outcome ends the refresh spinner.
     */
    private void getData(CustomDate date) {
        String url = String.format("http://203.0.113.10:61009/api/SecurityWarning/GetDaylySummary?pitID=%s&searchDay=%s",
                pitID, date.toString());
        System.out.println(url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                refreshLayout.setRefreshingEnd();
                toastShort();
            }

            @Override
            public void onResponse(String response) {
                refreshLayout.setRefreshingEnd();
                System.out.println(response);
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the List element type that erasure would
                // drop from a plain class literal.
                dataList = gson.fromJson(response, new TypeToken<List<SKDaylyAlarmSummay>>() {}.getType());
                setListView();
            }
        });
    }

    private void setListView() {
        // A new adapter is built for every response and bound to the new dataList, with one
        // R.layout.warn_activity row per summary.
        adapter = new CommonListviewAdapter<SKDaylyAlarmSummay>(this, dataList, R.layout.warn_activity) {

            @Override
            public void convert(ViewHolder holder, SKDaylyAlarmSummay item) {
                // Row text is the monitor time, the count suffix, a dash, then the monitor date.
                holder.setText(R.id.count, item.getMonitorTime() + "次" + "—" + item.getMonitorDate());
                TextView tv = (TextView) holder.getConvertView().findViewById(R.id.type1);
                // Maps each of the five alarm type strings to a label and a colour drawable; any
                // other value sets neither.
                switch (item.getAlarmType()) {
                    case "Normal":
                        holder.setText(R.id.type1, "安全");
                        tv.setBackgroundResource(R.drawable.shape_green);
                        break;
                    case "Red":
                        holder.setText(R.id.type1, "红色预警");
                        tv.setBackgroundResource(R.drawable.shape_red);
                        break;
                    case "Orange":
                        holder.setText(R.id.type1, "橙色预警");
                        tv.setBackgroundResource(R.drawable.shape_orange);
                        break;
                    case "None":
                        holder.setText(R.id.type1, "未指定");
                        tv.setBackgroundResource(R.drawable.shape_gary);
                        break;
                    case "Yellow":
                        holder.setText(R.id.type1, "黄色预警");
                        tv.setBackgroundResource(R.drawable.shape_yellow);
                        break;
                }
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the current dataList at click time and passes that row's monitor time as
                // "time" to the detail screen.
                SKDaylyAlarmSummay summay = dataList.get(position);
                String time = summay.getMonitorTime();
                Bundle bundle = new Bundle();
                bundle.putString("time", time);
                ViewUtility.NavigateActivitys(SafeWarnActivity.this, SafeWarnDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void changeDate(CustomDate date) {
        // Calendar callback for the header: month, the month suffix, then year.
        monthText.setText(date.month + "月" + date.year);
    }

    @Override
    public void onClick(View v) {
        // Only CircleProgressView clicks act, and a zero progress shows a no-data toast instead of
        // navigating.
        if (!(v instanceof CircleProgressView)) {
            return;
        }
        CircleProgressView circleProgressView = (CircleProgressView) v;
        if (circleProgressView.getProgress() == 0) {
            toastShort("无数据");
            return;
        }
        Bundle bundle = new Bundle();
        // The view's content description goes as "type" and the summay field's monitor time as
        // "number" to the list screen.
        bundle.putString("type", circleProgressView.getContentDescription().toString());
        bundle.putString("number", summay.getMonitorTime());


        ViewUtility.NavigateActivitys(this, SafeWarnListActivity.class, bundle);
    }
}
