/*
 * Shows a list of automated monitoring summaries for the project count and area passed in the
 * launching intent, and opens a chart for a tapped point. onCreate reads both extras. initView
 * then wires the refresh listener and fires it once, so getData runs at start and again on each
 * pull-to-refresh. getData fetches the summary JSON, replaces list and calls setListData, which
 * builds a new MyAdapter over that list and attaches the click handler. A tap runs getDataM, which
 * fetches the point's readings for the 30 days up to its measurement time, stores them in
 * ApplicationState and navigates to ProjectDetailChart1 with the tapped item in the bundle.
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
import com.selnevex.model.MonitorNormalItem;
import com.selnevex.model.PointData1;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.project.chart.ProjectDetailChart1;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MonitorAutoData2 extends TitleActivity  {

    /**
     * Each successful summary load replaces this whole list. MyAdapter and getDataM read it by
     * position, so indices always refer to the latest response.
     */
    private List<MonitorNormalItem> list=new ArrayList<MonitorNormalItem>();
    public static int i=1;
    @BindView(R.id.list_autodata)
    ListView listAutodata;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private String pCount;
    private String areaId;
    /**
     * The swipe gesture and initView share this listener, so the first load and manual refreshes
     * take the same path.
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
        // Precondition: the launching intent must carry extras, because extra is dereferenced
        // without a check.
        Bundle extra=getIntent().getExtras();
        pCount=extra.getString("pCount");
        areaId=extra.getString("areaId");
        // initView starts the first load, so the ButterKnife-bound views must already exist at
        // this point.
        initView();

        listAutodata.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is only allowed while the list is scrolled to the very top
                boolean enable = false;
                // If no rows are laid out, there is no first child to measure, so refresh stays
                // disabled.
                if(listAutodata != null && listAutodata.getChildCount() > 0){
                    boolean firstItemVisible = listAutodata.getFirstVisiblePosition() == 0;
                    // A first row whose top sits above the list edge is partly scrolled off, so
                    // being at position 0 alone is not enough.
                    boolean topOfFirstItemVisible = listAutodata.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
    }

    private void initView() {
        setBackwardText("自动化");
        setTitle("监测");
        refreshLayout.setOnRefreshListener(listener);
        // Calling the listener directly starts the first fetch without waiting for a swipe.
        listener.onRefresh();
    }
    private void getData(){
        // String.format inserts both query values as they are, and a null extra appears as the
        // text null.
        String url=String.format("http://203.0.113.10:8812/api/MonitorData/GetNomalSummary?project_count=%s&areaID=%s",pCount,areaId);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                setNoDataView(true);
                toastShort();
                refreshLayout.setRefreshingEnd();
               }
            @Override
            public void onResponse(String response) {
                Gson gson=new Gson();
                // A body that contains the marker text is treated as no data and is never passed
                // to Gson.
                if (response.contains("出现错误")){
                    setNoDataView(true);
                    Toast.makeText(MonitorAutoData2.this, "没有数据", Toast.LENGTH_SHORT).show();
                    // This branch stops the spinner itself. On the success branch, setListData
                    // stops it instead.
                    refreshLayout.setRefreshingEnd();
                }else {
                    setNoDataView(false);
                    listAutodata.setVisibility(View.VISIBLE);
                    // The TypeToken keeps the MonitorNormalItem element type, so Gson builds a
                    // list of those objects and not of generic maps.
                    list=gson.fromJson(response,new TypeToken<List<MonitorNormalItem>>(){}.getType());
                    setListData();
                }
            }
        });
    }
    private void setListData(){
        // An empty list still gets an adapter below, which clears the old rows while the no-data
        // view is shown.
        if (this.list.size()==0){
            setNoDataView(true);
        }
        MyAdapter adapter=new MyAdapter();
        listAutodata.setAdapter(adapter);
        refreshLayout.setRefreshingEnd();
        // The listener is re-registered on each load. It reads list when the click happens, so it
        // always matches the current adapter.
        listAutodata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getDataM(position);
            }
        });
    }

    public void getDataM(int position){
        // Both values are final because the anonymous callback reads them after this method
        // returns.
        final  MonitorNormalItem monitorNormalItem=list.get(position);
        final   String mdate=monitorNormalItem.getMdate();
        // mdate holds a date and a time joined by 'T'. Only the date part goes to getDateStr, and
        // the full mdate becomes the end bound.
        String date=mdate.split("T")[0];
        // The query window runs from the start of the day 30 days before the measurement day up to
        // the measurement time itself.
        String startDT=getDateStr(date,30);

        String url=String.format("http://203.0.113.10:8812/api/MonitorData/GetPointDatas?project_count=%s&areaID=%s&realdrop_number=%s&startDT=%s&endDT=%s",pCount,areaId,monitorNormalItem.getPointID(),startDT,mdate);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                toastShort();
               }

            @Override
            public void onResponse(String response) {
                Gson gson=new Gson();
                // The chart data travels through ApplicationState, while the bundle carries only
                // the two ids and the tapped item.
                PointData1 pointData1=gson.fromJson(response,PointData1.class);
                ApplicationState state=(ApplicationState)getApplication();
                state.setPointData1(pointData1);
                Bundle bundle=new Bundle();
                bundle.putString("pCount",pCount);
                bundle.putString("areaId",areaId);
                bundle.putSerializable("bean", monitorNormalItem);
                ViewUtility.NavigateActivity(MonitorAutoData2.this, ProjectDetailChart1.class, bundle);
            }
        });
    }

    // Returns the date Num days before day, both in yyyy-MM-dd
    public   static  String   getDateStr(String day, int Num)  {
        SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd" );
        Date nowDate = null;
        try  {
            nowDate = df.parse(day);
        }   catch  (ParseException e) {
            e.printStackTrace();
        }
        // Num whole days are subtracted in milliseconds. The L suffixes keep the product in long
        // arithmetic: for Num = 30 it is 2,592,000,000, which is above the int maximum of
        // 2,147,483,647.
        Date newDate2 = new Date(nowDate.getTime()-Num* 24L * 60L * 60L * 1000L );
        // The output uses the same pattern as the input, so the result can go straight into the
        // startDT query parameter.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd" );
        return  simpleDateFormat.format(newDate2);
    }
 static class  ViewHolder{
     public TextView groupName;
     public TextView pointName;
     public TextView value1;
     public TextView date1;
 }


    /**
     * The adapter reads the outer list on every call, so each load creates a new adapter instead
     * of notifying an existing one.
     */
    class MyAdapter extends BaseAdapter{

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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MonitorAutoData.ViewHolder viewHolder;
            // Rows are recycled here. A row is inflated and its four text views cached in the tag
            // only when convertView is null; a reused row takes the holder from its tag.
            if (convertView==null){
                viewHolder=new MonitorAutoData.ViewHolder();
                convertView= LayoutInflater.from(MonitorAutoData2.this).inflate(R.layout.list_item_area,null);
                viewHolder.groupName=(TextView) convertView.findViewById(R.id.groupname);
                viewHolder.pointName=(TextView) convertView.findViewById(R.id.pointname1);
                viewHolder.value1=(TextView) convertView.findViewById(R.id.value1);
                viewHolder.date1=(TextView) convertView.findViewById(R.id.mdate);
                convertView.setTag(viewHolder);
            }else {
                viewHolder=(MonitorAutoData.ViewHolder) convertView.getTag();
            }
            MonitorNormalItem monitorNormalItem=list.get(position);
            String mdata=monitorNormalItem.getMdate();
            // ts[0] is the date and ts[1] the time, and the row shows them separated by two
            // spaces.
            String[] ts=mdata.split("T");
            viewHolder.groupName.setText(monitorNormalItem.getPointID()+"");
            viewHolder.pointName.setText(monitorNormalItem.getPointName());
            // The value and its unit are joined directly, with no separator.
            viewHolder.value1.setText(monitorNormalItem.getCal_value3()+monitorNormalItem.getUnits());
            viewHolder.date1.setText(ts[0]+"  "+ts[1]);

            return convertView;
        }
    }

}
