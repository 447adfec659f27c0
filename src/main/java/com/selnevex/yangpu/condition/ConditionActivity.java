/*
 * Shows the current project's construction progress entries in an expandable list with two fixed
 * groups, in progress and finished. onCreate reads the pit ID from the application state, and
 * initView then builds the groups and starts the first load. getData fetches the progress list
 * asynchronously, and setListData sorts each entry into a group and installs a fresh adapter.
 * groupArray and childArray are shared by the adapter and the click handler. Pull-to-refresh is
 * enabled only when the list sits at its very top, and tapping a child opens
 * ConditionDetailsActivity with that entry's IDs and status.
 */
package com.selnevex.yangpu.condition;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.selnevex.model.SKProjectProgress;
import com.selnevex.util.MonitorUtil;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own child-click listener, so onChildClick receives taps from exlistview once
 * initView registers it.
 */
public class ConditionActivity extends TitleActivity implements ExpandableListView.OnChildClickListener {

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Project ID from ApplicationState; it is the query parameter of the progress request and is
     * forwarded to the details screen.
     */
    private String pitID;

    @BindView(R.id.exlistview)
    ExpandableListView exlistview;

    ExpandableAdapter adapter;
    /**
     * Index 0 is the in-progress group and index 1 the finished group; setListData and
     * onChildClick rely on that order.
     */
    private List<String> groupArray;// 组列表
    /**
     * One inner list per group, at the same index as groupArray; each map carries the keys ID,
     * title, content, CurrentStatus and date, which the adapter and onChildClick read back.
     */
    private List<List<Map<String, Object>>> childArray;// 子列表

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition);
        ButterKnife.bind(this);

        // pitID has to be set before initView, because initView triggers the first request, which
        // builds its URL from it.
        ApplicationState state = (ApplicationState) getApplication();
        pitID = state.getProjectSummary().getID();
        initView();

        // Keeps the refresh gesture from competing with list scrolling: a downward drag starts a
        // refresh only when the list cannot scroll up any further.
        exlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                // With no child views, for example before data arrives or when both groups are
                // empty, enable stays false, so pull-to-refresh is disabled.
                if (exlistview != null && exlistview.getChildCount() > 0) {
                    // 检查第一个item是否完全显示在屏幕上
                    boolean firstItemVisible = exlistview.getFirstVisiblePosition() == 0;
                    // 检查第一个item的top是否完全显示在屏幕上，即完全没有被遮挡，getTop()=0说明完全显示在屏幕上
                    boolean topOfFirstItemVisible = exlistview.getChildAt(0).getTop() == 0;
                    // 判断是否同时满足第一个item完全显示和top完全显示
                    enable = firstItemVisible && topOfFirstItemVisible;
                }

                refreshLayout.setEnabled(enable);
            }
        });

    }

    private void initView() {
        setTitle("施工工况");
        setBackwardText(R.string.home);//设置返回按钮（箭头）文字

        // The two inner lists are created once here and afterwards only cleared, so
        // childArray.get(0) and get(1) are always valid for setListData and the adapter.
        childArray = new ArrayList<>();
        groupArray = new ArrayList<>();
        groupArray.add("进行中");
        groupArray.add("已完成");


        for (int i = 0; i < groupArray.size(); i++) {
            childArray.add(new ArrayList<Map<String, Object>>());
        }

        // Setting the indicator to null removes the list's built-in arrow; getGroupView draws its
        // own arrow image instead.
        exlistview.setGroupIndicator(null);//不显示箭头

        exlistview.setOnChildClickListener(this);

        refreshLayout.setOnRefreshListener(listener);
        // Calling the listener directly performs the first load without waiting for a pull
        // gesture.
        listener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getData();
        }
    };
    /**
     * Substitutes pitID into the query string and requests the list off the UI thread. Both
     * outcomes first end the refresh state so the indicator never stays spinning.
     */
    private void getData() {
        String url = String
                .format("http://203.0.113.10:61009/api/Progress/GetProjectProgress?pitID=%s",
                        pitID);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                refreshLayout.setRefreshingEnd();

                setNoDataView(false);
                Gson gson = new Gson();

                // The body is parsed as a JSON array of SKProjectProgress. An empty array gives
                // size 0, which shows the no-data view, and setListData still runs so the old rows
                // are cleared.
                List<SKProjectProgress> list = gson.fromJson(response,
                        new TypeToken<List<SKProjectProgress>>() {
                        }.getType());
                if (list.size() == 0) {
                    setNoDataView(true);
                }
                setListData(list);
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // On failure childArray and the adapter are left untouched; only the no-data view
                // and a short toast are shown.
                refreshLayout.setRefreshingEnd();
                setNoDataView(true);
                toastShort();
            }
        });
    }
    /**
     * Clears both groups before refilling them, so repeated refreshes never duplicate rows.
     */
    private void setListData(List<SKProjectProgress> list) {
            childArray.get(0).clear();
            childArray.get(1).clear();
        for (int i = 0; i < list.size(); i++) {
            SKProjectProgress progress = list.get(i);
            Map<String, Object> map = new HashMap<>();
            map.put("ID", progress.getID());
            // A name "Pit A" with state "Normal" gives the title "Pit A  Normal", with two spaces
            // between the parts.
            map.put("title", progress.getProProgressName() + "  " + progress.getState());
            map.put("content", progress.getProProgressDescribe());
            map.put("CurrentStatus", progress.getCurrentStatus());

            // Only a status equal to 进行中, ignoring case, goes to group 0; every other value,
            // including 已完成 and any unknown status, lands in the finished group.
            if (progress.getCurrentStatus().equalsIgnoreCase("进行中")) {
                // In-progress entries have no end date yet, so the text is the formatted start
                // date followed by a bare "-"; finished entries show start and end joined by "-".
                map.put("date", MonitorUtil.fromDatess(progress.getProProgressStartDate()) + "-");
                childArray.get(0).add(map);
            } else {
                map.put("date", MonitorUtil.fromDatess(progress.getProProgressStartDate()) + "-" + MonitorUtil.fromDatess(progress.getProProgressEndDate()));
                childArray.get(1).add(map);
            }
        }

        // A new adapter is built on each load instead of notifying the old one, and every group is
        // expanded afterwards, so both sections start open after each refresh.
        adapter = new ExpandableAdapter(this);
        this.exlistview.setAdapter(adapter);

        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            this.exlistview.expandGroup(i);
        }
    }

    /**
     * Looks the tapped row up in childArray by the same group and child positions the adapter drew
     * it from, then passes its progress ID, pitID and status as extras. Returns false, so the
     * click is reported to the list as not consumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("ProgressID",(String) childArray.get(groupPosition).get(childPosition).get("ID"));
        bundle.putString("pitID",pitID);
        bundle.putString("CurrentStatus",(String) childArray.get(groupPosition).get(childPosition).get("CurrentStatus"));
        Log.d("qyy","childArray:"+childArray);
        ViewUtility.NavigateActivitys(ConditionActivity.this, ConditionDetailsActivity.class, bundle);
        return false;
    }

    /**
     * Holders are cached in each row's tag, so a recycled row skips the findViewById lookups.
     */
    class ItemHolder {
        public TextView title;
        public TextView content;
        public TextView date;
        public View line;
    }

    class GroupHolder {
        public TextView title;
        public ImageView img;
    }

    /**
     * Holds no data of its own: every count and row is read straight from the activity's
     * groupArray and childArray, so it always shows whatever setListData last stored.
     */
    public class ExpandableAdapter extends BaseExpandableListAdapter {
        Activity activity;

        public ExpandableAdapter(Activity a) {
            this.activity = a;
        }

        // 重写ExpandableListAdapter中的各个方法
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childArray.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // The child ID is just the position within its group, not the progress ID stored in
            // the map.
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childArray.get(groupPosition).size();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            ItemHolder itemHolder = null;
            // A null convertView means no row is available for reuse, so one is inflated and its
            // holder attached; otherwise the holder already stored in the tag is reused.
            if (convertView == null) {
                convertView = ViewUtility.GetView(activity, R.layout.news_listview_item);
                itemHolder = new ItemHolder();
                itemHolder.title = (TextView) convertView.findViewById(R.id.news_listview_item_title);
                itemHolder.content = (TextView) convertView.findViewById(R.id.news_listview_item_content);
                itemHolder.date = (TextView) convertView.findViewById(R.id.news_listview_item_person);
                itemHolder.line = (View) convertView.findViewById(R.id.line);

                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }
            // title and date are always non-null strings built in setListData. content is the raw
            // description from the server, which may be null and then shows as empty.
            itemHolder.title.setText(childArray.get(groupPosition).get(childPosition).get("title").toString());
            itemHolder.content.setText((String) childArray.get(groupPosition).get(childPosition).get("content"));
            itemHolder.date.setText(childArray.get(groupPosition).get(childPosition).get("date").toString());
            // The separator is reset on every bind, because a recycled row may come from any
            // position.
            itemHolder.line.setVisibility(View.VISIBLE);

            return convertView;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupArray.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groupArray.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            GroupHolder groupHolder;
            // Same reuse pattern as getChildView, with the holder kept in the group view's tag.
            if (convertView == null) {
                convertView = ViewUtility.GetView(activity, R.layout.groupview);
                groupHolder = new GroupHolder();
                groupHolder.title = (TextView) convertView.findViewById(R.id.title);
                groupHolder.img = (ImageView) convertView.findViewById(R.id.group_button);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            groupHolder.title.setText(groupArray.get(groupPosition));
            if (isExpanded)// ture is Expanded or false is not isExpanded
            {
                // The down arrow marks an expanded group and the right-pointing arrow a collapsed
                // one, matching the state passed in by the list.
                groupHolder.img.setImageResource(R.drawable.navigation_down);
            } else {
                groupHolder.img.setImageResource(R.drawable.angle_right);
            }
            return convertView;
        }
    }
}
