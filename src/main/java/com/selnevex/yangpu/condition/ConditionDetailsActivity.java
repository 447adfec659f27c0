/*
 * Shows one progress entry in detail: its construction stages, each with an image grid, and its
 * daily summary reports, drawn into two linear layouts. onCreate reads ProgressID, pitID and
 * CurrentStatus from the intent extras. initView adds a right-hand button only for in-progress
 * entries, and that button opens ConditionNewActivity. getData loads an SKProgressSubDetail into
 * subDetail, and setListData rebuilds both layouts from it. onResume reloads once whenever the
 * "condition" preference is true and then resets it, so another screen can ask for a refresh by
 * setting that flag.
 */
package com.selnevex.yangpu.condition;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solribex.localalbum.common.ImagesPreviewActivity;
import com.squareup.okhttp.Request;
import com.selnevex.model.SKConstructionStage;
import com.selnevex.model.SKProgressSubDetail;
import com.selnevex.model.SKSummaryReport;
import com.selnevex.model.SKWorkingConditionImage;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.MonitorUtil;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.MyGridView;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.adapter.GridAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConditionDetailsActivity extends TitleActivity {
    private String ProgressID;
    private String pitID;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.subitem_ll)
    LinearLayout subitem_ll;
    @BindView(R.id.everyday_ll)
    LinearLayout everyday_ll;
    /**
     * Latest parsed response. It stays null until the first request succeeds, which is why the
     * right button's handler checks it before reading stages.
     */
    SKProgressSubDetail subDetail;

    private String CurrentStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_details);
        ButterKnife.bind(this);
        // Expects the three extras that ConditionActivity.onChildClick puts in the bundle.
        ProgressID = getIntent().getExtras().getString("ProgressID");
        pitID = getIntent().getExtras().getString("pitID");
        CurrentStatus = getIntent().getExtras().getString("CurrentStatus");
        Log.d("qyy",CurrentStatus);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored value is read with false as its default and cast to boolean, so an unset flag
        // means no reload.
        boolean condition = (boolean) SPUtils.get(this, "condition", false);
        if (condition) {
            listener.onRefresh();
            // Resetting the flag after the reload makes it trigger once per setting, not on every
            // return to this screen.
            SPUtils.put(this, "condition", false);
        }
    }

    private void initView() {

        setTitle("工况详情");

        setBackwardText("施工工况");

        // Calling equals on the literal also handles a null CurrentStatus; finished entries get no
        // button.
        if ("进行中".equals(CurrentStatus)) {
            setRightBtn(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // flag stays 0 when there is no detail yet, no stages, or an empty or null
                    // serial number on the first stage; otherwise the first stage's serial number
                    // is parsed, e.g. "3" becomes 3.
                    int flag = 0;
                    if (subDetail != null) {
                        List<SKConstructionStage> subItems = subDetail.getSubItems();
                        if (subItems != null && subItems.size() > 0) {
                            SKConstructionStage skConstructionStage = subItems.get(0);
                            String constructionStageSerialNum = skConstructionStage.getConstructionStageSerialNum();
                            if (constructionStageSerialNum != null && !constructionStageSerialNum.equals("")) {
                                flag = Integer.parseInt(constructionStageSerialNum);
                            }
                        }
                    }
                    Intent intent = new Intent(ConditionDetailsActivity.this, ConditionNewActivity.class);
                    intent.putExtra("flag", flag);
                    intent.putExtra("ProgressID", ProgressID);
                    intent.putExtra("pitID", pitID);
                    startActivity(intent);
                }
            });
        }


        refreshLayout.setOnRefreshListener(listener);
        // Triggers the initial load directly rather than waiting for a pull gesture.
        listener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener listener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getData();
        }
    };
    /**
     * Fetches the sub-details for ProgressID asynchronously. On failure subDetail and both layouts
     * keep their previous content and only a toast is shown.
     */
    private void getData() {
        String url = String.format("http://203.0.113.10:61009/api/Progress/GetProgressSubDetails?progressID=%s",ProgressID);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                refreshLayout.setRefreshingEnd();
                // setListData reads subDetail immediately, so it must be assigned first.
                subDetail = GsonHolder.fromJson(response, SKProgressSubDetail.class);
                setListData();
            }

            @Override
            public void onFailure(Request request, IOException e) {
                refreshLayout.setRefreshingEnd();
                toastShort();
            }
        });
    }
    private void setListData() {
        // Both containers are emptied first so a reload replaces rows instead of appending them.
        subitem_ll.removeAllViews();
        everyday_ll.removeAllViews();
        // A null stage list is treated as empty, so the loop is skipped and the no-data check
        // still counts it as zero.
        List<SKConstructionStage> stages = subDetail.getSubItems() == null ? new ArrayList<SKConstructionStage>() : subDetail.getSubItems();
        for (int i = 0; i < stages.size(); i++) {
            SKConstructionStage stage = stages.get(i);
            LinearLayout layout = (LinearLayout) ViewUtility.GetView(this,R.layout.condition_details_item);
            View line=layout.findViewById(R.id.line);
            // Only the last row hides its separator; with three stages, rows 0 and 1 show a line
            // and row 2 does not.
            if(i==stages.size()-1){
                line.setVisibility(View.GONE);
            }else{
                line.setVisibility(View.VISIBLE);
            }
            setSKConstructionStage(layout,stage);
            subitem_ll.addView(layout);
        }
        // Same null-to-empty handling as stages; each report row shows its monitor date as the
        // title and the overview as the content.
        List<SKSummaryReport> reports = subDetail.getSubSummarys() == null ? new ArrayList<SKSummaryReport>() : subDetail.getSubSummarys();
        for (int i = 0; i < reports.size(); i++) {
            SKSummaryReport report = reports.get(i);
            LinearLayout layout = (LinearLayout) ViewUtility.GetView(this,R.layout.news_listview_item);
            TextView title= (TextView) layout.findViewById(R.id.news_listview_item_title);
            TextView content = (TextView) layout.findViewById(R.id.news_listview_item_content);
            title.setText(report.getMonitorDate());
            content.setText(report.getPitProjectOverview());
            View line=layout.findViewById(R.id.line);
            if(i==reports.size()-1){
                line.setVisibility(View.GONE);
            }else{
                line.setVisibility(View.VISIBLE);
            }
            everyday_ll.addView(layout);
        }
        // The no-data toast appears only when both stages and reports are empty.
        if(stages.size()==0&&reports.size()==0){
            toastShort("无数据");
        }
    }
    /**
     * Fills one stage row. An end date that is null, or that holds the text "null" in any case, is
     * treated as open, so only the start date and a trailing "-" are shown.
     */
    private void setSKConstructionStage(LinearLayout layout, SKConstructionStage stage) {
        TextView title_tv = layout.findViewById(R.id.condition_listview_item_title);
        TextView content_tv = layout.findViewById(R.id.condition_listview_item_content);
        TextView date_tv = layout.findViewById(R.id.condition_listview_item_date);
        title_tv.setText(stage.getConstructionStageName());
        content_tv.setText(stage.getDetail());
        if(stage.getConstructionEndDate()==null||stage.getConstructionEndDate().equalsIgnoreCase("null")){
            date_tv.setText(MonitorUtil.fromDatess(stage.getConstructionStartDate())+"-");
        }else{
            date_tv.setText(MonitorUtil.fromDatess(stage.getConstructionStartDate())+"-"+MonitorUtil.fromDatess(stage.getConstructionEndDate()));
        }

        // Collects the image URLs in stage order. The same list feeds the grid and the preview, so
        // a tapped grid position points to the same image in ImagesPreviewActivity.
        List<SKWorkingConditionImage> images = stage.getImages();
        // The list is final so the anonymous click listener below can capture it.
        final ArrayList<String> imagePathList=new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            imagePathList.add(images.get(i).getImageUrl());
        }

        MyGridView gridView = layout.findViewById(R.id.gridView);
        GridAdapter adapter = new GridAdapter(this, imagePathList);
        adapter.setUpload(true);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ConditionDetailsActivity.this, ImagesPreviewActivity.class);
                intent.putExtra("images",imagePathList);
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });
    }
}
