/*
 * Shows monitoring data for the project held in ApplicationState on three tabs that a segmented
 * control switches between: followed points inside refreshLayout, per-monitor-number summaries
 * inside refreshLayout2, and automated monitoring summaries in listAuto inside refreshLayout3.
 * Each tab fetches JSON with OkHttpClientManager, parses it with GsonHolder into a list field and
 * then rebuilds its views from that field. Tapping a point or a summary cell asks GetCurveData for
 * curve data, stores the result in ApplicationState and opens a chart activity with a small bundle
 * of IDs. The first tab loads during onCreate, and the other two load on their first selection.
 * The shared monitor number Number starts from ApplicationState, can be replaced by the result of
 * MonitorInfoByNumber, and feeds both the summary query and the chart bundles.
 */
package com.selnevex.yangpu.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.okhttp.Request;
import com.selnevex.model.LastestBoreHolePointData;
import com.selnevex.model.MonitorAuto;
import com.selnevex.model.MonitorPointDateByDateType;
import com.selnevex.model.MonitorProject;
import com.selnevex.model.PointData;
import com.selnevex.model.ProjectSummary;
import com.selnevex.model.SKTimeDataSummary;
import com.selnevex.model.enums.State;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.ImmersedStatusbarUtils;
import com.selnevex.util.MonitorUtil;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.MyListView;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.widget.SegMonitorView;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.BaseActivity;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.adapter.BoreHoleListAdapter;
import com.selnevex.yangpu.adapter.MonitorPointListAdapter;
import com.selnevex.yangpu.project.chart.BoreHoleChart;
import com.selnevex.yangpu.project.chart.ProjectDetailChartActivity;
import com.selnevex.yangpu.task.GetCurveData;
import com.selnevex.yangpu.task.UIExecute;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onClick handles the back button, the monitor-number row and the summary cards;
 * onSegmentViewClick switches the visible tab and starts the first load of tabs 1 and 2.
 */
