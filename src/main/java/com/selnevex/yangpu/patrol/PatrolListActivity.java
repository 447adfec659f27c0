/*
 * Lists the site inspection records of the project taken from ApplicationState, fetched as a JSON
 * array over HTTP and shown through PatrolListAdapter. Pull-to-refresh reloads them, and the
 * scroll listener only allows the pull when the list sits exactly at its top. The title bar's
 * right button opens PatrolNewActivity under request 1, and tapping a row opens
 * PatrolUpdateActivity under request 2. onActivityResult reloads after a create or update, and
 * drops the tapped row locally when the edit screen answers with code 1.
 */
package com.selnevex.yangpu.patrol;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.selnevex.model.ProjectSummary;
import com.selnevex.model.SiteInspect;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.adapter.PatrolListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PatrolListActivity extends TitleActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.listView)
    ListView unitListView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Replaced as a whole by each successful load; clickedPosition is an index into it.
     */
    List<SiteInspect> list = new ArrayList<>();
    ApplicationState state;
    /**
     * Remembered so a code 1 result of request 2 knows which row to drop.
     */
    private int clickedPosition;
    /**
     * Read once in onCreate; its ID selects which project's records are fetched.
     */
    ProjectSummary projectDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrol_list);
        ButterKnife.bind(this);
        state = (ApplicationState) getApplication();
        projectDetails = state.getProjectSummary();

        initView();

        unitListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible position 0 with the first child's top at 0 enables the
                // pull; a scroll of even one pixel turns it off. With no child views, enable stays
                // false.
                boolean enable = false;
                if (unitListView != null && unitListView.getChildCount() > 0) {
                    // 检查ListView的第一个item是否可见
                    boolean firstItemVisible = unitListView.getFirstVisiblePosition() == 0;
                    // 检查ListView的第一个item的顶部是否在ListView的顶部
                    boolean topOfFirstItemVisible = unitListView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
    }
    private void initView() {
        setTitle("现场巡查");

        setBackwardText(R.string.home);

        this.setRightBtn(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            ViewUtility.NavigateActivityForResult(PatrolListActivity.this,PatrolNewActivity.class, 1);
            }
        });
        unitListView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(listener);
        // Calling the listener directly performs the first load when the screen opens.
        listener.onRefresh();
    }
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener()
    {

        @Override
        public void onRefresh()
        {
            GetProjectInspects();
        }
    };

    private void GetProjectInspects() {

        // The project's ID is passed as the pitID query parameter.
        String url = String.format("http://203.0.113.10:61009/api/Inspect/GetProjectInspects?pitID=%s",projectDetails.getID());
        Log.d("PatrolList", url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failed request ends the refresh animation, shows the empty-state view and a
                // generic toast.
                refreshLayout.setRefreshingEnd();
                setNoDataView(true);
                toastShort();
            }

            @Override
            public void onResponse(String response) {
                refreshLayout.setRefreshingEnd();
                setNoDataView(false);
                System.out.println(response);
                // Replaces the list reference, so the adapter set below sees the new data and old
                // indices no longer apply.
                list = GsonHolder.fromJsonArray(response, SiteInspect.class);
                // An empty array keeps the empty-state view and a toast, but still sets an adapter
                // over the empty list.
                if (list.size() <= 0) {
                    setNoDataView(true);
                    toastShort("无巡查记录");
                }
                unitListView.setAdapter(new PatrolListAdapter(list, PatrolListActivity.this));
                refreshLayout.setRefreshingEnd();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       clickedPosition = position;
        Bundle bundle = new Bundle();
        // The edit screen receives the record both by ID and as full JSON serialized with Gson.
        bundle.putString("inspectID", list.get(position).getID());
        Gson gson = new Gson();
        bundle.putString("inspectJson",gson.toJson(list.get(position)));
        ViewUtility.NavigateActivityForResult(this, PatrolUpdateActivity.class, bundle, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: //新增
                // Only result code 1 counts as a created record; anything else, such as backing
                // out, changes nothing.
                if (resultCode != 1) {
                    return;
                }
                String json = data.getStringExtra("json");
                Gson gson = new Gson();
                try {
                    // The returned JSON is parsed only to check it is readable: success reloads
                    // from the server and shows a success toast, and any exception shows a failure
                    // toast without reloading.
                    SiteInspect beans = gson.fromJson(json,new TypeToken<SiteInspect>(){}.getType()) ;
                    listener.onRefresh();
                    toastShort("上传成功");
                }catch (Exception e){
                    toastShort("上传失败");
                }


                break;
            case 2: //更改
                // After a recreation the list is still loading from the server, which no longer
                // holds the deleted row, so there is nothing to remove.
                if (resultCode == 1 && clickedPosition < list.size()) {
                    // Removes by index, so the row must still be at clickedPosition; the adapter
                    // is rebuilt to show the shorter list.
                    list.remove(clickedPosition);
                    unitListView.setAdapter(new PatrolListAdapter(list, this));
                    if (list.size() == 0) {
                        setNoDataView(true);
                    }
                }
                // Code 2 signals an updated record and follows the same parse, reload and toast
                // steps as a create.
                if (resultCode == 2) {
                    String jsons = data.getStringExtra("json");
                    Gson gsons = new Gson();
                    try {
                        SiteInspect beans= gsons.fromJson(jsons,new TypeToken<SiteInspect>(){}.getType()) ;
                        listener.onRefresh();
                        toastShort("更新成功");
                    }catch (Exception e){
                        toastShort("更新失败");
                    }
                }
                break;
        }

    }
}
