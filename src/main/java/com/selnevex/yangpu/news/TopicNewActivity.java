/*
 * Collects a title, a description and up to nine images for a new topic, posts them to the server
 * and returns the server's reply to the caller. The title and description are edited in
 * TopicEdtTxtActivity under request codes 1 and 0, and after each edit the release button is
 * enabled only if both are non-empty. Images come from a picker under request code 11 and are
 * added to imagePathList, which the grid shows. On release, images are first compressed with Luban
 * and the upload starts from the compression callback; with no images the post goes out straight
 * away. A reply containing "ID" is passed back with result code 1, and the screen closes.
 */
package com.selnevex.yangpu.news;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.solribex.localalbum.common.ImagesPreviewActivity;
import com.squareup.okhttp.Request;
import com.selnevex.model.ProjectTopic;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.MyGridView;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.adapter.GridAdapter;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class TopicNewActivity extends TitleActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    @BindView(R.id.topic_title_txt)
    TextView title_txt;
    @BindView(R.id.topic_describe_txt)
    TextView describe_txt;
    @BindView(R.id.release_btn)
    Button release_btn;
    @BindView(R.id.gridView)
    MyGridView gridView;

    ApplicationState state;
    /**
     * Built over imagePathList and notified after new paths are added in onActivityResult.
     */
    private GridAdapter adapter;

    private ArrayList<String> imagePathList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_new);
        ButterKnife.bind(this);
        state = (ApplicationState) getApplication();
        initView();
    }

    private void initView() {
        setTitle("创建话题");
        setBackwardText("话题");
        release_btn.setOnClickListener(this);
        adapter = new GridAdapter(this, imagePathList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.release_btn:
                CreateTopic();
                break;
        }
    }

    // Number of images compressed so far
    int count=0;
    /**
     * Serialises a ProjectTopic holding title, description, user and project ID into the TopicJson
     * form field, then uploads it with any images.
     */
    private void CreateTopic() {
        // Resetting count makes a repeated release fill files from slot 0 again.
        count = 0;
        ProjectTopic projectTopic = new ProjectTopic();
        projectTopic.setTitle(title_txt.getText().toString());
        projectTopic.setContent(describe_txt.getText().toString());
        projectTopic.setLoginName(state.getLoginName());
        projectTopic.setPitProjectID(state.getProjectSummary().getID());

        Gson gson = new Gson();
        String json = gson.toJson(projectTopic);
        OkHttpClientManager.Param param = new OkHttpClientManager.Param("TopicJson", json);
        System.out.println(gson.toJson(param));

        startProgress("上传中...");
        String url = String.format("http://203.0.113.10:61009/api/Topic/CreateTopic");

        // Both arrays have one slot per image; files is filled by the compression callbacks, and
        // every key is "image", so all files share one form field.
        final File[] files = new File[imagePathList.size()];
        String[] fileKeys = new String[imagePathList.size()];

        ArrayList<String> localList = new ArrayList<>();
        if (files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                String path;
                if (imagePathList.get(i).contains("file://"))
                    path = imagePathList.get(i).replace("file://", "");
                else
                    path = imagePathList.get(i);
                localList.add(path);
                fileKeys[i] = "image";
            }

            // ignoreBy(100) makes Luban leave files under 100 KB uncompressed, and the filter
            // returning true lets every path through.
            Luban.with(this)
                    .load(localList)
                    .ignoreBy(100)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return true;
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // 压缩开始前调用
                        }

                        // Each compressed file goes into slot count, and count then goes up by
                        // one; with three images the slots fill 0, 1 and 2, and the upload starts
                        // on the callback that sees count equal to 2.
                        @Override
                        public void onSuccess(File file) {
                            // 压缩成功后调用，返回压缩后的图片文件
                            files[count] = file;

                            // Upload once the last image has been compressed
                            if (count == imagePathList.size() - 1) {
                                try {
                                    OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
                                        @Override
                                        public void onFailure(Request request, IOException e) {
                                            dismissProgress();
                                            toastShort("上传失败");

                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            dismissProgress();
                                            // A reply counts as success only if its text contains
                                            // "ID"; it is passed back whole as "json" for
                                            // NewsListActivity to parse.
                                            if (response.contains("ID")) {
                                                Intent intent = new Intent();
                                                intent.putExtra("json", response);
                                                // Result code 1 is the value NewsListActivity checks
                                                // before it adds the topic.
                                                setResult(1, intent);
                                                finish();
                                            } else {
                                                Toast.makeText(state, "上传失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    }, files, fileKeys, param);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }


                            }

                            count++;

                        }

                        // A compression error ends the progress dialog and shows a failure toast;
                        // this callback makes no upload.
                        @Override
                        public void onError(Throwable e) {
                            // 当压缩过程出现问题时调用
                            dismissProgress();
                            toastShort("上传失败");
                        }
                    }).launch();
        } else {
            // With no images, the empty arrays are sent along with only the TopicJson field.
            try {
                OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        dismissProgress();
                        toastShort("上传失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissProgress();
                        if (response.contains("ID")) {
                            Intent intent = new Intent();
                            intent.putExtra("json", response);
                            setResult(1, intent);
                            finish();
                        } else {
                            Toast.makeText(state, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, files, fileKeys, param);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * Passes the current description so the editor opens with it; the result comes back under
     * request code 1.
     */
    @OnClick({R.id.topic_describe_btn})
    public void editDescribe() {
        Bundle bundle = new Bundle();
        bundle.putString("txt", describe_txt.getText().toString());
        ViewUtility.NavigateActivityForResult(TopicNewActivity.this, TopicEdtTxtActivity.class, bundle, 1);
    }

    /**
     * Same as editDescribe, but for the title, under request code 0.
     */
    @OnClick({R.id.topic_title_btn})
    public void editTitle() {
        Bundle bundle = new Bundle();
        bundle.putString("txt", title_txt.getText().toString());
        ViewUtility.NavigateActivityForResult(TopicNewActivity.this, TopicEdtTxtActivity.class, bundle, 0);
    }

    @OnClick({R.id.topic_photo_btn})
    public void editPhoto() {
        // At most nine images in total; n is the number of slots left, for example 4 chosen gives
        // maxNum 5.
        if (imagePathList.size() >= 9) {
            Toast.makeText(state, "最多上传9张图片", Toast.LENGTH_SHORT).show();
            return;
        }

        int n = 9 - imagePathList.size();

        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(true)
                .rememberSelected(false)
                .statusBarColor(Color.parseColor("#41A7C3"))
                .title("图片")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#41A7C3"))
                .cropSize(1, 1, 200, 200)
                .needCrop(false)
                .needCamera(true)
                .maxNum(n)
                .build();

        ISNav.getInstance().toListActivity(TopicNewActivity.this, config, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:
                if (data != null) {
                    // Code 11 checks only that data is present, not resultCode; the paths in
                    // "result" are added in order after the existing ones.
                    List<String> pathList = data.getStringArrayListExtra("result");
                    if (pathList != null && pathList.size() > 0) {

                        for (String s : pathList) {
                            imagePathList.add(s);
                        }
                        adapter.notifyDataSetChanged();

                    }
                }
                break;
            case 0:
                // Any result other than 1 leaves the field unchanged and skips the button check.
                if (resultCode != 1)
                    return;
                title_txt.setText(data.getStringExtra("txt"));
                isSumbit();
                break;
            case 1:
                if (resultCode != 1)
                    return;
                describe_txt.setText(data.getStringExtra("txt"));
                isSumbit();
                break;

        }
    }

    /**
     * Enables release only when both the title and the description contain at least one character.
     */
    private void isSumbit() {
        if (title_txt.length() > 0 && describe_txt.length() > 0)
            release_btn.setEnabled(true);
        else
            release_btn.setEnabled(false);
    }

    /**
     * Opens the preview with the whole path list and the tapped index, so it starts on that image.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ImagesPreviewActivity.class);
        intent.putExtra("images", imagePathList);
        intent.putExtra("position", position);
        startActivity(intent);
    }


}
