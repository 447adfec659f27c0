/*
 * Lets the user choose which monitoring points of a project to include for one monitoring time.
 * onCreate reads the preselected point IDs, marks each one as selected, and starts the first load
 * of the project's points for that time. The adapter shares the isSelected map, so taps toggle
 * entries in place and the confirm button reads the same map. num counts selections and gates
 * confirm, which returns the selected IDs in list order with result code 1.
 */
package com.selnevex.yangpu.project.chart;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.selnevex.model.PointData;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.BaseActivity;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.adapter.ProjectByNumberAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProjectByNumber extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ArrayList<PointData> list = new ArrayList<PointData>();
	@BindView(R.id.title_tv)
	TextView title_tv;
	@BindView(R.id.topbar_left_btn)
	Button topbar_left_btn;
	@BindView(R.id.refreshLayout)
	RefreshLayout refreshLayout;
	@BindView(R.id.listView)
	ListView listView;

	private String prjID;
	private String number;

	private ArrayList<String> pointList = new ArrayList<String>();
	/**
	 * Starts at the number of preselected IDs and moves by one per tap; confirm refuses when it is
	 * at or below zero.
	 */
	int num;

	ApplicationState state;

	ProjectByNumberAdapter adapter;

	/**
	 * Point ID to selection flag, shared with the adapter; an ID with no entry counts as
	 * unselected.
	 */
	HashMap<String, Boolean> isSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workload_number);
		ButterKnife.bind(this);
		state = (ApplicationState) getApplication();

		Bundle bundle = getIntent().getExtras();
		pointList = bundle.getStringArrayList("pointList");

		prjID = bundle.getString("prjID");
		number = bundle.getString("number");
		initTextView();
	}

	private void initTextView() {
		topbar_left_btn.setText("曲线");
		title_tv.setText("测点列表");

		isSelected = new HashMap<>();
		for (int i = 0; i < pointList.size(); i++) {
			isSelected.put(pointList.get(i), true);
		}
		num = pointList.size();

		listView.setOnItemClickListener(this);
		refreshLayout.setOnRefreshListener(listener);
		// Calling the listener directly performs the first load without a pull gesture.
		listener.onRefresh();
	}

	//  下拉刷新
	SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			GetMonitorPrjDatas();
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.topbar_left_btn:
				finish();
				break;
			case R.id.topbar_right_btn:
				if (num <= 0) {
					toastShort("请选择次数");
					return;
				}

				// Rebuilt from the loaded points only, so preselected IDs missing from the
				// response are dropped from the result.
				pointList.clear();
				for (int i = 0; i < list.size(); i++) {
					String pointID = list.get(i).getPointID();
					// The null check avoids unboxing a missing entry.
					if (adapter.getIsSelected().get(pointID) != null) {
						if (adapter.getIsSelected().get(pointID)) {
							pointList.add(pointID);
						}
					}
				}

				Intent intent = new Intent();
				intent.putExtra("pointList", pointList);
				setResult(1, intent);
				finish();
				break;
			default:
				break;
		}
	}

	public void GetMonitorPrjDatas() {
		String path = String
				.format("http://203.0.113.10:61009/api/MonitorData/GetMonitorPrjDatas?prjID=%s&monitorTime=%s&loginName=%s",
						prjID, number, state.getLoginName());
		Log.d("ProjectByNumber1", path);
		OkHttpClientManager.getAsyn(path,
				new OkHttpClientManager.StringCallback() {

					@Override
					public void onResponse(String result) {
						// The spinner is stopped before parsing, so it ends whether parsing
						// succeeds or fails.
						refreshLayout.setRefreshingEnd();
						Gson gson = new Gson();
						try {
							list = (ArrayList<PointData>) gson.fromJson(
									result,
									new TypeToken<List<PointData>>() {
									}.getType());
						} catch (Exception e) {
							toastShort("无测点");
						}
						// The adapter is replaced only when points came back; after a parse
						// failure list keeps its earlier value.
						if (list != null && list.size() > 0) {
							adapter = new ProjectByNumberAdapter(list, ProjectByNumber.this, isSelected);
							listView.setAdapter(adapter);
						}
					}

					@Override
					public void onFailure(Request request, IOException e) {
						refreshLayout.setRefreshingEnd();
						toastShort();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		String pointID = list.get(position).getPointID();
		// A missing or false entry becomes true and raises num; a true entry becomes false and
		// lowers it.
		if (adapter.getIsSelected().get(pointID) != null && adapter.getIsSelected().get(pointID)) {
			adapter.getIsSelected().put(pointID, false);
			num--;
		} else {
			adapter.getIsSelected().put(pointID, true);
			num++;
		}
		adapter.notifyDataSetChanged();
	}

}
