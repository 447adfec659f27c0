/*
 * Lets the user fill in one construction-stage record (serial number, start and end dates, detail
 * text and up to nine photos) and posts it to a server. onCreate reads the incoming flag and two
 * IDs, and initView pre-fills the serial number and attaches the photo grid. Clicks go through
 * onViewClicked: the date rows open a picker, the photo button opens the image selector whose
 * result returns in onActivityResult, and the upload button runs upLoad. upLoad checks the form,
 * compresses any photos with Luban, then sends the record as JSON together with the image files,
 * and closes the screen on a reply containing "ID".
 */
package com.selnevex.yangpu.condition;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.solribex.localalbum.common.ImagesPreviewActivity;
import com.squareup.okhttp.Request;
import com.selnevex.model.Condition;
import com.selnevex.util.DateTimePickDialogUtil;
import com.selnevex.util.ImmersedStatusbarUtils;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
import com.selnevex.widget.MyGridView;
import com.selnevex.yangpu.BaseActivity;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.adapter.GridAdapter;
import com.selnevex.yangpu.task.UIExecute;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Also serves as the grid's item listener, so tapping a thumbnail opens a preview of all chosen
 * images starting at the tapped one.
 */
public class ConditionNewActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.topbar_left_btn)
    Button topbarLeftBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.up_btn)
    Button upBtn;
    @BindView(R.id.ll_comm_topbar)
    RelativeLayout llCommTopbar;
    @BindView(R.id.patrol_date_txts)
    TextView patrolDateTxts;
    @BindView(R.id.date_angle_right1)
    ImageView dateAngleRight1;
    @BindView(R.id.patrol_start)
    RelativeLayout patrolStart;
    @BindView(R.id.patrol_date_txte)
    TextView patrolDateTxte;
    @BindView(R.id.date_angle_right)
    ImageView dateAngleRight;
    @BindView(R.id.patrol_end)
    RelativeLayout patrolEnd;
    @BindView(R.id.patrol_result_txt)
    EditText patrolResultTxt;
    @BindView(R.id.patrol_photo_btn)
    ImageButton patrolPhotoBtn;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.gridView)
    MyGridView gridView;

    /**
     * Number read from the "flag" extra, 0 when absent; initView increments it before showing it,
     * so the field ends up holding the displayed serial number.
     */
    private int flag;
    /**
     * Handed unchanged to every date picker as its second argument.
     */
    String DateTime;
    /**
     * Selected image paths in selection order; the grid adapter reads this same list, so any
     * change must be followed by notifyDataSetChanged for the grid to show it.
     */
    private ArrayList<String> imagePathList = new ArrayList<>();
    private GridAdapter adapter;
    /**
     * Read from the launching Intent and copied into the uploaded Condition; they are sent as
     * read, without checks.
     */
    private String ProgressID,pitID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_new);
        ButterKnife.bind(this);
        flag = getIntent().getIntExtra("flag",0);
        // getExtras() is null when the Intent carries no extras, so the caller must always supply
        // these.
        ProgressID = getIntent().getExtras().getString("ProgressID");
        pitID = getIntent().getExtras().getString("pitID");
        // Must run after ButterKnife.bind, because it uses the bound views.
        initView();
        ImmersedStatusbarUtils.initAfterSetContentView(this);
    }

    private void initView() {
        // Pre-increment: a flag of 3 shows "4", and a missing extra shows "1".
        etNumber.setText(""+(++flag));
        adapter = new GridAdapter(this, imagePathList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @OnClick({R.id.topbar_left_btn, R.id.patrol_start, R.id.patrol_end, R.id.patrol_photo_btn, R.id.up_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_left_btn:
                finish();
                break;
            case R.id.patrol_start: {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(ConditionNewActivity.this, DateTime);
                dateTimePicKDialog.dateTimePicKDialog(new UIExecute<String>() {
                    @Override
                    public void doInUI(String result) throws ParseException {
                        // Keeps the first ten characters of the picker result, the length of a
                        // yyyy/MM/dd value that upLoad parses; a result shorter than ten
                        // characters would throw here.
                        patrolDateTxts.setText(result.substring(0,10));
                    }
                });
                break;
            }
            case R.id.patrol_end: {
                String s = patrolDateTxts.getText().toString().trim();
                // Empty text or the placeholder means no start date has been picked yet, so the
                // picker gets only two arguments; otherwise the start text is passed as its third
                // argument.
                if ("".equals(s) || "请选择".equals(s)) {
                    DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(ConditionNewActivity.this, DateTime);
                    dateTimePicKDialog1.dateTimePicKDialog(new UIExecute<String>() {
                        @Override
                        public void doInUI(String result) throws ParseException {
                            patrolDateTxte.setText(result.substring(0,10));
                        }
                    });
                } else {
                    DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(ConditionNewActivity.this, DateTime, s);
                    dateTimePicKDialog1.dateTimePicKDialog(new UIExecute<String>() {
                        @Override
                        public void doInUI(String result) throws ParseException {
                            patrolDateTxte.setText(result.substring(0,10));
                        }
                    });
                }
                break;
            }
            case R.id.patrol_photo_btn:
                // Nine images is the hard cap; once it is reached the selector is not opened at
                // all.
                if (imagePathList.size() >= 9) {
                    Toast.makeText(this, "最多上传9张图片",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the remaining room may be chosen, e.g. four already selected allows five
                // more; the request code 11 used below is the one onActivityResult checks.
                int maxNum = 9 - imagePathList.size();
                ISListConfig config = new ISListConfig.Builder()
                        // 是否多选
                        .multiSelect(true)
                        // 是否记住上次选中记录
                        .rememberSelected(false)
                        // 使用沉浸式状态栏
                        .statusBarColor(Color.parseColor("#41A7C3"))
                        // 标题
                        .title("图片")
                        // 标题文字颜色
                        .titleColor(Color.WHITE)
                        // TitleBar背景色
                        .titleBgColor(Color.parseColor( "#41A7C3"))
                        // 裁剪大小
                        .cropSize(1, 1, 200, 200)
                        .needCrop(false)
                        // 是否显示相机
                        .needCamera(true)
                        // 最大选择图片数量
                        .maxNum(maxNum)
                        .build();

                // 跳转到图片选择器
                ISNav.getInstance().toListActivity(this, config, 11);
                break;
            case R.id.up_btn:
                upLoad();
                break;
        }
    }
    /**
     * Index for the next compressed file in upLoad; shared by the Luban callbacks and reset at the
     * start of every upload.
     */
    int count = 0;

    private void upLoad() {
        // Reset so a repeated upload starts filling the files array from index 0 again.
        count = 0;
        String serialNum = etNumber.getText().toString().trim();
        String start = patrolDateTxts.getText().toString().trim();
        String end = patrolDateTxte.getText().toString().trim();
        String detail = patrolResultTxt.getText().toString().trim();

        // length > 3 rejects both empty text and the three-character placeholder "请选择", so both
        // dates must actually have been picked.
        if (!serialNum.equals("")
                && start.length() > 3
                && end.length() > 3
                && !detail.equals("")) {

            // Matches the yyyy/MM/dd prefix kept from the picker. Equal start and end dates pass;
            // only a start strictly after the end is rejected.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            try {
                Date startDate = simpleDateFormat.parse(start);
                Date endDate = simpleDateFormat.parse(end);
                //对比
                if (startDate.after(endDate)) {
                    Toast.makeText(this, "起始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
                // If either date fails to parse, the order check is skipped and the upload still
                // goes ahead.
                e.printStackTrace();
            }
            // Collects the form values and both IDs from the Intent into the record that the
            // server receives.
            Condition condition = new Condition();
            condition.ConstructionStageSerialNum = serialNum;
            condition.ConstructionStartDate = start;
            condition.ConstructionEndDate = end;
            condition.Detail = detail;
            condition.PitProjectID = pitID;
            condition.ProProgressID = ProgressID;

            Gson gson = new Gson();
            String json = gson.toJson(condition);
            // The whole record goes as a single form field named "StageJson" beside the files.
            OkHttpClientManager.Param StageJson = new OkHttpClientManager.Param("StageJson", json);

            // The progress dialog is dismissed in the response, failure and compression-error
            // callbacks.
            startProgress("上传中...");
            final String url = String.format("http://203.0.113.10:61009/api/ConstructionStage/AddConstructionStage");

            // Both arrays are sized to the selected images; with no images they stay empty and are
            // posted that way by the else branch.
            final File[] files = new File[imagePathList.size()];
            final String[] fileKeys = new String[imagePathList.size()];
            List<String> localList = new ArrayList<>();
            if(files.length>0){
                for (int i=0 ;i<files.length ;i++){
                    String s;
                    if (imagePathList.get(i).contains("file://")){
                        s = imagePathList.get(i).replace("file://","");
                    }else{
                        s = imagePathList.get(i);
                    }
                    localList.add(s);
                    // Every file is sent under the same part name "image".
                    fileKeys[i]="image";
                }
                // ignoreBy(100) makes Luban leave files under 100 KB uncompressed, and the filter
                // accepts every path, so each image produces one callback.
                Luban.with(this)
                        .load(localList)                                   //传人要压缩的图片列表
                        .ignoreBy(100)                                  //忽略不压缩图片的大小
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return true;
                            }
                        })
                        .setCompressListener(new OnCompressListener() { //设置回调

                            @Override
                            public void onStart() {
                                // 压缩开始前调用
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件
                                files[count] = file;
                                // Each result is stored at count, and count then advances; the
                                // post fires only when count reaches the last index. With three
                                // images it fires on the third callback (count 2), after files[0]
                                // to files[2] are filled.
                                if (count==imagePathList.size()-1) {
                                    try {
                                        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
                                            @Override
                                            public void onResponse(String response) {
                                                dismissProgress();
                                                // Success is judged only by whether the response
                                                // text contains "ID".
                                                if (response.contains("ID")){
                                                    // Stores true under the "condition" key before
                                                    // closing.
                                                    SPUtils.put(ConditionNewActivity.this,"condition",true);
                                                    finish();
                                                }else{
                                                    Toast.makeText(ConditionNewActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Request request, IOException e) {
                                                dismissProgress();
                                                // toastShort is the BaseActivity helper; it shows
                                                // the same message as the Toast used for a rejected
                                                // response.
                                                toastShort("上传失败");
                                            }
                                        }, files,fileKeys,StageJson);

                                    } catch (IOException e) {
                                        // If the post cannot be started, the error is only printed
                                        // and the progress dialog stays up.
                                        e.printStackTrace();
                                    }
                                }
                                count++;
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 当压缩过程出现问题时调用
                                dismissProgress();
                                toastShort("上传失败");
                            }
                        }).launch();
            }else{
                // No images were chosen: the record is posted straight away with the empty file
                // and key arrays.
                try {
                    OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            if (response.contains("ID")){
                                SPUtils.put(ConditionNewActivity.this,"condition",true);
                                finish();
                            }else{
                                Toast.makeText(ConditionNewActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Request request, IOException e) {
                            dismissProgress();
                            toastShort("上传失败");
                        }
                    }, files,fileKeys,StageJson);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }




        } else {
            Toast.makeText(this, "请将数据填写完整", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the request code passed to the image selector; a null result Intent is ignored.
        if (requestCode == 11 && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            if (pathList != null&&pathList.size()>0) {
                for (String imagePath : pathList) {
                    // New picks are appended to the existing ones; maxNum keeps the total at nine
                    // or fewer.
                    imagePathList.add(imagePath);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ImagesPreviewActivity.class);
        // The preview receives the full path list and the tapped index.
        intent.putExtra("images", imagePathList);
        intent.putExtra("position",position);
        startActivity(intent);

    }
}
