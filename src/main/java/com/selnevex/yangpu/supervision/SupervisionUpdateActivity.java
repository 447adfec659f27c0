/*
 * Loads one safety-inspection record from the server by the "inspectID" intent extra, shows its
 * date, description and images, and lets the record's owner edit or delete it through the top-bar
 * menu. Loading runs onCreate → initView → the refresh listener → GetInspectDetail → setViewData,
 * which fills the views, builds the image grid adapter and writes the "editisselect" and "editir"
 * preferences. The description editor is opened with request code 0 and the photo picker with
 * request code 11, and onActivityResult merges their results back into the screen. UpdateInspect
 * compresses local photos and sends one multipart post; a successful update returns result code 2
 * and a deletion returns result code 1. The menu, photo and upload actions use the adapter that
 * setViewData creates, so they depend on a completed load.
 */
package com.selnevex.yangpu.supervision;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solribex.localalbum.common.ImagesPreviewActivity;
import com.squareup.okhttp.Request;
import com.selnevex.model.SKWorkingConditionImage;
import com.selnevex.model.SafetyInspect;
import com.selnevex.util.DateTimePickDialogUtil;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.ImmersedStatusbarUtils;
import com.selnevex.util.MonitorUtil;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.MyGridView;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.BaseActivity;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.adapter.TopicUpdateGridAdapter;
import com.selnevex.yangpu.popup.SupervisionPopupWindow;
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

/**
 * Also acts as the grid's item-click listener, so tapping a thumbnail opens the full-screen
 * preview.
 */
