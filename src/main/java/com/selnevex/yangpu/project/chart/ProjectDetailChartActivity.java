/*
 * Shows the history of one or more monitoring points as a line chart, with alert limit lines, in a
 * screen with back, span, chart-type and add-point buttons. onCreate takes the first point's
 * record from ApplicationState, seeds the list of points and the colour palette, and calls
 * drawTotal, which builds a fresh LineChart, fills it through setBarTotalValueDataset and then
 * places the limit lines. The fields max and min are shared state: setBarTotalValueDataset only
 * widens them and drawTotal reads them afterwards, so each redraw path resets them to their
 * sentinels first. The month and week buttons restart the activity with newly fetched data. Adding
 * points goes through ProjectByNumber and onActivityResult, which refetch every selected point and
 * redraw.
 */
package com.selnevex.yangpu.project.chart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.selnevex.model.AlertSettings;
import com.selnevex.model.MonitorPointData;
import com.selnevex.model.MonitorPointDateByDateType;
import com.selnevex.util.ColorTemplate;
import com.selnevex.util.MonitorUtil;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.MyMarkerView;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.BaseActivity;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.task.GetCurveData;
import com.selnevex.yangpu.task.UIExecute;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ProjectDetailChartActivity extends BaseActivity implements View.OnClickListener,OnChartGestureListener,OnChartValueSelectedListener{

    /**
     * Read from the intent extras "prjID" and "number" and passed on unchanged when opening
     * ProjectByNumber or restarting this activity.
     */
    private String prjID,Number;
    private ApplicationState state;
    private String element = null;
    private TextView titleTextView;

    private ImageButton chart_back,onemonth_button,oneweek_button,change_button,addButton;
    /**
     * Span labels handed to GetCurveData.GetPointHistoryCurve by the month and week buttons.
     */
    private static String DEFAULT_MONITOR_ONEMonth = "一月";
    private static String DEFAULT_MONITOR_ONEWeek = "一周";
    LinearLayout layout;
    private LineChart mChart;
    /**
     * The first point's record from ApplicationState; its alert settings and point ID are used on
     * every redraw, even after other points have been added.
     */
    private MonitorPointDateByDateType monitorPointDateByDateType;
    /**
     * Points drawn together; the index of each entry picks its colour from colors, so the first
     * point always gets the first colour.
     */
    private List<MonitorPointDateByDateType> monitorPointDateByDateTypes=new ArrayList<>();
    HashMap<String, Object> map;
    /**
     * Date range of the first record, reused when fetching added points so that all curves cover
     * the same span.
     */
    private String StartDT,EndDT;
    /**
     * IDs sent to ProjectByNumber as the current selection; the first ID is the initial point's.
     */
    private List<String> pointIDs = new ArrayList<>();
    ArrayList<Integer> colors = new ArrayList<Integer>();
    /**
     * Running extremes of the plotted values, starting at opposite sentinels so that the first
     * value replaces both, as in min 99999 then 3.5 gives 3.5.
     */
    float max = -99999,min = 99999;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail_chart);
        // Views are bound here, after setContentView, so that drawTotal can find the chart layout.
        init();
        Bundle bundle = getIntent().getExtras();
        prjID = bundle.getString("prjID");
        Number = bundle.getString("number");
        state = (ApplicationState) getApplication();
        monitorPointDateByDateType  = state.getMonitorPointDateByDateType();
        // The list starts with this single point; onActivityResult later replaces it with the full
        // selection.
        monitorPointDateByDateTypes.add(monitorPointDateByDateType);
        Log.d("ProjectDetailChartActiv","monitorPointDateByDateType:" +monitorPointDateByDateType.toString());
        StartDT = monitorPointDateByDateType.getStartDT();
        EndDT = monitorPointDateByDateType.getEndDT();
        pointIDs.add(monitorPointDateByDateType.getPointID());
        map = new HashMap<String, Object>();
        // Colors are filled even when the first point has no data, since points added later are
        // drawn with them. With no data, nothing is drawn yet.
        colors.add(Color.parseColor("#41A7C3"));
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
        // An empty or missing data list only shows a toast, because drawTotal reads the last entry
        // of the first list.
        if(monitorPointDateByDateType.getMonitorPointDataList()==null||monitorPointDateByDateType.getMonitorPointDataList().size()==0){
            toastShort("无数据");
        }else{
            drawTotal(0,monitorPointDateByDateTypes);
        }
    }

    /**
     * Rebuilds the chart for the given list; tag picks the series, 0 total variance, 1 current
     * variance, 2 daily variance, matching the switches below and in setBarTotalValueDataset.
     */
    private void drawTotal(int tag,List<MonitorPointDateByDateType> monitorPointDateByDateTypes) {

        if(monitorPointDateByDateTypes.size()==0){
            Toast.makeText(state,"没有数据",Toast.LENGTH_SHORT).show();
            return;
        }

        // A number that fails to parse in the limits or the values lands in the outer catch, which
        // shows the data error toast instead of the chart.
        try{

            // Limits always come from the first point's settings, whatever the list holds.
            AlertSettings alertSettings = monitorPointDateByDateType.getAlertSettings();

            layout = (LinearLayout) findViewById(R.id.project_detail_chart_layout);
            // A new chart replaces the old view each time, so no data sets or limit lines carry
            // over from an earlier draw.
            layout.removeAllViews();
            mChart = new LineChart(this);
            mChart.setLayoutParams (new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mChart.setOnChartGestureListener (this);
            mChart.setOnChartValueSelectedListener(this);
            mChart.setDrawGridBackground(false);
            //隐藏描述
            mChart.getDescription().setEnabled(false);
            //设置触摸
            mChart.setTouchEnabled(true);
            // 设置拖动
            mChart.setDragEnabled(true);
            // 设置缩放
            mChart.setScaleEnabled(true);
            mChart.setPinchZoom(true);

            //设置点击出现的对话框
            MyMarkerView mv = new MyMarkerView(this,R.layout.custom_marker_view);
            // Set the marker to the chart
            mv.setChartView(mChart);
            mChart.setMarker(mv);

            //获取x轴模型
            XAxis xAxis = mChart.getXAxis();
            xAxis.setGridColor(Color.parseColor("#55888888"));
            xAxis.enableGridDashedLine(5f, 5f, 0f);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);



            // 预警戒线，99999 表示未设置
            float limitTop = 99999f;
            float limitButtom = 99999f;
            // Types 1 and 2 share the daily limits; type 0 uses the total limits.
            switch (tag){
                case 0:
                    if(alertSettings!=null && alertSettings.getTotalAlertUpLimit()!=null){
                        limitTop = Float.parseFloat(alertSettings.getTotalAlertUpLimit());
                    }
                    if(alertSettings!=null && alertSettings.getTotalAlertLowerLimit()!=null){
                        limitButtom = Float.parseFloat(alertSettings.getTotalAlertLowerLimit());
                    }
                    break;
                case 1:
                case 2:
                    if(alertSettings!=null && alertSettings.getDailyAlertUpLimit()!=null){
                        limitTop = Float.parseFloat(alertSettings.getDailyAlertUpLimit());
                    }
                    if(alertSettings!=null && alertSettings.getDailyAlertLowerLimit()!=null){
                        limitButtom = Float.parseFloat(alertSettings.getDailyAlertLowerLimit());
                    }
                    break;
            }

            try {
                // Must run before the limit logic below, because it sets max and min; a date that
                // fails to parse is only logged, leaving the chart without data.
                setBarTotalValueDataset(monitorPointDateByDateTypes,tag);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // 刷新
            mChart.invalidate();


            //图例样式
            Legend l = mChart.getLegend();
            l.setForm(Legend.LegendForm.LINE);

            // X values are epoch milliseconds built in setBarTotalValueDataset, so the formatter
            // turns each one back into a short date.
            xAxis.setValueFormatter(new IAxisValueFormatter() {

                private SimpleDateFormat mFormat = new SimpleDateFormat("yy/MM/dd");

                @Override
                public String getFormattedValue(float value, AxisBase axis) {

                    return mFormat.format(new Date((long) value));
                }
            });

            //报警线
            LimitLine ll1 = new LimitLine(limitTop, "上警戒线");
            ll1.setLineWidth(2f);
            ll1.enableDashedLine(10f,10f,0f);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            ll1.setTextSize(10f);
            LimitLine ll2 = new LimitLine(limitButtom, "下警戒线");
            ll2.setLineWidth(2f);
            ll2.enableDashedLine(10f,10f,0f);
            ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            ll2.setTextSize(10f);


            //左侧Y轴样式
            YAxis leftAxis = mChart.getAxisLeft();

            // Only the lines chosen below end up on the axis.
            leftAxis.removeAllLimitLines();

            Log.d("qyy","monitorPointDateByDateTypes.size():"+monitorPointDateByDateTypes.size());
            if(monitorPointDateByDateTypes.size()>0){
                Log.d("qyy","min:"+min);
                Log.d("qyy","max:"+max);

                // Which lines to show is decided by the latest value of the first point's series.
                MonitorPointDateByDateType monitorPointDateByDateType = monitorPointDateByDateTypes.get(0);
                List<MonitorPointData> monitorPointDataList = monitorPointDateByDateType.getMonitorPointDataList();
                // The last entry is treated as the current reading; the list is known to be
                // non-empty from the check in onCreate.
                MonitorPointData monitorPointData = monitorPointDataList.get(monitorPointDataList.size() - 1);

                String yData = "";
                switch (tag) {
                    case 0:
                        // 报警判断，当前值超过警戒线则Y轴起点为警戒线数值
                        yData = monitorPointData.getTotalVariance();
                        break;
                    case 1:
                        yData = monitorPointData.getCurrentVariance();
                        break;
                    case 2:
                        yData = monitorPointData.getDailyVariance();
                        break;
                }
                // Text that is not a number throws here and is caught by the outer catch.
                float y = Float.valueOf(yData);
                // Worked case: upper limit 10, latest 12, data min 3; 10 is not below 3, so the
                // axis minimum stays and only the upper line is shown. The axis minimum drops to
                // the limit only when all data lie above it.
                if(y > limitTop){
                    if(limitTop != 99999f){
                        if(limitTop < min){
                            leftAxis.setAxisMinimum(limitTop);
                        }
                        leftAxis.addLimitLine(ll1);
                    }
                } else if(limitButtom != 99999f && y < limitButtom){
                    if(limitButtom != 99999f){
                        Log.d("ProjectDetailChartActiv","limitButtom:"+limitButtom);
                        Log.d("ProjectDetailChartActiv","max:"+max);
                        if(limitButtom > max){
                            leftAxis.setAxisMaximum(limitButtom);
                        }
                        leftAxis.addLimitLine(ll2);
                    }
                } else {
                    if(limitTop != 99999f){
                        if(limitTop > max){
                            leftAxis.setAxisMaximum(limitTop);
                        }
                        leftAxis.addLimitLine(ll1);
                    }
                    if(limitButtom != 99999f){
                        if(limitButtom < min){
                            leftAxis.setAxisMinimum(limitButtom);
                        }
                        leftAxis.addLimitLine(ll2);
                    }
                }
            }


            leftAxis.enableGridDashedLine(5f, 5f, 0f);
            //网格线颜色
            leftAxis.setGridColor(Color.parseColor("#55888888"));
            // 是否显示0刻度
            leftAxis.setDrawZeroLine(false);
            // 警戒线绘制在数据下方
            leftAxis.setDrawLimitLinesBehindData(true);
            //右侧Y轴样式
            YAxis rightAxis = mChart.getAxisRight();
            // Only the left axis carries the limit lines, so the right one is hidden.
            rightAxis.setEnabled(false);
            mChart.animateX(500);
            // The chart is attached only after it has been fully configured, and the X animation
            // runs for 500 ms.
            layout.addView(mChart);

        }catch(Exception e){
            Toast.makeText(this, R.string.dataerror,Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Every button routes to onClick; the title starts as the total change text, matching the type
     * 0 drawn first.
     */
    private void init() {
        titleTextView = (TextView)findViewById(R.id.title);
        //标题
        titleTextView.setText(R.string.totalchangevalue);
        chart_back = (ImageButton)findViewById(R.id.chart_back);
        chart_back.setOnClickListener(this);
        //点击切换数据的时间按钮
        onemonth_button = (ImageButton)findViewById(R.id.onemonth_button);
        oneweek_button = (ImageButton)findViewById(R.id.oneweek_button);
        onemonth_button.setOnClickListener(this);
        oneweek_button.setOnClickListener(this);

        change_button = (ImageButton)findViewById(R.id.change_button);
        change_button.setOnClickListener(this);

        addButton = (ImageButton)findViewById(R.id.add_button);
        addButton.setOnClickListener(this);
    }

    /**
     * Builds one line per point and hands all of them to mChart, which drawTotal must have created
     * first; it also widens max and min with every plotted value.
     */
    private void setBarTotalValueDataset(List<MonitorPointDateByDateType> result, int tag) throws ParseException {

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

        for(int i=0;i<result.size();i++){
            MonitorPointDateByDateType monitorPointDateByDateType = result.get(i);
            ArrayList<Entry> values = new ArrayList<Entry>();
            String title = "";
            if(monitorPointDateByDateType.getPointName()!=null){
                // Strips the markers "(#H#)" and "(#V#)" from the point name used as the legend
                // label.
                title = monitorPointDateByDateType.getPointName().replace("(#H#)", "").replace("(#V#)", "");
            }
            for (MonitorPointData monitorPointData : monitorPointDateByDateType
                    .getMonitorPointDataList()) {
                // The date text passed through MonitorUtil.monthHelp is cut to its part before the
                // first space, with hyphens removed, so that it parses as yyyyMMdd.
                element = getNumsFromStr(MonitorUtil.monthHelp(monitorPointData.getMonitorDate(), 0));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",Locale.CHINA);
                Date date = sdf.parse(element);
                // The day's time in milliseconds becomes the entry's X value.
                long x = date.getTime();
                String yData="";
                switch (tag) {
                    case 0:
                        yData = monitorPointData.getTotalVariance();
                        break;
                    case 1:
                        yData = monitorPointData.getCurrentVariance();
                        break;
                    case 2:
                        yData = monitorPointData.getDailyVariance();
                        break;
                }
                float y = Float.parseFloat(yData);
                // Values written with a decimal point are rounded to two places before plotting,
                // e.g. "1.236" becomes 1.24. Every value updates max and min.
                if (yData.contains(".")) {
                    DecimalFormat fnum = new DecimalFormat("##0.00");
                    y = Float.parseFloat(fnum.format(y));
                }
                // Comparing with >= and <= lets the first value replace both sentinels even when
                // it equals one of them.
                if(y >= max){
                    max = y;
                }
                if(y <= min){
                    min = y;
                }
                values.add(new Entry(x, y));

            }


            LineDataSet set1;
            set1 = new LineDataSet(values,title);

            // Point i gets colour i, in the order built in onCreate.
            set1.setColor(colors.get(i));
            set1.setCircleColor(colors.get(i));
            set1.setLineWidth(1.5f);
            set1.setCircleRadius(4f);

            //创建图表数据对象
            LineData data = new LineData(set1);
            data.setValueTextColor(Color.BLACK);
            data.setValueTextSize(9f);
            // Each set is collected so that a single LineData holds every point's line.
            dataSets.add(set1);
        }
        LineData data = new LineData(dataSets);

        mChart.setData(data);
    }
    // 控件按钮的事件
    public void onClick(View v) {
        switch(v.getId())
        {
            // Request code 1; the chosen point list returns through onActivityResult. The cast
            // holds because pointIDs is always an ArrayList, either built at declaration or
            // returned by getStringArrayListExtra.
            case R.id.add_button:
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("pointList", (ArrayList<String>) pointIDs);
                bundle.putString("prjID", prjID);
                bundle.putString("number", Number);
                ViewUtility.NavigateActivityForResult(this, ProjectByNumber.class, bundle, 1);
                break;
            case R.id.change_button:
                // The index of the picked item is passed to drawTotal as the tag, so the entries
                // of R.array.chart must follow the order total, current, daily.
                AlertDialog.Builder ad = new AlertDialog.Builder(this)
                        .setTitle(R.string.choosechartstyple).setItems(getResources().getStringArray(R.array.chart),
                                new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Log.i("",getResources().getStringArray(R.array.chart)[which]);
                                        titleTextView.setText(getResources().getStringArray(R.array.chart)[which]);
                                        // max and min of the previous type are cleared before drawing this one.
                                        max = -99999;
                                        min = 99999;
                                        drawTotal(which,monitorPointDateByDateTypes);
                                    }
                                });
                ad.show();
                break;
            case R.id.chart_back:
                finish();
                break;
            case R.id.onemonth_button:
                // Only the first point is refetched; uiExecute then restarts the activity with the
                // result.
                GetCurveData.GetPointHistoryCurve(uiExecute, this, monitorPointDateByDateType.getPointID(),
                        DEFAULT_MONITOR_ONEMonth);
                break;
            case R.id.oneweek_button:
                GetCurveData.GetPointHistoryCurve(uiExecute, this, monitorPointDateByDateType.getPointID(),
                        DEFAULT_MONITOR_ONEWeek);
                break;
            default:
                break;
        }
    }
    //取空格前的日期部分并去掉其中的连字符
    private static String getNumsFromStr(String input){
        String[] s=input.split(" ",0);
        return s[0].replace("-", "");
    }

    /**
     * Stores the fetched record in ApplicationState and starts a new instance, whose onCreate
     * reads it from there, then finishes this one; points added earlier are not carried over. A
     * null result or data list does nothing.
     */
    private UIExecute<MonitorPointDateByDateType> uiExecute = new UIExecute<MonitorPointDateByDateType>() {

        @Override
        public void doInUI(MonitorPointDateByDateType result) {
            // 数据有数据时，切换数据表
            if (result!=null) {
                if(result.getMonitorPointDataList()!=null){
                    state.setMonitorPointDateByDateType(result);
                    Bundle bundle = new Bundle();
                    bundle.putString("prjID", prjID);
                    bundle.putString("number", Number);
                    ViewUtility.NavigateActivity(ProjectDetailChartActivity.this, ProjectDetailChartActivity.class, bundle);
                    finish();
                }
            }
        }
    };

    /**
     * The gesture and selection callbacks are registered in drawTotal and do nothing; the marker
     * view handles tapped values.
     */
    @Override
    public void onChartGestureStart(MotionEvent me,
                                    ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me,
                                  ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2,
                             float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ProjectByNumber signals a confirmed choice with result code 1, not RESULT_OK; the
        // returned list replaces the current point IDs.
        if (resultCode == 1) {
            pointIDs = data.getStringArrayListExtra("pointList");
            GetPointHistoryCurveList();
        }
    }

    /**
     * Fetches every selected point over the first point's StartDT to EndDT range. The callback
     * resets the extremes, replaces the drawn list and redraws with tag 0, so a type chosen
     * earlier falls back to total variance.
     */
    private void GetPointHistoryCurveList() {
        GetCurveData.GetPointHistoryCurveList(new UIExecute<List<MonitorPointDateByDateType>>() {

            @Override
            public void doInUI(List<MonitorPointDateByDateType> result) {
                max = -99999;
                min = 99999;
                monitorPointDateByDateTypes = result;
                drawTotal(0,monitorPointDateByDateTypes);
            }
        }, this, StartDT, EndDT, pointIDs);

    }
}
