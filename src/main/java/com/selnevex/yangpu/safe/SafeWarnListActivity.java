/*
 * Shows one row per monitoring project with a point count, for the alarm type and time passed in
 * the intent extras. onCreate reads the project ID from ApplicationState and the extras, then
 * initView sets the title and starts the first load. Each refresh sends an asynchronous HTTP
 * request whose callback ends the spinner and rebuilds the rows in setListData. A tap reads the
 * row at the same position in list and opens SafeWarnPointListActivity with that project's ID,
 * name and DataType.
 */
package com.selnevex.yangpu.safe;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeWarnListActivity extends TitleActivity implements AdapterView.OnItemClickListener {

	/**
	 * Each row map has the keys ID, Name, Title and DataType; only Title is displayed, and
	 * onItemClick reads the rest by position.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	SimpleAdapter adapter;
	@BindView(R.id.listView) ListView listView;
	@BindView(R.id.refreshLayout) RefreshLayout refreshLayout;
	// 项目ID
	private String pitID;
	// 报警类型
	private String type;
	// 时间
	private String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safe_warn_list);
		ButterKnife.bind(this);
		ApplicationState applicationState = (ApplicationState) getApplication();
		// Needs a project summary already stored in ApplicationState, or this call fails.
		pitID=applicationState.getProjectSummary().getID();
		// The extras must exist; a missing "type" makes the equalsIgnoreCase calls in initView
		// throw.
		Bundle bundle=getIntent().getExtras();
		type=bundle.getString("type");
		number=bundle.getString("number");

		initView();
	}

	private void initView() {
		// Maps the alarm type to a title prefix: "黄色报警" gives the title "黄色预警测点". A type that
		// matches none of the four leaves the prefix empty, so the title is just "测点".
		String titlePrefix="";
		if (type.equalsIgnoreCase("未报警"))
		{
			titlePrefix="安全";
		}
		if (type.equalsIgnoreCase("黄色报警"))
		{
			titlePrefix="黄色预警";
		}
		if (type.equalsIgnoreCase("橙色报警"))
		{
			titlePrefix="橙色预警";
		}
		if (type.equalsIgnoreCase("红色报警"))
		{
			titlePrefix="红色预警";
		}

		setTitle(titlePrefix+"测点");
		setBackwardText("安全预警");
		listView.setOnItemClickListener(this);
		refreshLayout.setOnRefreshListener(listener);
		// The listener is created when the field is initialised, so it already exists here;
		// calling it directly loads the first data without a swipe.
		listener.onRefresh();
	}

	SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			final String url = String
					.format("http://203.0.113.10:61009/api/SecurityWarning/GetTimeAlarmSummary?pitID=%s&monitorTime=%s&alarmType=%s", pitID, number,type);
			System.out.println(url);
			OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
				@Override
				public void onResponse(String response) {
					// The spinner is stopped before parsing, so it also stops when the response
					// cannot be parsed.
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
		// Cleared before parsing; rows parsed before a JSONException are kept and shown, with a
		// notice that the data is faulty.
		list.clear();
		try {
			JSONArray jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				// getString throws JSONException when a key is missing, which ends the loop at
				// that item.
				map.put("ID", item.getString("MonitorPrjID"));
				map.put("Name", item.getString("MonitorPrjName"));
				// A project named "A" with PointCount 5 gets the Title "A (5)".
				map.put("Title", item.getString("MonitorPrjName")+" ("+item.getString("PointCount")+")");
				map.put("DataType",item.getString("DataType"));
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			toastShort("数据错误");
		}

		// A new adapter is built on every load, showing Title in R.id.txt of each row layout.
		adapter = new SimpleAdapter(this, list, R.layout.patrol_content_second_tv, new String[] { "Title" },
				new int[] { R.id.txt });
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		// DataType is passed on because the next screen uses it to choose its row layout and its
		// click behaviour.
		bundle.putString("DataType",list.get(position).get("DataType"));
		bundle.putString("number", number);
		bundle.putString("prjID",list.get(position).get("ID"));
		bundle.putString("prjName", list.get(position).get("Name"));
		ViewUtility.NavigateActivitys(this, SafeWarnPointListActivity.class, bundle);
	}
}
