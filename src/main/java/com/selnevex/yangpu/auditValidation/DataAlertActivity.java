/*
 * Loads a pit's point-alarm summary for one monitoring time and shows it as four level tiles plus
 * a list of monitoring projects for the selected level. onCreate reads PitID and MonitorTime,
 * binds views, then requests the summary. When that request succeeds, initViewCircle fills the
 * counts and percentages, builds the headline, and selects red. Selecting a tile through
 * initSelectView sets the shared type string. It then shows that level's cached rows or fetches
 * them through GetTimeAlarmSummary, whose response setListData stores in the cache for the current
 * type. Tapping a row opens SafeWarnPointListActivity for that project, using the same cache to
 * look the row up.
 */
package com.selnevex.yangpu.auditValidation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.selnevex.model.ProjectPointAlarmSummary;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.yangpu.BaseActivity;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.safe.SafeWarnPointListActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 测点报警信息
@SuppressLint("ResourceAsColor")
public class DataAlertActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static String DEFAULT_MONITOR_TYPE = "无";
	private static String DEFAULT_MONITOR_DATETYPE = "一月";
	private Button topbar_left_btn;
	private TextView topbar_title_tv;
	private ListView listView;
	/**
	 * The currently selected level; it is both the alarmType query value and the key that
	 * setListData and onItemClick use to choose a cache.
	 */
	private String type = "未报警";
	private TextView numLabel;
	private TextView alarmLabel;
	private String PitID;
	private String MonitorTime;
	private List<ProjectPointAlarmSummary> summaries = new ArrayList<ProjectPointAlarmSummary>();
	/**
	 * Stays "无" unless a non-"0" count label is found in initViewCircle.
	 */
	private String highAlarmType = "无";
	private RelativeLayout no_relative;
	private RelativeLayout yellow_relative;
	private RelativeLayout orange_relative;
	private RelativeLayout red_relative;
	private TextView noAlarm_num_label;
	private TextView noAlarm_percent_label;
	private TextView yellowAlarm_num_label;
	private TextView yellowAlarm_percent_label;
	private TextView orangeAlarm_num_label;
	private TextView orangeAlarm_percent_label;
	private TextView redAlarm_num_label;
	private TextView redAlarm_percent_label;
	private TextView noTypeLabel;
	private TextView yellowTypeLabel;
	private TextView orangeTypeLabel;
	private TextView redTypeLabel;
	/**
	 * One row cache per level. Null means not yet loaded; once set, the level is never fetched
	 * again during this activity's life.
	 */
	List<Map<String, String>> noneLists;
	List<Map<String, String>> yellowLists;
	List<Map<String, String>> orangeLists;
	List<Map<String, String>> redLists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_alert);
		// Both extras go straight into the request URLs; initView runs first because the summary
		// callback writes into the labels it binds.
		Bundle extras = getIntent().getExtras();
		PitID = extras.getString("PitID");
		MonitorTime = extras.getString("MonitorTime");
		initView();
		GetProjectPointAlarmSummary();
	}

	private void initView() {
		topbar_title_tv = (TextView) findViewById(R.id.title_tv);
		topbar_title_tv.setText(getString(R.string.jcsjbj));
		topbar_left_btn = (Button) findViewById(R.id.topbar_left_btn);
		topbar_left_btn.setOnClickListener(this);
		numLabel = (TextView) findViewById(R.id.num_text);
		alarmLabel = (TextView) findViewById(R.id.alarm_text);
		no_relative = (RelativeLayout) this.findViewById(R.id.no_relative);
		no_relative.setOnClickListener(this);
		noAlarm_num_label = (TextView) this
				.findViewById(R.id.noAlarm_num_label);
		noTypeLabel = (TextView) this.findViewById(R.id.noTypeLabel);
		noAlarm_percent_label = (TextView) this
				.findViewById(R.id.noAlarm_percent_label);
		yellow_relative = (RelativeLayout) this
				.findViewById(R.id.yellow_relative);
		yellow_relative.setOnClickListener(this);
		yellowAlarm_num_label = (TextView) this
				.findViewById(R.id.yellowAlarm_num_label);
		yellowTypeLabel = (TextView) this.findViewById(R.id.yellowTypeLabel);
		yellowAlarm_percent_label = (TextView) this
				.findViewById(R.id.yellowAlarm_percent_label);
		orange_relative = (RelativeLayout) this
				.findViewById(R.id.orange_relative);
		orange_relative.setOnClickListener(this);
		orangeAlarm_num_label = (TextView) this
				.findViewById(R.id.orangeAlarm_num_label);
		orangeTypeLabel = (TextView) this.findViewById(R.id.orangeTypeLabel);
		orangeAlarm_percent_label = (TextView) this
				.findViewById(R.id.orangeAlarm_percent_label);
		red_relative = (RelativeLayout) this.findViewById(R.id.red_relative);
		red_relative.setOnClickListener(this);
		redAlarm_num_label = (TextView) this
				.findViewById(R.id.redAlarm_num_label);
		redTypeLabel = (TextView) this.findViewById(R.id.redTypeLabel);
		redAlarm_percent_label = (TextView) this
				.findViewById(R.id.redAlarm_percent_label);

		listView = (ListView) this.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Fetches per-level counts and percentages asynchronously; the progress indicator is dismissed
	 * on both failure and success.
	 */
	private void GetProjectPointAlarmSummary() {
		startProgress(getResources().getString(R.string.zzhqxx));
		String url = String
				.format("http://203.0.113.10:61009/api/SecurityWarning/GetProjectPointAlarmSummary?pitID=%s&monitorTime=%s",
						PitID, MonitorTime);
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.StringCallback() {
					@Override
					public void onFailure(Request request, IOException e) {
						dismissProgress();
						toastShort();
					}

					@Override
					public void onResponse(String response) {
						dismissProgress();
						Gson gson = new Gson();
						// Gson maps the JSON array to summary objects; a null result, such as from
						// an empty body, skips the whole tile update.
						summaries = gson
								.fromJson(
										response,
										new TypeToken<List<ProjectPointAlarmSummary>>() {
										}.getType());
						if (summaries != null) {
							initViewCircle();
						}
					}
				});
	}

	/**
	 * Fetches the project rows for the level in type at request time.
	 */
	private void GetTimeAlarmSummary() {
		// Captures the level this request was made for, so the callback can tell whether the user
		// has since switched tiles.
		final String requestType = type;
		startProgress(getResources().getString(R.string.zzhqxx));
		String url = String
				.format("http://203.0.113.10:61009/api/SecurityWarning/GetTimeAlarmSummary?pitID=%s&monitorTime=%s&alarmType=%s",
						PitID, MonitorTime, type);
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.StringCallback() {
					@Override
					public void onFailure(Request request, IOException e) {
						dismissProgress();
						toastShort();
					}

					@Override
					public void onResponse(String response) {
						dismissProgress();
						System.out.println(response);
						// If parsing stops at a bad item, the rows parsed before it are still kept
						// and cached for this level.
						List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
						try {
							JSONArray items = new JSONArray(response);
							int count = items.length();
							for (int i = 0; i < count; i++) {
								JSONObject item = items.getJSONObject(i);
								Map<String, String> data = new HashMap<String, String>();
								data.put("ID", item.getString("MonitorPrjID"));
								data.put("Name",
										item.getString("MonitorPrjName"));
								// The visible row text, for example name "A" with PointCount "3"
								// gives "A (3)"; Name and ID are kept separately for navigation.
								data.put("Title",
										item.getString("MonitorPrjName") + " ("
												+ item.getString("PointCount")
												+ ")");
								data.put("DataType",item.getString("DataType"));
								datas.add(data);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Rows that arrive after the user picked another level are dropped, so
						// they are never filed under the newer level.
						if (requestType.equals(type)) setListData(datas);
					}
				});
	}

	/**
	 * Files the rows under whichever level type names now, which is why callers must only pass
	 * rows belonging to the current type. Any type other than the first three is filed under red.
	 */
	private void setListData(List<Map<String, String>> datas) {
		if (type.equalsIgnoreCase("未报警")) {
			noneLists = datas;
		} else if (type.equalsIgnoreCase("黄色报警")) {
			yellowLists = datas;
		} else if (type.equalsIgnoreCase("橙色报警")) {
			orangeLists = datas;
		} else {
			redLists = datas;
		}
		// Maps each row's "Title" into the txt view of patrol_content_second_tv.
		SimpleAdapter adapter = new SimpleAdapter(
				this,
				datas,
				R.layout.patrol_content_second_tv,
				new String[] { "Title" },
				new int[] { R.id.txt });
		listView.setAdapter(adapter);
	}

	/**
	 * Looks the row up in the cache for the current type. That cache is the same list the adapter
	 * was built from, so position indexes it directly.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		List<Map<String, String>> lists;
		if (type.equalsIgnoreCase("未报警")) {
			lists = noneLists;
		} else if (type.equalsIgnoreCase("黄色报警")) {
			lists = yellowLists;
		} else if (type.equalsIgnoreCase("橙色报警")) {
			lists = orangeLists;
		} else {
			lists = redLists;
		}
		Bundle extras = new Bundle();
		extras.putString("type", type);
		extras.putString("DataType", lists.get(position).get("DataType"));
		// The monitoring time is passed under the key "number", with the level text under "type".
		extras.putString("number", MonitorTime);
		extras.putString("prjID", lists.get(position).get("ID"));
		extras.putString("prjName", lists.get(position).get("Name"));
		ViewUtility.NavigateActivitys(this, SafeWarnPointListActivity.class,
				extras);
	}

	/**
	 * Tiles map to initSelectView indexes 1 to 4 in order of severity: none, yellow, orange, red.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_left_btn:
			finish();
			break;
		case R.id.no_relative:
			initSelectView(1);
			break;
		case R.id.yellow_relative:
			initSelectView(2);
			break;
		case R.id.orange_relative:
			initSelectView(3);
			break;
		case R.id.red_relative:
			initSelectView(4);
			break;
		default:
			break;
		}

	}

	/**
	 * Each summary entry updates only the tile whose level text matches; entries with other levels
	 * are ignored.
	 */
	private void initViewCircle() {
		for (ProjectPointAlarmSummary projectPointAlarmSummary : summaries) {
			String alarmType = projectPointAlarmSummary.getAlarmType();
			String count = projectPointAlarmSummary.getCount();
			String percent = projectPointAlarmSummary.getPercent();
			if (alarmType.equalsIgnoreCase("红色报警")) {
				redAlarm_num_label.setText(count);
				// The fraction is scaled and truncated, not rounded: "0.256" becomes 25.6, then
				// "25%".
				redAlarm_percent_label.setText((int) (Double
						.parseDouble(percent) * 100) + "%");
			}
			if (alarmType.equalsIgnoreCase("橙色报警")) {
				orangeAlarm_num_label.setText(count);
				orangeAlarm_percent_label.setText((int) (Double
						.parseDouble(percent) * 100) + "%");
			}
			if (alarmType.equalsIgnoreCase("黄色报警")) {
				yellowAlarm_num_label.setText(count);
				yellowAlarm_percent_label.setText((int) (Double
						.parseDouble(percent) * 100) + "%");
			}
			if (alarmType.equalsIgnoreCase("未报警")) {
				noAlarm_num_label.setText(count);
				noAlarm_percent_label.setText((int) (Double
						.parseDouble(percent) * 100) + "%");
			}
		}
		// Picks the most severe level whose count text is not "0", checking red first; tiles the
		// response did not fill keep their layout text and are judged by it.
		if(!redAlarm_num_label.getText().toString().equalsIgnoreCase("0")){
			highAlarmType = "红色";
		}else if(!orangeAlarm_num_label.getText().toString().equalsIgnoreCase("0")){
			highAlarmType = "橙色";
		}else if(!yellowAlarm_num_label.getText().toString().equalsIgnoreCase("0")){
			highAlarmType = "黄色";
		}else if(!noAlarm_num_label.getText().toString().equalsIgnoreCase("0")){
			highAlarmType = "无";
		}
		// The headline counts alarmed points only, so the no-alarm count is left out: red 2,
		// orange 0, yellow 5 gives 7. Any label text that is not an integer makes parseInt throw
		// here.
		int countsize = (Integer
				.parseInt(redAlarm_num_label.getText().toString())
				+ Integer.parseInt(orangeAlarm_num_label.getText().toString()) + Integer
				.parseInt(yellowAlarm_num_label.getText().toString()));
		numLabel.setText(countsize+"");
		alarmLabel.setText("测点报警,最高级别"+highAlarmType+"报警");
		// Red is selected by default, which also starts loading the red project list.
		initSelectView(4);
	}

	/**
	 * Highlights tile i with a solid background and white text, resets the other three to outlined
	 * with gray text, and sets type to match.
	 */
	private void initSelectView(int i) {
		int color = getResources().getColor(R.color.gray);
		switch (i) {
		case 1:
			no_relative.setBackgroundResource(R.drawable.round_solid_green);
			yellow_relative
					.setBackgroundResource(R.drawable.round_nosolid_yellow);
			orange_relative
					.setBackgroundResource(R.drawable.round_nosolid_orange);
			red_relative.setBackgroundResource(R.drawable.round_nosolid_red);
			noTypeLabel.setTextColor(getResources().getColor(R.color.white));
			noAlarm_num_label
					.setTextColor(getResources().getColor(R.color.white));
			noAlarm_percent_label.setTextColor(getResources().getColor(
					R.color.white));
			yellowTypeLabel.setTextColor(color);
			yellowAlarm_num_label.setTextColor(color);
			yellowAlarm_percent_label.setTextColor(color);
			orangeTypeLabel.setTextColor(color);
			orangeAlarm_num_label.setTextColor(color);
			orangeAlarm_percent_label.setTextColor(color);
			redTypeLabel.setTextColor(color);
			redAlarm_num_label.setTextColor(color);
			redAlarm_percent_label.setTextColor(color);
			type = "未报警";
			break;
		case 2:
			no_relative
					.setBackgroundResource(R.drawable.round_nosolid_green);
			yellow_relative.setBackgroundResource(R.drawable.round_solid_yellow);
			orange_relative
					.setBackgroundResource(R.drawable.round_nosolid_orange);
			red_relative.setBackgroundResource(R.drawable.round_nosolid_red);
			noTypeLabel.setTextColor(color);
			noAlarm_num_label.setTextColor(color);
			noAlarm_percent_label.setTextColor(color);
			yellowTypeLabel.setTextColor(getResources().getColor(R.color.white));
			yellowAlarm_num_label.setTextColor(getResources().getColor(
					R.color.white));
			yellowAlarm_percent_label.setTextColor(getResources().getColor(
					R.color.white));
			orangeTypeLabel.setTextColor(color);
			orangeAlarm_num_label.setTextColor(color);
			orangeAlarm_percent_label.setTextColor(color);
			redTypeLabel.setTextColor(color);
			redAlarm_num_label.setTextColor(color);
			redAlarm_percent_label.setTextColor(color);
			type = "黄色报警";
			break;
		case 3:
			no_relative
					.setBackgroundResource(R.drawable.round_nosolid_green);
			yellow_relative
					.setBackgroundResource(R.drawable.round_nosolid_yellow);
			orange_relative
					.setBackgroundResource(R.drawable.round_solid_orange);
			red_relative.setBackgroundResource(R.drawable.round_nosolid_red);
			noTypeLabel.setTextColor(color);
			noAlarm_num_label.setTextColor(color);
			noAlarm_percent_label.setTextColor(color);
			yellowTypeLabel.setTextColor(color);
			yellowAlarm_num_label.setTextColor(color);
			yellowAlarm_percent_label.setTextColor(color);
			orangeTypeLabel.setTextColor(getResources().getColor(R.color.white));
			orangeAlarm_num_label.setTextColor(getResources().getColor(
					R.color.white));
			orangeAlarm_percent_label.setTextColor(getResources().getColor(
					R.color.white));
			redTypeLabel.setTextColor(color);
			redAlarm_num_label.setTextColor(color);
			redAlarm_percent_label.setTextColor(color);
			type = "橙色报警";
			break;
		case 4:
			no_relative
					.setBackgroundResource(R.drawable.round_nosolid_green);
			yellow_relative
					.setBackgroundResource(R.drawable.round_nosolid_yellow);
			orange_relative
					.setBackgroundResource(R.drawable.round_nosolid_orange);
			red_relative.setBackgroundResource(R.drawable.round_solid_red);
			noTypeLabel.setTextColor(color);
			noAlarm_num_label.setTextColor(color);
			noAlarm_percent_label.setTextColor(color);
			yellowTypeLabel.setTextColor(color);
			yellowAlarm_num_label.setTextColor(color);
			yellowAlarm_percent_label.setTextColor(color);
			orangeTypeLabel.setTextColor(color);
			orangeAlarm_num_label.setTextColor(color);
			orangeAlarm_percent_label.setTextColor(color);
			redTypeLabel.setTextColor(getResources().getColor(R.color.white));
			redAlarm_num_label.setTextColor(getResources().getColor(
					R.color.white));
			redAlarm_percent_label.setTextColor(getResources().getColor(
					R.color.white));
			type = "红色报警";
			break;
		// An index outside 1 to 4 changes neither the tiles nor type, but still reloads or
		// refetches the list for the current type.
		default:
			break;
		}
		// Show cached list for the selected type, otherwise load it
		if (type.equalsIgnoreCase("未报警")) {
			if (noneLists != null) {
				setListData(noneLists);
				return;
			}
		} else if (type.equalsIgnoreCase("黄色报警")) {
			if (yellowLists != null) {
				setListData(yellowLists);
				return;
			}
		} else if (type.equalsIgnoreCase("橙色报警")) {
			if (orangeLists != null) {
				setListData(orangeLists);
				return;
			}
		} else {
			if (redLists != null) {
				setListData(redLists);
				return;
			}
		}
		// The rows of the previous level are not this level's, so none are shown until it loads.
		listView.setAdapter(null);
		// The fetch is only made when this level has no cache yet.
		GetTimeAlarmSummary();
	}
}
