/*
 * Lists the monitoring groups of one area from a summary request, showing each group's maximum
 * point with its value, units and date. The pCount and areaId values from the launching intent go
 * into both request URLs. The first load and each pull-to-refresh replace list and install a fresh
 * adapter. Tapping a row fetches hole data for that group and date, stores it in ApplicationState
 * and opens the chart activity. Pull-to-refresh is only enabled while the list is scrolled to its
 * top row.
 */
package com.selnevex.yangpu.monitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.selnevex.model.AutoHoles;
import com.selnevex.model.MonitorItem;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.project.chart.AutoBoreHoleChart;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MonitorAutoData extends TitleActivity {
    private String pCount;
    private String areaId;
    /**
     * Each successful response replaces this list, and the adapter and item click handler read
     * from it.
     */
    private List<MonitorItem> list = new ArrayList<>();
    @BindView(R.id.list_autodata)
    ListView listAutodata;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Shared by the refresh layout and by initView, which calls it directly for the first load.
     */
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            getData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_auto_data);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        pCount = bundle.getString("pCount");
        areaId = bundle.getString("areaId");
        initView();
        listAutodata.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refreshing is enabled only while the first row is visible at the top, so a
                // downward swipe further down the list scrolls it instead of refreshing.
                if (firstVisibleItem == 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
    }

    private void initView() {
        setBackwardText("自动化");
        setTitle("测斜监测");
        refreshLayout.setOnRefreshListener(listener);
        refreshLayout.setRefreshing(true);
        // The listener is invoked directly here to start the first load while the spinner is
        // already showing.
        listener.onRefresh();

    }

    private void getData() {

        String url = String.format("http://203.0.113.20:8812/api/MonitorData/GetAreaSummary?project_count=%s&areaID=%s", pCount, areaId);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                setNoDataView(true);
                toastShort();
                refreshLayout.setRefreshingEnd();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // A response containing this error text is treated as no data: list keeps its old
                // contents and no new adapter is installed.
                if (response.contains("出现错误")) {
                    setNoDataView(true);
                    Toast.makeText(MonitorAutoData.this, "没有数据", Toast.LENGTH_SHORT).show();
                    refreshLayout.setRefreshingEnd();
                } else {
                    setNoDataView(false);
                    // The body is parsed with Gson as a JSON array of MonitorItem and replaces
                    // list as a whole.
                    list = gson.fromJson(response, (new TypeToken<List<MonitorItem>>() {
                    }).getType());
                    setListData();
                }
            }
        });
    }

    private void setListData() {

        // An empty result shows the no-data view but still installs an adapter, so any earlier
        // rows are cleared.
        if (list.size() == 0) {
            setNoDataView(true);
        }
        // A new adapter is set on each load instead of notifying an existing one.
        MyAdapter myAdapter = new MyAdapter();
        listAutodata.setAdapter(myAdapter);
        refreshLayout.setRefreshingEnd();
        listAutodata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                MonitorItem monitorItem = list.get(position);
                // The request names the group and the date of its maximum point, together with the
                // area parameters from the intent.
                String url = String.format("http://203.0.113.20:8812/api/MonitorData/GetHoleDatas?project_count=%s&areaID=%s&groupName=%s&mdate=%s", pCount, areaId, monitorItem.getGroupName(), monitorItem.getMaxPoint().getMdate());
                System.out.println("url======" + url);
                OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {

                    @Override
                    public void onFailure(Request request, IOException e) {
                        toastShort();
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // The parsed AutoHoles is stored in ApplicationState before the chart
                        // activity starts.
                        AutoHoles autoHoles = gson.fromJson(response, (new TypeToken<AutoHoles>() {
                        }).getType());
                        // 设置数据
                        ApplicationState as = (ApplicationState) getApplication();
                        as.setAutoDatas(autoHoles);
                        ViewUtility.NavigateActivity(MonitorAutoData.this, AutoBoreHoleChart.class);
                    }

                });
            }
        });
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row reuses the holder kept in its tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MonitorAutoData.this).inflate(R.layout.list_item_area, null);
                holder.groupName = convertView.findViewById(R.id.groupname);
                holder.pointName = convertView.findViewById(R.id.pointname1);
                holder.value1 = convertView.findViewById(R.id.value1);
                holder.date1 = convertView.findViewById(R.id.mdate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MonitorItem monitorItem = list.get(position);
            // The date string must contain "T": the parts before and after the first "T" are shown
            // joined by two spaces, and with no "T" the access to mdates[1] throws.
            String[] mdates = monitorItem.getMaxPoint().getMdate().split("T");
            holder.groupName.setText(monitorItem.getGroupName());
            holder.pointName.setText(monitorItem.getMaxPoint().getPointName());
            // The value is calculated value 3 of the maximum point with its units appended
            // directly.
            holder.value1.setText(monitorItem.getMaxPoint().getCal_value3() + monitorItem.getMaxPoint().getUnits());
            holder.date1.setText(mdates[0] + "  " + mdates[1]);
            return convertView;
        }
    }

    /**
     * Caches one row's text views in the row's tag.
     */
    static class ViewHolder {
        public TextView groupName;
        public TextView pointName;
        public TextView value1;
        public TextView date1;


    }
}
