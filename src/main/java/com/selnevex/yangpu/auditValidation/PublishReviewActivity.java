/*
 * Lists the projects available to the logged-in user for review and reloads them on
 * pull-to-refresh. The first load runs as soon as the view is set up. Tapping a row, or one of
 * four areas inside it, opens DoProjectActivity for that project's pit. The row's first two
 * examination entries supply the team and charge names.
 */
package com.selnevex.yangpu.auditValidation;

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
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.auditValidation.adapter.PublishReviewAdapter;
import com.selnevex.yangpu.auditValidation.model.ProjectDataExamination;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布审阅
 *
 */
public class PublishReviewActivity extends TitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Filled by ButterKnife.bind, which must follow setContentView so the ids resolve.
	 */
	@BindView(R.id.listView)
	ListView listView;
	
	private ApplicationState state; // 全局参数
	private String loginName; // 用户名
	
	private List<ProjectDataExamination> lists;
	
	private PublishReviewAdapter adapter;

	@BindView(R.id.refreshLayout)
	RefreshLayout refreshLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_review);
		ButterKnife.bind(this);

		state = (ApplicationState) getApplication();
		loginName = state.getLoginName();
		
		initView();
	}
	
	private void initView() {

		setTitle(R.string.fbsy);

		// The empty list is replaced by the parsed response on each successful load.
		lists=new ArrayList<ProjectDataExamination>();
		
		listView.setOnItemClickListener(this);

		refreshLayout.setOnRefreshListener(listener);

		// The first load is fired by hand, and refreshing continues through the pull gesture
		// afterwards.
		listener.onRefresh();
	}
	
	SwipeRefreshLayout.OnRefreshListener listener=new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {

			GetProjectDataExamination();

		}
	};
	
	
	/**
	 * Requests the user's projects. Both paths end the refresh spinner before anything else.
	 */
	private void GetProjectDataExamination() {

		String url = String.format("http://203.0.113.10:61009/api/Examination/GetProjectDataExamination?loginName=%s",
				loginName);

		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
			@Override
			public void onResponse(String response) {
				refreshLayout.setRefreshingEnd();
				
				Gson gson = new Gson();

				lists= gson.fromJson(response,
						new TypeToken<List<ProjectDataExamination>>() {
						}.getType());
				
				// A null or empty result, for example the body "[]", clears the list and shows a
				// "no projects" toast instead of keeping stale rows.
				if(lists!=null&&lists.size()!=0){
					// The adapter receives this activity as a click listener, so onClick below
					// handles its sub-area taps.
					adapter = new PublishReviewAdapter(lists, PublishReviewActivity.this,PublishReviewActivity.this,loginName);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}else {
					listView.setAdapter(null);
					toastShort("无工程");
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		startActivityUI(position);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.audit_relative:
			case R.id.charge_relative:
			case R.id.auth_relative:
			case R.id.team_relative:
				// The tapped view's content description holds the row index as a decimal string.
				// It is parsed to find which project was hit.
				int position=Integer.parseInt(view.getContentDescription().toString());
				startActivityUI(position);
				
				break;
		}
	}
	
	/**
	 * Sends the pit ID and name with the login names of the first two examination entries. The
	 * first goes under PitTeam and the second under Pitcharge, so lstExamination needs at least
	 * two entries. The keys match those DoProjectActivity reads.
	 */
	private void startActivityUI(int pos){
		
		String pitID = lists.get(pos).getPitID();
		Bundle bundle = new Bundle();
		bundle.putString("pitID", pitID);
		bundle.putString("pitName", lists.get(pos).getPitName());
		bundle.putString("PitTeam", lists.get(pos).getLstExamination().get(0).getLoginName());
		bundle.putString("Pitcharge", lists.get(pos).getLstExamination().get(1).getLoginName());

		ViewUtility.NavigateActivitys(this, DoProjectActivity.class,bundle);
	}
}
