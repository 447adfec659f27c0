/*
 * Activity that lets the user choose which monitoring rounds of the current pit to include, then
 * returns the choice to its caller. onCreate reads the pit from ApplicationState and the
 * preselected numbers from the intent, marks all of them selected, and triggers a refresh. The
 * refresh fetches the rounds and binds them to a WorkloadNumberAdapter together with the
 * isSelected map. Item taps toggle map entries and keep num in step, and the right top-bar button
 * returns the selection as result code 1.
 */
package com.selnevex.yangpu.project.chart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.selnevex.model.MonitorInfo;
import com.selnevex.model.ProjectSummary;
import com.selnevex.util.MonitorUtil;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.BaseActivity;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.adapter.WorkloadNumberAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BoreHoleByNumber extends BaseActivity implements AdapterView.OnItemClickListener {
	@BindView(R.id.topbar_left_btn) Button topbar_left_btn;
	@BindView(R.id.listView) ListView listView;
	@BindView(R.id.refreshLayout) RefreshLayout refreshLayout;
	private ProjectSummary projectDetails;
	private ArrayList<MonitorInfo> list = new ArrayList<MonitorInfo>();
	private ArrayList<String> numList = new ArrayList<String>();
	ApplicationState applicationState;
	WorkloadNumberAdapter adapter;
	/**
	 * Running count of selected rounds. It starts at the incoming list's size and changes by one
	 * per toggle; the confirm branch refuses to return while it is zero or less.
	 */
	int num;
	ArrayList<String> dates = new ArrayList<>();
	HashMap<String,Boolean> isSelected;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workload_number);
		ButterKnife.bind(this);
		applicationState = (ApplicationState)getApplication();
		projectDetails = applicationState.getProjectSummary();
		numList = getIntent().getExtras().getStringArrayList("numList");
		initTextView();
	}

	private void initTextView() {
		topbar_left_btn.setText("曲线");
		isSelected = new HashMap<>();
		for (int i = 0; i < numList.size(); i++) {
			// Each incoming number starts selected, keyed by its monitor-time string. Duplicates
			// collapse into one key, but num still counts them.
			isSelected.put(numList.get(i), true);
		}
		num = numList.size();
		listView.setOnItemClickListener(this);
		refreshLayout.setOnRefreshListener(listener);
		// Calling the listener directly loads the list when the screen first opens, without
		// waiting for a swipe.
		listener.onRefresh();
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.topbar_left_btn:
				finish();
				break;
			case R.id.topbar_right_btn:
				if (num <= 0){
					toastShort("请选择次数");
					return;
				}
				numList.clear();
				for (int i = 0; i < list.size(); i++) {
					String time = list.get(i).getMonitorTime();
					// A null map entry counts as unselected. For example, rounds 1, 2 and 3 with
					// only 2 ticked return numList [2] and one date label made from that round's
					// time and formatted monitor date.
					if (adapter.getIsSelected().get(time) != null && adapter.getIsSelected().get(time)) {
						numList.add(time);
						String lastMonitorNumber = String.format("%s次", list.get(i).getMonitorTime());
						dates.add(lastMonitorNumber+"-"+MonitorUtil.toDates(list.get(i).getMonitorDate()));
					}
				}
				Intent intent = new Intent();
				intent.putExtra("numList", numList);
				intent.putExtra("dates", dates);
				// The caller reads result code 1 with the numList and dates extras. The left
				// button finishes without setting a result.
				setResult(1, intent);
				finish();
				break;
		}
	}

	SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			GetMonitorTimes();
		}
	};

	private void GetMonitorTimes(){
		String url = String.format("http://203.0.113.10:61009/api/SummaryReport/GetMonitorTimes?pitID=%s",projectDetails.getID());
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				refreshLayout.setRefreshingEnd();
				toastShort();
			}

			@Override
			public void onResponse(String response) {
				refreshLayout.setRefreshingEnd();
				Gson gson = new Gson();
				// The response is parsed as a JSON array of MonitorInfo. Each refresh builds a new
				// adapter, and each one is given the same isSelected map.
				list = gson.fromJson(response, new TypeToken<List<MonitorInfo>>() {}.getType());
				adapter = new WorkloadNumberAdapter(list,BoreHoleByNumber.this,isSelected);
				listView.setAdapter(adapter);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String time = list.get(position).getMonitorTime();
		// Toggle: a selected time becomes false and num drops by one; any other time becomes true
		// and num rises. The list then redraws to show the new state.
		if (adapter.getIsSelected().get(time) != null && adapter.getIsSelected().get(time)) {
			adapter.getIsSelected().put(time, false);
			num--;
		} else {
			adapter.getIsSelected().put(time, true);
			num++;
		}
		adapter.notifyDataSetChanged();
	}
}