public class SupervisionUpdateActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.topbar_left_btn)
    Button topbarLeftBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.menu_btn)
    Button menuBtn;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.ll_comm_topbar)
    RelativeLayout llCommTopbar;
    @BindView(R.id.patrol_date_txt)
    TextView patrolDateTxt;
    @BindView(R.id.patrol_date_ll)
    RelativeLayout patrolDateLl;
    @BindView(R.id.patrol_result_txt)
    TextView patrolResultTxt;
    @BindView(R.id.patrol_result_btn)
    ImageButton patrolResultBtn;
    @BindView(R.id.gridView)
    MyGridView gridView;
    @BindView(R.id.patrol_photo_btn)
    ImageButton patrolPhotoBtn;
    @BindView(R.id.up_btn)
    Button upBtn;
    @BindView(R.id.date_angle_right)
    ImageView dateAngleRight;

    /**
     * Mixes server images, whose URLs contain "http", with locally picked files that have an empty
     * ID; UpdateInspect tells the two apart by that substring.
     */
    List<SKWorkingConditionImage> images = new ArrayList<>();
    private String inspectID;
    private SafetyInspect safetyInspect;
    private String conditionDescription;
    String DateTime;
    /**
     * Free text last returned by the description editor; it is placed after the phrase lines when
     * the result text is rebuilt.
     */
    private String txt;

    /**
     * These five fixed phrases are matched by substring, both against the whole description and
     * against each of its lines; their order fixes the p3_1 to p3_5 codes.
     */
    String content1="基坑支护结构或周边土体的位移值突然明显增大或基坑出现流沙、管涌、隆起、陷落或较严重的渗漏情况。";
    String content2="基坑支护结构的支撑或锚杆体系出现过大变形、压屈、断裂、松弛或拔出的迹象。";
    String content3="周边建筑的结构部分、周边地面出现较严重的突发裂缝或危害结构的变形裂缝。";
    String content4="周边管线变形突然明显增长或出现裂缝、泄露等。";
    String content5="根据当地工程经验判断，出现其他必须进行危险报警的情况。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_update);
        ButterKnife.bind(this);
        // Kept for the owner check in setViewData and as the context for the photo-limit toast.
        state = (ApplicationState) getApplication();
        // The launching intent must carry an "inspectID" extra; every request this screen sends is
        // keyed by it.
        inspectID = getIntent().getExtras().getString("inspectID");
        // The three keys are reset before each load so that setViewData, and later the editor,
        // start from this record's values and not from values left by an earlier screen.
        SPUtils.put(this, "editresult", "");
        SPUtils.put(this, "editisselect", -1);
        SPUtils.put(this, "editir","");
        initView();
        ImmersedStatusbarUtils.initAfterSetContentView(this);
    }

    private void initView() {
        refreshLayout.setOnRefreshListener(listener);
        // Calls the listener directly so the first load happens without a swipe gesture.
        listener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GetInspectDetail();
        }
    };

    /**
     * Issues an asynchronous GET for the record; on success it stops the refresh spinner, parses
     * the body into safetyInspect and redraws, and on failure it stops the spinner and shows the
     * default toast.
     */
    private void GetInspectDetail() {
        String url = String.format("http://203.0.113.10:61009/api/SafetyInspect/GetInspectDetail?inspectID=%s", inspectID);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                refreshLayout.setRefreshingEnd();
                System.out.println(response);
                safetyInspect = GsonHolder.fromJson(response, SafetyInspect.class);
                setViewData();
            }

            @Override
            public void onFailure(Request request, IOException e) {
                refreshLayout.setRefreshingEnd();
                toastShort();
            }
        });
    }

    /**
     * Returns early when parsing produced no record, which leaves every view as it was.
     */
    private void setViewData() {
        if (safetyInspect == null)
            return;
        patrolDateTxt.setText(MonitorUtil.toDates(safetyInspect.getUploadDate()));

        patrolResultTxt.setText(safetyInspect.getDescription());
        // Only the user whose login name matches the record's, ignoring case, sees the menu; every
        // other user gets a read-only screen.
        if (safetyInspect.getLoginName() != null && safetyInspect.getLoginName().equalsIgnoreCase(state.getLoginName()))
            menuBtn.setVisibility(View.VISIBLE);
        else
            menuBtn.setVisibility(View.GONE);

        conditionDescription =  safetyInspect.getDescription();

        // Sets "editisselect" to 1 or 2 for the two plain result phrases and to 3 when any alarm
        // phrase appears. For example, a description containing content2 stores 3. A null or empty
        // description skips this block, so the -1 from onCreate remains.
        if(conditionDescription!=null&&!"".equals(conditionDescription)) {
            if (conditionDescription.contains("现场巡视未发现异常情况")) {
                    SPUtils.put(this, "editisselect",1);
            } else if (conditionDescription.contains("现场巡视发现轻微异常情况")) {
                SPUtils.put(this, "editisselect", 2);
            }else if(conditionDescription.contains(content1)|| conditionDescription.contains(content2)
                    || conditionDescription.contains(content3)|| conditionDescription.contains(content4)
                    || conditionDescription.contains(content5)) {
                SPUtils.put(this, "editisselect", 3);
            }else {
                SPUtils.put(this, "editisselect",-1);
            }


        }

        // A null description becomes an empty array, so both loops below do nothing.
        String[] split=(conditionDescription == null ? new String[0] : conditionDescription.split("\\n"));
        String s=patrolResultTxt.getText().toString().trim();
        // Builds the "editir" code. The two plain phrases give "p1" or "p2"; otherwise it is "p3|"
        // followed by one code per matching line. For example, lines matching content1 and then
        // content4 give "p3|p3_1,p3_4," and, after the last character is dropped, "p3|p3_1,p3_4".
        // If no line matches, "p3|" loses its "|" and becomes "p3".
        if(s.contains("现场巡视未发现异常情况")){
            SPUtils.put(this,"editir","p1");
        }else if(s.contains("现场巡视发现轻微异常情况")){
            SPUtils.put(this,"editir","p2");
        }else {
            StringBuffer sb=new StringBuffer();
            sb.append("p3|");
            // The else-if chain gives each line at most one code, chosen by the first phrase it
            // contains.
            for(String s1:split){
                if(s1.contains(content1)){
                    sb.append("p3_1,");
                }else if(s1.contains(content2)){
                    sb.append("p3_2,");
                }else if(s1.contains(content3)){
                    sb.append("p3_3,");
                }else if(s1.contains(content4)){
                    sb.append("p3_4,");
                }else if(s1.contains(content5)){
                    sb.append("p3_5,");
                }
            }
            // drop the trailing separator
            if(sb.length()>0)
            sb.deleteCharAt(sb.length()-1);
            SPUtils.put(this,"editir",sb.toString());
        }

        // Collects the matched alarm phrases in line order; this list is handed to the editor as
        // "list1".
        for(String s1:split){
            if(s1.contains(content1)){
                list.add(content1);
            }else if(s1.contains(content2)){
                list.add(content2);
            }else if(s1.contains(content3)){
                list.add(content3);
            }else if(s1.contains(content4)){
                list.add(content4);
            }else if(s1.contains(content5)){
                list.add(content5);
            }
        }


        // The grid is rebuilt from the server's image list on every refresh, and the adapter
        // starts in non-edit mode.
        images = safetyInspect.getImages();
        adapter=new TopicUpdateGridAdapter(this,images,false);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @OnClick({ R.id.up_btn,R.id.menu_btn, R.id.patrol_result_btn, R.id.patrol_photo_btn, R.id.topbar_left_btn ,R.id.patrol_date_ll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.patrol_result_btn:
                // Only the last line is sent as the editor's free text. The rebuilt result text
                // puts the free text after a blank line, so "A\nB\n\nnote" yields "note". An empty
                // text yields an empty string.
                String[] split=(patrolResultTxt.getText().toString().trim().split("\\n"));
                Bundle bundle = new Bundle();
                bundle.putString("txt",split[split.length-1]);
                bundle.putStringArrayList("list1",list);
                ViewUtility.NavigateActivityForResult(this, EditActivity.class, bundle, 0);
                break;
            case R.id.menu_btn:
                initPopWindow(v);
                break;
            case R.id.patrol_photo_btn:
                // There are at most nine images in total. With six already present, maxnum becomes
                // 3, and that is how many the picker will let the user choose.
                if (images.size() >= 9) {
                    Toast.makeText(state, "最多上传9张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                int maxnum = 9 - images.size();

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
                        .maxNum(maxnum)
                        .build();
                // The picked paths come back in onActivityResult under request code 11.
                ISNav.getInstance().toListActivity(this, config, 11);

                break;

            case R.id.topbar_left_btn:
                finish();
                break;
            case R.id.up_btn:
                UpdateInspect();
                break;

            case R.id.patrol_date_ll:
                // Changing the date is possible only in edit mode, which the code detects by the
                // upload button being visible after menu item 0.
                if(upBtn.getVisibility() == View.VISIBLE){
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, DateTime);
                dateTimePicKDialog.dateTimePicKDialog(new UIExecute<String>() {
                    @Override
                    public void doInUI(String s) throws ParseException {
                        patrolDateTxt.setText(s);
                        // A new date can change whether the record is complete, so the upload
                        // button's state is re-evaluated.
                        isSumbit();
                    }
                });

                }
                break;
        }
    }

    /**
     * The upload button is enabled only while both the date text and the result text are
     * non-empty; otherwise it is disabled and drawn in the coupons colour.
     */
    private void isSumbit() {
        if  (patrolDateTxt.length()>0 && patrolResultTxt.length()>0){
        upBtn.setEnabled(true);
        upBtn.setTextColor(getResources().getColor(R.color.white));
    }else {
        upBtn.setEnabled(false);
        upBtn.setTextColor(getResources().getColor(R.color.coupons));
    }

    }
    /**
     * Created in setViewData; UpdateInspect also reads from it the list of server images to
     * delete.
     */
    private TopicUpdateGridAdapter adapter;

    /**
     * Alarm phrases shared by setViewData, the editor launch and the editor's result.
     */
    private ArrayList<String> list = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Each picked path becomes an image with an empty ID and a local URL. Because that URL
            // lacks "http", UpdateInspect will upload it as a new file.
            case 11:
                if (data != null) {
                    List<String> pathList = data.getStringArrayListExtra("result");
                    if (pathList != null && pathList.size() > 0) {
                        for (String path : pathList) {
                            Log.d("qyy", path);
                            SKWorkingConditionImage image = new SKWorkingConditionImage();
                            image.setID("");
                            image.setImageUrl(path);
                            images.add(image);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 0:
                // Only result code 1 from the editor counts as confirmed; any other result leaves
                // the text unchanged.
                if (resultCode != 1)
                    return;
                list.clear();
                txt = data.getStringExtra("txt");
                // The editor's list replaces the field; the clear above affects only the previous
                // list object.
                list = data.getStringArrayListExtra("list");

                // A non-empty "editresult" preference becomes the block above the free text.
                // Otherwise the returned phrases are used: each phrase is followed by a newline,
                // then an extra newline and the free text, so [content1] with "x" gives
                // "content1\n\nx". An empty list shows only the free text. In each case the free
                // text stays on the last line, which the result button relies on.
                String result = (String) SPUtils.get(this,"editresult","");
                if("".equals(result)){

                    if(list.size()==0){
                        patrolResultTxt.setText(data.getStringExtra("txt"));

                    }else {
                        StringBuffer sb=new StringBuffer();
                        for(String s:list){
                            sb.append(s);
                            sb.append("\n");
                        }
                        sb.append("\n");
                        sb.append(txt);

                        patrolResultTxt.setText(sb.toString());


                    }
                }else {
                    StringBuffer sb=new StringBuffer();
                    sb.append(result);
                    sb.append("\n");
                    sb.append("\n");
                    sb.append(data.getStringExtra("txt"));
                    patrolResultTxt.setText(sb.toString());

                }

                // The result text may have become empty or non-empty, so the upload button is
                // updated.
                isSumbit();

                break;

        }

    }

    /**
     * Index of the next compressed-file slot; it is reset at the start of every upload.
     */
    int count = 0;

    private void UpdateInspect() {
        count = 0;
        // Copies the edited screen values into the record. Images are nulled before serialization
        // because they travel separately, as file parts and as the DeleteFiles list.
        safetyInspect.setUploadDate(patrolDateTxt.getText().toString());
        safetyInspect.setDescription(patrolResultTxt.getText().toString());
        safetyInspect.setInspertResult((String) SPUtils.get(this, "editir", ""));
        safetyInspect.setImages(null);
        String json = GsonHolder.toJson(safetyInspect);

        System.out.println(json);

        OkHttpClientManager.Param param = new OkHttpClientManager.Param("InspectJson", json);

        startProgress("更新中...");
        String url = String.format("http://203.0.113.10:61009/api/SafetyInspect/UpdateInspect");

        // Server images removed in edit mode, as collected by the adapter, are sent as a JSON
        // array in the DeleteFiles field.
        ArrayList<String> networkList = adapter.getImageDeleteList();
        ArrayList<String> localList = new ArrayList<>();
        // Any image whose URL lacks "http" counts as local and must be uploaded.
        for (int i = 0; i < images.size(); i++) {
            if (!images.get(i).getImageUrl().contains("http"))
                localList.add(images.get(i).getImageUrl());
        }
        String DeleteImgs = GsonHolder.toJson(networkList);
        OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("DeleteFiles", DeleteImgs);

        ArrayList<String> localPaths = new ArrayList<>();
        final File[] files = new File[localList.size()];
        String[] fileKeys = new String[localList.size()];
        if (files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                String path = "";
                if (localList.get(i).contains("file://"))
                    path = localList.get(i).replace("file://", "");
                else path = localList.get(i);
                localPaths.add(path);
                // Every file part is posted under the same field name, "image".
                fileKeys[i] = "image";

            }
            // Compresses every local photo; the filter accepts all paths, and ignoreBy(100) passes
            // files under 100 KB through unchanged.
            Luban.with(this).load(localPaths).ignoreBy(100).filter(new CompressionPredicate() {
                @Override
                public boolean apply(String path) {
                    return true;
                }
            }).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    // Each success fills the next slot in callback order. When count reaches the
                    // last index, all files are ready and the post is sent. For example, with
                    // three files the post is sent on the callback at count 2.
                    files[count] = file;
                    // upload once the last image has been compressed
                    if (count == localList.size() - 1)
                        try {
                            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
                                @Override
                                public void onResponse(String response) {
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
                            }, files, fileKeys, param, param1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    count++;
                }

                @Override
                public void onError(Throwable e) {
                    dismissProgress();
                    toastShort("更新失败");
                }
            }).launch();
        } else {
            // With no local photos the post is sent at once, with empty file and key arrays.
            try {
                OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgress();
                        Intent intent = new Intent();
                        intent.putExtra("json", response);
                        // Result code 2 tells the caller the update went through, and the server's
                        // reply is passed back under "json".
                        setResult(2, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        dismissProgress();
                        toastShort("更新失败");

                    }
                }, files, fileKeys, param, param1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes every image URL, server and local alike, to the preview so it can page through
        // all of them, starting at the tapped position.
        ArrayList<String> imagePathList = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            imagePathList.add(images.get(i).getImageUrl());
        }

        Intent intent = new Intent(this, ImagesPreviewActivity.class);
        intent.putExtra("images", imagePathList);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    ApplicationState state;
    private SupervisionPopupWindow popupWindow;

    private void initPopWindow(View v) {

        // A new popup is built on every menu tap, and its item clicks are routed to onitemClick.
        popupWindow = new SupervisionPopupWindow(this,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setItemOnClickListener(onitemClick);
        popupWindow.show(v);
    }

    private SupervisionPopupWindow.OnItemOnClickListener onitemClick = new SupervisionPopupWindow.OnItemOnClickListener() {
        @Override
        public void onItemClick(int pos) {
            switch (pos) {
                // Item 0 switches to edit mode: it reveals the result, photo and date controls,
                // makes the grid editable, hides the menu and shows the upload button. Item 1 asks
                // for confirmation before deleting.
                case 0:
                    patrolResultBtn.setVisibility(View.VISIBLE);
                    patrolPhotoBtn.setVisibility(View.VISIBLE);
                    dateAngleRight.setVisibility(View.VISIBLE);
                    adapter.setEdit(true);
                    adapter.notifyDataSetChanged();
                    menuBtn.setVisibility(View.GONE);
                    upBtn.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    showDeleteDialog();
                    break;
            }
        }
    };

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否要删除当前巡查");
        builder.setNegativeButton("否", null);
        // Only the positive button deletes; the negative button just closes the dialog.
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeleteTopic();
            }
        });

        builder.show();
    }

    private void DeleteTopic() {
        // The record is deleted with an asynchronous GET keyed by inspectID.
        String url = String.format("http://203.0.113.10:61009/api/SafetyInspect/DeleteSiteInspect?inspectID=%s", inspectID);

        startProgress("删除中...");
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                dismissProgress();
                // Only a body equal to "true", ignoring case, counts as a deletion; then result
                // code 1 is returned to the caller and the screen closes. Any other body shows the
                // failure toast and keeps the screen open.
                if (response.equalsIgnoreCase("true")) {
                    toastShort("删除成功");
                    Intent intent = new Intent();
                    setResult(1, intent);
                    finish();
                } else
                    toastShort("删除失败");
            }

            @Override
            public void onFailure(Request request, IOException e) {
                dismissProgress();
                toastShort();
            }
        });
    }
}
