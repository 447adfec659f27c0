/*
 * Lists the alarmed monitoring points of one project, fetched by project ID, time and alarm type
 * from the extras. setListData parses the response's PointDatas array with Gson into PointData
 * objects and turns each one into a row map. DataType "测斜" selects BoreHoleListAdapter and
 * bore-hole keys; any other value selects MonitorPointListAdapter. A tap fetches curve data
 * through GetCurveData, stores the result in ApplicationState and opens a chart activity. Clicks
 * test DataType in the same way as setListData, so the two branches must stay in step.
 */
package com.selnevex.yangpu.safe;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.selnevex.model.LastestBoreHolePointData;
import com.selnevex.model.MonitorPointDateByDateType;
import com.selnevex.model.PointData;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.adapter.BoreHoleListAdapter;
import com.selnevex.yangpu.adapter.MonitorPointListAdapter;
import com.selnevex.yangpu.project.chart.BoreHoleChart;
import com.selnevex.yangpu.project.chart.ProjectDetailChartActivity;
import com.selnevex.yangpu.task.GetCurveData;
import com.selnevex.yangpu.task.UIExecute;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeWarnPointListActivity extends TitleActivity implements AdapterView.OnItemClickListener {

	/**
	 * Replaced by the Gson result on each successful parse; list is rebuilt from it.
	 */
	private List<PointData> datas = new ArrayList<>();
	/**
	 * Row maps whose keys depend on the DataType branch; onItemClick reads BoreHoleId by position.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	@BindView(R.id.listView) ListView listView;
	@BindView(R.id.refreshLayout) RefreshLayout refreshLayout;
	private String prjID;
	// 报警类型
	private String type;
	// 时间
	private String number;
	/**
	 * Comes from the previous screen. "测斜" selects the bore-hole branch, and null falls into the
	 * general branch.
	 */
	private String DataType;
	private String prjName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list);
		ButterKnife.bind(this);
		// The extras must exist, or getString throws here.
		Bundle bundle = getIntent().getExtras();
		type = bundle.getString("type");
		number = bundle.getString("number");
		prjID=bundle.getString("prjID");
		prjName=bundle.getString("prjName");
		DataType=bundle.getString("DataType");
		
		initView();
	}

	private void initView() {
		setTitle(prjName);
		setBackwardText("预警");
		listView.setOnItemClickListener(this);
		refreshLayout.setOnRefreshListener(listener);
		listener.onRefresh();
	}

	SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {

			final String url = String
					.format("http://203.0.113.10:61009/api/SecurityWarning/GetTimeAlarmDatas?prjID=%s&monitorTime=%s&alarmType=%s", prjID, number,type);
			OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
				@Override
				public void onResponse(String response) {
					refreshLayout.setRefreshingEnd();
					setListData(response);
				}

				@Override
				public void onFailure(Request request, IOException e) {
					refreshLayout.setRefreshingEnd();
					toastShort();
				}
			});

		}
	};

	private void setListData(String json) {
		System.out.println(json);
		list.clear();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Throws JSONException if the response is not an object holding a PointDatas array.
			JSONArray jsonArray = jsonObject.getJSONArray("PointDatas");
			System.out.println(jsonArray.toString());
			Gson gson=new Gson();
			// The TypeToken keeps the element type, so Gson builds PointData objects instead of
			// generic maps.
			datas=gson.fromJson(jsonArray.toString(), new TypeToken<List<PointData>>(){}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (datas == null) {
			return;
		}

		if (DataType != null && DataType.equalsIgnoreCase("测斜")) {

			for (PointData pointData : datas) {
				if (pointData == null) {
					continue;
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("point", pointData.getPointName());
				map.put("thischangevalue", pointData.getCurrentChangeValue());
				// Each key ending in "1" holds the depth value that goes with the change value
				// stored just above it.
				map.put("thischangevalue1", pointData.getCurrentDepthValue());
				map.put("thischangespeed", pointData.getDailyChangeValue());
				map.put("thischangespeed1", pointData.getDailyDepthValue());
				map.put("allchangevalue", pointData.getTotalChangeValue());
				map.put("allchangevalue1", pointData.getTotalDepthValue());
				map.put("note", pointData.getNote());
				map.put("BoreHoleId", pointData.getPointID());
				// ":00" is appended to whatever getMonitorDate returns; a null date gives
				// "null:00".
				map.put("date", pointData.getMonitorDate() + ":00");
				map.put("MeasureUnit", pointData.getMeasureUnit());
				list.add(map);
			}
			// A fresh adapter replaces the old one on every load.
			listView.setAdapter(new BoreHoleListAdapter(list, this, null));
		} else {
			for (PointData pointData : datas) {
			
				if (pointData == null) {
					continue;
				}
				Map<String, String> map = new HashMap<String, String>();
				// Removes the "(#H#)" and "(#V#)" markers, so "P1(#H#)" is shown as "P1"; a null
				// name would throw here.
				String name= pointData.getPointName()
						.replace("(#H#)", "")
						.replace("(#V#)", "");
				map.put("point", name);
				map.put("thischangevalue", pointData.getCurrentChangeValue());
				map.put("thischangespeed", pointData.getDailyChangeValue());
				map.put("allchangevalue", pointData.getTotalChangeValue());
				map.put("note", pointData.getNote());
				map.put("BoreHoleId", pointData.getPointID());
				map.put("date", pointData.getMonitorDate() + ":00");
				map.put("PointType", pointData.getPointType());
				// The flag is stored as the text "true" or "false", because every map value is a
				// String.
				map.put("IsAttention", String.valueOf(pointData.isIsAttention()));
				map.put("MeasureUnit", pointData.getMeasureUnit());
				list.add(map);
			}

			listView.setAdapter(new MonitorPointListAdapter(list, this, null));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The same DataType test as in setListData, so each click matches the kind of row that was
		// built.
		if (DataType != null && DataType.equalsIgnoreCase("测斜")) {
			GetCurveData.GetBoreHoleCurve(new UIExecute<LastestBoreHolePointData>() {
				@Override
				public void doInUI(LastestBoreHolePointData result) {
					// A null result leaves the user on this screen with no navigation.
					if (result != null) {
						ApplicationState app = (ApplicationState) SafeWarnPointListActivity.this.getApplication();
						// The full result travels through ApplicationState; only number and holeID
						// go in the extras.
						app.setLastestBoreHolePointData(result);
						Bundle bundle = new Bundle();
						bundle.putString("number", number);
						bundle.putString("holeID", result.getBoreHoleID());
						ViewUtility.NavigateActivity(SafeWarnPointListActivity.this, BoreHoleChart.class, bundle);
					}
				}
			}, this, list.get(position).get("BoreHoleId"), number);
		}else {
			GetCurveData.GetPointHistoryCurve(new UIExecute<MonitorPointDateByDateType>() {
				@Override
				public void doInUI(MonitorPointDateByDateType result) {
					if (result != null) {
						ApplicationState state = (ApplicationState) SafeWarnPointListActivity.this.getApplication();
						state.setMonitorPointDateByDateType(result);
						Bundle bundle = new Bundle();
						bundle.putString("prjID", prjID);
						bundle.putString("number", number);
						ViewUtility.NavigateActivity(SafeWarnPointListActivity.this, ProjectDetailChartActivity.class, bundle);
					}
				}
			}, this, list.get(position).get("BoreHoleId"), "一月");
		}
	}
}
