/*
 * Shows review records for one pit, chosen by the extras passed in, as either a month calendar or
 * a flat list for the logged-in user, toggled by a segment control. onCreate reads the extras,
 * binds the views, then fetches the current month so the calendar is filled first. The month
 * buttons shift customDate in place and refetch it. A calendar date click loads that day's records
 * into day_listView, and the user list loads only the first time segment 1 is picked. Rows in
 * either list open ReviewActivity for a result, and a result code of 1 reloads the list for the
 * segment held in position.
 */
package com.selnevex.yangpu.auditValidation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.selnevex.model.CalendarFill;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.widget.SegmentView;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.BaseActivity;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.auditValidation.adapter.DoDayProjectAdapter;
import com.selnevex.yangpu.auditValidation.adapter.DoProjectAdapter;
import com.selnevex.yangpu.auditValidation.calendar.CalendarView;
import com.selnevex.yangpu.auditValidation.calendar.CustomDate;
import com.selnevex.yangpu.auditValidation.model.SKDataExamination;
import com.selnevex.yangpu.task.GetSafeWarnTask;

import java.io.IOException;
import java.util.List;

/**
 *  工程复核
 */
public class DoProjectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,SegmentView.onSegmentViewClickListener,CalendarView.OnCellClickListener{

    private TextView topbar_title_tv;
    private Button topbar_left_btn;
    private ListView do_listView;

    private ApplicationState state; // 全局参数
    private String loginName; // 用户名

    private String pitID;
    private String pitName;
    private String Pitcharge;
    private String PitTeam;

    /**
     * Records for the user list. It stays null until the first successful load, and
     * onSegmentViewClick uses that null as its "not yet loaded" test.
     */
    private List<SKDataExamination> lists;
    private DoProjectAdapter adapter;
    private RefreshLayout refreshLayout;


    private SegmentView segmentView;

    private LinearLayout calendar_layout;
    private RelativeLayout calendar_relative;

    private CalendarView calendarView;

    /**
     * Month the calendar shows. leftSlide and rightSlide change its fields in place. Its toString
     * is sent as searchMonth, and clickDate compares its month.
     */
    private CustomDate customDate;

