/*
 * Lets the user edit or delete an existing project topic, reading its ID and JSON from the
 * launching intent and showing its title, description and image grid. Title and description are
 * changed on a separate text screen under request codes 0 and 1. New photos come from the image
 * picker under request code 11 and are appended to the images list the grid displays. On release,
 * local images are compressed one by one, and the multipart upload starts only after the last
 * compression callback, which the shared count field tracks. A successful delete returns result
 * code 1, and a successful update returns result code 2 with the server reply.
 */
package com.selnevex.yangpu.news;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solribex.localalbum.common.ImagesPreviewActivity;
import com.squareup.okhttp.Request;
import com.selnevex.model.ProjectTopic;
import com.selnevex.model.SKWorkingConditionImage;
import com.selnevex.util.MonitorUtil;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.MyGridView;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.adapter.TopicUpdateGridAdapter;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class TopicUpdateActivity extends TitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.topic_title_txt)
    TextView title_txt;
    @BindView(R.id.topic_describe_txt)
    TextView describe_txt;
    @BindView(R.id.release_btn)
    Button release_btn;
    @BindView(R.id.delete_btn)
    Button delete_btn;
    @BindView(R.id.gridView)
    MyGridView gridView;
    private TopicUpdateGridAdapter adapter;
    /**
     * Starts as the parsed topic's image list; picker results are appended here and UpdateTopic
     * scans it for local paths, so all image edits flow through this one list.
     */
    List<SKWorkingConditionImage> images=new ArrayList<>();
    private ProjectTopic projectTopic;
    /**
     * Raw JSON of the topic being edited. It is parsed once in initView into projectTopic, whose
     * author fields UpdateTopic later copies unchanged.
     */
    private String topicJson;
    /**
     * Sent as the topic ID on update and as the only form value on delete.
     */
    private String topicID;
    ApplicationState state;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_new);
        ButterKnife.bind(this);
        state= (ApplicationState) getApplication();

        // Both extras are read before initView, because initView parses topicJson immediately.
        Bundle data = this.getIntent().getExtras();
        topicID=data.getString("topicID");
        topicJson=data.getString("topicJson");
        initView();
    }

    private void initView() {
        this.setTitle("编辑话题");
        this.setBackwardText("话题动态");

        release_btn.setOnClickListener(this);
        // Starts enabled because a loaded topic already has a title and content; isSumbit
        // re-evaluates it after each text edit.
        release_btn.setEnabled(true);
        delete_btn.setOnClickListener(this);
        delete_btn.setVisibility(View.VISIBLE);
        Gson gson=new Gson();
        // The TypeToken gives Gson the target type, so the JSON fills a ProjectTopic whose
        // getImages list backs the grid.
        projectTopic = gson.fromJson(topicJson,new TypeToken<ProjectTopic>(){}.getType());
        images=projectTopic.getImages();

        adapter = new TopicUpdateGridAdapter(this, images,true);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        title_txt.setText(projectTopic.getTitle());
        describe_txt.setText(projectTopic.getContent());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.delete_btn:
                showDeleteDialog();
                break;
            case R.id.release_btn:
                UpdateTopic();
                break;
        }
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("是否要删除当前话题");
        builder.setNegativeButton("否",null);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeleteTopic();
            }
        });
        builder.show();
    }

    private void DeleteTopic() {
        String url = String.format("http://203.0.113.1:61009/api/Topic/DeleteTopic");
        System.out.println(topicID);
        Map<String, String> params = new HashMap<String, String>();
        // The topic ID is posted as the single form field. Success is judged only by the reply
        // text being the literal true.
        params.put("", topicID);
        startProgress("删除中...");
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String json){
                dismissProgress();
                // Any casing is accepted, so true, True and TRUE all count as a successful delete.
                if(json.equalsIgnoreCase("true")){
                toastShort("删除成功");
                Intent intent=new Intent();
                // Result code 1 tells the calling screen that the topic is gone, as opposed to
                // code 2 for an update.
                setResult(1,intent);
                finish();
                }
                else {
                    toastShort("删除失败");
                }
            }
            @Override
            public void onFailure(Request request, IOException e){
                dismissProgress();
                toastShort();
            }
        },params);
    }

    private void UpdateTopic() {
        // Resets the shared callback counter so that a second release fills files from index 0
        // again.
        count=0;
        ProjectTopic topic=new ProjectTopic();
        topic.setTitle(title_txt.getText().toString());
        topic.setContent(describe_txt.getText().toString());
        // Login name and project ID come from the application state, while the author name, role
        // and ID are kept from the original topic rather than from the current user.
        topic.setLoginName(state.getLoginName());
        topic.setPitProjectID(state.getProjectSummary().getID());
        topic.setID(topicID);
        topic.setUserName(projectTopic.getUserName());
        topic.setUserRole(projectTopic.getUserRole());
        topic.setUserID(projectTopic.getUserID());
        topic.setUpdateTime(MonitorUtil.getCurrentTime());
        Gson gson=new Gson();
        String Json = gson.toJson(topic);
        OkHttpClientManager.Param param=new OkHttpClientManager.Param("TopicJson",Json);
        // URLs the adapter recorded as removed are sent as a JSON array under DeleteImgs, next to
        // the topic JSON.
        ArrayList<String> deleteUrls = adapter.getImageDeleteList();
        final ArrayList<String> arrayList=new ArrayList<>();
        final ArrayList<String> photoList=new ArrayList<>();
        startProgress("更新中...");

        final String url = String.format("http://203.0.113.1:61009/api/Topic/UpdateTopic");
        // Only local (not yet uploaded) images are sent as files
        for (int i = 0; i <images.size(); i++) {
            if(!images.get(i).getImageUrl().contains("http")){
                photoList.add(images.get(i).getImageUrl());
            }
        }
        // Both arrays are sized to the number of local images; files is filled later by
        // compression callbacks, and every key is "image".
        final File[] files = new File[photoList.size()];
        final String[] fileKeys= new String[photoList.size()];
        final String DeleteImgs = gson.toJson(deleteUrls);
        OkHttpClientManager.Param deleteParam=new OkHttpClientManager.Param("DeleteImgs",DeleteImgs);

        if(files.length>0){
        for (int i = 0; i <files.length; i++) {
            final String photoUrl;

                if(photoList.get(i).contains("file://")){
                 photoUrl=photoList.get(i).replace("file://","");
                }
                else
                 photoUrl = photoList.get(i);
                arrayList.add(photoUrl);
                fileKeys[i]="image";


        }

            // The paths are loaded in the same order as photoList, and the filter accepts every
            // path.
            Luban.Builder builder = Luban.with(TopicUpdateActivity.this)
                    .load(arrayList)                                   //传人要压缩的图片列表
                    .ignoreBy(100)                                  //忽略不压缩图片的大小
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return true;
                        }
                    });
            builder.setCompressListener(new OnCompressListener() { //设置回调
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    // Each callback stores at the current count. With 3 local images, results go
                    // to indexes 0, 1 and 2, and the upload fires while count is 2, before the
                    // increment. This assumes one callback per image.
                    files[count] =file;
                    // Upload once the last image has been compressed
                    if(count==photoList.size()-1){
                        try {
                            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
                                @Override
                                public void onResponse(String json) {
                                    dismissProgress();
                                    Intent intent=new Intent();
                                    intent.putExtra("json",json);
                                    // Result code 2 hands the server's reply back to the caller
                                    // under the key json.
                                    setResult(2,intent);
                                    finish();
                                }
                                @Override
                                public void onFailure(Request request, IOException e) {
                                    dismissProgress();
                                    toastShort("更新失败");
                                }
                            }, files,fileKeys,param,deleteParam);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    count++;
                }

                @Override
                public void onError(Throwable e) {
                    // A compression error ends the progress dialog without sending any request, so
                    // no partial update is posted.
                    dismissProgress();
                    toastShort("更新失败");
                }
            }).launch();    //启动压缩
    }
