/*
 * Shows a project's monitoring points for one monitor time in a swipe-refresh list: it loads every
 * point in one request and reveals them twenty at a time. A refresh fetches the points, turns each
 * PointData into a string map in list, and copies the first page into pageList. Load-more appends
 * the next slice of list to pageList. Tapping a row loads that point's history curve and opens the
 * chart screen. The follow button posts a follow or unfollow request and, on success, rewrites the
 * row's IsAttention entry. All of these callbacks share list, pageList and the adapter.
 */
package com.selnevex.yangpu.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.okhttp.Request;
import com.selnevex.model.MonitorPointDateByDateType;
import com.selnevex.model.PointData;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.MonitorUtil;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.newreport.DividerItemDecoration;
import com.selnevex.yangpu.project.chart.ProjectDetailChartActivity;
import com.selnevex.yangpu.swiperecyclerview.SwipeRecyclerView;
import com.selnevex.yangpu.task.GetCurveData;
import com.selnevex.yangpu.task.UIExecute;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderPointActivity extends TitleActivity implements
		AdapterView.OnItemClickListener,View.OnClickListener{
	/**
	 * Every point from the last successful load, each as a string map keyed by "point",
	 * "BoreHoleId", "PointType", "IsAttention" and the other fields filled in GetMonitorPrjDatas.
	 */
	private List<Map<String, String>> list=new ArrayList<>();
	/**
	 * The rows currently shown and the source of the adapter's item count. It is always filled
	 * with list's first entries in order, so position i here holds the same map as list.get(i).
	 */
	private List<Map<String, String>> pageList=new ArrayList<>();
	private SwipeRecyclerView listview;
    private RecyclerViewAdapter adapter;
	/**
	 * Rows added per page, both for the first page after a refresh and for each load-more.
	 */
	int pageSize = 20;
	private String prjID;
	private ApplicationState state;
	private String number;
	private String PrjName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_monitor_point_info);
		listview = (SwipeRecyclerView) findViewById(R.id.listView);
		state = (ApplicationState) getApplication();
		Intent intent = getIntent();
		// The launching intent must carry extras, since the lookups below read from this bundle
		// directly.
		Bundle bundle = intent.getExtras();

		// prjID and number go into the data request and are passed on to the chart screen; PrjName
		// becomes the title.
		prjID = bundle.getString("prjID");
		number = bundle.getString("number");
		PrjName=bundle.getString("PrjName");
		System.out.println(state.getLoginName());
		initTextView();
		System.out.println(prjID);
		System.out.println(number);
	}

    private void initTextView(){
		setTitle(PrjName);
		setBackwardText("监测...");
		listview.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.color_bule2),getResources().getColor(R.color.color_bule),getResources().getColor(R.color.color_bule3));
		listview.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
		listview.getRecyclerView().addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
		adapter=new RecyclerViewAdapter();
		listview.setAdapter(adapter);
		listview.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
			@Override
			public void onRefresh() {
				// Load-more stays off while a refresh replaces list and pageList, and is turned
				// back on only at the end of a successful response.
				listview.setLoadMoreEnable(false);
				GetMonitorPrjDatas();
			}

			@Override
			public void onLoadMore() {
				// The next page is appended after a 1000 ms delay on a Handler tied to the current
				// thread.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						int currentCount=pageList.size();
						// Upper bound of the slice, capped at list's size: with 45 points and 20
						// shown, max is 40; on the next load 40+20 exceeds 45, so max becomes 45.
						int max=currentCount+pageSize>list.size()?list.size():currentCount+pageSize;
						System.out.println(max);
						for(int i=currentCount;i<max;i++){
							pageList.add(list.get(i));
						}
						// Once pageList holds every point, the footer shows the end marker instead
						// of offering more.
						if(pageList.size()==list.size()){
							listview.onNoMore("-- the end --");
							listview.stopLoadingMore();
						}else {
							listview.stopLoadingMore();
                            adapter.notifyDataSetChanged();
						}
					}
				},1000);
			}
		});
		listview.setRefreshing(true);

	}

	public void GetMonitorPrjDatas() {
		Log.d("FolderPointActivity", "4444:4444");
		// number is sent as the monitorTime parameter, along with the project id and the logged-in
		// user's name.
		String url = String
				.format("http://203.0.113.10:61009/api/MonitorData/GetMonitorPrjDatas?prjID=%s&monitorTime=%s&loginName=%s",
						prjID, number, state.getLoginName());

		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {

			@Override
			public void onFailure(Request request, IOException e) {
			    // A failed request empties the visible rows but leaves list as it was.
			    setNoDataView(true);
                pageList.clear();
				adapter.notifyDataSetChanged();
                listview.setRefreshing(false);
				toastShort();
			}

			@Override
			public void onResponse(String response) {
				setNoDataView(false);
				List<PointData> datas=null;
				// A parse error is swallowed and leaves datas null, which is handled the same way
				// as an empty result.
				try{
					datas= GsonHolder.fromJsonArray(response, PointData.class);
				}catch (Exception e){}
                // With no points the user gets a toast and the no-data view, but the code still
                // runs on and clears list and pageList, so old rows disappear.
                if(datas==null||datas.size()<=0){
                    toastShort("无测点");
                    setNoDataView(true);
                }
				list.clear();
				if(datas!=null){
                for(PointData model:datas){
                        Map<String, String>map=new HashMap<>();
                    // The "(#H#)" and "(#V#)" markers are stripped from the point name before it
                    // is shown.
                    map.put("point", model.getPointName().replace("(#H#)","").replace("(#V#)",""));
                    map.put("thischangevalue", model.getCurrentChangeValue());
                    map.put("thischangespeed", model.getDailyChangeValue());
                    map.put("allchangevalue", model.getTotalChangeValue());
                    map.put("note", model.getNote());
                    map.put("BoreHoleId", model.getPointID());
                    map.put("date",model.getMonitorDate());
                    map.put("PointType",model.getPointType());
                    // The follow state is stored as the text "true" or "false" and read back with
                    // Boolean.parseBoolean when a row is bound.
                    map.put("IsAttention",String.valueOf(model.isIsAttention()));
                    map.put("MeasureUnit",model.getMeasureUnit());
                    list.add(map);
                }
				}
				pageList.clear();
				// The first page holds the smaller of list's size and pageSize: 7 points gives 7
				// rows, 45 points gives 20.
				int pageCount = list.size() > pageSize ? pageSize : list.size();
				for (int i = 0; i <pageCount ; i++) {
					pageList.add( list.get(i));
				}
				adapter.notifyDataSetChanged();
                listview.complete();
				listview.setLoadMoreEnable(true);
			}


		});
	}

	/**
	 * Loads the point's history for the "一月" period. Only a non-null result is stored in
	 * ApplicationState for the chart screen, which is then opened with prjID and number. A null
	 * result does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
							long id) {
		GetCurveData.GetPointHistoryCurve(new UIExecute<MonitorPointDateByDateType>() {
			@Override
			public void doInUI(MonitorPointDateByDateType result) {
				if (result != null) {
					ApplicationState state = (ApplicationState) getApplication();
					state.setMonitorPointDateByDateType(result);
					Bundle bundle = new Bundle();
					bundle.putString("prjID", prjID);
					bundle.putString("number", number);
					ViewUtility.NavigateActivity(FolderPointActivity.this,
							ProjectDetailChartActivity.class, bundle);

				}
			}
		}, FolderPointActivity.this, list.get(position).get("BoreHoleId"), "一月");

	}

	@Override
	public void onClick(View v) {
		// The button's selected state mirrors the current follow flag, so a click requests the
		// opposite state.
		boolean IsAttention=((ImageButton)v).isSelected();
		SetPointAttention(v,!IsAttention);
	}

	private void SetPointAttention(final View buttonView, final boolean IsAttention){
		// The row index is read back from the content description set in onBindViewHolder;
		// parseInt throws if that text is not a number.
		final int index=Integer.parseInt(buttonView.getContentDescription().toString());
		// The row's map is taken before the request so the success callback updates this same map
		// object.
		final Map<String, String> item=list.get(index);

		startProgress(IsAttention?"添加测点关注":"取消测点关注");  //显示进度
		String url="http://203.0.113.10:61009/api/MonitorPoint/UserPointFollow";
		Map<String,String> map=new HashMap<>();
		map.put("LoginName",state.getLoginName());
		map.put("PointID",list.get(index).get("BoreHoleId"));
		map.put("PointType",list.get(index).get("PointType"));
		map.put("Follow",String.valueOf(IsAttention));
		// The project id sent here comes from the application's project summary, not from prjID.
		map.put("PitProjectID",state.getProjectSummary().getID());
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
			@Override
			public void onFailure(Request request, IOException e) {
				// On failure only the progress display is dismissed; the button and the stored
				// flag keep their state.
				dismissProgress();  //取消进度显示
			}

			@Override
			public void onResponse(String response) {
				dismissProgress();  //取消进度显示
				// A response counts as success only if its body equals "true", ignoring case; any
				// other reply leaves the row unchanged.
				if (response != null && response.equalsIgnoreCase("true")) {
					item.put("IsAttention",String.valueOf(IsAttention));
					adapter.notifyDataSetChanged();
					if(IsAttention){
						toastShort("关注成功");
					}else {
						toastShort("取消成功");
					}
					((ImageButton) buttonView).setSelected(IsAttention);
				}
			}
		},map);
	}
	/**
	 * The adapter takes its count from pageList but reads row data from list, which gives the same
	 * map for each shown position because pageList is a prefix of list.
	 */
	private class RecyclerViewAdapter extends RecyclerView.Adapter<ItemViewHolder>{
		@Override
		public int getItemCount() {
			return pageList.size();
		}

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view=LayoutInflater.from(FolderPointActivity.this).inflate(R.layout.folder_monitor_listview_item, parent, false);
			return new ItemViewHolder(view);
		}

		@Override
		public void onBindViewHolder( ItemViewHolder holder, final int position) {
			holder.point.setText(list.get(position).get("point"));
			System.out.println(list.get(position).get("date"));
			holder.date.setText(MonitorUtil.toDates(list.get(position).get("date")));
			String MeasureUnit=list.get(position).get("MeasureUnit");
			// Each value is shown as the result of MonitorUtil.parseValue followed by the unit.
			// The current and total changes end with a comma, and the daily change ends with "/d".
			holder.thischangevalue.setText(String.format("%s%s,", MonitorUtil.parseValue(list.get(position).get("thischangevalue")),MeasureUnit));
			holder.thischangespeed.setText(String.format("%s%s/d", MonitorUtil.parseValue(list.get(position).get("thischangespeed")),MeasureUnit));
			holder.allchangevalue.setText(String.format("%s%s,", MonitorUtil.parseValue(list.get(position).get("allchangevalue")),MeasureUnit));
			String note=list.get(position).get("note");
			// The note row is hidden when the note is null, empty, or equals "anyType{}" ignoring
			// case.
			if(note==null||note.equalsIgnoreCase("anyType{}")||note.equalsIgnoreCase("")){
				holder.note.setVisibility(View.GONE);
			}else{
				holder.note.setVisibility(View.VISIBLE);
				holder.note.setText(list.get(position).get("note"));
			}

			holder.follow_btn.setVisibility(View.VISIBLE);
			//是否已关注
			boolean IsAttention=Boolean.parseBoolean(list.get(position).get("IsAttention"));
			holder.follow_btn.setSelected(IsAttention);
			// 点击时通过内容描述取回行号
			holder.follow_btn.setContentDescription(position+"");
			// Every row's button shares the activity as its listener, and onClick tells rows apart
			// by the content description.
			holder.follow_btn.setOnClickListener(FolderPointActivity.this);
			// A row tap repeats the onItemClick flow for this position: it fetches the "一月" curve,
			// saves it, and opens the chart screen.
			holder.ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GetCurveData.GetPointHistoryCurve(new UIExecute<MonitorPointDateByDateType>() {
						@Override
						public void doInUI(MonitorPointDateByDateType result) {
							if (result != null) {
								ApplicationState state = (ApplicationState) getApplication();
								state.setMonitorPointDateByDateType(result);
								Bundle bundle = new Bundle();
								bundle.putString("prjID", prjID);
								bundle.putString("number", number);
								ViewUtility.NavigateActivity(FolderPointActivity.this,
										ProjectDetailChartActivity.class, bundle);

							}
						}
					}, FolderPointActivity.this, list.get(position).get("BoreHoleId"), "一月");
				}
			});
		}
	}

	/**
	 * Holds the row's views once per inflated item so binding does not look them up again.
	 */
	static class ItemViewHolder extends RecyclerView.ViewHolder{

		private final TextView point;
		private final TextView thischangevalue;
		private final TextView thischangespeed;
		private final TextView allchangevalue;
		private final TextView note;
		private final TextView date;
		private final ImageButton follow_btn;
		private final LinearLayout ll;
		public ItemViewHolder(View view) {
			super(view);
			 point = (TextView) view.findViewById(R.id.folder_listview_item_text_point);
			 thischangevalue = (TextView) view.findViewById(R.id.folder_listview_item_text_thischangevalue);
			 thischangespeed = (TextView) view.findViewById(R.id.folder_listview_item_text_thischangespeed);
			 allchangevalue = (TextView) view.findViewById(R.id.folder_listview_item_text_allchangevalue);
			 note = (TextView) view.findViewById(R.id.folder_listview_item_text_note);
			 date =  view.findViewById(R.id.folder_listview_item_text_date);
			 follow_btn=view.findViewById(R.id.follow_btn);
			 ll=view.findViewById(R.id.folder_listview_item_bac);

		}

	}
}