    private ImageButton preImgBtn;//减月按钮
    private ImageButton nextImgBtn;//加月按钮
    private TextView monthText;//当前月
    /**
     * Calendar fill built by GetSafeWarnTask from the last month response. A null result leaves
     * the previous calendar on screen.
     */
    private List<CalendarFill> list;
    /**
     * Last date clicked in the displayed month. onActivityResult reuses it to reload the day list
     * after a review returns.
     */
    private CustomDate selectDay;
    private ListView day_listView;
    private DoDayProjectAdapter dayAdapter;
    private List<SKDataExamination> dayList;
    /**
     * Last segment picked: 0 is the calendar and any other value is the user list. It starts at 0,
     * matching the calendar shown at first.
     */
    private int position=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.do_project);

        state = (ApplicationState) getApplication();
        loginName = state.getLoginName();

        // All four extras are read here and forwarded unchanged to ReviewActivity, pitID under the
        // key "PitID".
        Bundle bundle = getIntent().getExtras();
        pitID = bundle.getString("pitID");
        pitName = bundle.getString("pitName");
        Pitcharge = bundle.getString("Pitcharge");
        PitTeam = bundle.getString("PitTeam");

        initView();

        // Created after initView but before getMonthData, because the month request formats its
        // toString into the URL.
        customDate = new CustomDate();

        System.out.println("pitID===="+pitID);

        getMonthData();
    }

    private void initView() {

        segmentView = (SegmentView)findViewById(R.id.segmentView);
        segmentView.setOnSegmentViewClickListener(this);

        topbar_left_btn=(Button)findViewById(R.id.topbar_left_btn);
        topbar_left_btn.setOnClickListener(this);

        topbar_title_tv = (TextView)findViewById(R.id.title_tv);
        topbar_title_tv.setText(pitName);

        do_listView = (ListView)findViewById(R.id.do_listView);
        do_listView.setOnItemClickListener(this);

        calendar_layout=(LinearLayout)findViewById(R.id.calendar_layout);
        calendar_relative=(RelativeLayout)findViewById(R.id.calendar_relative);

        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Height is six-sevenths of the screen width. For example, a width of 1080 gives 925.71,
        // which the int cast truncates to 925.
        int height = (int)(width*6.0f/7.0f);

        calendar_relative.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        preImgBtn = (ImageButton)this.findViewById(R.id.btnPreMonth);
        nextImgBtn = (ImageButton)this.findViewById(R.id.btnNextMonth);
        monthText = (TextView)this.findViewById(R.id.tvCurrentMonth);

        preImgBtn.setOnClickListener(this);
        nextImgBtn.setOnClickListener(this);

        refreshLayout=(RefreshLayout)findViewById(R.id.refreshLayout);
        day_listView=(ListView)findViewById(R.id.day_listView);
        day_listView.setOnItemClickListener(dayOnItemClickListener);

    }
    /**
     * Opens the review screen for the tapped row of the user list, indexing lists by the adapter
     * position. The keys must match what ReviewActivity reads.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        Bundle bundle = new Bundle();
        bundle.putString("dataExamID", lists.get(position).getID());
        bundle.putString("Pitcharge",Pitcharge);
        bundle.putString("PitTeam",PitTeam);
        bundle.putString("PitID",pitID);
        bundle.putString("pitName",pitName);

        ViewUtility.NavigateActivityForResult(this, ReviewActivity.class, bundle);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The slide runs before the fetch so the request already carries the new month.
            case R.id.btnNextMonth://下一月
                rightSlide();
                getMonthData();
                break;
            case R.id.btnPreMonth://上一月
                leftSlide();
                getMonthData();
                break;
            case R.id.topbar_left_btn:
                finish();
                break;
        }
    }

    /**
     * Shows progress and requests the displayed month. On success GetSafeWarnTask turns the
     * response into a CalendarFill list for customDate. On failure only a short toast appears.
     */
    private void getMonthData() {

        startProgress(getResources().getString(R.string.zzhqxx));

        String url = String.format("http://203.0.113.10:61009/api/Examination/GetProjectMonthDataExamination?pitID=%s&searchMonth=%s",

                pitID,customDate.toString());

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                dismissProgress();

                GetSafeWarnTask task=new GetSafeWarnTask();

                list=task.GetMonthData(response,customDate);

                if(list!=null){
                    // Clears the container so each reload leaves exactly one CalendarView in it.
                    calendar_relative.removeAllViews();

                    // This activity is passed both as the context and as the cell listener, so
                    // clickDate and changeDate arrive here.
                    calendarView = new CalendarView(DoProjectActivity.this,DoProjectActivity.this,list,customDate);

                    calendar_relative.addView(calendarView);
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                dismissProgress();

                toastShort();
            }
        });
    }
    /**
     * Loads the logged-in user's records for this pit into do_listView. Both paths end the refresh
     * spinner. Gson gives null for an empty body, which keeps the old adapter.
     */
    private void GetUserDataExamination() {

        String url = String.format("http://203.0.113.10:61009/api/Examination/GetUserDataExamination?loginName=%s&pitID=%s",
                loginName,pitID);

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                refreshLayout.setRefreshingEnd();
                Gson gson = new Gson();

                lists= gson.fromJson(response,
                        new TypeToken<List<SKDataExamination>>() {
                        }.getType());

                if(lists!=null){
                    adapter = new DoProjectAdapter(lists, DoProjectActivity.this);
                    do_listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(Request request, IOException e) {
                refreshLayout.setRefreshingEnd();
                toastShort();
            }
        });

    }


    /**
     * Attached to refreshLayout only on the first switch to the list segment. onActivityResult
     * also calls it directly.
     */
    SwipeRefreshLayout.OnRefreshListener listener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            GetUserDataExamination();

        }
    };

    @Override
    public void onSegmentViewClick(View v, int position) {
        this.position=position;
        // Segment 0 shows the calendar and hides the list. Any other index does the reverse.
        if(position==0){

            refreshLayout.setVisibility(View.GONE);

            calendar_layout.setVisibility(View.VISIBLE);

        }else{

            refreshLayout.setVisibility(View.VISIBLE);

            calendar_layout.setVisibility(View.GONE);

            // The first visit to the list wires pull-to-refresh, then fires one load by hand,
            // since setting a listener does not itself refresh.
            if(lists==null){

                refreshLayout.setOnRefreshListener(listener);

                listener.onRefresh();
            }

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 triggers a reload, and requestCode is ignored. Which list reloads
        // depends on the segment that was active when the review opened.
        if(resultCode==1){
            if(position==0){
                GetProjectDayDataExamination(selectDay.toString());
            }else{

                listener.onRefresh();

            }
        }
    }
    @Override
    public void clickDate(CustomDate date) {
        // Dates whose month differs from the displayed month are ignored, so neither selectDay nor
        // the day list changes.
        if(date.month==customDate.month){
            Toast.makeText(this, date.toString(), Toast.LENGTH_SHORT).show();
            selectDay=date;
            GetProjectDayDataExamination(date.toString());
        }
    }
    @Override
    public void changeDate(CustomDate date) {
        // The label is the month number, then 月, then the year, with no separator.
        monthText.setText(date.month + "月" + date.year);
    }

    /**
     * 单日条目点击监听器
     */
    AdapterView.OnItemClickListener dayOnItemClickListener = new AdapterView.OnItemClickListener(){
        // Same bundle as the user-list click, but indexed into dayList, the records for the
        // selected day.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            Bundle bundle = new Bundle();
            bundle.putString("dataExamID", dayList.get(position).getID());
            bundle.putString("Pitcharge", Pitcharge);
            bundle.putString("PitTeam", PitTeam);
            bundle.putString("PitID", pitID);
            bundle.putString("pitName", pitName);

            ViewUtility.NavigateActivityForResult(DoProjectActivity.this, ReviewActivity.class, bundle);

        }
    };

    /**
     * Sends the date string as searchDay and replaces the day list's adapter with the parsed
     * records. A null parse leaves the previous day list in place.
     */
    private void GetProjectDayDataExamination(String date) {


        startProgress(getResources().getString(R.string.zzhqxx));
        String url = String.format("http://203.0.113.10:61009/api/Examination/GetProjectDayDataExamination?pitID=%s&searchDay=%s",
                pitID,date);

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                dismissProgress();
                Gson gson = new Gson();

                dayList= gson.fromJson(response,
                        new TypeToken<List<SKDataExamination>>() {
                        }.getType());

                if(dayList!=null){
                    dayAdapter = new DoDayProjectAdapter(dayList, DoProjectActivity.this);
                    day_listView.setAdapter(dayAdapter);
                    dayAdapter.notifyDataSetChanged();
                }

            }
            @Override
            public void onFailure(Request request, IOException e) {
                dismissProgress();
                toastShort();
            }
        });
    }

    //翻到上一月
    public void leftSlide() {

        // Month 1 wraps to 12 of the previous year, for example month 1 of year 10 becomes month
        // 12 of year 9. Other months just drop by one. The day field is untouched.
        if (customDate.month == 1) {
            customDate.month = 12;
            customDate.year--;
        } else {
            customDate.month--;
        }

    }
    //翻到下一月
    public void rightSlide() {
        // Month 12 wraps to 1 of the next year. Other months rise by one.
        if (customDate.month == 12) {
            customDate.month = 1;
            customDate.year++;
        } else {
            customDate.month++;
        }

    }
}
