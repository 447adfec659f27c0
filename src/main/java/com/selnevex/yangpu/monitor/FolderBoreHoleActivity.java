/*
 * Shows a paged, pull-to-refresh list of borehole monitoring points for one project and monitoring
 * time, fetched as JSON from a server and flattened into string maps. A refresh fills list with
 * every point and copies the first pageSize entries into pageList, which sets the adapter's item
 * count. Load-more appends the next slice of list after a one-second delay until both lists are
 * the same size. Each row's follow button asks the server to toggle that point's follow state, and
 * the row map changes only when the server answers "true". Tapping a row fetches the latest
 * borehole curve data, stores it on the application state and opens the chart screen.
 */
package com.selnevex.yangpu.monitor;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.okhttp.Request;
import com.selnevex.model.LastestBoreHolePointData;
import com.selnevex.model.PointData;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.MonitorUtil;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.newreport.DividerItemDecoration;
import com.selnevex.yangpu.project.chart.BoreHoleChart;
import com.selnevex.yangpu.swiperecyclerview.SwipeRecyclerView;
import com.selnevex.yangpu.task.GetCurveData;
import com.selnevex.yangpu.task.UIExecute;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderBoreHoleActivity  extends TitleActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
    private SwipeRecyclerView listView;
    /**
     * Holds every point from the last successful fetch, in server order; adapter positions and the
     * follow button's stored position index into it.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**
     * Leading slice of list that is actually shown; it must stay a prefix of list so that a
     * position counted here reads the same row from list.
     */
    private List<Map<String, String>> pageList = new ArrayList<Map<String, String>>();
    private String number,prjID,PrjName;
    /**
     * Used both for the first page after a refresh and for each load-more step.
     */
    int pageSize = 20;
    private ApplicationState state;
    private RecyclerViewAdapter adapter;
    /**
     * Runs the same server fetch as the list's own refresh callback.
     */
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GetMonitorPrjDatas();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_monitor_point_info);
        listView=(SwipeRecyclerView)findViewById(R.id.listView);

        state = (ApplicationState) this.getApplication();


        // The launching intent must carry extras with prjID, number and PrjName; number is sent to
        // the server as the monitoring time and passed on to the chart.
        Bundle bundle = this.getIntent().getExtras();
        prjID=bundle.getString("prjID");
        number = bundle.getString("number");
        PrjName=bundle.getString("PrjName");
        initTextView();

    }

    private void initTextView() {
        //监测对象名称
        setTitle(PrjName);
        //监测按钮
        setBackwardText("监测...");

        int color_bule2=getResources().getColor(R.color.color_bule2);
        int color_bule=getResources().getColor(R.color.color_bule);
        int color_bule3=getResources().getColor(R.color.color_bule3);
        listView.getSwipeRefreshLayout().setColorSchemeColors(color_bule2, color_bule, color_bule3);
        listView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        listView.getRecyclerView().addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new   RecyclerViewAdapter();
        listView.setAdapter(adapter);
        listView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off while a refresh runs and switched back on only after a
                // successful response, so paging does not read from a list that is being replaced.
                listView.setLoadMoreEnable(false);
                GetMonitorPrjDatas();
            }

            @Override
            public void onLoadMore() {
                // New rows are appended after a fixed 1000 ms delay on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int len = pageList.size();
                        // Next page end, capped at the total: with 45 points and 40 shown, len is
                        // 40 and max is min(60, 45) = 45, so five rows are added and the end
                        // marker appears.
                        int max = (pageSize + len) > list.size() ? list.size() : (pageSize + len);
                        System.out.println(max);
                        for (int i = len; i < max; i++) {
                            pageList.add(list.get(i));
                        }

                        // Once every point is shown, the footer shows the end text instead of
                        // stopping the loading state.
                        if (pageList.size() == list.size()) {
                            listView.onNoMore("-- the end --");
                        } else {
                            listView.stopLoadingMore();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, 1000);
            }
        });
        // Shows the refresh indicator as soon as the screen opens.
        listView.setRefreshing(true);
    }

    //手动刷新数据
    public void GetMonitorPrjDatas() {
        // The query carries the project ID, number as monitorTime, and the login name held by the
        // application state.
        String url=String.format("http://203.0.113.10:61009/api/MonitorData/GetMonitorPrjDatas?prjID=%s&monitorTime=%s&loginName=%s",prjID,number,state.getLoginName());

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                setNoDataView(false);
                List<PointData> datas = GsonHolder.fromJsonArray(response, PointData.class);

                // An empty array shows a toast and the no-data view but does not return, so list
                // and pageList are still cleared and the refresh completes as normal.
                if (datas.size() <= 0) {
                    toastShort("无测点");
                    setNoDataView(true);
                }
                list.clear();

                for (PointData model : datas) {
                    // Each point becomes a map of strings under the keys the adapter and the
                    // follow request read back; IsAttention is stored as "true" or "false".
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("point", model.getPointName());
                    map.put("thischangevalue", model.getCurrentChangeValue());//测量本次变化量
                    map.put("thischangevalue1", model.getCurrentDepthValue());//深度本次变化量
                    map.put("thischangespeed", model.getDailyChangeValue());//变化量速率
                    map.put("thischangespeed1", model.getDailyDepthValue());//深度变化速率
                    map.put("allchangevalue", model.getTotalChangeValue());//累计变化量
                    map.put("allchangevalue2", model.getTotalDepthValue());//深度累计变化量
                    map.put("note", model.getNote());//备注
                    map.put("BoreHoleId", model.getPointID());//测点ID

                    map.put("date", model.getMonitorDate());
                    map.put("PointType", model.getPointType());
                    map.put("IsAttention", String.valueOf(model.isIsAttention()));
                    map.put("MeasureUnit", model.getMeasureUnit());
                    list.add(map);
                }

                //加载分页数据
                pageList.clear();
                // First page size: 45 points gives 20 rows, 8 points gives 8.
                int pageCount = list.size() > pageSize ? pageSize : list.size();
                for (int i = 0; i < pageCount; i++) {
                    pageList.add(list.get(i));
                }
                adapter.notifyDataSetChanged();

                listView.complete();
                listView.setLoadMoreEnable(true);
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // On failure only the shown rows are cleared; list keeps the previous data and
                // load-more is not switched back on here.
                setNoDataView(true);
                pageList.clear();
                adapter.notifyDataSetChanged();
                listView.setRefreshing(false);
                toastShort();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The button's selected state mirrors the current follow flag, so the request asks for the
        // opposite state.
        boolean IsAttention = ((ImageButton)v).isSelected();
        SetPointAttention(v ,!IsAttention);
    }

    private void SetPointAttention(View buttonView,final boolean IsAttention) {
        // onBindViewHolder stored the row position as the content description; it is parsed back
        // here to index into list.
        final int index= Integer.parseInt(buttonView.getContentDescription().toString());
        String s="添加测点关注";
        if(!IsAttention)
            s="取消测点关注";
        startProgress(s);
        String serverUrl="http://203.0.113.10:61009/api/MonitorPoint/UserPointFollow";
        final View bt=buttonView;
        // The captured row map is the one updated on success, even if a refresh refills list
        // before the response arrives.
        final Map<String, String> item=list.get(index);
        Map<String,String>map=new HashMap<String, String>();
        map.put("LoginName",state.getLoginName());
        map.put("PointID",list.get(index).get("BoreHoleId"));
        map.put("PointType",list.get(index).get("PointType"));
        map.put("Follow",String.valueOf(IsAttention));
        // The project ID sent here comes from the application state's project summary, not from
        // the prjID extra.
        map.put("PitProjectID",state.getProjectSummary().getID());
        OkHttpClientManager.postAsyn(serverUrl, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                dismissProgress();
                // Only a body equal to "true", ignoring case, counts as success; any other body
                // leaves the flag and button unchanged and shows no message.
                if (response != null && response.equalsIgnoreCase("true")) {
                    item.put("IsAttention",String.valueOf(IsAttention));
                    adapter.notifyDataSetChanged();
                    if (IsAttention) {
                        toastShort("关注成功");
                    } else {
                        toastShort("取消成功");
                    }
                    ((ImageButton) bt).setSelected(IsAttention);
                }
            }
            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure only closes the progress dialog; the button keeps its old
                // state.
                dismissProgress();
            }
        }, map);
    }

    //点击列表获取曲线信息
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Requests the curve for the tapped point's ID and number; a null result does nothing.
        GetCurveData.GetBoreHoleCurve(new UIExecute<LastestBoreHolePointData>() {
            @Override
            public void doInUI(LastestBoreHolePointData result) {
                if (result != null) {
                    ApplicationState state = (ApplicationState) getApplication();
                    // The chart screen gets the curve data through the application state; the
                    // bundle carries only number and holeID.
                    state.setLastestBoreHolePointData(result);
                    Bundle bundle = new Bundle();
                    bundle.putString("number", number);
                    bundle.putString("holeID", list.get(position).get("BoreHoleId"));
                    ViewUtility.NavigateActivity(FolderBoreHoleActivity.this, BoreHoleChart.class, bundle);
                }
            }
        }, this,list.get(position).get("BoreHoleId"), number);
    }

    private class RecyclerViewAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public int getItemCount() {
            // Counts pageList while binding reads list at the same position, which matches because
            // pageList is always a prefix of list.
            return pageList.size();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(FolderBoreHoleActivity.this).inflate(R.layout.folder_monitor_listview_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {
            holder.point.setText(list.get(position).get("point"));
            System.out.println(list.get(position).get("date"));
            holder.date.setText(MonitorUtil.toDates(list.get(position).get("date")));
            String MeasureUnit=list.get(position).get("MeasureUnit");

            // Shows parsed value then unit, e.g. value plus unit and a trailing comma; the speed
            // line ends in "/d". The depth fields stored in the map are not shown here.
            holder.thischangevalue.setText(String.format("%s%s,", MonitorUtil.parseValue(list.get(position)
                            .get("thischangevalue")),
                    MeasureUnit));
            holder.thischangespeed.setText(String.format("%s%s/d", MonitorUtil.parseValue(list.get(position)
                    .get("thischangespeed")), MeasureUnit));
            holder.allchangevalue.setText(String.format("%s%s,", MonitorUtil.parseValue(list.get(position)
                    .get("allchangevalue")), MeasureUnit));




            String note = list.get(position).get("note");
            // A note that is null, empty, or "anyType{}" in any case hides the note view; both
            // branches set visibility because holders are reused across rows.
            if (note == null || note.equalsIgnoreCase("anyType{}") || note.equalsIgnoreCase("")) {
                holder.note.setVisibility(View.GONE);
            } else {
                holder.note.setVisibility(View.VISIBLE);
                holder.note.setText(list.get(position).get("note"));
            }


            //显示关注图标
            holder.follow_btn.setVisibility(View.VISIBLE);
            boolean IsAttention = Boolean.parseBoolean(list.get(position).get("IsAttention"));
            holder.follow_btn.setSelected(IsAttention);
            // The position is stored as text for SetPointAttention, and the activity itself
            // handles the click.
            holder.follow_btn.setContentDescription(position+"");
            holder.follow_btn.setOnClickListener(FolderBoreHoleActivity.this);

            //点击某一个item跳转到测斜界面
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GetCurveData.GetBoreHoleCurve(new UIExecute<LastestBoreHolePointData>() {
                        @Override
                        public void doInUI(LastestBoreHolePointData result) {
                            if (result != null) {
                                ApplicationState state = (ApplicationState) getApplication();
                                state.setLastestBoreHolePointData(result);
                                Bundle bundle = new Bundle();
                                bundle.putString("number", number);
                                bundle.putString("holeID", list.get(position).get("BoreHoleId"));
                                ViewUtility.NavigateActivity(FolderBoreHoleActivity.this, BoreHoleChart.class, bundle);
                            }
                        }
                    }, FolderBoreHoleActivity.this, list.get(position).get("BoreHoleId"), number);
                }
            });

        }
    }
    /**
     * Looks up each row's views once when the holder is created, so rebinding a reused row only
     * sets text, visibility and listeners.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View rootView) {
            super(rootView);
            this.point = (TextView) rootView.findViewById(R.id.folder_listview_item_text_point);
            this.thischangevalue = (TextView) rootView.findViewById(R.id.folder_listview_item_text_thischangevalue);
            this.thischangespeed = (TextView) rootView.findViewById(R.id.folder_listview_item_text_thischangespeed);
            this.allchangevalue = (TextView) rootView.findViewById(R.id.folder_listview_item_text_allchangevalue);
            this.note=(TextView)rootView.findViewById(R.id.folder_listview_item_text_note);
            this.date=(TextView)rootView.findViewById(R.id.folder_listview_item_text_date);
            this.follow_btn=(ImageButton)rootView.findViewById(R.id.follow_btn);
            this.ll=(LinearLayout)rootView.findViewById(R.id.folder_listview_item_bac);

        }
        private final TextView point;
        private final TextView thischangevalue;
        private final TextView thischangespeed;
        private final TextView allchangevalue;
        private final TextView note;
        private final TextView date;

        private final ImageButton follow_btn;
        private final LinearLayout ll;
    }
}
