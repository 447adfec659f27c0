/*
 * Shows a line chart of borehole readings in which each curve is one measurement series, with
 * depth on the x axis and a chosen variance on the y axis. onCreate takes one series from the
 * application state and draws the total-variance view. The style dialog redraws the same list with
 * another tag. The add button opens a picker whose result starts an asynchronous fetch that
 * replaces the list and redraws it. draw builds a new LineChart each call, and setBarTotalDataset
 * sets the shared max and min fields that draw then reads to widen the axis for alert lines;
 * series i takes its legend label from numbers and its color from colors by the same index.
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
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.selnevex.model.AlertSettings;
import com.selnevex.model.LastestBoreHolePointData;
import com.selnevex.model.MonitorPointData;
import com.selnevex.util.ColorTemplate;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.MyMarkerView;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.BaseActivity;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.task.GetCurveData;
import com.selnevex.yangpu.task.UIExecute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 工程和孔曲线
 */
public class BoreHoleChart extends BaseActivity implements View.OnClickListener, OnChartGestureListener, OnChartValueSelectedListener {

    private LineChart mChart;
    private ImageButton changeButton;
    private ImageButton chart_back;
    private ImageButton addButton;
    /**
     * Series currently drawn: it starts with the single entry from the application state and is
     * replaced wholesale by fetched results.
     */
    private List<LastestBoreHolePointData> boreHolePointDatas = new ArrayList<>();
    private String holeID;
    /**
     * Label of the first series; when it arrives null, setBarTotalDataset fills it from the first
     * reading's monitor time.
     */
    private String number;
    /**
     * Legend labels indexed like boreHolePointDatas; sent to the picker and replaced by the list
     * it returns.
     */
    private List<String> numbers = new ArrayList<>();
    /**
     * Source of the alert limits read in draw; set only in onCreate, so a fetch does not change
     * it.
     */
    private LastestBoreHolePointData lastestBoreHolePointData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_detail_borehole_chart);
        init();
        Bundle bundle = getIntent().getExtras();
        number = bundle.getString("number");
        if(number!=null)
        {
            numbers.add(number);
        }
        Log.d("111BoreHoleChart", "测斜进来了");
        holeID = bundle.getString("holeID");
        final ApplicationState state = (ApplicationState) getApplication();
        lastestBoreHolePointData = state.getLastestBoreHolePointData();
        boreHolePointDatas.add(lastestBoreHolePointData);

        // The color list must be filled before the first draw because setBarTotalDataset indexes
        // it by series position.
        colors.add(Color.parseColor("#41A7C3"));
        for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);

        // Tag 0 selects total variance for both the plotted values and the alert limits.
        draw(0, boreHolePointDatas);


    }

    //初始化
    private void init() {
        changeButton = (ImageButton) findViewById(R.id.change_button);
        changeButton.setOnClickListener(this);
        chart_back = (ImageButton) findViewById(R.id.chart_back);
        chart_back.setOnClickListener(this);
        addButton = (ImageButton) findViewById(R.id.add_button);
        addButton.setOnClickListener(this);
    }

    //折线图绘制
    private void draw(int tag, List<LastestBoreHolePointData> boreHolePointDatas) {
        // Any exception, such as a reading that does not parse as a number, ends in the data-error
        // toast; by then the old chart has already been removed from the layout.
        try {
            LinearLayout layout = (LinearLayout) findViewById(R.id.project_detail_chart_layout);
            layout.removeAllViews();
            // A fresh chart replaces the previous one on each call, so listeners, marker and axis
            // settings are applied again every time.
            mChart = new LineChart(this);
            mChart.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mChart.setOnChartGestureListener(this);
            mChart.setOnChartValueSelectedListener(this);
            mChart.setDrawGridBackground(false);

            // no description text
            mChart.getDescription().setEnabled(false);

            // enable touch gestures
            mChart.setTouchEnabled(true);
            mChart.setDragEnabled(true);
            mChart.setScaleEnabled(true);

            // if disabled, scaling can be done on x- and y-axis separately
            mChart.setPinchZoom(true);

            MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
            mv.setChartView(mChart); // For bounds control
            mChart.setMarker(mv); // Set the marker to the chart

            XAxis xAxis = mChart.getXAxis();
            xAxis.setGridColor(Color.parseColor("#55888888"));
            xAxis.enableGridDashedLine(5, 5, 0);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


            AlertSettings alertSettings=lastestBoreHolePointData.getAlertSettings();
            // 99999 marks "no limit configured"; the checks further down compare against it to
            // decide whether a limit line is added at all.
            float LineUp = 99999f;
            float LineDown = 99999f;
            // Tag 0 uses the total limits, tags 1 and 2 both use the daily limits, and any other
            // tag leaves both sentinels in place.
            switch (tag) {
                case 0:
                    if(alertSettings!=null&&alertSettings.getTotalAlertUpLimit()!=null)
                    LineUp = Float.parseFloat(alertSettings.getTotalAlertUpLimit());
                    if(alertSettings!=null&&alertSettings.getTotalAlertLowerLimit()!=null) {
                        LineDown = Float.parseFloat(alertSettings.getTotalAlertLowerLimit());
                    }

                    break;
                case 1:
                case 2:
                    if(alertSettings!=null&&alertSettings.getDailyAlertUpLimit()!=null)
                            LineUp = Float.parseFloat(alertSettings.getDailyAlertUpLimit());
                    if(alertSettings!=null&&alertSettings.getDailyAlertLowerLimit()!=null) {
                        LineDown = Float.parseFloat(alertSettings.getDailyAlertLowerLimit());
                    }

                    break;
                default:
                    break;
            }

            // Has to run before the limit handling below because it resets and recomputes max and
            // min for the current series.
            setBarTotalDataset(boreHolePointDatas, tag);
            mChart.invalidate();

            Legend l = mChart.getLegend();
            l.setForm(Legend.LegendForm.LINE);

            LimitLine ll1 = new LimitLine(LineUp, "上警戒线");
            ll1.setLineWidth(2f);
            ll1.enableDashedLine(10f, 10f, 0f);
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            ll1.setTextSize(10f);
            LimitLine ll2 = new LimitLine(LineDown, "下警戒线");
            ll2.setLineWidth(2f);
            ll2.enableDashedLine(10f, 10f, 0f);
            ll2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            ll2.setTextSize(10f);

            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.removeAllLimitLines(); // reset all limit lines to avoid
            // overlapping lines
            LastestBoreHolePointData lastestBoreHolePointData = boreHolePointDatas.get(0);
            List<MonitorPointData> monitorPointDataList = lastestBoreHolePointData.getBoreHoleDataList();
            MonitorPointData monitorPointData = monitorPointDataList.get(monitorPointDataList.size() - 1);
            String yData = "";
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
                default:
                    break;
            }
            float yFloat = Float.valueOf(yData);
            // Example: with an upper limit of 30 and a largest plotted value of 12, the axis
            // maximum is raised to 30 so the line stays inside the chart; when the limit does not
            // exceed max, no maximum is set here.
            if(LineUp!=99999){
                if(LineUp>max){
                    leftAxis.setAxisMaximum(LineUp);
                }
                leftAxis.addLimitLine(ll1);
            }
            // Mirror of the upper case: a lower limit below the smallest plotted value lowers the
            // axis minimum so that line is visible.
            if(LineDown!=99999){
                if(LineDown<min){
                    leftAxis.setAxisMinimum(LineDown);
                }
                leftAxis.addLimitLine(ll2);
            }


            leftAxis.enableGridDashedLine(5, 5, 0);
            leftAxis.setGridColor(Color.parseColor("#55888888"));


            leftAxis.setDrawZeroLine(false);
            leftAxis.setDrawLimitLinesBehindData(true);
            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setEnabled(false);

			// The chart is added to the layout only after it is fully configured, so a failure
			// earlier leaves the layout empty.
			mChart.animateX(500);
			layout.addView(mChart);
		} catch (Exception e) {
			Toast.makeText(this, R.string.dataerror, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}


	/**
	 * Filled once in onCreate; setBarTotalDataset reads entry i for series i.
	 */
	ArrayList<Integer> colors = new ArrayList<>();
	/**
	 * Both start at opposite sentinels and are reset at the start of each setBarTotalDataset, so
	 * they describe only the data of the latest draw.
	 */
	float max = -99999;
	float min = 99999;

	/**
	 * Builds one line per series, from that series' depth and variance pairs, and puts them all on
	 * mChart as a single LineData.
	 */
	private void setBarTotalDataset(List<LastestBoreHolePointData> result, int tag) {
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		max = -99999;
		min = 99999;
		for (int i = 0; i < result.size(); i++) {
			LastestBoreHolePointData lastestBoreHolePointData = result.get(i);
			ArrayList<Entry> values = new ArrayList<Entry>();
			List<MonitorPointData> BoreHoleDataList = lastestBoreHolePointData.getBoreHoleDataList();
			// Sorts in place by depth so each line connects its points in depth order; the list
			// inside the data object itself is reordered.
			Collections.sort(BoreHoleDataList, new MonitorPointDataCompartor());
			for (MonitorPointData monitorPointData : BoreHoleDataList) {
				// Runs only while no label exists: the first reading's monitor time becomes the
				// label and is added once, since number is no longer null afterwards.
				if (number == null) {
					number = monitorPointData.getMonitorTime();
					numbers.add(number);
				}
				float x = Float.parseFloat(monitorPointData.getPoStringDepth());
				float y = 0;
				// Same tag meaning as in draw: 0 total, 1 current, 2 daily variance.
				switch (tag) {
					case 0:
						y = Float.parseFloat(monitorPointData.getTotalVariance());
						break;
					case 1:
						y = Float.parseFloat(monitorPointData.getCurrentVariance());
						break;
					case 2:
						y = Float.parseFloat(monitorPointData.getDailyVariance());
						break;
					default:
						break;
				}
				// Example: y values 3, -2 and 5 leave max at 5 and min at -2.
				if (y >= max) {
					max = y;
				}
				if (y <= min) {
					min = y;
				}

				values.add(new Entry(x, y));
			}
			// A series with no readings gets no line, but later series still take label and color
			// by their own index i.
			if (values.size() == 0) {
				continue;
			}
			LineDataSet set1 = new LineDataSet(values, numbers.get(i));
			set1.setColor(colors.get(i));
			set1.setCircleColor(colors.get(i));
			set1.setLineWidth(1.5f);
			set1.setCircleRadius(4f);

			LineData data = new LineData(set1);
			data.setValueTextColor(Color.BLACK);
			data.setValueTextSize(9f);
			dataSets.add(set1);
		}
		LineData data = new LineData(dataSets);

		mChart.setData(data);
	}

	/**
	 * Orders readings by depth parsed as a float, ascending; equal depths compare as 0.
	 */
	class MonitorPointDataCompartor implements Comparator<MonitorPointData> {
		@Override
		public int compare(MonitorPointData o1, MonitorPointData o2) {
			float PointDepth1 = Float.parseFloat(o1.getPoStringDepth());
			float PointDepth2 = Float.parseFloat(o2.getPoStringDepth());
			if (PointDepth1 < PointDepth2) {
				return -1;
			} else if (PointDepth1 > PointDepth2) {
				return 1;
			} else {
				return 0;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 添加按钮
			case R.id.add_button:
				Bundle bundle = new Bundle();
				// numbers is either its initial ArrayList or the list returned by
				// getStringArrayListExtra, so the cast holds; request code 1 marks the picker
				// call.
				bundle.putStringArrayList("numList", (ArrayList<String>) numbers);
				ViewUtility.NavigateActivityForResult(this, BoreHoleByNumber.class, bundle, 1);
				break;
			// 切换样式按钮
			case R.id.change_button:
				AlertDialog.Builder ad = new AlertDialog.Builder(this).setTitle(
						R.string.choosechartstyple)
						.setItems(getResources().getStringArray(R.array.chart),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Log.i("", getResources().getStringArray(R.array.chart)[which]);
										// The index of the chosen dialog item is used directly as
										// the tag for draw.
										draw(which, boreHolePointDatas);
									}
								});
				ad.show();
				break;
			case R.id.chart_back:
				finish();
				break;
			default:
				break;
		}

	}

	/**
	 * The gesture and selection callbacks are required by the listener interfaces and do nothing
	 * here.
	 */
	@Override
	public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

	}

	@Override
	public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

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
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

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
		// Only result code 1 is handled; the returned labels replace numbers before the fetch, so
		// both the request and the legend labels use the new selection.
		if (resultCode == 1) {
			try {
				numbers = data.getStringArrayListExtra("numList");
				GetBoreHoleCurveList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void GetBoreHoleCurveList() {
		GetCurveData.GetBoreHoleCurveList(new UIExecute<List<LastestBoreHolePointData>>() {
			@Override
			public void doInUI(List<LastestBoreHolePointData> result) {
				// The fetched list is always redrawn with tag 0, whatever style was chosen before.
				boreHolePointDatas = result;
				draw(0, boreHolePointDatas);
			}
		}, this, holeID, numbers);
	}

}
