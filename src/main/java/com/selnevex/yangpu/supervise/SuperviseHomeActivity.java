/*
 * Builds a project's home screen. It reads the selected project from the application object,
 * stores its ID in SPUtils under "pid", and shows the name and alarm class at once. It then
 * fetches the project summary asynchronously to fill the latest round, the count fields and the
 * risk. The refresh listener is the only entry to that fetch; it runs once from initView and again
 * on each pull. monitorTime and risk are kept for onItemClick: the monitoring entry ignores taps
 * until a summary has loaded, and the risk entry shows a toast while risk is null.
 */
package com.selnevex.yangpu.supervise;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.selnevex.model.ProjectSummary;
import com.selnevex.model.Risk;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.ImmersedStatusbarUtils;
import com.selnevex.util.MonitorUtil;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.MyGridView;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.BaseActivity;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.SoftwareProtocolActivity;
import com.selnevex.yangpu.condition.ConditionActivity;
import com.selnevex.yangpu.home.HomeActivity;
import com.selnevex.yangpu.monitor.MonitorDataListActivity;
import com.selnevex.yangpu.newreport.ReportActivity;
import com.selnevex.yangpu.patrol.PatrolListActivity;
import com.selnevex.yangpu.supervision.SupervisionListActivity;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目首页 of the supervision platform (监管一张图): alarm class, latest monitoring round, the counts
 * of monitoring rounds, inspections and reports, and a grid of the project's screens.
 */
