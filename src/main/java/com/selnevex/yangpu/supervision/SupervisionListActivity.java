/*
 * Lists the safety inspection records of the project held in the application state and opens the
 * screens that create or edit them. onCreate binds the views and reads the project, then initView
 * wires the listeners and starts the first load. Each load is an asynchronous GET whose JSON array
 * replaces the list and a new adapter. Results come back through onActivityResult: a new record
 * (request 1) or an updated one (request 2, result 2) triggers a full reload, while a deleted one
 * (request 2, result 1) is removed locally using the row index saved on click.
 */
package com.selnevex.yangpu.supervision;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selnevex.model.ProjectSummary;
import com.selnevex.model.SafetyInspect;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.adapter.SafetyPatrolListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SupervisionListActivity extends TitleActivity implements AdapterView.OnItemClickListener{
    /**
     * Replaced wholesale by each successful response; onItemClick indexes into it, so it must stay
     * the same list the current adapter was built from.
     */
    List<SafetyInspect> list = new ArrayList<>();
    @BindView(R.id.listView)
    ListView unitListView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    ApplicationState state;

    ProjectSummary projectDetails;

    /**
     * Index of the last tapped row, kept so that a result of 1 for request 2 removes that row.
     */
    private int postion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrol_list);
        ButterKnife.bind(this);
        state = (ApplicationState) getApplication();
        // Read once here, so every request made by this screen uses the project that was current
        // when it opened.
        projectDetails = state.getProjectSummary();
        initView();
        unitListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stays false unless the list is scrolled fully to the top, for example first
                // visible position 0 with child top 0; a first child at top -30 disables the
                // refresh layout, so a downward swipe scrolls the list instead.
                boolean enable = false;
                if (unitListView != null && unitListView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = unitListView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = unitListView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
    }

    private void initView() {
        setTitle("监理巡查");
        setBackwardText(R.string.home);
        setRightBtn(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtility.NavigateActivityForResult(SupervisionListActivity.this, SupervisionNewActivity.class, 1);
            }
        });
        unitListView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(listener);
        // Calling the listener directly loads the data on open without the user having to pull.
        listener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GetProjectInspects();
        }
    };

    private void GetProjectInspects() {
        // The project's ID is sent as the pitID query parameter.
        String url = String.format("http://203.0.113.10:61009/api/SafetyInspect/GetProjectInspects?pitID=%s",projectDetails.getID());
        OkHttpClientManager.getAsyn(
                url,
                new OkHttpClientManager.StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // Ends the refresh indicator before parsing, so the spinner stops even if
                        // parsing throws.
                        refreshLayout.setRefreshingEnd();
                        setNoDataView(false);
                        System.out.println(response);
                        list = GsonHolder.fromJsonArray(response, SafetyInspect.class);
                        if (list.size() <= 0) {

                            setNoDataView(true);
                            toastShort("无巡查记录");
                        }
                        // A new adapter is built over the new list rather than notifying the old
                        // one.
                        unitListView.setAdapter(new SafetyPatrolListAdapter(list, SupervisionListActivity.this));
                        refreshLayout.setRefreshingEnd();
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        refreshLayout.setRefreshingEnd();
                        setNoDataView(true);
                        toastShort();
                    }
                }
        );
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        postion = position;
        Bundle bundle = new Bundle();
        // The record ID travels as the inspectID extra; request code 2 routes the answer back to
        // the second case below.
        bundle.putString("inspectID",list.get(position).getID());
        ViewUtility.NavigateActivityForResult(this, SupervisionUpdateActivity.class, bundle,2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                // SupervisionNewActivity returns result code 1 with the server response under json
                // after a successful upload.
                if (resultCode == 1) {
                    String json = data.getStringExtra("json");
                    try {
                        // The parse only checks that the JSON is readable: the object is discarded
                        // and the list is reloaded from the server, and a parse exception shows
                        // the failure toast without reloading.
                        SafetyInspect safetyInspect = GsonHolder.fromJson(json, SafetyInspect.class);
                        listener.onRefresh();
                        toastShort("上传成功");
                    } catch (Exception e) {
                        toastShort("上传失败");
                    }
                }

                break;
            }
            case 2: {
                if (resultCode == 1) {
                    // Result 1 from the update screen drops the tapped row locally, with no
                    // request to the server.
                    list.remove(postion);
                    unitListView.setAdapter(new SafetyPatrolListAdapter(list, SupervisionListActivity.this));
                    if(list.size()==0){
                        setNoDataView(true);
                    }
                }
                // Result 2 is handled like a new record: validate the returned JSON, then reload.
                if (resultCode == 2) {
                    String json = data.getStringExtra("json");
                    Gson gson = new Gson();
                    try {
                        SafetyInspect safetyInspect = GsonHolder.fromJson(json, SafetyInspect.class);
                        listener.onRefresh();
                        toastShort("更新成功");
                    } catch (Exception e) {
                        toastShort("更新失败");
                    }
                }
                break;
            }
        }
    }
}