public class MonitorDataListActivity extends BaseActivity implements
        View.OnClickListener, SegMonitorView.onSegmentViewClickListener {

    @BindView(R.id.topbar_left_btn)
    Button topbar_left_btn;
    @BindView(R.id.follow_point_ll)
    LinearLayout followPointLayout;
    @BindView(R.id.folder_layout)
    LinearLayout folder_layout;
    @BindView(R.id.num_rl)
    RelativeLayout num_rl;
    @BindView(R.id.monitorNumber_tv)
    TextView monitorNumber_tv;
    @BindView(R.id.segmentView)
    SegMonitorView seg;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.refreshLayout2)
    RefreshLayout refreshLayout2;
    /**
     * Not bound by ButterKnife; initView looks it up, so it stays null until initView runs.
     */
    private SwipeRefreshLayout refreshLayout3;
    @BindView(R.id.list_auto)
    ListView listAuto;

    ApplicationState state;
    ProjectSummary projectDetails;

    /**
     * Current monitor number. GetTimeDataSummary puts it in its URL and the chart bundles copy it;
     * onActivityResult replaces it.
     */
    String Number;

    /**
     * Card indexes written by getAndSetElement point into this list, and onClick resolves them
     * against whatever list is current when the tap happens.
     */
    private List<SKTimeDataSummary> dataSummaries = new ArrayList<SKTimeDataSummary>();
    /**
     * True until tab 1 is first selected; guards attaching listener2 and the initial summary load.
     */
    private boolean isOne = true;
    /**
     * True until tab 2 is first selected; guards attaching listener3 and the initial
     * automated-data load.
     */
    private boolean isOneTime = true;

    private ScrollView s2;
    private ScrollView s;
    private ImageView iv;
    private ImageView ivMy;
    private ImageView ivR;
    private ImageView ivAuto;
    private LinearLayout ll2;
    /**
     * Replaced by each successful followed-points response; addPointDataToView builds the views
     * from it.
     */
    private List<MonitorProject> monitorProjects = new ArrayList<MonitorProject>();
    /**
     * Replaced by each parsed automated response; MyAdapter and the item click listener read this
     * field on every call, so they always see the latest list.
     */
    private List<MonitorAuto> monitorAuto = new ArrayList<MonitorAuto>();
    /**
     * Raw body of the first automated request, passed into the second URL and forwarded to detail
     * screens as "pCount".
     */
    private String projectCount;
    /**
     * True only until the first followed-points load ends, so an empty first result can switch the
     * control to its second item once.
     */
    private boolean isFrist = true;
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitor_data_list);
        ButterKnife.bind(this);
        // Cast to the app's Application subclass, which supplies the project, the login name and
        // the last monitor number.
        state = (ApplicationState) getApplication();

        // Must follow ButterKnife.bind and the state assignment, because initView uses bound views
        // and reads state.
        initView();
        ImmersedStatusbarUtils.initAfterSetContentView(this);
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Looks up the unbound views, wires the listeners, starts the followed-points load and shows
     * the monitor-number label. It also ties each pull-to-refresh to the scroll position of a
     * container.
     */
    private void initView() {
        ivAuto = (ImageView) findViewById(R.id.iv_auto);
        ivMy = (ImageView) findViewById(R.id.iv_my);
        ivR = (ImageView) findViewById(R.id.iv_rengon);
        refreshLayout3 = (SwipeRefreshLayout) findViewById(R.id.refreshLayout3);

        refreshLayout3.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        topbar_left_btn.setText("");
        topbar_left_btn.setOnClickListener(this);
        num_rl.setOnClickListener(this);

        // Both values must be set before the first refresh below, because GetUserPointDatas reads
        // projectDetails' ID.
        projectDetails = state.getProjectSummary();
        Number = state.getLastMonitorNumber();

        seg.setOnSegmentViewClickListener(this);

        refreshLayout.setOnRefreshListener(listener);
        // Calls the listener directly so the first load starts without a pull gesture.
        listener.onRefresh();
        setProjectDetail(Number, state.getLastMonitorDate());
        s = (ScrollView) findViewById(R.id.s1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        s2 = (ScrollView) findViewById(R.id.s2);
        if (s != null) {
            // Pull-to-refresh on refreshLayout2 is enabled only while s is scrolled to the top, so
            // a downward drag inside scrolled content scrolls the view instead of refreshing.
            s.getViewTreeObserver().addOnScrollChangedListener(
                    new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            if (refreshLayout2 != null)
                                refreshLayout2.setEnabled(s.getScrollY() == 0);
                        }
                    });
        }
        if (s2 != null) {
            // In the same way, refreshLayout is enabled only while s2 sits at scroll position 0.
            s2.getViewTreeObserver().addOnScrollChangedListener(
                    new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            if (refreshLayout != null)
                                refreshLayout.setEnabled(s2.getScrollY() == 0);
                        }
                    });
        }
        listAuto.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The list can refresh only when its first row is the first visible item. An empty
                // list also reports index 0, so refreshing stays possible when there are no rows.
                if (firstVisibleItem == 0) {
                    refreshLayout3.setEnabled(true);
                } else {
                    refreshLayout3.setEnabled(false);
                }
            }
        });

    }

    /**
     * Builds the label as the number followed by "次", a dash and MonitorUtil.toDates(dates); for
     * number "12" the label begins "12次-". When dates is null the text view keeps its previous
     * text.
     */
    private void setProjectDetail(String number, String dates) {
        String lastMonitorNumber = String.format("%s次", number);
        if (dates != null) {
            monitorNumber_tv.setText(lastMonitorNumber + "-"
                    + MonitorUtil.toDates(dates));
        }
    }

    /**
     * Refresh handler for tab 0, attached to refreshLayout in initView.
     */
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GetUserPointDatas();
        }
    };

    /**
     * Refresh handler for tab 1. It is attached on the first selection of that tab and is also
     * called directly from onActivityResult.
     */
    SwipeRefreshLayout.OnRefreshListener listener2 = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GetTimeDataSummary();
        }
    };
    List<Integer> list = new ArrayList<Integer>();
    /**
     * Refresh handler for tab 2, attached on the first selection of that tab.
     */
    SwipeRefreshLayout.OnRefreshListener listener3 = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getAutoDate();
        }
    };

    /**
     * Makes two chained requests: the first turns the pit ID into a project count, and the second
     * fetches the automated summary for that count. A failure at either stage shows the empty
     * image, hides the list and stops the spinner.
     */
    private void getAutoDate() {
        String url = String.format("http://203.0.113.10:61009/api/FoundationProject/GetAutoPtojectCount?pitID=%s", projectDetails.getID());

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                ivAuto.setVisibility(View.VISIBLE);
                listAuto.setVisibility(View.GONE);
                refreshLayout3.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                MonitorDataListActivity.this.projectCount = response;
                // The second request is made only when the first body is non-null.
                if (MonitorDataListActivity.this.projectCount != null) {
                    String url1 = String.format("http://203.0.113.20:8812/api/MonitorData/GetMonitorSummary?project_count=%s", MonitorDataListActivity.this.projectCount);
                    OkHttpClientManager.getAsyn(url1, new OkHttpClientManager.StringCallback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            ivAuto.setVisibility(View.VISIBLE);
                            listAuto.setVisibility(View.GONE);
                            refreshLayout3.setRefreshing(false);
                        }

                        @Override
                        public void onResponse(String response) {
                            System.out.println(response);
                            // A body containing "请求无效" is treated as "no data": it shows the empty
                            // image and a toast, then returns before any JSON parsing.
                            if (response.contains("请求无效")) {
                                ivAuto.setVisibility(View.VISIBLE);
                                listAuto.setVisibility(View.GONE);
                                Toast.makeText(state, "没有自动化数据", Toast.LENGTH_SHORT).show();
                                refreshLayout3.setRefreshing(false);
                                return;
                            }
                            ivAuto.setVisibility(View.GONE);
                            listAuto.setVisibility(View.VISIBLE);
                            // Switches to the list view before parsing; the size check below
                            // switches back when the array is empty.
                            monitorAuto = GsonHolder.fromJsonArray(response, MonitorAuto.class);

                            // An empty array still goes on to setAutoDate, so the adapter is reset
                            // to zero rows and the spinner stops.
                            if (monitorAuto.size() == 0) {
                                ivAuto.setVisibility(View.VISIBLE);
                                listAuto.setVisibility(View.GONE);
                            }
                            setAutoDate();

                        }
                    });
                }
            }
        });
    }

    /**
     * Installs a fresh adapter over monitorAuto, ends the refresh animation and wires row taps. A
     * tap passes projectCount and the row's area ID, both as strings, to a detail screen chosen by
     * area type.
     */
    private void setAutoDate() {
        MyAdapter adapter = new MyAdapter();
        listAuto.setAdapter(adapter);
        refreshLayout3.setRefreshing(false);
        listAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MonitorAuto monitorAuto1 = monitorAuto.get(position);
                int areaID = monitorAuto1.getAreaID();
                Bundle bundle = new Bundle();
                bundle.putString("pCount", projectCount);
                bundle.putString("areaId", areaID + "");
                System.out.println(projectCount);
                // Area type "测斜" opens MonitorAutoData; any other area type opens
                // MonitorAutoData2.
                if ("测斜".equals(monitorAuto1.getAreaType())) {
                    ViewUtility.NavigateActivity(MonitorDataListActivity.this, MonitorAutoData.class, bundle);
                } else {
                    ViewUtility.NavigateActivity(MonitorDataListActivity.this, MonitorAutoData2.class, bundle);
                }
            }
        });
    }

    /**
     * Caches the four text views of a row so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView areaName;
        public TextView pointName;
        public TextView value1;
        public TextView date1;
    }

    /**
     * Reads the enclosing activity's monitorAuto on every call rather than holding its own copy.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return monitorAuto.size();
        }

        @Override
        public Object getItem(int position) {
            return monitorAuto.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView when the list supplies one. Otherwise it inflates list_item and
         * stores a new holder in the view's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MonitorDataListActivity.this).inflate(R.layout.list_item, null);
                holder.areaName = (TextView) convertView.findViewById(R.id.areaname);
                holder.pointName = (TextView) convertView.findViewById(R.id.pointname);
                holder.value1 = (TextView) convertView.findViewById(R.id.value);
                holder.date1 = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MonitorAuto monitorAuto1 = monitorAuto.get(position);

            // The max point's date is split on "T", and the first two pieces are shown separated
            // by two spaces, so the date must contain at least one "T".
            String[] ts = monitorAuto1.getMaxPoint().getMdate().split("T");
            holder.areaName.setText(monitorAuto1.getAreaName());
            holder.pointName.setText(monitorAuto1.getMaxPoint().getPointName());
            // The value and its unit are joined with no separator.
            holder.value1.setText(monitorAuto1.getMaxPoint().getCal_value3()
                    + monitorAuto1.getMaxPoint().getUnits());
            holder.date1.setText(ts[0] +"  " + ts[1]);

            return convertView;
        }

    }

    /**
     * Fetches the points that the logged-in user follows for this pit. On success,
     * followPointLayout is rebuilt from the parsed list.
     */
    private void GetUserPointDatas() {

        String url = String.format("http://203.0.113.10:61009/api/MonitorData/GetUserPointDatas?pitID=%s&loginName=%s",
                projectDetails.getID(), state.getLoginName());
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {

            @Override
            public void onResponse(String response) {
                // Ends the refresh indicator before the views are rebuilt.
                refreshLayout.setRefreshingEnd();
                ivMy.setVisibility(View.GONE);
                followPointLayout.setVisibility(View.VISIBLE);
                monitorProjects = GsonHolder.fromJsonArray(response,
                        MonitorProject.class);
                // Clears the old project blocks so that repeated refreshes do not stack
                // duplicates.
                followPointLayout.removeAllViews();
                addPointDataToView();
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // A failed first load also uses up isFrist, so a later empty result does not
                // switch tabs.
                isFrist = false;
                refreshLayout.setRefreshingEnd();
                ivMy.setVisibility(View.VISIBLE);
                followPointLayout.setVisibility(View.GONE);
                toastShort();
            }
        });
    }

    /**
     * Inflates one monitor_follow_list block per project, each holding its own list. The list's
     * adapter and row keys depend on the project's data type.
     */
    private void addPointDataToView() {
        if (monitorProjects.size() == 0) {
            ivMy.setVisibility(View.VISIBLE);
            followPointLayout.setVisibility(View.GONE);
            // Only the very first load reacts to an empty result, by calling
            // seg.setTextView2Select.
            if (isFrist) {
                seg.setTextView2Select();
            }

        }
        // Cleared after the first pass whatever the result, so later refreshes never switch the
        // segment.
        isFrist = false;
        for (int i = 0; i < monitorProjects.size(); i++) {
            final MonitorProject monitorProject = monitorProjects.get(i);
            LinearLayout v = (LinearLayout) ViewUtility.GetView(this,
                    R.layout.monitor_follow_list);

            TextView title_tv = (TextView) v.findViewById(R.id.title);
            title_tv.setText(monitorProject.getMonitorPrjName());

            MyListView listView = (MyListView) v.findViewById(R.id.listView);

            final List<PointData> datas = monitorProject.getPointDatas();

            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            // Projects of type "测斜" get the depth values under extra keys ending in "1" and use
            // BoreHoleListAdapter; a null data type takes the other branch.
            if (monitorProject.getDataType() != null
                    && monitorProject.getDataType().equalsIgnoreCase("测斜")) {
                for (PointData model : datas) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("point", model.getPointName());
                    map.put("thischangevalue", model.getCurrentChangeValue());
                    map.put("thischangevalue1", model.getCurrentDepthValue());
                    map.put("thischangespeed", model.getDailyChangeValue());
                    map.put("thischangespeed1", model.getDailyDepthValue());
                    map.put("allchangevalue", model.getTotalChangeValue());
                    map.put("allchangevalue1", model.getTotalDepthValue());
                    map.put("note", model.getNote());
                    map.put("BoreHoleId", model.getPointID());
                    map.put("date", model.getMonitorDate());
                    map.put("PointType", model.getPointType());
                    map.put("IsAttention",
                            String.valueOf(model.isIsAttention()));
                    map.put("MeasureUnit", model.getMeasureUnit());
                    list.add(map);
                }
                listView.setAdapter(new BoreHoleListAdapter(list, this, null));
            } else {
                for (PointData model : datas) {
                    Map<String, String> map = new HashMap<String, String>();
                    // Point names have the "(#H#)" and "(#V#)" markers removed, so "P1(#H#)" is
                    // shown as "P1".
                    map.put("point", model.getPointName().replace("(#H#)", "").replace("(#V#)", ""));
                    map.put("thischangevalue", model.getCurrentChangeValue());
                    map.put("thischangespeed", model.getDailyChangeValue());
                    map.put("allchangevalue", model.getTotalChangeValue());
                    map.put("note", model.getNote());
                    map.put("BoreHoleId", model.getPointID());
                    map.put("date", model.getMonitorDate());
                    map.put("PointType", model.getPointType());
                    map.put("IsAttention",
                            String.valueOf(model.isIsAttention()));
                    map.put("MeasureUnit", model.getMeasureUnit());
                    list.add(map);
                }
                listView.setAdapter(new MonitorPointListAdapter(list, this,
                        null));
            }

            // The click handler captures this iteration's final monitorProject and datas. A tap
            // therefore resolves against its own project, and position indexes datas in the order
            // the rows were built.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The point's monitor time is passed as the number parameter.
                    GetPointHistoryCurve(monitorProject.getDataType(), datas
                            .get(position).getPointID(), datas.get(position)
                            .getMonitorTime(), monitorProject.getMonitorPrjID());
                }
            });

            followPointLayout.addView(v);
        }
    }

    /**
     * Loads the curve for a followed point and opens its chart; a null result navigates nowhere.
     * "测斜" requests a borehole curve and opens BoreHoleChart, while other types request a "一周"
     * point history and open ProjectDetailChartActivity.
     */
    private void GetPointHistoryCurve(String DataType, String BoreHoleId,
                                      final String number, final String prjID) {
        if (DataType != null && DataType.equalsIgnoreCase("测斜")) {
            GetCurveData.GetBoreHoleCurve(
                    new UIExecute<LastestBoreHolePointData>() {

                        @Override
                        public void doInUI(LastestBoreHolePointData result) {
                            if (result != null) {
                                ApplicationState state = (ApplicationState) getApplication();
                                // The full result goes into ApplicationState, and the bundle
                                // carries only the number and the hole ID.
                                state.setLastestBoreHolePointData(result);
                                Bundle bundle = new Bundle();
                                bundle.putString("number", number);
                                bundle.putString("holeID", result.getBoreHoleID());
                                ViewUtility.NavigateActivity(
                                        MonitorDataListActivity.this,
                                        BoreHoleChart.class, bundle);
                            }
                        }
                    }, this, BoreHoleId, number);
        } else {
            GetCurveData.GetPointHistoryCurve(
                    new UIExecute<MonitorPointDateByDateType>() {

                        @Override
                        public void doInUI(MonitorPointDateByDateType result) {
                            if (result != null) {
                                ApplicationState state = (ApplicationState) getApplication();
                                state.setMonitorPointDateByDateType(result);
                                Bundle bundle = new Bundle();
                                bundle.putString("prjID", prjID);
                                bundle.putString("number", number);
                                ViewUtility.NavigateActivity(
                                        MonitorDataListActivity.this,
                                        ProjectDetailChartActivity.class,
                                        bundle);
                            }
                        }
                    }, this, BoreHoleId, "一周");
        }

    }


    /**
     * Loads the per-project summary for the current Number and rebuilds one folder card per
     * summary.
     */
    private void GetTimeDataSummary() {

        String url = String.format("http://203.0.113.10:61009/api/MonitorData/GetTimeDataSummaryForCity?pitID=%s&monitorTime=%s", projectDetails.getID(), Number);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                refreshLayout2.setRefreshingEnd();
                ivR.setVisibility(View.GONE);
                num_rl.setVisibility(View.VISIBLE);
                folder_layout.setVisibility(View.VISIBLE);
                // If parsing fails, dataSummaries keeps its previous contents and the cards below
                // are rebuilt from those.
                try {
                    dataSummaries = GsonHolder.fromJsonArray(response,
                            SKTimeDataSummary.class);
                } catch (Exception e) {
                    // an unparsable response keeps the previous list
                }

                folder_layout.removeAllViews();
                int i = 0;
                // An empty list shows the empty image and a toast, then returns after the old
                // cards have already been removed.
                if (dataSummaries.size() == 0) {
                    ivR.setVisibility(View.VISIBLE);
                    folder_layout.setVisibility(View.GONE);
                    toastShort("无数据");
                    return;
                }
                // i counts cards in list order, so card i describes dataSummaries.get(i).
                for (SKTimeDataSummary dataSummary : dataSummaries) {
                    LinearLayout convertView = (LinearLayout) ViewUtility
                            .GetView(MonitorDataListActivity.this,
                                    R.layout.folder_listview_item);
                    getAndSetElement(convertView, dataSummary, i);
                    folder_layout.addView(convertView);
                    i++;
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                refreshLayout2.setRefreshingEnd();
                ivR.setVisibility(View.VISIBLE);
                folder_layout.setVisibility(View.GONE);
                toastShort();
            }
        });
    }

    /**
     * Fills one summary card and wires its title and three cells to onClick. Each of those views
     * stores the card index as its content description; the third card, for example, stores "2".
     */
    private void getAndSetElement(LinearLayout convertView,
                                  SKTimeDataSummary dataSummary, int i) {

        RelativeLayout title_ll = (RelativeLayout) convertView
                .findViewById(R.id.title_ll);
        title_ll.setOnClickListener(this);
        title_ll.setContentDescription(String.valueOf(i));

        TextView title = (TextView) convertView
                .findViewById(R.id.folder_listview_item_text_title);

        LinearLayout folder_ll_2 = (LinearLayout) convertView
                .findViewById(R.id.folder_ll_2);
        folder_ll_2.setOnClickListener(this);
        folder_ll_2.setContentDescription(String.valueOf(i));
        TextView changevalue = (TextView) convertView
                .findViewById(R.id.folder_listview_item_text_changevalue);
        TextView changepoint = (TextView) convertView
                .findViewById(R.id.folder_listview_item_text_changepoint);

        LinearLayout folder_ll_1 = (LinearLayout) convertView
                .findViewById(R.id.folder_ll_1);
        folder_ll_1.setOnClickListener(this);
        folder_ll_1.setContentDescription(String.valueOf(i));
        TextView totalvalue = (TextView) convertView
                .findViewById(R.id.folder_listview_item_text_totalchangevalue);
        TextView totalpoint = (TextView) convertView
                .findViewById(R.id.folder_listview_item_text_totalchangepoint);
        LinearLayout folder_ll_3 = (LinearLayout) convertView
                .findViewById(R.id.folder_ll_3);
        folder_ll_3.setOnClickListener(this);
        folder_ll_3.setContentDescription(String.valueOf(i));
        TextView dailychangevalue = (TextView) convertView
                .findViewById(R.id.folder_listview_item_text_dailychangevalue);
        TextView dailychangepoint = (TextView) convertView
                .findViewById(R.id.folder_listview_item_text_dailychangepoint);

        TextView note = (TextView) convertView.findViewById(R.id.note);

        // The note row is visible only when the note is non-null and not empty.
        if (dataSummary.getNote() != null
                && !dataSummary.getNote().equalsIgnoreCase("")) {
            note.setVisibility(View.VISIBLE);
            note.setText(dataSummary.getNote());
        } else {
            note.setVisibility(View.GONE);
        }
        title.setText(dataSummary.getMonitorPrjName());

        // The total value is always written: parseValue's text followed directly by the unit.
        totalvalue.setText(String.format("%s%s",
                MonitorUtil.parseValue(dataSummary.getMaxTotalVariance()),
                dataSummary.getMeasureUnit()));
        if (dataSummary.getMaxTotalVarianceName()!=null){
            totalpoint.setText(dataSummary.getMaxTotalVarianceName().replace("(#H#)","").replace("(#V#)","") );
        }
        // valueOf needs the state string to match a constant name exactly, or it throws
        // IllegalArgumentException. Normal and 正常 give black, EarlyAlert and 预警 orange, Yellow
        // yellow, and Alert, Red and 报警 the login_error color.
        switch (State.valueOf(dataSummary.getMaxTotalVarianceAlertState())) {
            case Normal:
                totalvalue.setTextColor(getResources().getColor(R.color.black));
                totalpoint.setTextColor(getResources().getColor(R.color.black));
                break;
            case EarlyAlert:
            case 预警:
                totalvalue.setTextColor(getResources().getColor(
                        R.color.aud_orange));
                totalpoint.setTextColor(getResources().getColor(
                        R.color.aud_orange));
                break;
            case Yellow:
                totalvalue.setTextColor(getResources().getColor(
                        R.color.aud_yellow));
                totalpoint.setTextColor(getResources().getColor(
                        R.color.aud_yellow));
                break;
            case Alert:
            case Red:
            case 报警:
                totalvalue.setTextColor(getResources().getColor(
                        R.color.login_error));
                totalpoint.setTextColor(getResources().getColor(
                        R.color.login_error));
                break;
            case 正常:
                totalvalue.setTextColor(getResources().getColor(R.color.black));
                totalpoint.setTextColor(getResources().getColor(R.color.black));
                break;
            default:
                break;
        }
        // Each name has its markers stripped. Each name and value is written only when non-null,
        // and the current and daily values also need a non-null unit; otherwise the freshly
        // inflated layout's text stays.
        if (dataSummary.getMaxCurrentVarianceName()!=null){
            changepoint.setText(dataSummary.getMaxCurrentVarianceName().replace("(#H#)","").replace("(#V#)",""));
        }
        if (dataSummary.getMaxCurrentVariance()!=null
                && dataSummary.getMeasureUnit()!=null){
            changevalue.setText(String.format("%s%s",
                    MonitorUtil.parseValue(dataSummary.getMaxCurrentVariance()),
                    dataSummary.getMeasureUnit()));
        }
        if (dataSummary.getMaxDailyVarianceName()!=null){
            dailychangepoint.setText(dataSummary.getMaxDailyVarianceName().replace("(#H#)","").replace("(#V#)",""));
        }
        if (dataSummary.getMaxDailyVariance()!=null
                && dataSummary.getMeasureUnit()!=null){
            // The daily value gets a "/d" suffix after its unit.
            dailychangevalue.setText(String.format("%s%s/d",
                    MonitorUtil.parseValue(dataSummary.getMaxDailyVariance()),
                    dataSummary.getMeasureUnit()));
        }
        // Daily point and value are coloured with the same mapping as the total above.
        switch (State.valueOf(dataSummary.getMaxDailyVarianceAlertState())) {
            case Normal:
                dailychangepoint.setTextColor(getResources().getColor(
                        R.color.black));
                dailychangevalue.setTextColor(getResources().getColor(
                        R.color.black));
                break;
            case EarlyAlert:
            case 预警:
                dailychangepoint.setTextColor(getResources().getColor(
                        R.color.aud_orange));
                dailychangevalue.setTextColor(getResources().getColor(
                        R.color.aud_orange));
                break;
            case Yellow:
                dailychangepoint.setTextColor(getResources().getColor(
                        R.color.aud_yellow));
                dailychangevalue.setTextColor(getResources().getColor(
                        R.color.aud_yellow));
                break;
            case Alert:
            case Red:
            case 报警:
                dailychangepoint.setTextColor(getResources().getColor(
                        R.color.login_error));
                dailychangevalue.setTextColor(getResources().getColor(
                        R.color.login_error));
                break;
            case 正常:
                dailychangepoint.setTextColor(getResources().getColor(
                        R.color.black));
                dailychangevalue.setTextColor(getResources().getColor(
                        R.color.black));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ll:
                // Turns the content description set by getAndSetElement back into an index into
                // dataSummaries.
                int index = Integer.parseInt(v.getContentDescription()
                        .toString());
                Bundle bundles = new Bundle();
                bundles.putString("number", Number);
                bundles.putString("prjID", dataSummaries.get(index)
                        .getMonitorPrjID());
                bundles.putString("PrjName", dataSummaries.get(index)
                        .getMonitorPrjName());
                // Summaries of type "测斜" open FolderBoreHoleActivity and others open
                // FolderPointActivity, both given the current Number and the project's ID and
                // name.
                if (dataSummaries.get(index).getDataType()
                        .equalsIgnoreCase("测斜"))
                    ViewUtility.NavigateActivity(this,
                            FolderBoreHoleActivity.class, bundles);
                else
                    ViewUtility.NavigateActivity(this, FolderPointActivity.class,
                            bundles);
                break;
            case R.id.folder_ll_1:
            case R.id.folder_ll_2:
            case R.id.folder_ll_3:
                // The three cells share index parsing, then the inner switch picks the point name
                // that the tapped cell shows.
                int pos = Integer.parseInt(v.getContentDescription().toString());
                String MonitorPrjID = dataSummaries.get(pos).getMonitorPrjID();
                switch (v.getId()) {
                    case R.id.folder_ll_1:
                        // Total, current and daily cells pass their own point name with the
                        // markers removed. No request is made when the name is null.
                        if (dataSummaries.get(pos).getMaxTotalVarianceName() != null)
                            GetPointHistoryCurve(
                                    pos,
                                    dataSummaries.get(pos)
                                            .getMaxTotalVarianceName().replace("(#H#)","").replace("(#V#)",""),
                                    MonitorPrjID);
                        break;
                    case R.id.folder_ll_2:
                        if (dataSummaries.get(pos).getMaxCurrentVarianceName() != null)
                            GetPointHistoryCurve(
                                    pos,
                                    dataSummaries.get(pos)
                                            .getMaxCurrentVarianceName().replace("(#H#)","").replace("(#V#)",""),
                                    MonitorPrjID);
                        break;
                    case R.id.folder_ll_3:
                        if (dataSummaries.get(pos).getMaxDailyVarianceName() != null)
                            GetPointHistoryCurve(
                                    pos,
                                    dataSummaries.get(pos)
                                            .getMaxDailyVarianceName().replace("(#H#)","").replace("(#V#)",""),
                                    MonitorPrjID);
                        break;
                    default:
                        break;
                }

                break;
            // Opens the monitor-number picker with request code 1; its answer arrives in
            // onActivityResult.
            case R.id.num_rl:
                Bundle bundle = new Bundle();
                bundle.putString("number", Number);
                ViewUtility.NavigateActivityForResult(this,
                        MonitorInfoByNumber.class, bundle, 1);
                break;
            case R.id.topbar_left_btn:
                finish();
                break;
        }
    }

    /**
     * Loads the curve for the point named on a summary card and opens its chart, keyed by the
     * summary's project ID and the point name. Borehole requests also pass Number, and other
     * requests pass the "一周" range.
     */
    private void GetPointHistoryCurve(int pos, String pointName, String MonitorPrjID) {
        SKTimeDataSummary summary = dataSummaries.get(pos);

        if (summary.getDataType().equalsIgnoreCase("测斜")) {
            GetCurveData.GetBoreHoleCurve(
                    new UIExecute<LastestBoreHolePointData>() {

                        @Override
                        public void doInUI(LastestBoreHolePointData result) {
                            if (result != null) {
                                ApplicationState state = (ApplicationState) getApplication();
                                state.setLastestBoreHolePointData(result);
                                Bundle bundle = new Bundle();
                                bundle.putString("number", Number);
                                bundle.putString("holeID", result.getBoreHoleID());
                                ViewUtility.NavigateActivity(
                                        MonitorDataListActivity.this,
                                        BoreHoleChart.class, bundle);
                            }
                        }
                    }, this, summary.getMonitorPrjID(), pointName, Number);
        } else {
            GetCurveData.GetPointHistoryCurve(
                    new UIExecute<MonitorPointDateByDateType>() {

                        @Override
                        public void doInUI(MonitorPointDateByDateType result) {
                            if (result != null) {
                                ApplicationState state = (ApplicationState) getApplication();
                                state.setMonitorPointDateByDateType(result);
                                Bundle bundle = new Bundle();
                                bundle.putString("prjID", MonitorPrjID);
                                bundle.putString("number", Number);
                                ViewUtility.NavigateActivity(
                                        MonitorDataListActivity.this,
                                        ProjectDetailChartActivity.class,
                                        bundle);
                            }
                        }
                    }, this, summary.getMonitorPrjID(), pointName, "一周");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 is handled, whatever the request code. It adopts the chosen number and
        // date, relabels the row and reloads the summary tab.
        if (resultCode == 1) {
            Number = data.getStringExtra("number");
            String date = data.getStringExtra("date");
            setProjectDetail(Number, date);
            // Runs even when tab 1 has never been shown. isOne stays true in that case, so opening
            // the tab later loads once more.
            listener2.onRefresh();
        }
    }

    /**
     * Exactly one of the three refresh layouts is visible after each call: position 0 shows
     * followed points, 1 the summaries and 2 the automated data.
     */
    @Override
    public void onSegmentViewClick(View v, int position) {
        if (position == 0) {
            refreshLayout3.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout2.setVisibility(View.GONE);
        } else if (position == 1) {
            refreshLayout.setVisibility(View.GONE);
            refreshLayout3.setVisibility(View.GONE);
            refreshLayout2.setVisibility(View.VISIBLE);
            if (isOne) {
                isOne = false;
                refreshLayout2.setOnRefreshListener(listener2);
                listener2.onRefresh();
            }
        } else if (position == 2) {
            refreshLayout3.setVisibility(View.VISIBLE);
            refreshLayout2.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            if (isOneTime) {
                // Posted so the spinner is set after refreshLayout3 has been laid out; the request
                // starts right away below.
                refreshLayout3.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout3.setRefreshing(true);
                    }
                });
                isOneTime = false;
                // The listener is attached on the first selection only, and the first load is
                // started directly.
                refreshLayout3.setOnRefreshListener(listener3);
                listener3.onRefresh();
            }
        }
    }

}
