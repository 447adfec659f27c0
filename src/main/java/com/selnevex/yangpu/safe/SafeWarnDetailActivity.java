/*
 * Shows the safety-warning detail for one project at one monitoring time. onCreate takes the
 * project ID and user role from the application state and the time from the intent, and initView
 * starts the first load through the refresh listener. getSafeWarnData fetches JSON, parses it into
 * riskData, and setListContent fills the overall level, the four per-level circles, the inspection
 * text and the photo grid. The highest-level label set by setCircleProgressView is read back by
 * RecomAlarmType when the edit button is pressed, to build the suggested level sent to
 * ExpertAlarmNew. onResume can replace the shown level and opinion with values saved in shared
 * preferences.
 */
package com.selnevex.yangpu.safe;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.solribex.localalbum.common.ImagesPreviewActivity;
import com.squareup.okhttp.Request;
import com.selnevex.model.RiskData;
import com.selnevex.model.SKDaylyAlarmSummay;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.CircleProgressView;
import com.selnevex.widget.MyGridView;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.adapter.TopicUpdateGridAdapter1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the four progress circles and the item listener for the photo
 * grid. Both are registered only after a response has been parsed, so their handlers can rely on
 * riskData being set.
 */
public class SafeWarnDetailActivity extends TitleActivity implements View.OnClickListener
        ,AdapterView.OnItemClickListener{
    @BindView(R.id.tv_typewarn)
    TextView tvTypewarn;
    @BindView(R.id.tv_timedate)
    TextView tvTimedate;
    @BindView(R.id.iv_warn)
    ImageView ivWarn;
    @BindView(R.id.red_cpv)
    CircleProgressView red_progressView;
    @BindView(R.id.redTypeLabel)
    TextView redTypeLabel;
    @BindView(R.id.orange_cpv)
    CircleProgressView orange_progressView;
    @BindView(R.id.orangeTypeLabel)
    TextView orangeTypeLabel;
    @BindView(R.id.yellow_cpv)
    CircleProgressView yellow_progressView;
    @BindView(R.id.yellowTypeLabel)
    TextView yellowTypeLabel;
    @BindView(R.id.no_cpv)
    CircleProgressView no_progressView;
    @BindView(R.id.noTypeLabel)
    TextView noTypeLabel;
    @BindView(R.id.high_warn_tv)
    TextView high_warn_tv;
    @BindView(R.id.patrol_content_tv)
    TextView patrol_content_tv;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.tv_propose)
    TextView tvPropose;
    @BindView(R.id.gridView)
    MyGridView gridView;
    @BindView(R.id.ib_edit)
    ImageButton ibEdit;
    @BindView(R.id.patrol_title_tv)
    TextView patrol_title_tv;
    @BindView(R.id.tv_titel)
    TextView tvTitel;
    /**
     * Null until the first response that passes the check in getSafeWarnData; each later response
     * replaces it whole.
     */
    private RiskData riskData;
    private String pitID;
    private String userRole;
    /**
     * The monitoring time from the intent's "time" extra; it goes into the request query and is
     * forwarded to ExpertAlarmNew.
     */
    private String time;
    private TopicUpdateGridAdapter1 adapter;
    //巡视上报的图片
    private List<RiskData.SiteInspectBean.ImagesBean> images;
    /**
     * The raw inspection result as stored by RecomAlarmType, not cut at the first dot as
     * codeTransString does.
     */
    private String codes;
    /**
     * Suggested level text with a leading space, or empty when no rule matches; it is null until
     * RecomAlarmType first runs with data.
     */
    private String AdviceType;
    /**
     * Set from the response's published summary, and overwritten in onResume when the stored
     * published flag is true.
     */
    private String alarmType;//关联预警类型、
    /**
     * Set by codeTransString and shown by setData; neither field is reset, so a response without a
     * site inspection leaves the previous values.
     */
    private String titleType;
    private String titletxt;
    private String day;

    /**
     * Pull-to-refresh reloads with the same pitID and time; initView also calls this directly for
     * the first load.
     */
    SwipeRefreshLayout.OnRefreshListener listener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getSafeWarnData();
        }
    };
    List<SKDaylyAlarmSummay> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_warn_detail);
        // Must run before initView, which touches the bound views.
        ButterKnife.bind(this);
        // The application must be ApplicationState with a project summary already set, and callers
        // must start this screen with a "time" extra.
        ApplicationState appState = (ApplicationState) getApplication();
        pitID = appState.getProjectSummary().getID();
        userRole=appState.getProjectSummary().getUserRole();
        time=getIntent().getExtras().getString("time");
        initView();
    }

    private void initView() {
        setTitle("风险预警");
        setBackwardText("");
        gridView.setFocusable(false);
        refreshLayout.setOnRefreshListener(listener);
        // Runs the first load through the same path as a user swipe.
        listener.onRefresh();
        ibEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Run just before building the intent, so the suggestion reflects the current data
                // and label; with no data yet, AdviceType keeps its earlier value.
                RecomAlarmType();
                Intent intent=new Intent(SafeWarnDetailActivity.this,ExpertAlarmNew.class);
                intent.putExtra("time",time);
                intent.putExtra("type",AdviceType);
                intent.putExtra("alarm",alarmType);
                // Sends whatever opinion is shown now, which may be the text restored in onResume.
                intent.putExtra("content",tvPropose.getText().toString());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the stored flag is true, the stored type and content replace what is displayed. A
        // response handled later runs setListContent, which writes the server's opinion and level
        // over them.
        boolean published = (boolean) SPUtils.get(this, "ispulish", false);
        if(published){
            alarmType= (String) SPUtils.get(this, "type", "");
            String content= (String) SPUtils.get(this, "content", "");
            tvPropose.setText(content);
            // Any value other than these five leaves the level display as it was.
            switch (alarmType){
                case "None":
                    ivWarn.setImageDrawable(getResources().getDrawable(R.drawable.none_big));
                    tvTypewarn.setText("未指定");
                    tvTypewarn.setTextColor(getResources().getColor(R.color.gray));
                    break;
                case "Normal":
                    ivWarn.setImageDrawable(getResources().getDrawable(R.drawable.green_big));
                    tvTypewarn.setText("安全");
                    tvTypewarn.setTextColor(getResources().getColor(R.color.aud_green));
                    break;
                case "Yellow":
                    tvTypewarn.setTextColor(getResources().getColor(R.color.aud_yellow));
                    tvTypewarn.setText("黄色预警");
                    ivWarn.setImageDrawable(getResources().getDrawable(R.drawable.yellow_big));
                    break;
                case "Orange":
                    tvTypewarn.setText("橙色预警");
                    tvTypewarn.setTextColor(getResources().getColor(R.color.aud_orange));
                    ivWarn.setImageDrawable(getResources().getDrawable(R.drawable.orange_big));
                    break;
                case "Red":
                    tvTypewarn.setTextColor(getResources().getColor(R.color.aud_red));
                    tvTypewarn.setText("红色预警");
                    ivWarn.setImageDrawable(getResources().getDrawable(R.drawable.reb_big));
                    break;
            }
        }
    }
    /**
     * Suggests a level from the highest-level label and the raw inspection result. Example: a
     * label of orange warning with a result of exactly "p2" gives " 橙色预警". A result of "p2.1"
     * fails the equality test, so no suggestion is made. The three checks run in order and a later
     * match overwrites an earlier one.
     */
    private void RecomAlarmType() {
        if(riskData==null)return;
        this.AdviceType="";
        if(riskData.getSiteInspect()!=null)
        this.codes = riskData.getSiteInspect().getInspertResult();
        else this.codes = "";
        // Depends on setCircleProgressView having set this label; if every circle was 0 it keeps
        // its layout text.
        String DataAlarm=high_warn_tv.getText().toString().trim();
        if(codes==null||codes.equalsIgnoreCase("undefined"))
        {}
        else {
            // "contains" matches p3 anywhere, so "p3|p3_1" gives red whatever the data level.
            if (DataAlarm.equalsIgnoreCase("红色预警") || codes.contains("p3")) {
                AdviceType = " 红色预警";
            }
            if (DataAlarm.equalsIgnoreCase("橙色预警") && (codes.equalsIgnoreCase("p1") || codes.equalsIgnoreCase("p2"))) {
                AdviceType = " 橙色预警";
            }
            // Safe and yellow data levels are both raised to a yellow suggestion when the
            // inspection found p1 or p2.
            if (DataAlarm.equalsIgnoreCase("黄色预警") || DataAlarm.equalsIgnoreCase("安全")) {
                if (codes.equalsIgnoreCase("p1") || codes.equalsIgnoreCase("p2")) {
                    AdviceType = " 黄色预警";
                }
            }
        }
    }
    private void getSafeWarnData() {
        String url = String.format("http://203.0.113.10:61009/api/SecurityWarning/GetTimeDataAlarmSummary?pitID=%s&monitorTime=%s",
                pitID, time);
        System.out.println(url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                // Stops the refresh indicator on both paths before any checks, so it stops even
                // when the data is rejected.
                refreshLayout.setRefreshingEnd();
                System.out.println(response);
                // A plain text check before parsing; a body without it shows a toast and keeps the
                // previous riskData.
                if (!response.contains("PulishSummary"))
                {
                    Toast.makeText(SafeWarnDetailActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                Gson gson = new Gson();
                riskData = gson.fromJson(response, RiskData.class);
                // Stores the server level in alarmType, replacing any value restored in onResume.
                alarmType=riskData.getPulishSummary().getAlarmType();
                setListContent();
            }

            @Override
            public void onFailure(Request request, IOException e) {
                refreshLayout.setRefreshingEnd();
                toastShort();
            }
        });
    }

    private void setListContent() {
        // Only roles containing this text get the edit button; a null role hides it.
        if(userRole!=null&&userRole.contains("风险评估"))
        {
        ibEdit.setVisibility(View.VISIBLE);
        }
        else ibEdit.setVisibility(View.GONE);
        // Inspection text, title and photos are updated only when a site inspection is present.
        if (riskData.getSiteInspect() != null) {
            // Appending "" turns a null result into "null". That text matches none of p1 to p3, so
            // the title stays "未指定" with empty text.
            codeTransString(riskData.getSiteInspect().getInspertResult() + "");
            setImages();
            patrol_content_tv.setText(riskData.getSiteInspect().getConditionDescription());
        }
        setData();
        setCircleProgressView();
        setPatrolData();
        // Written last, so it wins over the guarded assignment in setData.
        tvPropose.setText(riskData.getPulishSummary().getExpertOpinion());
    }

    private void setImages() {
        // Kept in a field so startImagePagerActivity builds its list in the same order as the grid
        // positions.
        images = riskData.getSiteInspect().getImages();
        adapter = new TopicUpdateGridAdapter1(this, images,false);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    private void setData() {
        // With monitor time 3 the text reads "3次—" followed by the monitor date.
        tvTimedate.setText(riskData.getPulishSummary().getMonitorTime() + "次—"
                + riskData.getPulishSummary().getMonitorDate());
        //综合预警
        switch (riskData.getPulishSummary().getAlarmType()) {
            // Uses platform color constants and a parsed hex orange, where onResume uses color
            // resources.
            case "Normal":
                ivWarn.setImageDrawable(getResources().getDrawable(R.drawable.green_big));
                tvTypewarn.setText("安全");
                tvTypewarn.setTextColor(Color.GREEN);
                break;
            case "Yellow":
                tvTypewarn.setTextColor(Color.YELLOW);
                tvTypewarn.setText("黄色预警");
                ivWarn.setImageDrawable(getResources().getDrawable(R.drawable.yellow_big));
                break;
            case "Orange":
                tvTypewarn.setText("橙色预警");
                tvTypewarn.setTextColor(Color.parseColor("#FFFF8912"));
                ivWarn.setImageDrawable(getResources().getDrawable(R.drawable.orange_big));
                break;
            case "Red":
                tvTypewarn.setTextColor(Color.RED);
                tvTypewarn.setText("红色预警");
                ivWarn.setImageDrawable(getResources().getDrawable(R.drawable.reb_big));
                break;
            case "None":
                ivWarn.setImageDrawable(getResources().getDrawable(R.drawable.none_big));
                tvTypewarn.setText("未指定");
                tvTypewarn.setTextColor(Color.GRAY);
                break;
        }
        if (riskData.getPulishSummary().getExpertOpinion() != null) {
            tvPropose.setText(riskData.getPulishSummary().getExpertOpinion());
        }
        // Shows the values codeTransString computed earlier in setListContent.
        patrol_title_tv.setText(titleType);
        tvTitel.setText(titletxt);
    }

    private void setCircleProgressView() {
        // Re-registered on every load; each call replaces the same listener.
        red_progressView.setOnClickListener(this);
        orange_progressView.setOnClickListener(this);
        yellow_progressView.setOnClickListener(this);
        no_progressView.setOnClickListener(this);
        // With an empty list the hints show no data and the loop below does nothing. Circles are
        // not reset, so earlier progress values remain.
        if (riskData.getDataSummary().size() == 0) {
            red_progressView.setmTxtHint("无数据");
            orange_progressView.setmTxtHint("无数据");
            yellow_progressView.setmTxtHint("无数据");
            no_progressView.setmTxtHint("无数据");
        }
        List<RiskData.DataSummaryBean> dataSummary = riskData.getDataSummary();
        // Each entry is routed to a circle by its type text; unmatched types are ignored, and a
        // repeated type overwrites the earlier values.
        for (RiskData.DataSummaryBean rss : dataSummary) {
            String type = rss.getAlarmType();
            String Count=rss.getCount()+"点";
            // Fraction to whole percent, truncated: 0.256 becomes 25. A level with points under 1%
            // shows 1, so it still counts as present.
            int Percent=rss.getPercent() > 0 ? Math.max(1, (int) (rss.getPercent() * 100)) : 0;//换算为百分比整数
            if (type.equalsIgnoreCase("红色报警")) {
                red_progressView.setProgress(Percent);
                red_progressView.setmTxtHint(Count);
                red_progressView.setColor(getResources().getColor(R.color.aud_red));
                // onClick splits this tag on "@" and takes the second part as the type passed to
                // the list screen.
                red_progressView.setContentDescription("0@"+type);
            }
            if (type.equalsIgnoreCase("橙色报警")) {
                orange_progressView.setProgress(Percent);
                orange_progressView.setmTxtHint(Count);
                orange_progressView.setColor(getResources().getColor(R.color.aud_orange));
                orange_progressView.setContentDescription("0@"+type);
            }
            if (type.equalsIgnoreCase("黄色报警")) {
                yellow_progressView.setProgress(Percent);
                yellow_progressView.setmTxtHint(Count);
                yellow_progressView.setColor(getResources().getColor(R.color.aud_yellow));
                yellow_progressView.setContentDescription("0@"+type);
            }
            if (type.equalsIgnoreCase("未报警")) {
                no_progressView.setProgress(Percent);
                no_progressView.setmTxtHint(Count);
                no_progressView.setColor(getResources().getColor(R.color.aud_green));
                no_progressView.setContentDescription("0@"+type);
            }
        }
        // Picks the most severe level that has a nonzero percentage: red, then orange, yellow,
        // none. If all are 0, the text is left unchanged.
        if (red_progressView.getProgress() != 0) {
            high_warn_tv.setText("红色预警");
        } else if (orange_progressView.getProgress() != 0) {
            high_warn_tv.setText("橙色预警");
        } else if (yellow_progressView.getProgress() != 0) {
            high_warn_tv.setText("黄色预警");
        } else if(no_progressView.getProgress() != 0){
            high_warn_tv.setText("安全");
        }
    }
    private void setPatrolData() {
    }

    @Override
    public void onClick(View v) {
        // This handler is registered only on the four circles, but this check stops it for any
        // other view.
        if (!(v instanceof CircleProgressView)) return;// 不是圆形进度视图就不往下继续执行了
        CircleProgressView cpv = (CircleProgressView) v;
        // A progress of 0 means no points at this level, including a circle never filled by any
        // entry.
        if(cpv.getProgress()==0){
            toastShort("无数据");
            return;
        }
        String c=cpv.getContentDescription().toString();
        String[] s = c.split("@");
        Integer.parseInt(s[0]);
        Bundle bundle = new Bundle();
        bundle.putString("type", s[1]);
        // Passes the level's type text and the monitor time, both read back from the stored data,
        // to SafeWarnListActivity.
        bundle.putString("number", riskData.getPulishSummary().getMonitorTime()+"");
        ViewUtility.NavigateActivitys(this, SafeWarnListActivity.class, bundle);
    }

    /**
     * Turns an inspection result into a title and text. Example: "p3|p3_1,p3_4.5" is cut at the
     * first dot to "p3|p3_1,p3_4". It matches p3, and the part after "|" splits into two codes
     * whose descriptions are appended, each after a blank line. Because p1 is checked first, a
     * result containing p1 anywhere counts as no anomaly.
     */
    private void codeTransString(String codes){
        Map<String, String> dicc = new HashMap<>();
        dicc.put("p3_1", "基坑支护结构或周边土体的位移值突然明显增大或基坑出现流沙、管涌、隆起、陷落或较严重的渗漏情况");
        dicc.put("p3_2", "基坑支护结构的支撑或锚杆体系出现过大变形、压屈、断裂、松弛或拔出的迹象");
        dicc.put("p3_3", "周边建筑的结构部分、周边地面出现较严重的突发裂缝或危害结构的变形裂缝");
        dicc.put("p3_4", "周边管线变形突然明显增长或出现裂缝、泄露等");
        dicc.put("p3_5", "根据当地工程经验判断，出现其他必须进行危险报警的情况");
        titleType = "未指定";
        titletxt = "";
        // "undefined" gets the same defaults as set above.
        if(codes.equalsIgnoreCase("undefined"))
        {
            titleType = "未指定";
            titletxt = "";
        }
        else {
            if(codes.indexOf(".")>=0)
            codes =codes.substring(0,codes.indexOf(".")); // 截取第一个"."之前的部分
            if (codes.contains("p1")) {
                titleType = "无异常";
                titletxt = "现场巡视未发现异常情况";
            } else if (codes.contains("p2")) {
                titleType = "一般";
                titletxt = "现场巡视发现轻微异常情况";
            } else if (codes.contains("p3")) {
                titleType = "危险";
                String strs = codes;
                // The test is > 0, so a "|" at index 0 is not a separator and the whole string is
                // split on commas.
                if (codes.indexOf("|") > 0)
                    strs = codes.substring(codes.indexOf("|") + 1);//"|"之后为逗号分隔的情况代码
                titletxt = "现场巡视出现须立即进行危险报警的情况:";
                String[] subStr = strs.split(",");
                for (String str : subStr) {
                    // Skips the empty pieces left by trailing or doubled commas.
                    if (!str.equalsIgnoreCase(""))
                        titletxt = titletxt + "\n\n" + dicc.get(str);
                }
            }
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes images directly because the adapter was built from that same list.
        startImagePagerActivity(position);
    }
    private void startImagePagerActivity(int position) {
        // Collects the URLs in grid order so the preview opens on the tapped photo.
        ArrayList<String> imagePathList = new ArrayList<>();
        for(int i=0;i<images.size();i++){
            imagePathList.add(images.get(i).getImageUrl());
        }
        Intent intent = new Intent(this, ImagesPreviewActivity.class);
        intent.putExtra("images", imagePathList);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
