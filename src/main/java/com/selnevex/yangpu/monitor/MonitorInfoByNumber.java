/*
 * Lists the monitoring rounds recorded for the current project and lets the user pick one to
 * return to the caller. The project comes from ApplicationState, and the currently shown round
 * number comes from the "number" extra. The refresh listener fetches the rounds by project id at
 * start and on each pull-to-refresh. Tapping a different round returns result code 1 with its
 * number and date and finishes the activity; tapping the current round does nothing.
 */
package com.selnevex.yangpu.monitor;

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
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.adapter.MonitorByNumberAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MonitorInfoByNumber extends TitleActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private  String  num;
    MonitorByNumberAdapter adapter;
    ApplicationState applicationState;
    private ProjectSummary projectDetails;
    private List<MonitorInfo> list=new ArrayList<MonitorInfo>();

    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GetMonitorTimes();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitor_info_bytimer);
        ButterKnife.bind(this);
        applicationState=(ApplicationState) getApplication();
        // This is read once in onCreate. The project summary must already be in ApplicationState,
        // because GetMonitorTimes calls getID on it.
        projectDetails=applicationState.getProjectSummary();
        Bundle data=getIntent().getExtras();
        num=data.getString("number");
        initTextView();
    }


    private void initTextView() {
        setTitle("测试日期");
        setBackwardText("监测数据");
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(listener);
        listener.onRefresh();
    }
    private void GetMonitorTimes(){
        String url=String.format("http://203.0.113.20:61009/api/SummaryReport/GetMonitorTimes?pitID=%s",projectDetails.getID());

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {

            @Override
            public void onResponse(String response) {
                // The spinner stops before parsing, so it ends even if the body cannot be parsed.
                refreshLayout.setRefreshingEnd();
                Gson gson=new Gson();
                list=gson.fromJson(response, new TypeToken<List<MonitorInfo>>() {
                }.getType());
                // Each load builds a new adapter over the replaced list, so onItemClick's
                // positions index the same list the adapter shows.
                adapter=new MonitorByNumberAdapter(list,MonitorInfoByNumber.this,num);
                listView.setAdapter(adapter);
            }
            @Override
            public void onFailure(Request request, IOException e) {
                refreshLayout.setRefreshingEnd();
                toastShort();
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The comparison against the current round ignores case. Selecting that round leaves the
        // activity open and sets no result.
        if (list.get(position).getMonitorTime().equalsIgnoreCase(num))
            return ;
        Intent intent=new Intent();
        intent.putExtra("number",list.get(position).getMonitorTime());
        intent.putExtra("date",list.get(position).getMonitorDate());
        // The result code is 1, not RESULT_OK (-1), so the caller must check for 1 to read the
        // number and date extras.
        setResult(1,intent);
        finish();
    }
}
