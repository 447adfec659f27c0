/*
 * Draws a time chart of one monitoring point's values with AChartEngine and refetches those values
 * over HTTP for a chosen span of days. onCreate takes the point data held in ApplicationState, and
 * drawTotal turns it into a padded y range, a dataset and a renderer, then swaps the chart view
 * inside the layout. The dataset builders fill the shared dates list and setChartSettings reads
 * its first and last entries for the pan limits, so a dataset must always be built before its
 * renderer. The month and week buttons call getDataM, which replaces pointData1 and pointData1List
 * from the JSON response and redraws.
 */
package com.selnevex.yangpu.project.chart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selnevex.model.MonitorNormalItem;
import com.selnevex.model.MonitorPointDateByDateType;
import com.selnevex.model.PointData1;
import com.selnevex.util.MonitorUtil;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.BaseActivity;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.task.GetCurveData;
import com.selnevex.yangpu.task.UIExecute;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ProjectDetailChart1 extends BaseActivity implements
		View.OnClickListener {
	private TextView titleTextView;
	private PointData1 pointData1;
	LinearLayout layout;
	/**
	 * Fixed pixel margins in the order setMargins takes them; the bottom one comes from a
	 * dimension resource instead.
	 */
	private final int CHART_MARGINS_LEFT = 30;
	private final int CHART_MARGINS_TOP = 30;
	private final int CHART_MARGINS_RIGHT = 20;
	private int chart_margins_bottom;
	/**
	 * Start values only; drawTotal overwrites both limits before any renderer reads them.
	 */
	private double CHART_Y_AXISMAX = 9999;
	private double CHART_Y_AXISMIN = -9999;
	private ApplicationState state;
	private GraphicalView graphicalView;
	private String element = null;
	/**
	 * X values of the most recently built dataset; each builder clears it first, so the pan limits
	 * match only the series on screen.
	 */
	List<Date> dates = new ArrayList<Date>();
	/**
	 * Holds the list delivered by GetPointHistoryCurveList; drawTotal's parameter of the same name
	 * shadows it.
	 */
	private List<MonitorPointDateByDateType> monitorPointDateByDateTypes = new ArrayList<MonitorPointDateByDateType>();
	/**
	 * The list that is charted: one series and one coloured renderer per element, and onCreate and
	 * getDataM each leave exactly one element in it.
	 */
	List<PointData1> pointData1List=new ArrayList<PointData1>();
	/**
	 * Point IDs passed to ProjectByNumber and replaced by the IDs it returns.
	 */
	private List<String> pointIDs = new ArrayList<String>();
	private UIExecute<MonitorPointDateByDateType> uiExecute = new UIExecute<MonitorPointDateByDateType>() {
		@Override
		public void doInUI(MonitorPointDateByDateType result) {
		}
	};
	private MonitorNormalItem monitorNormalItem;
	private ImageButton chart_back, change_button;
	private ImageButton onemonth_button, oneweek_button, addButton;
	private static String DEFAULT_MONITOR_ONEMonth = "一月";
	private static String DEFAULT_MONITOR_ONEWeek = "一周";
	private String prjID;
	private String Number;
	private String StartDT;
	private String EndDT;
	
	/**
	 * Both come from the intent extras and become query parameters in getDataM.
	 */
	private String pCount;
	private String areaId;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_detail_chart);
		init();
		// The extras must carry pCount, areaId and a MonitorNormalItem under "bean"; getDataM
		// later reads that item's mdate and point ID.
		Bundle bundle = getIntent().getExtras();
		pCount= bundle.getString("pCount");
		areaId=bundle.getString("areaId");
		monitorNormalItem = (MonitorNormalItem) bundle.getSerializable("bean");
		state = ((ApplicationState) getApplication());
		// The point data is read from ApplicationState, which must hold it before this activity
		// starts.
		pointData1 = state.getPointData1();
		pointData1List.add(pointData1);
		
		map=new HashMap<String, Object>();
		// With no entries the chart is never drawn, because setChartSettings would call
		// dates.get(0) on an empty list.
		if (pointData1.getDatas()==null||pointData1.getDatas().size()==0){
			toastShort("无数据");
			return;
		}
		drawTotal(0,pointData1List);
	}

	/**
	 * tag picks the dataset builder: 0 total, 1 current, 2 daily. The y range is padded by a tenth
	 * of its span, e.g. values from 2 to 12 give a span of 10, a pad of 1 and an axis from 1 to
	 * 13.
	 */
	private void drawTotal(int tag, List<PointData1> monitorPointDateByDateTypes) {
		CHART_Y_AXISMIN = getMin_Y(tag, monitorPointDateByDateTypes);
		CHART_Y_AXISMAX = getMax_Y(tag, monitorPointDateByDateTypes);
		// pad the y range by a tenth of its span on both sides
		double HIGH = (CHART_Y_AXISMAX - CHART_Y_AXISMIN) / 10;
		CHART_Y_AXISMAX = CHART_Y_AXISMAX + HIGH;
		CHART_Y_AXISMIN = CHART_Y_AXISMIN - HIGH;
		try { 
			XYMultipleSeriesDataset dataset = null;
			layout = (LinearLayout) findViewById(R.id.project_detail_chart_layout);
			// Clears the previous chart so each redraw replaces it instead of stacking a second
			// view; a tag outside 0 to 2 therefore leaves the layout empty.
			layout.removeAllViews();
			switch (tag) {
			case 0:
				dataset = getBarTotalValueDataset(monitorPointDateByDateTypes);
				// Each case builds the dataset before getBarDemoRenderer runs, which is required
				// because setChartSettings reads the dates that the builder fills.
				graphicalView = ChartFactory.getTimeChartView(this, dataset,
						getBarDemoRenderer(), "y/M/d");
				layout.addView(graphicalView);
				// Only the tag 0 chart is kept in the field and reacts to touches.
				graphicalView.setOnTouchListener(new ChartOnTouchListener());
				break;
			case 1:
				dataset = getBarCurrentValueDataset(monitorPointDateByDateTypes);
				layout.addView(ChartFactory.getTimeChartView(this, dataset,
						getBarDemoRenderer(), "y/M/d"));
				break;
			case 2:
				dataset = getBarDailyValueDataset(monitorPointDateByDateTypes);
				layout.addView(ChartFactory.getTimeChartView(this, dataset,
						getBarDemoRenderer(), "y/M/d"));
				break;
			}
		} catch (ParseException e) {
			// A date string that does not match its pattern ends the draw here with a toast, after
			// the old chart has already been removed.
			e.printStackTrace();
			Toast.makeText(this, R.string.dataerror, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the largest nonzero cal_value3 across every entry of every element; zeros are
	 * skipped so they do not stretch the range. For values 0, 3.5 and -1.2 it returns 3.5.
	 */
	private double getMax_Y(int tag,
			List<PointData1> result) {
		double tmp = -99999;
		switch (tag) {
		case 0:
			for (PointData1 byDateType : result) {
				List<PointData1.DatasBean> datas1 = byDateType.getDatas();
				for (PointData1.DatasBean monitorPointData : datas1) {
					if (monitorPointData.getCal_value3() == 0) {
						continue;
					}
					if (monitorPointData.getCal_value3()> tmp) {
						tmp = monitorPointData.getCal_value3();
					}
				}
			}
			break;
		}

		return tmp;
	}

	/**
	 * Returns the smallest nonzero cal_value3 in the same way; for values 0, 3.5 and -1.2 it
	 * returns -1.2.
	 */
	private double getMin_Y(int tag,
			List<PointData1> result) {
		double tmp = 99999999;
		switch (tag) {
		case 0:
			for (PointData1 byDateType : result) {
				List<PointData1.DatasBean> datas1 = byDateType.getDatas();
				for (PointData1.DatasBean monitorPointData : datas1) {
					if (monitorPointData.getCal_value3() == 0) {
						continue;
					}
					if (monitorPointData.getCal_value3()< tmp) {
						tmp = monitorPointData.getCal_value3();
					}
				}
			}
			break;
		}
		return tmp;
	}

	/**
	 * Binds the title and buttons and registers this activity as their click listener; the change
	 * and add buttons keep their listeners but start hidden.
	 */
	private void init() {
		titleTextView = (TextView) findViewById(R.id.title);
		chart_back = (ImageButton) findViewById(R.id.chart_back);
		chart_back.setOnClickListener(this);
		onemonth_button = (ImageButton) findViewById(R.id.onemonth_button);
		oneweek_button = (ImageButton) findViewById(R.id.oneweek_button);
		onemonth_button.setOnClickListener(this);
		oneweek_button.setOnClickListener(this);
		change_button = (ImageButton) findViewById(R.id.change_button);
		change_button.setOnClickListener(this);
		change_button.setVisibility(View.GONE);
		addButton = (ImageButton) findViewById(R.id.add_button);
		addButton.setOnClickListener(this);
		addButton.setVisibility(View.GONE);
	}

	/**
	 * Creates one time series per element, named after the point with the "(#H#)" and "(#V#)"
	 * markers removed. Each entry's mdate passes through MonitorUtil.monthHelp with offset 0 and
	 * then getNumsFromStr, and the result is parsed as yyyyMMdd for the x value.
	 */
	private XYMultipleSeriesDataset getBarTotalValueDataset(
			List<PointData1> result) throws ParseException {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dates.clear();
		TimeSeries series = null;

		for (PointData1 monitorPointDateByDateType : result) {
			if (monitorPointDateByDateType.getPointName() != null) {
				series = new TimeSeries(monitorPointDateByDateType.getPointName().replace("(#H#)", "").replace("(#V#)", ""));
				
			} else {
				series = new TimeSeries("");
			}
			for (PointData1.DatasBean monitorPointData : monitorPointDateByDateType
					.getDatas()) {
				element = getNumsFromStr(MonitorUtil.monthHelp(monitorPointData.getMdate(), 0));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
						Locale.CHINA);
				Date x = sdf.parse(element);
				double y = monitorPointData.getCal_value3();
				if (String.valueOf(monitorPointData.getCal_value3()).contains(
						".")) {
					// Rounds the plotted value to two decimals, e.g. 3.14159 becomes 3.14.
					DecimalFormat fnum = new DecimalFormat("##0.00");
					y = Double.parseDouble(fnum.format(y));
				}
				series.add(x, y);
				dates.add(x);
			}
			dataset.addSeries(series);
		}
		// Two extra series appended after the point series; getBarDemoRenderer adds two matching
		// alert renderers in the same positions, and the chart factory requires the series and
		// renderer counts to match.
		TimeSeries totalSeriesDown = new TimeSeries("总警戒线下限");
		TimeSeries totalSeriesUp = new TimeSeries("总警戒线上限");

		// Walks the field pointData1 rather than the parameter, using offset -2 for the first
		// entry, 2 for the last and 0 otherwise. A string that fails the yyyyMMdd pattern throws
		// ParseException out to drawTotal.
		for (int i = 0; i < pointData1.getDatas().size(); i++) {
			PointData1.DatasBean datasBean=pointData1.getDatas().get(i);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
					Locale.CHINA);
			if (i == 0) {
				element = getNumsFromStr(MonitorUtil.monthHelp(datasBean.getMdate(),-2));
			} else if (i == pointData1.getDatas().size() - 1) {
				element = getNumsFromStr(MonitorUtil.monthHelp(datasBean.getMdate(),2));
			} else {
				element =getNumsFromStr(MonitorUtil.monthHelp(datasBean.getMdate(), 0));
			}
			sdf.parse(element);
		}
		dataset.addSeries(totalSeriesDown);
		dataset.addSeries(totalSeriesUp);
		return dataset;
	}

	/**
	 * Same steps as the total builder, except that point dates are parsed with the yyyyMMddHHmm
	 * pattern.
	 */
	private XYMultipleSeriesDataset getBarCurrentValueDataset(
			List<PointData1> result) throws ParseException {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dates.clear();
		TimeSeries series = null;

		for (PointData1 monitorPointDateByDateType : result) {
			if (monitorPointDateByDateType.getPointName() != null) {
				series = new TimeSeries(monitorPointDateByDateType
						.getPointName().replace("(#H#)", "").replace("(#V#)", ""));
			} else {
				series = new TimeSeries("");
			}
			for (PointData1.DatasBean monitorPointData : monitorPointDateByDateType
					.getDatas()) {
				element = getNumsFromStr(MonitorUtil.monthHelp(monitorPointData.getMdate(), 0));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm",
						Locale.CHINA);
				Date x = sdf.parse(element);
				double y = monitorPointData.getCal_value3();
				if (String.valueOf(monitorPointData.getCal_value3()).contains(
						".")) {
					DecimalFormat fnum = new DecimalFormat("##0.00");
					y = Double.parseDouble(fnum.format(y));
				}
				series.add(x, y);
				dates.add(x);
			}
			dataset.addSeries(series);
		}
		TimeSeries totalSeriesDown = new TimeSeries("总警戒线下限");
		TimeSeries totalSeriesUp = new TimeSeries("总警戒线上限");

		for (int i = 0; i < pointData1.getDatas().size(); i++) {
			PointData1.DatasBean datasBean=pointData1.getDatas().get(i);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
					Locale.CHINA);
			if (i == 0) {
				element = getNumsFromStr(MonitorUtil.monthHelp(datasBean.getMdate(),-2));
			} else if (i == pointData1.getDatas().size() - 1) {
				element = getNumsFromStr(MonitorUtil.monthHelp(datasBean.getMdate(),2));
			} else {
				element =getNumsFromStr(MonitorUtil.monthHelp(datasBean.getMdate(), 0));
			}
			sdf.parse(element);
		}
		dataset.addSeries(totalSeriesDown);
		dataset.addSeries(totalSeriesUp);
		return dataset;
	}

	/**
	 * Same steps as the total builder; drawTotal reaches it with tag 2.
	 */
	private XYMultipleSeriesDataset getBarDailyValueDataset(
			List<PointData1> result) throws ParseException {
		dates.clear();
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		TimeSeries series = null;

		for (PointData1 monitorPointDateByDateType : result) {
			if (monitorPointDateByDateType.getPointName() != null) {
				series = new TimeSeries(monitorPointDateByDateType
						.getPointName().replace("(#H#)", "").replace("(#V#)", ""));
			} else {
				series = new TimeSeries("");
			}
			for (PointData1.DatasBean monitorPointData : monitorPointDateByDateType
					.getDatas()) {
				element = getNumsFromStr(MonitorUtil.monthHelp(monitorPointData.getMdate(), 0));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
						Locale.CHINA);
				Date x = sdf.parse(element);
				double y = monitorPointData.getCal_value3();
				if (String.valueOf(monitorPointData.getCal_value3()).contains(
						".")) {
					DecimalFormat fnum = new DecimalFormat("##0.00");
					y = Double.parseDouble(fnum.format(y));
				}
				series.add(x, y);
				dates.add(x);
			}
			dataset.addSeries(series);
		}
		TimeSeries totalSeriesDown = new TimeSeries("总警戒线下限");
		TimeSeries totalSeriesUp = new TimeSeries("总警戒线上限");

		for (int i = 0; i < pointData1.getDatas().size(); i++) {
			PointData1.DatasBean datasBean=pointData1.getDatas().get(i);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
					Locale.CHINA);
			if (i == 0) {
				element = getNumsFromStr(MonitorUtil.monthHelp(datasBean.getMdate(),-2));
			} else if (i == pointData1.getDatas().size() - 1) {
				element = getNumsFromStr(MonitorUtil.monthHelp(datasBean.getMdate(),2));
			} else {
				element =getNumsFromStr(MonitorUtil.monthHelp(datasBean.getMdate(), 0));
			}
			sdf.parse(element);
		}
		dataset.addSeries(totalSeriesDown);
		dataset.addSeries(totalSeriesUp);
		return dataset;
	}

	/**
	 * Adds one circle-point renderer per element, with the colour shifting by index: i=0 gives
	 * rgb(25,110,172) and i=1 gives rgb(55,90,142). Two red renderers follow for the two limit
	 * series, in the same order as the dataset.
	 */
	public XYMultipleSeriesRenderer getBarDemoRenderer() {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		
		for (int i = 0; i < pointData1List.size(); i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(Color.rgb(25 + i * 30, 110 - i * 20, 172 - i * 30));
			r.setPointStyle(PointStyle.CIRCLE);
			r.setFillPoints(true);
			r.setLineWidth(2);
			renderer.addSeriesRenderer(r);
		}
		renderer.addSeriesRenderer(getAlertRenderer(Color.rgb(230, 0, 18)));
		renderer.addSeriesRenderer(getAlertRenderer(Color.rgb(230, 0, 18)));
		setChartSettings(renderer);
		return renderer;
	}

	private XYSeriesRenderer getAlertRenderer(int color) {
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(color);
		r.setPointStyle(PointStyle.POINT);
		r.setFillPoints(true);
		r.setLineWidth(1);
		return r;
	}

	private void setChartSettings(XYMultipleSeriesRenderer renderer) {
		// Only the two recognised type strings are shown as given; null or any other value is
		// replaced with the fallback label.
		String typeString = state.getPointType();
		if (typeString == null) {
			typeString = "其他";
		} else if (typeString.equalsIgnoreCase("垂直")) {

		} else if (typeString.equalsIgnoreCase("水平")) {

		} else {
			typeString = "其他";
		}
		renderer.setChartTitle(String.format("%s  (%s) , %s", pointData1.getPointName().replace("(#H#)", "").replace("(#V#)", "") , typeString,
				""));
		renderer.setXTitle("日期");
		renderer.setYTitle("mm");
		renderer.setAxisTitleTextSize(20);
		renderer.setChartTitleTextSize(20);
		renderer.setChartValuesTextSize(15);
		renderer.setShowGrid(true);

		// The dimension is converted to pixels and truncated to int.
		chart_margins_bottom = (int) getResources().getDimension(
				R.dimen.chart_margin_bottom);
		renderer.setMargins(new int[] { CHART_MARGINS_TOP, CHART_MARGINS_LEFT,
				chart_margins_bottom, CHART_MARGINS_RIGHT });
		renderer.setMarginsColor(Color.WHITE);
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setApplyBackgroundColor(true);
		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.rgb(25, 110, 172));
		renderer.setLabelsTextSize(15);

		// Index 0 is the first point series whenever pointData1List is not empty; its value labels
		// are switched off.
		XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer
				.getSeriesRendererAt(0);
		seriesRenderer.setDisplayChartValues(false);

		renderer.setYLabelsAlign(Paint.Align.RIGHT);

		renderer.setFitLegend(true);
		renderer.setPointSize(4);

		// Panning works on the x axis only. Its x limits are the first and last dates offset by -2
		// and 2 through MonitorUtil.monthAgo, which needs dates to be non-empty, and its y limits
		// are -40 to 40.
		renderer.setPanEnabled(true, false);
		renderer.setPanLimits(new double[] {
				MonitorUtil.monthAgo(dates.get(0), -2).getTime(),
				MonitorUtil.monthAgo(dates.get(dates.size() - 1), 2).getTime(),
				-40, 40 });
		renderer.setZoomEnabled(true, true);
		renderer.setXLabels(10);
		// Applies the padded range that drawTotal computed just before building this renderer.
		renderer.setYAxisMin(CHART_Y_AXISMIN);
		renderer.setYAxisMax(CHART_Y_AXISMAX);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chart_back:
			this.finish();
			break;
	 

		// Refetches the last 30 days, or 7 for the week button, ending at the item's mdate.
		case R.id.onemonth_button: {
			getDataM(30);
		}
			break;
		case R.id.oneweek_button: {
			getDataM(7);
		}
			break;

		case R.id.change_button:
			// The chosen item's index becomes the drawTotal tag, so the items of R.array.chart
			// must line up with cases 0 to 2.
			AlertDialog.Builder ad = new AlertDialog.Builder(
					ProjectDetailChart1.this)
					.setTitle(
							getResources().getString(R.string.choosechartstyple))
					.setItems(getResources().getStringArray(R.array.chart),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Log.i("", getResources().getStringArray(R.array.chart)[which]);
									titleTextView.setText(getResources().getStringArray(R.array.chart)[which]);
									drawTotal(which , pointData1List);
								}
							});
			ad.show();
			break;
		case R.id.add_button:
			Bundle bundle = new Bundle();
			// The cast holds because pointIDs is always an ArrayList, both from its initialiser
			// and from getStringArrayListExtra.
			bundle.putStringArrayList("pointList",
					(ArrayList<String>) pointIDs);
			bundle.putString("prjID", prjID);
			bundle.putString("number", Number);
			// Request code 1; onActivityResult checks the result code, not the request code.
			ViewUtility.NavigateActivityForResult(this,
					ProjectByNumber.class, bundle, 1);
			break;
		default:
			break;
		}
	}
 

	/**
	 * Keeps the text before the first space with the dashes removed, so "yyyy-MM-dd HH:mm" gives
	 * "yyyyMMdd". Input without a space is returned whole, minus its dashes. input must not be
	 * null.
	 */
	private static String getNumsFromStr(String input) {
		String[] s = input.split(" ");
		return s[0].replace("-", "");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 means the picker returned a point list, which then triggers a curve
		// fetch.
		if (resultCode == 1) {
			pointIDs = data.getStringArrayListExtra("pointList");
			GetPointHistoryCurveList();
		}
	}

	/**
	 * Requests curves for pointIDs between StartDT and EndDT, stores the result, then redraws tag
	 * 0 from pointData1List.
	 */
	private void GetPointHistoryCurveList() {
		GetCurveData.GetPointHistoryCurveList(new UIExecute<List<MonitorPointDateByDateType>>() {
			@Override
			public void doInUI(List<MonitorPointDateByDateType> result)
					throws ParseException {
				monitorPointDateByDateTypes = result;
				drawTotal(0, pointData1List);
			}
		}, this, StartDT, EndDT, pointIDs);
	}
	HashMap<String , Object> map;
	/**
	 * The item's mdate is split at 'T' and its date part, in yyyy-MM-dd form, is moved back by
	 * days to give startDT; the full mdate is sent as endDT.
	 */
	public void getDataM(int days){
		String mdate =  monitorNormalItem.getMdate();
		String[] sourceStrArray = mdate.split("T");
		String startDT = getDateStr(sourceStrArray[0],days);
		String url= String.format("http://203.0.113.10:8812/api/MonitorData/GetPointDatas?project_count=%s&areaID=%s&realdrop_number=%s&startDT=%s&endDT=%s", pCount,areaId, monitorNormalItem.getPointID(), startDT, mdate);
		 
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
			}

			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				// The field pointData1 that the dataset builders and the title read is replaced
				// together with pointData1List.
				pointData1=gson.fromJson(response, PointData1.class);
				
				// Clearing before adding keeps exactly one element, so the renderer count stays in
				// step with the series count.
				pointData1List.clear();
				pointData1List.add(pointData1);
				// Returning here leaves the previously drawn chart on screen even though
				// pointData1 has already been replaced.
				if (pointData1.getDatas()==null||pointData1.getDatas().size()==0){
					toastShort("无数据");
					return;
				}
				System.out.println(pointData1.getDatas().size());
				drawTotal(0, pointData1List);
			}
		});
		 
	}
	/**
	 * Parses day as yyyy-MM-dd, subtracts Num whole days of milliseconds and formats the result
	 * the same way; Num 7 gives the day seven days earlier.
	 */
	public static String getDateStr(String day, int Num) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date nowDate = null;
		try {
			nowDate = df.parse(day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The long factors keep the product from overflowing int: 30 days is 2,592,000,000 ms,
		// which is above 2,147,483,647.
		Date newDate2 = new Date(nowDate.getTime() - Num * 24L * 60L * 60L * 1000L);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

		return simpleDateFormat.format(newDate2);
	}
	/**
	 * On a press, asks the chart for the series and point under the finger and toasts that value
	 * to two decimals along with the entry's date.
	 */
	class ChartOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				GraphicalView graphicalView = (GraphicalView) v;
				SeriesSelection seriesSelection = graphicalView
						.getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					double y = seriesSelection.getValue();
					DecimalFormat df = new DecimalFormat("0.00");
					String yy = df.format(y);
					
					int pointIndex = seriesSelection.getPointIndex();
					// The date comes from ApplicationState's point data at the same index, not
					// from the field that getDataM replaces.
					String date =state.getPointData1().getDatas().get(pointIndex).getMdate();
					Toast.makeText(ProjectDetailChart1.this, "测点时间:" + getNumsFromStr(date) + " 值:"  + yy, Toast.LENGTH_SHORT).show();
				}
			}
			// Returning false lets the chart still handle the touch itself, so panning and zooming
			// keep working.
			return false;
		}
	}
}
