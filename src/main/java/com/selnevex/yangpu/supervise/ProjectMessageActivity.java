package com.selnevex.yangpu.supervise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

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

import java.io.IOException;
import java.util.ArrayList;

/**
 * 项目信息
 */
public class ProjectMessageActivity extends TitleActivity {
    @BindView(R.id.pitname_tv)
    TextView pitnameTv;
    @BindView(R.id.pitmanager_tv)
    TextView pitmanagerTv;
    @BindView(R.id.description_tv)
    TextView descriptionTv;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.image)
    ImageView image_iv;
    @BindView(R.id.imageCount)
    TextView imageCount;
    ArrayList<String> Images;


    ProjectSummary projectDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_message);
        ButterKnife.bind(this);
        // The project must already be set, because initView reads its name, manager and ID
        // straight away.
        projectDetails = ApplicationState.getInstance().getProjectSummary();
        initView();
    }

    private void initView() {
        this.setTitle("项目信息");
        this.setBackwardText(R.string.home);
        pitnameTv.setText(projectDetails.getName());
        pitmanagerTv.setText(projectDetails.getManager());
        refreshLayout.setOnRefreshListener(listener);
        // Calling the listener by hand starts the first fetch without a swipe.
        listener.onRefresh();
        image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectMessageActivity.this, ProjectImageActivity.class);
                // Passes the list from the latest response; ProjectImageActivity reads it back
                // with getStringArrayList under the same key.
                intent.putExtra("images", Images);
                startActivity(intent);
            }
        });
    }

    /**
     * This field initializer runs before onCreate, so the listener already exists when initView
     * registers it.
     */
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getProjectReport();
        }
    };


    /**
     * 获取项目报告数据
     */
    private void getProjectReport() {
        // pitID is the project's ID, and the reply is parsed as ProjectDescription.
        final String url = String.format("http://203.0.113.10:61009/api/FoundationProject/GetProjectInfo?pitID=%s", projectDetails.getID());
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {

            @Override
            public void onResponse(String response) {
                Log.d("ProjectMessageActivity1",response);
                // The indicator stops before parsing begins.
                refreshLayout.setRefreshingEnd();
                ProjectDescription projectHome = GsonHolder.fromJson(response, ProjectDescription.class);
                setProjectInfo(projectHome);
            }

            @Override
            public void onFailure(Request request, IOException e) {
                refreshLayout.setRefreshingEnd();
                // A network failure keeps the previous content and shows a short toast.
                ProjectMessageActivity.this.toastShort();
            }
        });
    }

    private void setProjectInfo(ProjectDescription projectHome) {
        // The cast needs the parsed list to be an ArrayList at runtime; the list is kept so the
        // preview click can pass it on.
        Images = (ArrayList<String>) projectHome.getImages();
        DisplayImageOptions options = null;
        // Only the first URL is previewed while the count shows the total; for example, three URLs
        // show the first image and 图集（3）.
        if (Images != null && Images.size() > 0) {
            //        向设置好的imageview中传入imageurl
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnFail(R.drawable.empty_photo) // 加载失败图片
                    .resetViewBeforeLoading(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
            // The options cache in memory only, use RGB_565 bitmaps, reset the view before loading
            // and show empty_photo on failure; ImageViewAware wraps image_iv as the target.
            ImageLoader.getInstance().displayImage(Images.get(0), new ImageViewAware(image_iv),
                    options, null, null);
            imageCount.setText("图集（" + Images.size() + "）");
        } else {
            // With no images, both the preview and its count are hidden.
            image_iv.setVisibility(View.GONE);
            imageCount.setVisibility(View.GONE);
        }

        // The description is rendered as HTML, and a null description leaves the earlier text in
        // place.
        if (projectHome.getDescription() != null) {
            descriptionTv.setText(Html.fromHtml(projectHome.getDescription()));
        }
    }
}
