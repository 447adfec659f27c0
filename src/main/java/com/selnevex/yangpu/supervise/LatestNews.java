/*
 * Shows the latest monitoring summary for the project held in the application state: a project
 * overview, a monitoring-point description and a monitoring summary. The pull-to-refresh listener
 * and the first load both call getProjectReport. It requests the summary for the project's ID,
 * parses the reply to SKProjectHome and fills three text views. The project must be set in
 * ApplicationState before this screen starts, because its ID is part of the request URL.
 */
package com.selnevex.yangpu.supervise;

import android.os.Bundle;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.selnevex.model.ProjectSummary;
import com.selnevex.model.SKProjectHome;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.widget.GradationScrollView;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;

import java.io.IOException;

public class LatestNews extends TitleActivity {
    private ProjectSummary projectDetails;
    private ApplicationState state;
    @BindView(R.id.pointSuggestion_tv)
    TextView pointSuggestionTv;
    @BindView(R.id.detail_project_des_tv)
    TextView detailProjectDesTv;
    @BindView(R.id.pointDescription_tv)
    TextView pointDescriptionTv;
    @BindView(R.id.scrollview)
    GradationScrollView scrollview;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Shared by the swipe gesture and initView, so the first load and every manual refresh follow
     * the same path.
     */
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getProjectReport();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_news);
        ButterKnife.bind(this);
        state = (ApplicationState) getApplication();
        // Read only once here; later refreshes keep using this project's ID.
        projectDetails = state.getProjectSummary();

        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        this.setTitle("最新动态");
        this.setBackwardText("首页");
        refreshLayout.setOnRefreshListener(listener);
        // Calling the listener by hand starts the first load without waiting for a swipe.
        listener.onRefresh();
    }

    /**
     * 获取项目报告数据
     */
    private void getProjectReport() {

        // The project ID is inserted as the pitID query value through %s.
        final String url = String.format("http://203.0.113.10:61009/api/FoundationProject/GetProjectSummary?pitID=%s", projectDetails.getID());
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {

            @Override
            public void onResponse(String response) {
                // The refresh indicator is stopped before parsing, so it ends even when the body
                // cannot be parsed.
                refreshLayout.setRefreshingEnd();
                SKProjectHome skProjectHome =null;
                // Any parse error is swallowed and leaves skProjectHome null, so a bad reply keeps
                // the old text on screen.
                try {
                    skProjectHome=GsonHolder.fromJson(response, SKProjectHome.class);
                } catch (Exception e) {

                }
                if(skProjectHome!=null){
                    setPorjectReport(skProjectHome);
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
                // On a network failure only the indicator stops, and the text views keep their
                // previous values.
                refreshLayout.setRefreshingEnd();
            }
        });
    }

    private void setPorjectReport(SKProjectHome skProjectHome) {
        detailProjectDesTv.setText(skProjectHome.getPitProjectOverview());
        pointDescriptionTv.setText(skProjectHome.getMonitorPntDescription());
        pointSuggestionTv.setText(skProjectHome.getMonitorSummarize());
    }
}
