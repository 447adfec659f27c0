/*
 * Shows the details of the project held in ApplicationState. onCreate binds the views and reads
 * the ProjectSummary, then initView fires the refresh listener once, so both loads start at once.
 * Each run of the listener sends two independent asynchronous GET requests keyed by the project's
 * ID. One reply is read as a plain JSON object to fill the text fields. The other is parsed into a
 * ProjectDescription whose image list drives the cover image, the gallery count and the click into
 * ProjectImageActivity. Each response or failure callback ends the refresh spinner on its own, so
 * whichever request finishes first stops it.
 */
package com.selnevex.yangpu.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.squareup.okhttp.Request;
import com.selnevex.model.ProjectDescription;
import com.selnevex.model.ProjectSummary;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.supervise.ProjectImageActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectInfoActivity extends TitleActivity {

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.pitname_tv)
    TextView pitname_tv;
    @BindView(R.id.pitcode_tv)
    TextView pitcode_tv;
    @BindView(R.id.pitmanager_tv)
    TextView pitmanager_tv;
    @BindView(R.id.pitaddress_tv)
    TextView pitaddress_tv;
    @BindView(R.id.pitnature_tv)
    TextView pitnature_tv;
    @BindView(R.id.digdepth_tv)
    TextView digdepth_tv;
    @BindView(R.id.palisadetype_tv)
    TextView palisadetype_tv;
    @BindView(R.id.palisadedepth_tv)
    TextView palisadedepth_tv;
    @BindView(R.id.startdate_tv)
    TextView startdate_tv;
    @BindView(R.id.enddate_tv)
    TextView enddate_tv;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.imageCount)
    TextView imageCount;
    /**
     * Read once in onCreate from ApplicationState. Its ID goes into both request URLs, and its
     * name is the only field shown without a network call.
     */
    ProjectSummary projectDetails;
    /**
     * Serves both pull-to-refresh and the first load in initView, and each run sends both requests
     * again.
     */
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getProjectReport();
            getProjectInfo();
        }
    };
    /**
     * Set by the info response and passed whole to the gallery. It stays null until that response
     * arrives, and it holds whatever list getImages returned, which may itself be null.
     */
    ArrayList<String> Images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_info);
        // The layout must be set before binding, because every bound view is looked up by its ID
        // inside it.
        ButterKnife.bind(this);
        ApplicationState state = (ApplicationState) getApplication();
        // Must be assigned before initView, which reads the name directly and starts requests that
        // read the ID.
        projectDetails = state.getProjectSummary();
        initView();
    }

    private void initView() {
        setTitle(R.string.details);
        setBackwardText(R.string.home);
        pitname_tv.setText(projectDetails.getName());
        refreshLayout.setOnRefreshListener(listener);
        // Calling the listener directly starts the first load without a swipe gesture.
        listener.onRefresh();
    }


    /**
     * 获取工地信息
     */
    private void getProjectReport() {
        // The ID is formatted with %s, so an ID of 42 ends the query with pitID=42.
        String url = String.format("http://203.0.113.1:61009/api/FoundationProject/GetProjectDetail?pitID=%s", projectDetails.getID());
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {


            @Override
            public void onResponse(String response) {
                // The spinner is ended before parsing, so a parse error still leaves the layout
                // idle.
                refreshLayout.setRefreshingEnd();


                setProjectInfo(response);
            }

            @Override
            public void onFailure(Request request, IOException e) {

                refreshLayout.setRefreshingEnd();
                // On a network failure the fields keep their previous text and only a short toast
                // appears.
                toastShort();

            }
        });
    }

    /**
     * Parses the detail reply as one JSON object. getString throws JSONException for a missing
     * key, so fields set before that key keep their new text while all later fields keep their old
     * text, and a toast is shown.
     */
    private void setProjectInfo(String s) {


        try {
            JSONObject jsonObject = new JSONObject(s);
            pitcode_tv.setText(jsonObject.getString("Code"));
            pitmanager_tv.setText(jsonObject.getString("Manager"));
            // Coordinates are joined with a comma, so X 121.5 and Y 31.2 show as "121.5,31.2".
            pitaddress_tv.setText(jsonObject.getString("X") + "," + jsonObject.getString("Y"));
            pitnature_tv.setText(jsonObject.getString("PitLevel"));
            // Both a JSON null and the string "null" come back from getString as the text "null".
            // This check keeps the view's earlier text rather than showing that word.
            if (!jsonObject.getString("DigDepth").equalsIgnoreCase("null"))
                digdepth_tv.setText(jsonObject.getString("DigDepth"));
            palisadetype_tv.setText(jsonObject.getString("SurroundType"));
            if (!jsonObject.getString("SurroundDepth").equalsIgnoreCase("null"))
                palisadedepth_tv.setText(jsonObject.getString("SurroundDepth"));
            if (!jsonObject.getString("ActuralStartDate").equalsIgnoreCase("null"))
                startdate_tv.setText(jsonObject.getString("ActuralStartDate").replace("T00:00:00", "").replace("+08:00", ""));
            if (!jsonObject.getString("ActualCompletionDate").equalsIgnoreCase("null"))
                enddate_tv.setText(jsonObject.getString("ActualCompletionDate").replace("T00:00:00", "").replace("+08:00", ""));
        } catch (JSONException e) {
            e.printStackTrace();
            toastShort();
        }

    }

    @OnClick(R.id.image)
    public void onViewClicked() {
        // The "images" extra is null if the info response has not arrived yet.
        Intent intent = new Intent(this, ProjectImageActivity.class);
        intent.putExtra("images", Images);
        startActivity(intent);
    }

    /**
     * 获取工地信息
     */
    private void getProjectInfo() {
        // Second request for the same ID; only the image list of its reply is used here.
        String url = String.format("http://203.0.113.1:61009/api/FoundationProject/GetProjectInfo?pitID=%s", projectDetails.getID());
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {


            @Override
            public void onResponse(String response) {
                refreshLayout.setRefreshingEnd();
                System.out.println(response);
                // GsonHolder maps the body onto ProjectDescription.
                ProjectDescription projectDescription = GsonHolder.fromJson(response, ProjectDescription.class);

                setProjectInfo(projectDescription);
            }

            @Override
            public void onFailure(Request request, IOException e) {
                refreshLayout.setRefreshingEnd();
                toastShort();

            }
        });
    }

    /**
     * Shows the first URL as the cover and the list size as the label, so three URLs load
     * Images.get(0) and the label reads 图集（3）. A null or empty list hides both views instead.
     */
    private void setProjectInfo(ProjectDescription projectDescription) {
        Images = (ArrayList<String>) projectDescription.getImages();
        if (Images != null && Images.size() > 0) {
            // Caches in memory only, uses RGB_565 and scales the image exactly to the view.
            // resetViewBeforeLoading clears the previous bitmap while the new one loads, and a
            // failed load shows empty_photo.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnFail(R.drawable.empty_photo)//图片加载出错时的图片
                    .resetViewBeforeLoading(true)
                    .imageScaleType(ImageScaleType.EXACTLY)//设置图片缩放使用
                    .displayer(new SimpleBitmapDisplayer())
                    .build();

            ImageLoader.getInstance().displayImage(Images.get(0), new ImageViewAware(image), options, null, null);
            imageCount.setText("图集（" + (Images.size()) + "）");
        } else {
            image.setVisibility(View.GONE);
            imageCount.setVisibility(View.GONE);
        }
    }


}
