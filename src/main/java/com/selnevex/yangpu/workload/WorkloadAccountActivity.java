/*
 * Loads workload statistics for the current project's pit and shows them as a list and a pie chart
 * for a chosen set of monitoring rounds. onCreate seeds the numbers and dates lists with one round
 * from the launching intent, then initView fires the refresh listener, whose getData posts the pit
 * ID and rounds and passes the parsed reply to setData. setData fills the row maps and computes
 * total, then builds the chart through getPieData and showChart, which also reads total. Tapping
 * the number row opens WorkloadNumberActivity with request code 1, and a result code of 1 replaces
 * both lists and reloads.
 */
package com.selnevex.yangpu.workload;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selnevex.model.Workload;
import com.selnevex.util.ColorTemplate;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.MyListView;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkloadAccountActivity extends TitleActivity{

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.chart1)
    PieChart mChart;
    @BindView(R.id.monitorNumber_tv)
    TextView number_tv;
    @BindView(R.id.listView)
    MyListView listView;

    /**
     * Taken from the application's project summary once in onCreate and sent with every statistics
     * request.
     */
    private String pitID;
    /**
     * Round numbers as strings; each must be a decimal integer, because getData runs
     * Integer.parseInt on every entry and a bad one throws NumberFormatException.
     */
    List<String> numbers = new ArrayList<>();
    /**
     * Display labels parallel to numbers; only the first is shown in the header.
     */
    List<String> dates = new ArrayList<>();
    /**
     * Row maps with keys title, number and percent, shared by the list adapter and getPieData.
     */
    List<Map<String,String>> list = new ArrayList<>();

    /**
     * Sum of point counts, written by setData before showChart reads it for the centre text.
     */
    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workload_account);
        ButterKnife.bind(this);

        ApplicationState applicationState = (ApplicationState) getApplication();
        pitID = applicationState.getProjectSummary().getID();

        // The intent must carry extras: with none, getExtras returns null and the next line
        // throws.
        Bundle bundle = getIntent().getExtras();
        String number = bundle.getString("number");
        String date = bundle.getString("date");
        numbers.add(number);
        dates.add(date);

        initView();
    }

    /**
     * 初始化数据
     */
    private void initView() {
        setTitle("工作量统计");
        setBackwardText(R.string.home);
        setNumberTxt();
        refreshLayout.setOnRefreshListener(listener);
        // Calling onRefresh directly loads data on first display without a swipe gesture.
        listener.onRefresh();
    }

    /**
     * dates must hold at least one label, or get(0) throws; with two or more, e.g. ["3次-a",
     * "5次-b"], only "3次-a..." is shown.
     */
    private void setNumberTxt(){
        if (dates.size() > 1){
            number_tv.setText(dates.get(0) + "...");
        }else {
            number_tv.setText(dates.get(0));
        }
    }

    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getData();
        }
    };

    @OnClick(R.id.number_rl)
    public void selectNumBer(){
        Bundle bundle = new Bundle();
        // The cast holds because numbers starts as an ArrayList and is replaced only by
        // getStringArrayListExtra, which yields ArrayList.
        bundle.putStringArrayList("numList", (ArrayList<String>) numbers);
        ViewUtility.NavigateActivityForResult(this, WorkloadNumberActivity.class, bundle, 1);
    }

    /**
     * Converts the round strings to integers, wraps them with the pit ID in a Sample, sends it as
     * JSON, e.g. numbers ["3","5"] give times [3,5], and hands the reply to setData.
     */
    private void getData(){
        Gson gson = new Gson();
        String url = "http://203.0.113.10:61009/api/WorkLoad/GetWorkloadStatistics";
        Map<String, String> map = new HashMap<>();
        ArrayList<Integer> integers = new ArrayList<>();
        for (int i = 0; i < numbers.size(); i++){
            integers.add(Integer.parseInt(numbers.get(i)));
        }
        Sample sample = new Sample();
        sample.setPitID(pitID);
        sample.setTimes(integers);
        map.put("", gson.toJson(sample));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                System.out.println(response);
                // The refresh spinner is stopped before parsing, so it ends even if the reply
                // cannot be parsed.
                refreshLayout.setRefreshingEnd();
                // The reply is read as a JSON array of Workload objects.
                List<Workload> result = GsonHolder.fromJsonArray(response, Workload.class);
                setData(result);
            }
            @Override
            public void onFailure(Request request, IOException e) {
                refreshLayout.setRefreshingEnd();
                // On failure the previous rows and chart stay as they were.
                toastShort();
            }
        }, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the confirm button of WorkloadNumberActivity sets result code 1; backing out yields
        // RESULT_CANCELED (0) and changes nothing. requestCode is not checked.
        if (resultCode == 1){
            numbers = data.getStringArrayListExtra("numList");
            dates = data.getStringArrayListExtra("dates");
            setNumberTxt();
            listener.onRefresh();
        }
    }

    /**
     * Sums counts in a first pass because every percentage needs the total; percentages use
     * integer division and truncate, so counts 1 and 2 (total 3) give 33% and 66%.
     */
    private void setData(List<Workload> result) {
        total = 0;
        for (int i = 0; i < result.size(); i++){
            total = total + result.get(i).getPointCount();
        }
        // Clearing makes a reload replace the rows instead of appending to them.
        list.clear();
        for (int i = 0; i < result.size(); i++){
            Workload workload = result.get(i);
            Map<String,String> stringMap = new HashMap<>();
            stringMap.put("title",workload.getName());
            stringMap.put("number",workload.getPointCount()+"");
            // A zero total, from an empty or all-zero reply, would divide by zero, so every row
            // shows 0%.
            if (total == 0){
                stringMap.put("percent","0%");
            }else {
                stringMap.put("percent",workload.getPointCount() * 100/total+"%");
            }
            list.add(stringMap);
        }

        // A new adapter is built on each load, mapping the three row keys to the item layout's
        // text views.
        SimpleAdapter adapter = new SimpleAdapter(this,
                list,
                R.layout.workload_account_listview_item,
                new String[] {"title","number","percent"},
                new int[] {R.id.title,R.id.number,R.id.percent});

        listView.setAdapter(adapter);
        listView.setFocusable(false);
        //饼状图
        PieData mPieData = getPieData(list);
        mChart.invalidate();
        showChart(mPieData);
    }

    private void showChart(PieData pieData) {

        WindowManager wm = getWindowManager();
        // The chart is made square, one display width on each side.
        int width = wm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        mChart.setLayoutParams(params);
        // E.g. a total of 42 shows "合计", a line break, then "42点".
        if (total == 0){
            mChart.setCenterText("无数据");
        }else {
            mChart.setCenterText("合计\n" + total + "点");
        }

        mChart.setCenterTextSize(24);//设置圆环中间的文字大小
        mChart.setCenterTextColor(getResources().getColor(R.color.audit));
        mChart.animateXY(1000, 1000);

        // With percent values on, the chart shows each slice as its share of the sum, so counts 1
        // and 3 read as about 25% and 75%.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);//饼状图距离边缘的间隙
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        // Hole and transparent circle radii are percentages of the pie radius; the 3-point gap
        // between them draws a faint ring around the hole.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);
        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChart.getLegend();//设置最下方文字图层的位置，隐藏后将不会生成图层
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setEnabled(false);//图例设置为隐藏
        // Setting the data last lets all styling above apply when the chart first draws it.
        mChart.setData(pieData);//将数据设置给饼状图

    }

    /*
		 * 饼图显示内容
		 * */
    private PieData getPieData(List<Map<String, String>> all) {
        int count = all.size();
        ArrayList<PieEntry> yValues = new ArrayList<>();//饼状图内容

        for (int i = 0; i < count; i++) {
            Map<String,String> stringMap = all.get(i);
            // The number value was written from an int in setData, so it always parses.
            float result = Float.parseFloat(stringMap.get("number")) ;
            yValues.add(new PieEntry(result,
                    stringMap.get("number")));
        }

        //y轴的集合
        PieDataSet pieDataSet = new PieDataSet(yValues, "");

        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        pieDataSet.setColors(colors);

        // 数值显示在扇区外侧
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);//饼状图字体大小
        pieData.setValueTextColor(Color.BLACK);

        return pieData;
    }

    /**
     * Request body for getData; Gson writes it with the field names pitID and times.
     */
    public class Sample{
        private String pitID;
        private ArrayList<Integer> times;

        public String getPitID() {
            return pitID;
        }

        public void setPitID(String pitID) {
            this.pitID = pitID;
        }

        public ArrayList<Integer> getTimes() {
            return times;
        }

        public void setTimes(ArrayList<Integer> times) {
            this.times = times;
        }
    }

}
