/*
 * Shows publication statistics for the current project. onCreate reads the project ID from the
 * application state, binds the views and fires the pull-to-refresh listener once. That listener
 * and every later pull call getData, which fetches statistics asynchronously. Both callbacks end
 * the refresh spinner. A failed request or an unparsable body shows the no-data view and calls
 * toastShort. A parsed result goes to setTextData, which formats each count with its unit and
 * colours the status badge by the number of delay days.
 */
package com.selnevex.yangpu.publish;

import android.os.Bundle;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.selnevex.model.PublishStatistics;
import com.selnevex.util.MonitorUtil;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;

import java.io.IOException;

public class PublishCountActivity extends TitleActivity {
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.number_tv)
    TextView number_tv;
    @BindView(R.id.count_tv)
    TextView count_tv;
    @BindView(R.id.status_tv)
    TextView status_tv;
    @BindView(R.id.patrol_count_tv)
    TextView patrol_count_tv;
    @BindView(R.id.project_count_tv)
    TextView project_count_tv;
    @BindView(R.id.notify_count_tv)
    TextView notify_count_tv;

    /**
     * Project ID read once in onCreate and used as the query parameter of every statistics
     * request.
     */
    private String pitID;


    /*
     * 下拉刷新监听器
     */
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Each pull, and the first call from initView, fetches the whole statistics again, and
            // each result overwrites the text views.
            getData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_count);
        // Binding has to happen before initView, because initView uses refreshLayout.
        ButterKnife.bind(this);
        ApplicationState state = (ApplicationState) getApplication();
        // pitID must be set before initView, since initView's immediate refresh builds the URL
        // from it.
        pitID = state.getProjectSummary().getID();
        initView();
    }

    private void initView() {

        setTitle("发布统计");
        setBackwardText(R.string.home);
        refreshLayout.setOnRefreshListener(listener);
        // The listener is called directly, so the data loads on opening without waiting for a
        // pull.
        listener.onRefresh();
    }

    private void getData() {
        String url = String.format("http://203.0.113.10:61009/api/Publish/GetPublishStatistics?pitID=%s", pitID);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                // The spinner is stopped before parsing, so it also ends when the body turns out
                // to be unusable.
                refreshLayout.setRefreshingEnd();
                // The no-data view is hidden first and shown again at the null check below only
                // when parsing yields nothing.
                setNoDataView(false);
                Gson gson = new Gson();
                PublishStatistics result;
                try {
                    result = gson.fromJson(response, new TypeToken<PublishStatistics>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    result = null;
                }
                // An empty, null or non-JSON body is shown like a failed request.
                if (result == null) {
                    setNoDataView(true);
                    toastShort();
                    return;
                }
                setTextData(result);
            }

            @Override
            public void onFailure(Request request, IOException e) {
                refreshLayout.setRefreshingEnd();
                setNoDataView(true);
                toastShort();

            }
        });
    }

    private void setTextData(PublishStatistics result) {
        String lastMonitorNumber = String.format("%s次", result.getMonitorTimes());
        // With a null date number_tv keeps its previous text. With 5 monitor times it reads "5次-"
        // followed by the formatted date.
        if (result.getMonitorDate() != null)
            number_tv.setText(lastMonitorNumber + "-" + MonitorUtil.toDates(result.getMonitorDate()));
        // Null or empty frequency shows a placeholder. A frequency of "3" becomes "3(次/d)".
        if (result.getFrequency() == null || result.getFrequency().equalsIgnoreCase("")) {
            count_tv.setText("无数据");
        } else {
            count_tv.setText(String.format("%s(次/d)", result.getFrequency()));
        }
        int days = result.getDays();
        // Delay days map to a badge. 0 or fewer is green "on time". 1 or 2 is yellow, for example
        // "2d" over "延时". 3 or more is red, for example days=4 gives "4d" over "延时".
        if (days < 1) {
            status_tv.setBackgroundResource(R.drawable.publish_green);
            status_tv.setText("上传\n及时");
            status_tv.setTextColor(getResources().getColor(R.color.aud_green));
        } else if (days >= 1 && days < 3) {
            status_tv.setBackgroundResource(R.drawable.publish_yollow);
            status_tv.setText(days + "d\n延时");
            status_tv.setTextColor(getResources().getColor(R.color.aud_yellow));
        } else {
            status_tv.setBackgroundResource(R.drawable.publish_red);
            status_tv.setText(days + "d\n延时");
            status_tv.setTextColor(getResources().getColor(R.color.aud_red));
        }
        // The three totals get their units 次, 份 and 条 through %s formatting.
        patrol_count_tv.setText(String.format("%s次", result.getTotalReports()));
        project_count_tv.setText(String.format("%s份", result.getTotalFiles()));
        notify_count_tv.setText(String.format("%s条", result.getTotalNews()));
    }
}
