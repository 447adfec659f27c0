/*
 * Shows one site patrol inspection passed in as JSON, lets its author edit the description and
 * photos, and sends the update or a deletion to a server. onCreate reads the inspection ID and
 * JSON from the intent extras and resets three SPUtils keys. initView then parses the inspection,
 * fills the views and derives the "isselect" and "ir" values from the description text. Text
 * editing goes to PatrolEdtTxtActivity (request 1) and photo picking to an image selector (request
 * 11); onActivityResult writes their results into result_txt and into the images list that the
 * grid adapter also shows. UpdateInspect compresses newly added local photos, then posts
 * everything in one request, while DeleteInspect removes the record; both finish with result code
 * 2 or 1 on success.
 */
package com.selnevex.yangpu.patrol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solribex.localalbum.common.ImagesPreviewActivity;
import com.squareup.okhttp.Request;
import com.selnevex.model.SKWorkingConditionImage;
import com.selnevex.model.SiteInspect;
import com.selnevex.util.MonitorUtil;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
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
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PatrolUpdateActivity extends TitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Parsed from inspectJson in initView; UpdateInspect copies its date, monitor count and audit
     * person into the outgoing record.
     */
    private SiteInspect inspect;
    private String inspectID, inspectJson;
    private TopicUpdateGridAdapter adapter;

    @BindView(R.id.gridView)
    MyGridView gridView;//获取GridView组件
    @BindView(R.id.patrol_date_txt)
    TextView date_txt;//获取头文本信息
    @BindView(R.id.date_angle_right)
    ImageView date_angle_right;
    @BindView(R.id.patrol_result_txt)
    TextView result_txt;//获取主题标签文本信息
    @BindView(R.id.release_btn)
    Button release_btn;//获取发布键
    @BindView(R.id.delete_btn)
    Button delete_btn;//获取删除键
    @BindView(R.id.patrol_result_btn)
    ImageButton patrol_result_btn;//获取文本输入控制键（文本）
    @BindView(R.id.patrol_photo_btn)
    ImageButton patrol_photo_btn;     //获取文本输入控制键（图片）
    /**
     * Replaced in initView by the inspection's own list, and the adapter holds that same object,
     * so photos appended in onActivityResult appear after notifyDataSetChanged. Entries whose URL
     * lacks "http" count as new local photos to upload.
     */
    List<SKWorkingConditionImage> images = new ArrayList<>();
    ApplicationState state;

    private String txt, conditionDescription;//主题标签文本
    /**
     * Alarm sentences (content1 to content5) found in the description, at most one per line. It is
     * sent to the editor as "list1" and replaced by the editor's returned "list".
     */
    private ArrayList<String> list = new ArrayList<>();

    /**
     * Fixed alarm sentences; both initView and the ID codes match them by substring against single
     * description lines.
     */
    String content1 = "基坑支护结构或周边土体的位移值突然明显增大或基坑出现流沙、管涌、隆起、陷落或较严重的渗漏情况。";
    String content2 = "基坑支护结构的支撑或锚杆体系出现过大变形、压屈、断裂、松弛或拔出的迹象。";
    String content3 = "周边建筑的结构部分、周边地面出现较严重的突发裂缝或危害结构的变形裂缝。";
    String content4 = "周边管线变形突然明显增长或出现裂缝、泄露等。";
    String content5 = "根据当地工程经验判断，出现其他必须进行危险报警的情况。";

    /**
     * Slot in files for the next compressed photo; UpdateInspect resets it to 0 before compression
     * starts.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrol_new);
        ButterKnife.bind(this);

        state = (ApplicationState) getApplication();

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras; with none, bundle is null and this line throws.
        inspectID = bundle.getString("inspectID");
        inspectJson = bundle.getString("inspectJson");

        // Defaults are set before initView, which overwrites "isselect" and "ir" only when the
        // description is non-empty. Nothing in this class writes "result" again, so
        // onActivityResult takes its list-based branch.
        SPUtils.put(this, "result", "");
        SPUtils.put(this, "isselect", -1);
        SPUtils.put(this, "ir", "");

        initView();
    }

    private void initView() {
        setTitle("巡查详情");
        setBackwardText("现场巡查");

        release_btn.setOnClickListener(this);
        release_btn.setEnabled(true);
        delete_btn.setOnClickListener(this);

        // The date arrow is hidden; nothing in this class changes the date.
        date_angle_right.setVisibility(View.INVISIBLE);

        Gson gson = new Gson();
        inspect = gson.fromJson(inspectJson, new TypeToken<SiteInspect>() {
        }.getType());

        // Reads as the monitor count, the separator, then the formatted date, e.g. "3次－" followed
        // by the date.
        date_txt.setText((inspect.getMonitorTimes()) + "次－" + MonitorUtil.toDates(inspect.getDate()));
        result_txt.setText(inspect.getConditionDescription());

        boolean isEdit;
        // Only the inspection's author, matched by login name ignoring case, gets the edit, delete
        // and publish controls. The same flag tells the adapter whether images are editable.
        if (inspect.getLoginName() != null && inspect.getLoginName().equalsIgnoreCase(state.getLoginName())) {
            release_btn.setVisibility(View.VISIBLE);
            delete_btn.setVisibility(View.VISIBLE);
            patrol_result_btn.setVisibility(View.VISIBLE);
            patrol_photo_btn.setVisibility(View.VISIBLE);
            isEdit = true;
        } else {
            release_btn.setVisibility(View.GONE);
            delete_btn.setVisibility(View.GONE);
            patrol_result_btn.setVisibility(View.GONE);
            patrol_photo_btn.setVisibility(View.GONE);
            isEdit = false;
        }

        images = inspect.getImages();

        adapter = new TopicUpdateGridAdapter(this, images, isEdit);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);

        conditionDescription = inspect.getConditionDescription();
        // A null or empty description leaves "isselect" at -1, "ir" at "" and list empty.
        if (conditionDescription != null && !"".equals(conditionDescription)) {
            //判断是否选择状态
            if (conditionDescription.contains("现场巡视未发现异常情况")) {
                SPUtils.put(this, "isselect", 1);
            } else if (conditionDescription.contains("现场巡视发现轻微异常情况")) {
                SPUtils.put(this, "isselect", 2);
            } else if (conditionDescription.contains(content1) || conditionDescription.contains(content2) || conditionDescription.contains(content3) || conditionDescription.contains(content4) || conditionDescription.contains(content5)) {
                SPUtils.put(this, "isselect", 3);
            } else {
                SPUtils.put(this, "isselect", -1);
            }

            //巡查结果
            String result_content[] = conditionDescription.split("\\n");
            // This is the description just put into result_txt, trimmed.
            String content = result_txt.getText().toString().trim();
            if (content.contains("现场巡视未发现异常情况")) {
                SPUtils.put(this, "ir", "p1");
            } else if (content.contains("现场巡视发现轻微异常情况")) {
                SPUtils.put(this, "ir", "p2");
            } else {
                // Builds "p3|" followed by one code per matching line, each ending with a comma.
                StringBuffer sbid = new StringBuffer();
                sbid.append("p3|");
                for (String sb : result_content) {
                    if (sb.contains(content1)) {
                        sbid.append("p3_1,");
                    } else if (sb.contains(content2)) {
                        sbid.append("p3_2,");
                    } else if (sb.contains(content3)) {
                        sbid.append("p3_3,");
                    } else if (sb.contains(content4)) {
                        sbid.append("p3_4,");
                    } else if (sb.contains(content5)) {
                        sbid.append("p3_5,");
                    }
                }
                // "p3|" is always present, so this always removes the last character. For lines
                // matching content1 and content3, "p3|p3_1,p3_3," becomes "p3|p3_1,p3_3"; with no
                // match, "p3|" becomes "p3".
                if (sbid.length() > 0) {
                    sbid.deleteCharAt(sbid.length() - 1);
                }
                SPUtils.put(this, "ir", sbid.toString());
            }

            //其他异常情况
            for (String sb : result_content) {
                if (sb.contains(content1)) {
                    list.add(content1);
                } else if (sb.contains(content2)) {
                    list.add(content2);
                } else if (sb.contains(content3)) {
                    list.add(content3);
                } else if (sb.contains(content4)) {
                    list.add(content4);
                } else if (sb.contains(content5)) {
                    list.add(content5);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_btn:
                showDeleteDialog();
                break;
            case R.id.release_btn:
                UpdateInspect();
                break;
        }
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否要删除当前巡查");
        builder.setNegativeButton("否", null);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeleteInspect();
            }
        });
        builder.show();
    }

    private void DeleteInspect() {
        // The inspection ID goes into the query string of the delete request.
        String url = String.format("http://203.0.113.1:61009/api/Inspect/DeleteSiteInspect?inspectID=%s", inspectID);
        startProgress("删除中...");

        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                dismissProgress();
                // Only a body of "true", ignoring case, counts as success; any other body keeps
                // the activity open.
                if (response.equalsIgnoreCase("true")) {
                    toastShort("删除成功");
                    Intent intent = new Intent();
                    // Result code 1 tells the caller the inspection was deleted.
                    setResult(1, intent);
                    finish();
                } else {
                    toastShort("删除失败");
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                dismissProgress();
                toastShort();
            }
        });
    }

    private void UpdateInspect() {
        // Must be reset because compression callbacks index files with it and post when it reaches
        // the last slot.
        count = 0;
        // The result code derived in initView, e.g. "p1" or "p3|p3_1".
        String inspectResult = (String) SPUtils.get(this, "ir", "");

        // A fresh record reusing the original ID, so the server updates the same inspection; the
        // login name is the current user's.
        SiteInspect inspect_1 = new SiteInspect();
        inspect_1.setDate(MonitorUtil.toDates(inspect.getDate()));
        String content = result_txt.getText().toString().trim();
        String exception_content[] = content.split("\\n");
        inspect_1.setConditionDescription(content);
        inspect_1.setLoginName(state.getLoginName());
        inspect_1.setPitProjectID(state.getProjectSummary().getID());
        inspect_1.setMonitorTimes(inspect.getMonitorTimes());
        inspect_1.setID(inspectID);
        inspect_1.setProcessAuditPerson(inspect.getProcessAuditPerson());
        inspect_1.setInspertResult(inspectResult);

        Gson gson = new Gson();

        String json = gson.toJson(inspect_1);
        System.out.println(json);

        // The whole record travels as JSON in the form field "InspectJson".
        final OkHttpClientManager.Param inspectParam = new OkHttpClientManager.Param("InspectJson", json);
        System.out.println(json);

        startProgress("更新中...");
        final String url = String.format("http://203.0.113.1:61009/api/Inspect/UpdateInspect");

        // Server images removed in the adapter, sent as a JSON array under "DeleteFiles".
        ArrayList<String> networkList = adapter.getImageDeleteList();
        final File files[];
        final ArrayList<String> localList = new ArrayList<>();
        ArrayList<String> localList1 = new ArrayList<>();

        // Server images have "http" URLs; any other entry is a picked local file that still needs
        // uploading.
        for (int i = 0; i < images.size(); i++) {
            if (!images.get(i).getImageUrl().contains("http")) {
                localList.add(images.get(i).getImageUrl());
            }
        }
        // One file slot and one form key per local photo; every key is "image".
        files = new File[localList.size()];
        String[] keys = new String[localList.size()];

        final OkHttpClientManager.Param deleteParam = new OkHttpClientManager.Param("DeleteFiles", gson.toJson(networkList));

        if (files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                String path;
                if (localList.get(i).contains("file://")) {
                    path = localList.get(i).replace("file://", "");
                } else {
                    path = localList.get(i);
                }

                localList1.add(path);
                keys[i] = "image";
            }

            // In Luban, ignoreBy sets a size in KB below which files are not compressed, and the
            // filter accepts every path.
            Luban.Builder builder = Luban.with(this)
                    .load(localList1)
                    .ignoreBy(100)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return true;
                        }
                    });

            OnCompressListener compressListener = new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    // Each compressed result goes into the next slot in callback order.
                    files[count] = file;

                    // 最后一张图片压缩完成后提交
                    if (count == localList.size() - 1) {
                        try {
                            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
                                @Override
                                public void onResponse(String response) {
                                    System.out.println("++++++" + response);
                                    dismissProgress();
                                    Intent intent = new Intent();
                                    intent.putExtra("json", response);
                                    // Result code 2 tells the caller the update succeeded, with
                                    // the server response under "json".
                                    setResult(2, intent);
                                    finish();

                                }

                                @Override
                                public void onFailure(Request request, IOException e) {
                                    dismissProgress();
                                    toastShort("更新失败");
                                }
                            }, files, keys, inspectParam, deleteParam);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Incremented after the check, so the comparison uses the index of the file
                    // just stored.
                    count++;

                }

                @Override
                public void onError(Throwable e) {
                    // A compression error ends the update without sending anything.
                    dismissProgress();
                    toastShort("更新失败");
                }
            };

            builder.setCompressListener(compressListener).launch();

        } else {
            // With no new photos, the request goes out at once with empty file and key arrays.
            try {
                OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("++++++" + response);
                        dismissProgress();
                        Intent intent = new Intent();
                        intent.putExtra("json", response);
                        setResult(2, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        dismissProgress();
                        toastShort("更新失败");
                    }
                }, files, keys, inspectParam, deleteParam);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.patrol_content_ll)
    public void kanContent() {
        ViewUtility.NavigateActivity(this, PatrolContentActivity.class);
    }

    @OnClick(R.id.patrol_result_btn)
    public void editResult() {
        String content_result = result_txt.getText().toString().trim();
        // Splitting drops trailing empty strings, so the last element is the final non-empty line.
        // For "c1\n\nnote" it is "note"; for empty text it is "".
        final String result_content[] = content_result.split("\\n");

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list1", list);
        bundle.putString("txt", result_content[result_content.length - 1]);
        // Request code 1 is handled in onActivityResult together with the editor's result code 1.
        ViewUtility.NavigateActivityForResult(this, PatrolEdtTxtActivity.class, bundle, 1);
    }

    @OnClick(R.id.patrol_photo_btn)
    public void editPhoto() {

        // The grid holds at most 9 photos, server and local together.
        if (images.size() >= 9) {
            Toast.makeText(state, "最多上传9张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            int max = 9 - images.size();
            // The picker may return only the remaining slots, e.g. 6 photos give max 3. Request
            // code 11 routes its result to onActivityResult.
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
                    .cropSize(1, 1, 200, 200)
                    .needCrop(false)
                    // 第一个是否显示相机
                    .needCamera(true)
                    // 最大选择图片数量
                    .maxNum(max)
                    .build();

            // 跳转到图片选择器
            ISNav.getInstance().toListActivity(this, config, 11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:
                if (data != null) {
                    List<String> pathList = data.getStringArrayListExtra("result");//拿到选择的图片列表
                    if (pathList != null && pathList.size() > 0) {
                        for (String path : pathList) {
                            SKWorkingConditionImage image = new SKWorkingConditionImage();
                            // An empty ID and a local path mark the photo as new, so UpdateInspect
                            // will compress and upload it.
                            image.setID("");
                            image.setImageUrl(path);
                            images.add(image);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;

            case 1:
                switch (resultCode) {
                    case 1:
                        // list is cleared, then replaced by the editor's list; the description is
                        // rebuilt from those sentences plus the free text.
                        list.clear();
                        txt = data.getStringExtra("txt");
                        list = data.getStringArrayListExtra("list");

                        String content_result = (String) SPUtils.get(this, "result", "");
                        // For list [c1, c3] and txt "note", the text becomes "c1\nc3\n\nnote"; an
                        // empty list leaves just "note".
                        if ("".equals(content_result)) {
                            if (list.size() == 0) {
                                result_txt.setText(data.getStringExtra("txt"));
                            } else {
                                StringBuffer sb = new StringBuffer();
                                for (String s : list) {
                                    sb.append(s);
                                    sb.append("\n");
                                }
                                sb.append("\n");
                                sb.append(txt);
                                result_txt.setText(sb.toString());
                            }
                        } else {
                            // With a stored "result", the text is that value, a blank line, then
                            // the free text.
                            StringBuffer sb1 = new StringBuffer();
                            sb1.append(content_result);
                            sb1.append("\n").append("\n");
                            sb1.append(data.getStringExtra("txt"));
                            result_txt.setText(sb1.toString());
                        }
                        isSumbit();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private void isSumbit() {
        // Publishing stays disabled while the date still shows the "请选择" placeholder or the
        // description is empty.
        if (date_txt.getText().toString().equalsIgnoreCase("请选择") || result_txt.length() <= 0) {
            release_btn.setEnabled(false);
        } else {
            release_btn.setEnabled(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes every URL, server and local, with the tapped position, so the preview opens on
        // the tapped photo.
        ArrayList<String> imagePathList = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            imagePathList.add(images.get(i).getImageUrl());
        }
        Intent intent = new Intent(this, ImagesPreviewActivity.class);
        intent.putExtra("images", imagePathList);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
