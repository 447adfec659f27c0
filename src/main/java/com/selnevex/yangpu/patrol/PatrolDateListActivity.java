/*
 * Screen that lists the patrol rounds of the current project and lets the user add a round or pick
 * one to return to the caller. The list is fetched from the server on start and on
 * pull-to-refresh; each fetch replaces the in-memory list and installs a fresh adapter that reads
 * from that list. Adding a round validates the number and date fields, posts them, and on success
 * puts the new entry at the top locally without refetching. Tapping a row other than the one
 * passed in as "number" sends its number and formatted date back with result code 1 and closes the
 * screen.
 */
package com.selnevex.yangpu.patrol;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.selnevex.model.MonitorInfo;
import com.selnevex.model.ProjectSummary;
import com.selnevex.util.DateTimePickDialogUtil;
import com.selnevex.util.MonitorUtil;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.swipemenulistview.SwipeMenu;
import com.selnevex.yangpu.swipemenulistview.SwipeMenuCreator;
import com.selnevex.yangpu.swipemenulistview.SwipeMenuItem;
import com.selnevex.yangpu.swipemenulistview.SwipeMenuListView;
import com.selnevex.yangpu.task.UIExecute;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatrolDateListActivity extends TitleActivity implements AdapterView.OnItemClickListener{

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.date_edtTxt)
    EditText date_edtTxt;
    @BindView(R.id.number_edtTxt)
    EditText number_edtTxt;
    @BindView(R.id.listView)
    SwipeMenuListView listView;
    /**
     * Shared by the adapter, the duplicate check, swipe-delete and item clicks; fully replaced on
     * every successful fetch.
     */
    List<MonitorInfo> list = new ArrayList<>();
    ApplicationState state;
    private ProjectSummary projectDetails;
    NumberAdapter adapter;
    /**
     * Round number handed in by the caller; it marks the checked row and blocks re-selecting it,
     * so it must be non-null because getView and onItemClick use it.
     */
    private String num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_date_list);
        ButterKnife.bind(this);
        state=(ApplicationState) getApplication();
        projectDetails=state.getProjectSummary();
        // The starting intent must carry extras with a "number" entry, otherwise this dereference
        // or later string comparisons fail.
        Bundle bundle=this.getIntent().getExtras();
        num=bundle.getString("number");
        initTextView();
    }

    private void initTextView() {
        setTitle("巡查日期");
        setBackwardText("添加");
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(listener);
        // Called directly so the list loads once on open, before any pull gesture.
        listener.onRefresh();
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        PatrolDateListActivity.this);
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        PatrolDateListActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // Converts to device pixels, so the delete button keeps the same physical width
                // across screen densities.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {

                switch (index) {
                    case 0:// 删除
                        // delete

                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }

        });
        // Pull-to-refresh is switched off while a row is being swiped, so a horizontal swipe with
        // some vertical movement does not also start a reload.
        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                refreshLayout.setEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position) {
                refreshLayout.setEnabled(true);
            }
        });
        date_edtTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                            PatrolDateListActivity.this, DateTime);
                    dateTimePicKDialog.dateTimePicKDialog(new UIExecute<String>() {
                        @Override
                        public void doInUI(String result) throws ParseException {
                            date_edtTxt.setText(result);
                        }
                    });
                    // Moving focus to the list takes it away from the date field, so focusing the
                    // field again fires this listener and reopens the picker.
                    listView.setFocusable(true);
                    listView.setFocusableInTouchMode(true);
                    listView.requestFocus();
                }
            }
        });
    }
    private String DateTime;

    /**
     * Example: 90 dp at density 2.0 gives 180.0, cast to 180 px; fractional results are truncated.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
    /**
     * Checks run in order (number present, date present, number not already listed) and the first
     * failure shows a toast and returns without sending anything.
     */
    @OnClick(R.id.add_btn) public void addTimes(){
        if (number_edtTxt.length() <= 0){
            toastShort("请输入次数");
            return;
        }
        if (date_edtTxt.length() <= 0){
            toastShort("请选择日期");
            return;
        }
        // Linear scan comparing the typed number with every listed round, ignoring case; one match
        // rejects the add.
        for (int i = 0;i < list.size();i++){
            if (number_edtTxt.getText().toString().equalsIgnoreCase(list.get(i).getMonitorTime())){
                toastShort("次数已存在");
                return;
            }
        }
        startProgress("正在添加");
        String url= String.format("http://203.0.113.10:61009/api/SummaryReport/AddProjectSummaryReport");
        Map<String, String> map = new HashMap<>();
        map.put("PitProjectID", projectDetails.getID());
        map.put("MonitorTime", number_edtTxt.getText().toString());
        map.put("MonitorDate",date_edtTxt.getText().toString());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                dismissProgress();
                toastShort("添加成功");
                System.out.println(response);

                MonitorInfo monitorInfo = new MonitorInfo();
                monitorInfo.setMonitorTime(number_edtTxt.getText().toString());
                // Turns a picker value shaped like yyyy/MM/dd HH:mm into yyyy-MM-ddTHH:mm:00,
                // matching the ISO-like form the list shows through MonitorUtil.toDates.
                String date = date_edtTxt.getText().toString().replace("/","-").replace(" ","T");
                date += ":00";
                monitorInfo.setMonitorDate(date);
                // Inserted at index 0 so the newest round appears first; a new adapter is set
                // rather than notifying the old one.
                list.add(0, monitorInfo);
                adapter = new NumberAdapter();
                listView.setAdapter(adapter);
                number_edtTxt.setText("");
                date_edtTxt.setText("");
            }

            @Override
            public void onFailure(Request request, IOException e) {
                dismissProgress();
                toastShort();
            }
        },map);
    }

    SwipeRefreshLayout.OnRefreshListener listener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GetMonitorTimes();
        }
    };
    /**
     * Requests the project's rounds by its ID; on success the JSON array is parsed straight into
     * the list, and on either outcome the refresh spinner is stopped.
     */
    private void GetMonitorTimes() {
        String url= String.format("http://203.0.113.10:61009/api/SummaryReport/GetMonitorTimes?pitID=%s",projectDetails.getID());
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                refreshLayout.setRefreshingEnd();
                Gson gson=new Gson();
                // The parsed list replaces the field entirely, so any local additions or removals
                // since the last fetch are discarded.
                list=gson.fromJson(response,new TypeToken<List<MonitorInfo>>() {}.getType());
                adapter=new NumberAdapter();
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
        // Selecting the round that is already current does nothing and the screen stays open.
        if (list.get(position).getMonitorTime().equalsIgnoreCase(num))
            return;
        Intent intent = new Intent();
        intent.putExtra("number", list.get(position).getMonitorTime());
        // The date is reformatted with MonitorUtil.toDates before being returned, the same way
        // rows display it.
        intent.putExtra("date", MonitorUtil.toDates(list.get(position).getMonitorDate()));
        setResult(1, intent);
        finish();
    }

    /**
     * Reads the activity's list field on every call, so it always reflects whichever list object
     * is current.
     */
    class NumberAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public MonitorInfo getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Only newly inflated rows need a holder; the ViewHolder constructor stores itself as
            // the view's tag, so recycled views get it back through getTag.
            if (convertView == null) {
                convertView = View.inflate(
                        getApplicationContext(), R.layout.monitor_timer_item, null);
                new ViewHolder(convertView);
            }
            viewHolder = (ViewHolder) convertView.getTag();
            MonitorInfo detail = getItem(position);
            // Exactly the rows whose round equals the caller's number show the check image;
            // INVISIBLE keeps the image's space so text stays aligned.
            if (num.equalsIgnoreCase(detail.getMonitorTime())){
                viewHolder.check.setVisibility(View.VISIBLE);
            }else {
                viewHolder.check.setVisibility(View.INVISIBLE);
            }
            // Row text is the round number with the 次 suffix, a dash, then the formatted date.
            String lastMonitorNumber = String.format("%s次", detail.getMonitorTime());
            viewHolder.num.setText(lastMonitorNumber + "-" + MonitorUtil.toDates(detail.getMonitorDate()));
            return convertView;
        }

        class ViewHolder {
            public TextView num;
            public ImageView check;

            public ViewHolder(View view) {
                check = (ImageView) view.findViewById(R.id.monitor_timer_item_img);
                num = (TextView) view.findViewById(R.id.monitor_timer_item_number);
                view.setTag(this);
            }
        }
    }
}
