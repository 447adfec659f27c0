/*
 * Home screen for one project: it reads the project summary held in ApplicationState, shows its
 * name and alarm class, and fetches the latest monitoring report over HTTP on start and on each
 * pull-to-refresh. The report flows from getProjectReport through setPorjectReport into the text
 * views and into the projectHome field. That field in turn gates two of the navigation tiles in
 * onClick. A two-page ViewPager of navigation tiles sits inside the refresh layout, and dragging
 * it switches pull-to-refresh off. Scrolling the GradationScrollView fades the top bar in over a
 * distance measured after the first layout pass.
 */
package com.selnevex.yangpu.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.selnevex.model.ProjectSummary;
import com.selnevex.model.SKProjectHome;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.ImmersedStatusbarUtils;
import com.selnevex.util.MonitorUtil;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.GradationScrollView;
import com.selnevex.widget.PageProgressControlView;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.BaseActivity;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.SoftwareProtocolActivity;
import com.selnevex.yangpu.adapter.PageViewAdapter;
import com.selnevex.yangpu.condition.ConditionActivity;
import com.selnevex.yangpu.monitor.MonitorDataListActivity;
import com.selnevex.yangpu.newreport.ReportActivity;
import com.selnevex.yangpu.patrol.PatrolListActivity;
import com.selnevex.yangpu.publish.PublishCountActivity;
import com.selnevex.yangpu.supervision.SupervisionListActivity;
import com.selnevex.yangpu.workload.WorkloadAccountActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目首页
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, GradationScrollView.ScrollViewListener {

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Placeholder image shown instead of the report block when loading or parsing fails; it is
     * looked up by hand rather than by ButterKnife, so it is assigned in initView.
     */
    private ImageView ivNo;
    @BindView(R.id.top_ll)
    LinearLayout top_ll;
    @BindView(R.id.scrollview)
    GradationScrollView scrollview;
    @BindView(R.id.top_change_ll)
    RelativeLayout top_change_ll;
    @BindView(R.id.alarm_class_tv)
    TextView alarm_class_tv;
    @BindView(R.id.alarm_class_img)
    ImageView alarm_class_img;
    @BindView(R.id.pitName_tv)
    TextView pitName_tv;
    @BindView(R.id.pitName_tvv)
    TextView pitName_tvv;
    @BindView(R.id.monitorNumber_tv)
    TextView monitorNumber_tv;
    @BindView(R.id.detail_project_des_tv)
    TextView detail_project_des_tv;
    @BindView(R.id.pointDescription_tv)
    TextView pointDescription_tv;
    @BindView(R.id.ll333)
    LinearLayout reportLl;
    @BindView(R.id.pointSuggestion_tv)
    TextView pointSuggestion_tv;
    @BindView(R.id.topbar_left_btn)
    Button topbarLeftBtn;
    @BindView(R.id.gis_btn)
    Button gisBtn;
    /**
     * Scroll distance over which the top bar fades from transparent to opaque; it stays zero until
     * the first global layout computes it in initListeners.
     */
    private int height;

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Pages for the ViewPager, filled once by drawGridView; its size is what pageControl is
     * initialised with.
     */
    private List<View> views = new ArrayList<>();
    @BindView(R.id.pageControl)
    PageProgressControlView pageControl;
    /**
     * 首页-项目详细信息
     */
    ProjectSummary projectDetails;

    /**
     * Application object cast to ApplicationState; it supplies the project summary and receives
     * the latest monitor number and date.
     */
    ApplicationState state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        // Binding must follow setContentView, because each @BindView id is looked up in the views
        // of the window.
        ButterKnife.bind(this);
        state = (ApplicationState) getApplication();
        // The summary must already be set on the application; a null here fails on the next line,
        // and its ID is later used to build the report request.
        projectDetails = state.getProjectSummary();
        SPUtils.put(HomeActivity.this, "pid", projectDetails.getID());
        // initView starts the first report request, so projectDetails has to be assigned before
        // it.
        initView();
        setProjectName();
        ImmersedStatusbarUtils.initAfterSetContentView(this);
    }

    private void initView() {
        drawGridView();
        // ivNo must be found before the first refresh so the network callbacks can toggle it.
        ivNo = (ImageView) findViewById(R.id.iv_no);

        refreshLayout.setOnRefreshListener(listener);
        // Calls the refresh listener directly so the report loads when the screen opens, without
        // the user pulling.
        listener.onRefresh();
        initListeners();
    }

    private void initListeners() {
        ViewTreeObserver vto = top_ll.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Heights are zero before layout, so measuring waits for this callback; the
                // listener removes itself so the measurement runs once.
                top_change_ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Example: top_ll 600 px tall and top_change_ll 100 px gives height 400, the
                // scroll range of the fade.
                height = top_ll.getHeight() - top_change_ll.getHeight() * 2;
                // The scroll listener is attached only here, so onScrollChanged never runs with
                // the initial zero height.
                scrollview.setScrollViewListener(HomeActivity.this);
            }
        });
    }

    /**
     * Field initializer, so the listener already exists when initView registers and calls it.
     */
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getProjectReport();
        }
    };
    /**
     * Latest parsed report; null before the first successful load or after a failed parse, which
     * disables the monitoring and workload tiles.
     */
    private SKProjectHome projectHome;

    private void setPorjectReport(SKProjectHome result) {
        // Assigned before the null check so a failed parse also clears the previous report.
        projectHome = result;
        if (projectHome == null) {
            reportLl.setVisibility(View.GONE);
            ivNo.setVisibility(View.VISIBLE);
            return;
        }
        // With MonitorTime "12" this gives "第12次", then "-" and the formatted date, or just
        // "第12次-" when no date is present.
        String lastMonitorNumber = String.format("第%s次", result.getMonitorTime());
        if (result.getMonitorDate() == null) {
            monitorNumber_tv.setText(lastMonitorNumber + "-");
        } else {
            monitorNumber_tv.setText(lastMonitorNumber + "-" + MonitorUtil.toDates(result.getMonitorDate()));
        }
        detail_project_des_tv.setText(result.getPitProjectOverview());
        pointDescription_tv.setText(result.getMonitorPntDescription());
        pointSuggestion_tv.setText(result.getMonitorSummarize());
        state.setLastMonitorNumber(result.getMonitorTime());
        // The raw date, not the formatted text, is kept in the shared state.
        state.setLastMonitorDate(result.getMonitorDate());
    }

    private void setProjectName() {
        pitName_tv.setText(projectDetails.getName());
        pitName_tvv.setText(projectDetails.getName());
        showAlarmClass(alarm_class_tv, alarm_class_img, projectDetails.getPrjAlarm());
    }

    /** Shows a project's alarm class (PrjAlarm 0 to 4) as the class text, its colour and the icon. */
    public static void showAlarmClass(TextView alarm_class_tv, ImageView alarm_class_img, String prjAlarm) {
        // Values other than 0 to 4 leave both views unchanged; a null or non-numeric string makes
        // parseInt throw NumberFormatException.
        switch (Integer.parseInt(prjAlarm)) {
            case 0:
                alarm_class_tv.setText("未判定");
                alarm_class_tv.setTextColor(alarm_class_tv.getResources().getColor(R.color.coupons));
                alarm_class_img.setBackgroundResource(R.drawable.none_big);
                break;

            case 1:
                alarm_class_tv.setText("安全");
                alarm_class_tv.setTextColor(alarm_class_tv.getResources().getColor(R.color.aud_green));
                alarm_class_img.setBackgroundResource(R.drawable.green_big);
                break;
            case 2:
                alarm_class_tv.setText("黄色预警");
                alarm_class_tv.setTextColor(alarm_class_tv.getResources().getColor(R.color.aud_yellow));
                alarm_class_img.setBackgroundResource(R.drawable.yellow_big);
                break;
            case 3:
                alarm_class_tv.setText("橙色预警");
                alarm_class_tv.setTextColor(alarm_class_tv.getResources().getColor(R.color.aud_orange));
                alarm_class_img.setBackgroundResource(R.drawable.orange_big);
                break;
            case 4:
                alarm_class_tv.setText("红色预警");
                alarm_class_tv.setTextColor(alarm_class_tv.getResources().getColor(R.color.reds));
                alarm_class_img.setBackgroundResource(R.drawable.reb_big);
                break;
        }
    }

    private void drawGridView() {
        LinearLayout gridView1 = (LinearLayout) ViewUtility.GetView(this,R.layout.home_grid1);
        LinearLayout gridView2 = (LinearLayout) ViewUtility.GetView(this,R.layout.home_grid2);
        views.add(gridView1);
        views.add(gridView2);

        PageViewAdapter pageViewAdapter = new PageViewAdapter(views);
        viewPager.setAdapter(pageViewAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the page indicator to the newly selected page.
                pageControl.generatePageControl(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the pager is dragged the refresh layout is disabled so a swipe does not
                // start a refresh, and it is enabled again on release or cancel; returning false
                // lets the ViewPager still handle every event.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        refreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        //刷新按钮可点击
                        refreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
        // The indicator is sized to the page count (2) and starts on page 0, matching the pager's
        // initial page.
        pageControl.InitView(views.size());
        pageControl.generatePageControl(0);
    }

    @OnClick(R.id.info_btn)
    public void ProInfo() {
        ViewUtility.NavigateActivity(this, ProjectInfoActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Tiles home_grid1 and home_grid5 do nothing until a report has loaded, since they depend
        // on projectHome.
        switch (v.getId()) {
            // 现场监测
            case R.id.home_grid1:
                if (projectHome != null) {
                    ViewUtility.NavigateActivity(this, MonitorDataListActivity.class);
                }
                break;
            // 工况条件
            case R.id.home_grid2:
                ViewUtility.NavigateActivity(this, ConditionActivity.class);
                break;
            // 巡查记录
            case R.id.home_grid3:
                ViewUtility.NavigateActivity(this, PatrolListActivity.class);
                break;
            // 监督检查
            case R.id.home_grid4:
                ViewUtility.NavigateActivity(this, SupervisionListActivity.class);
                break;
            // 工作量统计
            case R.id.home_grid5:
                if (projectHome != null) {
                    Bundle bundle = new Bundle();
                    // Passes the shown text, such as "第12次-" plus the date, as "date" and the bare
                    // monitor number as "number".
                    bundle.putString("date", monitorNumber_tv.getText().toString());
                    bundle.putString("number", projectHome.getMonitorTime());
                    ViewUtility.NavigateActivitys(this, WorkloadAccountActivity.class, bundle);
                }
                break;
            //发布统计
            case R.id.home_grid6:
                ViewUtility.NavigateActivity(this, PublishCountActivity.class);
                break;
            case R.id.home_grid7:
                ViewUtility.NavigateActivity(this, ReportActivity.class);
                break;
            case R.id.gis_btn:
                ViewUtility.NavigateActivity(this, SoftwareProtocolActivity.class);
                break;
        }
    }

    private void getProjectReport() {
        // GET request for the report summary, keyed by the current project's ID.
        String url = String.format("http://203.0.113.10:61009/api/FoundationProject/GetProjectSummary?pitID=%s",
                projectDetails.getID());
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Both callbacks end the refresh state first; on failure projectHome keeps its
                // previous value, so the tiles stay enabled if a report had loaded before.
                refreshLayout.setRefreshingEnd();
                reportLl.setVisibility(View.GONE);
                ivNo.setVisibility(View.VISIBLE);
                toastShort();
            }

            @Override
            public void onResponse(String response) {
                refreshLayout.setRefreshingEnd();
                // The report block is shown before parsing; if parsing throws, projectHome stays
                // null and setPorjectReport hides it again and shows ivNo.
                reportLl.setVisibility(View.VISIBLE);
                ivNo.setVisibility(View.GONE);
                System.out.println("ProjectHome====" + response);
                // Local variable that shadows the field; the field is only updated inside
                // setPorjectReport.
                SKProjectHome projectHome = null;
                try {
                    projectHome = GsonHolder.fromJson(response, SKProjectHome.class);
                } catch (Exception e) {
                    toastShort();
                }

                setPorjectReport(projectHome);
            }
        });
    }


    /**
     * 实现渐变
     */
    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At or above the top, the bar and title are fully transparent and the gisBtn text is
        // fully opaque.
        if (y <= 0) {   //设置标题的背景颜色
            top_change_ll.setBackgroundColor(Color.argb(0, 65, 167, 195));
            pitName_tvv.setTextColor(Color.argb(0, 255, 255, 255));
            gisBtn.setTextColor(Color.argb(255, 255, 255, 255));
        } else if (y > 0 && y < height) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
            // Example with height 400 and y 100: scale 0.25 and alpha 63.75, so the bar and title
            // use alpha 63 and gisBtn uses 191, crossfading the two.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            pitName_tvv.setTextColor(Color.argb((int) alpha, 255, 255, 255));
            top_change_ll.setBackgroundColor(Color.argb((int) alpha, 65, 167, 195));
            gisBtn.setTextColor(Color.argb((int) (255 - alpha), 255, 255, 255));
        } else {    //滑动到banner下面设置普通颜色
            // At or beyond height the bar is opaque and gisBtn is invisible; if height is zero or
            // negative, any positive y lands here and the fade is skipped.
            top_change_ll.setBackgroundColor(Color.argb(255, 65, 167, 195));
            pitName_tvv.setTextColor(Color.argb(255, 255, 255, 255));
            gisBtn.setTextColor(Color.argb(0, 255, 255, 255));
        }
    }

    @OnClick(R.id.topbar_left_btn)
    public void finishA() {
        finish();
    }
}
