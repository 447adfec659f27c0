/*
 * Lets the user choose which monitoring rounds the workload statistics cover. The caller's current
 * rounds arrive as numList and are marked true in isSelected, then the pit's full list of rounds
 * is fetched and shown through WorkloadNumberAdapter, which receives that same map. Item taps flip
 * a round's flag and keep the counter num in step. The right toolbar button returns the chosen
 * rounds and their labels with result code 1, and the left one closes without a result.
 */
package com.selnevex.yangpu.workload;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.selnevex.model.MonitorInfo;
import com.selnevex.model.ProjectSummary;
import com.selnevex.util.ImmersedStatusbarUtils;
import com.selnevex.util.MonitorUtil;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.BaseActivity;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.adapter.WorkloadNumberAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//工作量选择监测次数列表

public class WorkloadNumberActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Number of selected rounds, starting at the size of numList and moved by one per tap; the
     * confirm button refuses to return while it is zero or below.
     */
    int num;
    /**
     * Replaced on every successful fetch; list positions index into it.
     */
    private ArrayList<MonitorInfo> list = new ArrayList();

    ApplicationState applicationState;
    private ProjectSummary projectDetails;
    WorkloadNumberAdapter adapter;      //填充器
    /**
     * Keyed by monitor time string; a round with no entry counts as unselected.
     */
    HashMap<String, Boolean> isSelected;      //得到每个item的点击状态
    private  ArrayList<String> numList = new ArrayList<>();

    /**
     * Labels of the form count-次 plus date, built only when the selection is confirmed.
     */
    ArrayList<String> dates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workload_number);
        ButterKnife.bind(this);

        applicationState = (ApplicationState) getApplication();
        projectDetails = applicationState.getProjectSummary();
        // The caller must supply numList; without it initTextView fails on the null list.
        numList = getIntent().getExtras().getStringArrayList("numList");

        initTextView();
        ImmersedStatusbarUtils.initAfterSetContentView(this);
    }


    /**
     * 初始化选中状态及控件事件等
     */
    private void initTextView() {
        //初始化数据
        isSelected = new HashMap<String, Boolean>();
        for (int i = 0; i < numList.size(); i++){
            isSelected.put(numList.get(i), true);
        }
        num = numList.size();
        //为ListView绑定监听器
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(listener);
        listener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GetMonitorTimes();
        }
    };

    //工具栏左右的点击事件
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_left_btn:
                finish();
                break;
            case R.id.topbar_right_btn:
                // Blocks returning an empty selection and shows a prompt instead.
                if (num <= 0) {
                    toastShort("请选择次数");
                    return;
                }
                // numList is rebuilt in the order of the fetched list, so results follow server
                // order, not tap order.
                numList.clear();
                for (int i = 0; i < list.size(); i++) {
                    String id = list.get(i).getMonitorTime();
                    if (adapter.getIsSelected().get(id) != null && adapter.getIsSelected().get(id)) {
                        numList.add(id);
                        // E.g. monitor time "3" gives "3次", followed by a dash and the text
                        // MonitorUtil.toDates makes from the round's date.
                        String number = String.format("%s次",list.get(i).getMonitorTime());
                        dates.add(number + "-" + MonitorUtil.toDates(list.get(i).getMonitorDate()));
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("numList", numList);
                intent.putExtra("dates",dates);
                // Result code 1 is the value WorkloadAccountActivity checks before reloading.
                setResult(1, intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void GetMonitorTimes(){
        String url = String.format("http://203.0.113.10:61009/api/SummaryReport/GetMonitorTimes?pitID=%s",projectDetails.getID());
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                refreshLayout.setRefreshingEnd();
                Gson gson = new Gson();
                // The reply is a JSON array of MonitorInfo that replaces the whole list.
                list = gson.fromJson(response,new TypeToken<List<MonitorInfo>>(){}.getType());
                // Passing the same isSelected map to each new adapter keeps earlier choices ticked
                // after a refresh.
                adapter = new WorkloadNumberAdapter(list,WorkloadNumberActivity.this,isSelected);
                listView.setAdapter(adapter);
            }
            @Override
            public void onFailure(Request request, IOException e) {
                refreshLayout.setRefreshingEnd();
                // On failure the previous list and adapter stay in place.
                toastShort();
            }
        });
    }

    //点击ListView item切换选中状态
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String key = list.get(position).getMonitorTime();

        // A missing entry counts as unselected, so the first tap on a round not passed in selects
        // it and raises num.
        if (adapter.getIsSelected().get(key) != null && adapter.getIsSelected().get(key)) { //点选中
            adapter.getIsSelected().put(key, false);
            num--;
        } else {
            adapter.getIsSelected().put(key, true);
            num++;
        }
        //数据发生更改时要记得通知
        adapter.notifyDataSetChanged();
    }
}