else {
            try {
                // With no local images, the request still carries the topic JSON and the delete
                // list, just with empty file arrays.
                OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
                    @Override
                    public void onResponse(String json) {
                        dismissProgress();
                        Intent intent=new Intent();
                        intent.putExtra("json",json);
                        setResult(2,intent);
                        finish();
                    }
                    @Override
                    public void onFailure(Request request, IOException e) {
                        dismissProgress();
                        toastShort("更新失败");
                    }
                }, files,fileKeys,param,deleteParam);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    @OnClick(R.id.topic_title_btn)
  public void editTitle() {
        // The current title is passed as "txt" so the edit screen starts with it; the reply
        // arrives in onActivityResult under request code 0.
        Bundle bundle=new Bundle();
        bundle.putString("txt",title_txt.getText().toString());
        ViewUtility.NavigateActivityForResult(this,TopicEdtTxtActivity.class,bundle,0);


    }  @OnClick(R.id.topic_describe_btn)
  public  void editDescribe() {
      // Same flow as editTitle, but under request code 1, so the result is routed to the
      // description.
      Bundle bundle=new Bundle();
      bundle.putString("txt",describe_txt.getText().toString());
      ViewUtility.NavigateActivityForResult(this,TopicEdtTxtActivity.class,bundle,1);
    }

  @OnClick(R.id.topic_photo_btn)
    public  void editPhoto() {

        // The limit of 9 counts images already on the topic plus any added earlier in this
        // session.
        if (images.size()>=9){
          Toast.makeText(state,"最多上传9张图片",Toast.LENGTH_SHORT).show();
          return;
      }
      // The picker may only return the remaining slots, e.g. 6 existing images leave maxNum 3.
      int maxNum=9-images.size();
      ISListConfig config = new ISListConfig.Builder()
              // 是否多选
              .multiSelect(true)
              // 是否记住上次选中记录
              .rememberSelected(false)
              // 状态栏颜色
              .statusBarColor(Color.parseColor("#41A7C3"))
              // 标题
              .title("图片")
              // 标题文字颜色
              .titleColor(Color.WHITE)
              // TitleBar背景色
              .titleBgColor(Color.parseColor("#41A7C3"))
              // 裁剪大小。needCrop为true的时候配置
              .cropSize(1, 1, 200, 200)
              .needCrop(false)
              // 第一个是否显示相机
              .needCamera(true)
              // 最大选择图片数量
              .maxNum(maxNum)
              .build();

      // 跳转到图片选择器
      ISNav.getInstance().toListActivity(this, config, 11);
    }

   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 0:
                // Only result code 1 from the edit screen counts as a confirmed change; any other
                // code leaves the text as it was.
                if(resultCode!=1) return;
                title_txt.setText(data.getStringExtra("txt"));
                isSumbit();
                break;
            case 1:
                if(resultCode!=1) return;
                describe_txt.setText(data.getStringExtra("txt"));
                isSumbit();
                break;
            case 11:
                if (data != null) {
                    List<String> pathList = data.getStringArrayListExtra("result");
                    // A null or empty selection leaves the grid unchanged and skips the adapter
                    // refresh.
                    if (pathList!=null&&pathList.size()>0){
                        for (String s:pathList
                             ) {
                            Log.d("qyy", s);
                            SKWorkingConditionImage skWorkingConditionImage=new SKWorkingConditionImage();
                            // Picker results get an empty ID and a local path. Because the path
                            // lacks "http", UpdateTopic treats the image as new and uploads it.
                            skWorkingConditionImage.setID("");
                            skWorkingConditionImage.setImageUrl(s);
                            images.add(skWorkingConditionImage);

                        }
                        adapter.notifyDataSetChanged();
                    }
                }

        }

    }

    private void startImagePagerActivity(int position) {
        // Collects every image URL in grid order, so the tapped position indexes the same image in
        // the preview.
        ArrayList<String> imagePathList=new ArrayList<>();
        for (int i = 0; i <images.size() ; i++) {
            imagePathList.add(images.get(i).getImageUrl());
        }
        Intent intent = new Intent(this, ImagesPreviewActivity.class);
        intent.putExtra("images", imagePathList);
        intent.putExtra("position", position);
        startActivity(intent);
    }
    private void isSumbit(){
        // Release is allowed only while both title and description are non-empty.
        if(title_txt.length()>0&&describe_txt.length()>0)
            release_btn.setEnabled(true);
        else release_btn.setEnabled(false);

    }
    /**
     * Shared by UpdateTopic and the compression callback: it is the index of the next compressed
     * file and decides when the upload starts.
     */
    int count=0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startImagePagerActivity(position);
    }
}
