/*
 * Collects a new supervision inspection: a date from a picker, result text from EditActivity, and
 * up to nine photos from an image selector, then uploads them as a multipart POST. The preference
 * keys editresult, editisselect and editir are reset on create; editresult is read back when
 * building the result text and editir becomes the inspection result. With photos, each one is
 * compressed with Luban first and the POST starts from the callback for the last index; without
 * photos it posts at once. A response containing "ID" is handed back to the caller with result
 * code 1 and the raw JSON, which SupervisionListActivity checks under request 1.
 */
package com.selnevex.yangpu.supervision;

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
import com.selnevex.model.SafetyInspect;
import com.selnevex.util.DateTimePickDialogUtil;
import com.selnevex.util.ImmersedStatusbarUtils;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.MyGridView;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.BaseActivity;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.adapter.GridAdapter;
import com.selnevex.yangpu.task.UIExecute;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SupervisionNewActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    ApplicationState state;
    @BindView(R.id.patrol_date_txt)
    TextView patrolDateTxt;
    @BindView(R.id.gridView)
    MyGridView gridView;
    @BindView(R.id.up_btn)
    Button upBtn;
    @BindView(R.id.patrol_result_txt)
    TextView patrolResultTxt;
    /**
     * Items returned by EditActivity under "list"; they are sent back as "list1" when that screen
     * is reopened.
     */
    private ArrayList<String> list = new ArrayList<>();
    private ArrayList<String> imagePathList = new ArrayList<>();
    String DateTime;

    private GridAdapter adapter;
    /**
     * Next free slot in the compressed-files array; reset at the start of each upload.
     */
    int count = 0;
    private String txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_new);
        ButterKnife.bind(this);
        state = (ApplicationState) getApplication();
        initView();
        // Cleared so values saved by an earlier edit do not leak into this record's result text or
        // inspection result.
        SPUtils.put(this, "editresult", "");
        SPUtils.put(this, "editisselect", -1);
        SPUtils.put(this, "editir", "");
        ImmersedStatusbarUtils.initAfterSetContentView(this);
    }

    private void initView() {
        adapter = new GridAdapter(this, imagePathList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(SupervisionNewActivity.this, ImagesPreviewActivity.class);
        // The preview screen receives the whole path list plus the tapped index.
        intent.putExtra("images", imagePathList);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @OnClick({R.id.topbar_left_btn, R.id.patrol_result_btn, R.id.patrol_date_ll, R.id.patrol_photo_btn, R.id.up_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_left_btn: {
                finish();
                break;
            }
            case R.id.patrol_result_btn: {
                Bundle bundle = new Bundle();
                bundle.putString("txt", txt);
                bundle.putStringArrayList("list1", list);
                // Request code 0; the returned text is handled in onActivityResult.
                ViewUtility.NavigateActivityForResult(SupervisionNewActivity.this, EditActivity.class, bundle, 0);
                break;
            }
            case R.id.patrol_date_ll: {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        SupervisionNewActivity.this, DateTime);
                dateTimePicKDialog.dateTimePicKDialog(new UIExecute<String>() {
                    @Override
                    public void doInUI(String param) throws ParseException {
                        patrolDateTxt.setText(param);
                        // A new date may complete the form, so the submit button is re-checked.
                        isSumbit();
                    }
                });
                break;
            }
            case R.id.patrol_photo_btn: {
                if (imagePathList.size() >= 9) {
                    Toast.makeText(state, "最多上传9张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Enforces the nine-photo cap across repeated picks: with 6 already chosen, the
                // selector allows at most 3 more.
                int maxNum = 9 - imagePathList.size();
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
                        .maxNum(maxNum)
                        .build();
                // Request code 11; the chosen paths come back under the "result" extra.
                ISNav.getInstance().toListActivity(this, config, 11);
                break;
            }
            case R.id.up_btn: {
                addInspect();
                break;
            }
        }
    }

    private void addInspect() {
        count = 0;
        // The stored inspection result chosen in EditActivity, empty if none was saved.
        String ir = (String) SPUtils.get(this, "editir", "");
        SafetyInspect safetyInspect = new SafetyInspect();
        safetyInspect.setUploadDate(patrolDateTxt.getText().toString());
        safetyInspect.setDescription(patrolResultTxt.getText().toString());
        safetyInspect.setLoginName(state.getLoginName());
        safetyInspect.setPitProjectID(state.getProjectSummary().getID());
        safetyInspect.setInspertResult(ir);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(safetyInspect);
        // The record JSON goes as the form field InspectJson next to the file parts.
        OkHttpClientManager.Param param = new OkHttpClientManager.Param("InspectJson", jsonStr);

        // The progress dialog is dismissed in the response, failure and compression-error
        // callbacks.
        startProgress("上传中...");
        String url = String.format("http://203.0.113.10:61009/api/SafetyInspect/AddInspect");
        // Sized to the photo count and filled by the compression callbacks; with no photos both
        // arrays are empty and the POST carries only the JSON field.
        final File[] files = new File[imagePathList.size()];
        String[] fileKeys = new String[imagePathList.size()];
        ArrayList<String> paths = new ArrayList<>();
        if (files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                String path;
                if (imagePathList.get(i).contains("file://")) {
                    path = imagePathList.get(i).replace("file://", "");
                } else {
                    path = imagePathList.get(i);
                }
                paths.add(path);
                // Every file part is sent under the same key, "image".
                fileKeys[i] = "image";
            }
            Luban.Builder load = Luban.with(this)
                    .load(paths)                     //传人要压缩的图片
                    .ignoreBy(100)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {

                            // Accepts every path, so no image is skipped.
                            return true;
                        }
                    });
            OnCompressListener listener = new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    // 压缩成功后调用，返回压缩后的图片文件

                    files[count] = file;

                    // upload once the last image has been compressed
                    if (count == imagePathList.size() - 1) {
                        try {
                            OkHttpClientManager.StringCallback callback = new OkHttpClientManager.StringCallback() {
                                @Override
                                public void onFailure(Request request, IOException e) {

                                    dismissProgress();
                                    toastShort("上传失败");
                                }

                                @Override
                                public void onResponse(String response) {
                                    dismissProgress();
                                    // Success is judged only by the substring "ID" in the response
                                    // body.
                                    if (response.contains("ID")) {
                                        Intent intent = new Intent();
                                        intent.putExtra("json", response);
                                        // Result code 1 with the JSON is what the list screen
                                        // treats as a new record.
                                        setResult(1, intent);
                                        finish();
                                    } else {
                                        Toast.makeText(state, "上传失败", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            };
                            OkHttpClientManager.postAsyn(url, callback, files, fileKeys, param);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    count++;
                }

                @Override
                public void onError(Throwable e) {
                    // A compression error ends the progress dialog and reports failure.
                    dismissProgress();
                    toastShort("上传失败");
                }
            };
            load.setCompressListener(listener).launch();
        } else {
            try {
                OkHttpClientManager.StringCallback callback = new OkHttpClientManager.StringCallback() {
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
                };
                OkHttpClientManager.postAsyn(url, callback, files, fileKeys, param);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0: {
                // Any other result code, such as a cancel, leaves the form unchanged.
                if (resultCode != 1) {
                    return;
                }

                txt = data.getStringExtra("txt");
                // Replaces the kept items so the next visit to EditActivity starts from this
                // selection.
                list = data.getStringArrayListExtra("list");

                String result = (String) SPUtils.get(this, "editresult", "");
                // With no saved editresult, the text is the items one per line, a blank line, then
                // txt: items ["A","B"] and txt "C" give "A\nB\n\nC"; with no items, only txt is
                // shown.
                if ("".equals(result)) {
                    if (list.size() == 0) {
                        patrolResultTxt.setText(data.getStringExtra("txt"));
                    } else {
                        StringBuffer sb = new StringBuffer();
                        for (String string : list
                                ) {
                            sb.append(string);
                            sb.append("\n");
                        }
                        sb.append("\n");
                        sb.append(txt);
                        patrolResultTxt.setText(sb.toString());
                    }
                } else {
                    // A saved editresult takes the place of the item lines, followed by a blank
                    // line and the typed text.
                    StringBuffer sb = new StringBuffer();
                    sb.append(result);
                    sb.append("\n");
                    sb.append("\n");
                    sb.append(data.getStringExtra("txt"));
                    patrolResultTxt.setText(sb.toString());
                }
                isSumbit();
                break;
            }
            case 11: {
                if (data != null) {
                    final List<String> pathList = data.getStringArrayListExtra("result");
                    if (pathList != null && pathList.size() > 0) {
                        for (String path : pathList) {
                            // New paths are appended, so repeated picks add up to the cap checked
                            // before the selector opens.
                            imagePathList.add(path);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }

    }

    private void isSumbit() {
        // Upload is possible only when both the date and the result text are non-empty; photos are
        // optional.
        if (patrolDateTxt.length() > 0 && patrolResultTxt.length() > 0) {
            upBtn.setEnabled(true);
            upBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            upBtn.setEnabled(false);
            upBtn.setTextColor(getResources().getColor(R.color.coupons));
        }
    }
}