public class SuperviseHomeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.alarm_class_img)
    ImageView alarmClassImg;
    @BindView(R.id.alarm_class_tv)
    TextView alarmClassTv;
    @BindView(R.id.pitName_tv)
    TextView pitNameTv;
    @BindView(R.id.info_btn)
    ImageButton infoBtn;
    @BindView(R.id.monitorNumber_tv)
    TextView monitorNumberTv;
    @BindView(R.id.myGridView)
    MyGridView myGridView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.topbar_left_btn)
    Button topbarLeftBtn;
    @BindView(R.id.TimeCount_tv)
    TextView TimeCountTv;
    @BindView(R.id.InspectCount_tv)
    TextView InspectCountTv;
    @BindView(R.id.ReportCount_tv)
    TextView ReportCountTv;
    @BindView(R.id.gis_btn)
    Button gisBtn;

    /**
     * Grid labels in display order; each label's index is the position onItemClick switches on, so
     * reordering here means reordering those cases.
     */
    private static final String[] GRID_NAMES = {"最新动态", "现场监测", "工况条件", "现场巡查", "监理巡查", "阶段报告", "风险管控"};

    ProjectSummary projectDetails;
    ApplicationState state;
    /**
     * Latest monitoring round from the project summary, null until it has loaded.
     */
    private String monitorTime;
    /**
     * The project's current risk alarm from the project summary, null if there is none.
     */
    private Risk risk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervise_home);
        ButterKnife.bind(this);
        // The same ApplicationState object later receives the latest round and date from
        // setProjectReport.
        state = (ApplicationState) getApplication();
        projectDetails = state.getProjectSummary();
        // Written on every creation, so the stored "pid" matches the project shown here.
        SPUtils.put(this, "pid", projectDetails.getID());
        initView();
        setProjectName();
        ImmersedStatusbarUtils.initAfterSetContentView(this);
    }

    private void initView() {
        // SimpleAdapter maps each entry's "name" value to the grid item's text view; the maps hold
        // nothing else.
        List<Map<String, Object>> items = new ArrayList<>();
        for (String name : GRID_NAMES) {
            Map<String, Object> item = new HashMap<>();
            item.put("name", name);
            items.add(item);
        }
        myGridView.setAdapter(new SimpleAdapter(this, items, R.layout.supervise_grid_item,
                new String[]{"name"}, new int[]{R.id.supervise_grid_item_name}));
        myGridView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(listener);
        // The first load runs right away through the same listener a pull calls.
        listener.onRefresh();
    }

    /**
     * Created with the field, before onCreate, so initView can register and invoke it.
     */
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getProjectReport();
        }
    };

    private void setProjectName() {
        pitNameTv.setText(projectDetails.getName());
        // Taken from the stored project summary, so it shows before the network summary arrives.
        HomeActivity.showAlarmClass(alarmClassTv, alarmClassImg, projectDetails.getPrjAlarm());
    }

    /**
     * Shows the project summary: MonitorTime, MonitorDate, TimeCount, InspectCount, ReportCount
     * and Risk (a risk alarm object or null).
     */
    private void setProjectReport(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // isNull also covers a JSON null, so a missing or null MonitorDate becomes Java null
            // rather than the text "null".
            String date = jsonObject.isNull("MonitorDate") ? null : jsonObject.getString("MonitorDate");
            // getString throws if MonitorTime is absent; every later field is then skipped and
            // those views keep their earlier values.
            monitorTime = jsonObject.getString("MonitorTime");
            // E.g. MonitorTime 12 shows "第12次-" followed by the date from MonitorUtil.toDates, or
            // just "第12次-" when there is no date.
            String lastMonitorNumber = String.format("第%s次", monitorTime);
            if (date == null) {
                monitorNumberTv.setText(lastMonitorNumber + "-");
            } else {
                monitorNumberTv.setText(lastMonitorNumber + "-" + MonitorUtil.toDates(date));
            }
            state.setLastMonitorNumber(monitorTime);
            // The date stored here may be null.
            state.setLastMonitorDate(date);
            TimeCountTv.setText(jsonObject.getString("TimeCount"));
            InspectCountTv.setText(jsonObject.getString("InspectCount"));
            ReportCountTv.setText(jsonObject.getString("ReportCount"));
            // Risk is parsed with Gson from the nested object's JSON text; it stays null when the
            // key is missing or holds JSON null.
            risk = jsonObject.isNull("Risk") ? null : GsonHolder.fromJson(jsonObject.getJSONObject("Risk").toString(), Risk.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getProjectReport() {
        // Summary for the current project's ID; the callback fills the header and the counts.
        String url = String.format("http://203.0.113.10:61009/api/FoundationProject/GetProjectSummary?pitID=%s",
                projectDetails.getID());
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // The indicator ends on both outcomes; after a failure the views keep the values
                // from any earlier load.
                refreshLayout.setRefreshingEnd();
                toastShort();
            }

            @Override
            public void onResponse(String response) {
                refreshLayout.setRefreshingEnd();
                setProjectReport(response);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cases follow the order of GRID_NAMES.
        switch (position) {
            case 0:
                ViewUtility.NavigateActivity(this, LatestNews.class);
                break;
            case 1:
                // monitorTime stays null until a summary with a MonitorTime has been parsed, so
                // earlier taps do nothing.
                if (monitorTime != null) {
                    ViewUtility.NavigateActivity(this, MonitorDataListActivity.class);
                }
                break;
            case 2:
                ViewUtility.NavigateActivity(this, ConditionActivity.class);
                break;
            case 3:
                ViewUtility.NavigateActivity(this, PatrolListActivity.class);
                break;
            case 4:
                ViewUtility.NavigateActivity(this, SupervisionListActivity.class);
                break;
            case 5:
                ViewUtility.NavigateActivity(this, ReportActivity.class);
                break;
            case 6:
                // With no risk in the summary there is nothing to open, so only a toast is shown.
                if (risk == null) {
                    toastShort("无风险");
                    return;
                }
                Bundle bundle = new Bundle();
                // Passed as a Serializable extra under "risk", which requires Risk to be
                // Serializable.
                bundle.putSerializable("risk", risk);
                ViewUtility.NavigateActivity(this, RiskDetailActivity.class, bundle);
                break;
        }
    }

    @OnClick(R.id.info_btn)
    public void ProInfo() {
        ViewUtility.NavigateActivity(this, ProjectMessageActivity.class);
    }

    @OnClick(R.id.gis_btn)
    public void onViewClicked() {
        ViewUtility.NavigateActivity(this, SoftwareProtocolActivity.class);
    }

    @OnClick(R.id.topbar_left_btn)
    public void finishA() {
        finish();
    }
}
