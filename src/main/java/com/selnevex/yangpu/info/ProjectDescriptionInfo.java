/*
 * Lists the contacts of the project held in ApplicationState and opens the dialer with a contact's
 * number when its row is tapped. onCreate binds the views and reads the ProjectSummary, then
 * initView fires the refresh listener to load. Each load fetches the contact array for the project
 * ID, turns each entry into a map of display keys and hands the list to UnitListAdapter. The
 * response replaces unit_lists, and onItemClick reads the phone at the tapped position from it.
 */
package com.selnevex.yangpu.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.selnevex.model.ProjectSummary;
import com.selnevex.model.ProjectUnitInfo;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.adapter.UnitListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目信息
 */
public class ProjectDescriptionInfo extends TitleActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.listView)
    ListView unitListView;
    /**
     * Rows in adapter order. onItemClick indexes this list by position, so it must be the same
     * list that was last given to the adapter.
     */
    List<Map<String, String>> unit_lists;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    ProjectSummary projectDetails;

    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getUnitInfo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.projectinfo);
        ButterKnife.bind(this);
        ApplicationState state = (ApplicationState) getApplication();
        // Must be set before initView, because the load it triggers reads the ID.
        projectDetails = state.getProjectSummary();
        initView();
    }

    private void initView() {
        setTitle("通讯录");
        setBackwardText(R.string.project);
        unitListView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(listener);
        listener.onRefresh();
    }


    /**
     * 获取项目通讯录
     */
    private void getUnitInfo() {
        // The ID is formatted with %s, so an ID of 7 ends the query with pitID=7.
        String url = String.format("http://203.0.113.1:61009/api/Contact/GetProjectContacts?pitID=%s", projectDetails.getID());
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {


            @Override
            public void onResponse(String response) {
                refreshLayout.setRefreshingEnd();


                // The no-data view is hidden first and shown again below only if no rows were
                // built, so a reply with two contacts leaves it hidden.
                setNoDataView(false);
                List<ProjectUnitInfo> projectUnitInfos = GsonHolder.fromJsonArray(response, ProjectUnitInfo.class);
                unit_lists = new ArrayList<>();
                Map<String, String> map;
                // Each contact becomes one row map under five fixed keys, filled from its titles,
                // name, units and phone.
                for (ProjectUnitInfo unitInfo : projectUnitInfos) {
                    map = new HashMap<>();
                    map.put("unit_function", unitInfo.getTitles());
                    map.put("unit_name", unitInfo.getName());
                    map.put("unit_manager", unitInfo.getUnits());
                    map.put("unit_person", unitInfo.getTitles());
                    map.put("unit_phone", unitInfo.getPhone());
                    unit_lists.add(map);
                }
                unitListView.setAdapter(new UnitListAdapter(unit_lists, ProjectDescriptionInfo.this));

                if (unit_lists.size() <= 0) {
                    setNoDataView(true);
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

                refreshLayout.setRefreshingEnd();
                // The adapter is not replaced here, so rows from an earlier load stay in the list
                // while the no-data view is requested.
                setNoDataView(true);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds a tel: URI from the row's phone, so 5550100 becomes tel:5550100. ACTION_DIAL
        // opens the dialer with that number filled in and does not place the call.
        Uri uri = Uri.parse(String.format("tel:%s", unit_lists.get(position).get("unit_phone")));
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }
}
