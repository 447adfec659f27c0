/*
 * Screen for creating a site inspection record: the user picks a round and date, writes the result
 * text and adds up to 9 photos, then the release button posts everything to the server. Each
 * picker is started for a result and answers through onActivityResult under request code 0, 1 or
 * 11, which fill Number, date, txt, list and imagePathList. isSumbit checks again after a date or
 * text change whether the release button may be enabled. AddInspect builds a SiteInspect,
 * serialises it with Gson, compresses any chosen images with Luban and sends one multipart post; a
 * response containing "ID" goes back to the caller with result code 1.
 */
package com.selnevex.yangpu.patrol;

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
import com.solribex.localalbum.common.ImagesPreviewActivity;
import com.squareup.okhttp.Request;
import com.selnevex.model.SiteInspect;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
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

/**
 * Serves as its own click listener for the release button and its own item-click listener for the
 * photo grid.
 */
public class PatrolNewActivity extends TitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

  @BindView(R.id.patrol_date_txt)
  TextView date_txt;
  @BindView(R.id.patrol_result_txt)
  TextView result_txt;
  @BindView(R.id.release_btn)
  Button release_btn;
  ApplicationState state;
  @BindView(R.id.gridView)
  MyGridView gridView;
  private GridAdapter adapter;
  private ArrayList<String> imagePathList = new ArrayList<>();
  // 选择器中返回的图片路径集合

  String date;
  /**
   * Round number from the date list; stays "-1" until one is chosen and is sent as the monitor
   * times value.
   */
  String Number = "-1";
  /**
   * Free text and selected items from the text editor, handed back to it on the next edit so it
   * can start from them.
   */
  private String txt = "";
  private ArrayList<String> list = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.patrol_new);
    ButterKnife.bind(this);
    state = (ApplicationState) getApplication();
    initView();
    // Clears the preference keys read later (result in onActivityResult, ir in AddInspect) so
    // values stored before this screen opened do not carry over; isselect is reset to -1.
    SPUtils.put(this,"result","");
    SPUtils.put(this,"isselect",-1);
    SPUtils.put(this,"ir","");
    list.clear();
  }

  private void initView() {
    setTitle("添加");
    setBackwardText("现场巡查");
    release_btn.setOnClickListener(this);
    adapter = new GridAdapter(this, imagePathList);
    gridView.setAdapter(adapter);
    gridView.setOnItemClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.release_btn:
        AddInspect();
        break;
    }
  }

  /**
   *   上传巡视信息
   */
  int count =0;
  private void AddInspect() {

    // count is the slot the next compressed file goes into; resetting it lets a repeated tap fill
    // files from index 0 again.
    count = 0;
    // The stored ir value becomes the inspection result field; it is empty if nothing wrote it
    // after onCreate.
    String ir = (String) SPUtils.get(this,"ir","");
    //json体
    SiteInspect inspect = new SiteInspect();
    inspect.setDate(date);
    inspect.setConditionDescription(result_txt.getText().toString());
    inspect.setLoginName(state.getLoginName());
    inspect.setPitProjectID(state.getProjectSummary().getID());
    inspect.setMonitorTimes(Number);
    inspect.setInspertResult(ir);
    //urL和picture路径
    Gson gson = new Gson();
    String json = gson.toJson(inspect);
    Log.d("PatrolNewActivity",json);
    // The whole record travels as one form field, InspectJson, next to the image parts.
    OkHttpClientManager.Param param = new OkHttpClientManager.Param("InspectJson", json);
    startProgress("上传中...");
    final String url = String.format("http://203.0.113.1:61009/api/Inspect/AddInspect");
    // Both arrays have one slot per chosen image and length 0 when none are chosen; they are final
    // so the callbacks below can fill and send them.
    final File files[] = new File[imagePathList.size()];
    final String fileKeys[] = new String[imagePathList.size()];
    final ArrayList<String> localList = new ArrayList<>();
    if (files.length > 0) {

      for (int i = 0; i < files.length; i++) {
        String path;
        //增加压缩功能 如果file://  则替换为空
        if (imagePathList.get(i).contains("file://")) {
          path = imagePathList.get(i).replace("file://", "");
        } else {
          path = imagePathList.get(i);
        }
        localList.add(path);

        // Every image goes under the same multipart key, image.
        fileKeys[i] = "image";
      }

      //压缩
      Luban.with(this)
              .load(localList)
              .ignoreBy(100)
              .filter(new CompressionPredicate() {
                @Override
                public boolean apply(String path) {
                  // Every path is accepted for compression.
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
                  // Each compressed file takes the next slot; when the slot just filled is the
                  // last (count equal to size minus 1, e.g. index 2 of 3 images) the post starts
                  // with the full array.
                  files[count] = file;
                  if (count == imagePathList.size() - 1) {
                    //开始上传
                    try {
                      OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
                        @Override
                        public void onResponse(String response) {
                          dismissProgress();
                          // Success is judged only by the body containing the text ID; the body
                          // goes back as the json extra with result code 1 and the screen closes.
                          if (response.contains("ID")) {
                            Intent i = new Intent();
                            i.putExtra("json", response);
                            setResult(1, i);
                            finish();
                          } else {
                            Toast.makeText(state, "上传失败", Toast.LENGTH_SHORT).show();
                          }
                        }

                        @Override
                        public void onFailure(Request request, IOException e) {
                          dismissProgress();
                          toastShort("上传失败");
                        }

                      }, files, fileKeys, param);
                    } catch (IOException e) {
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
    } else {
      // With no images the post goes out at once with empty file and key arrays.
      try {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
          @Override
          public void onResponse(String response) {
            Log.d("PatrolNewActivity", response);
              dismissProgress();
              if (response.contains("ID")) {
                Intent i = new Intent();
                i.putExtra("json", response);
                setResult(1, i);
                finish();
              } else {
                Toast.makeText(state, "上传失败", Toast.LENGTH_SHORT).show();
              }

          }

          @Override
          public void onFailure(Request request, IOException e) {
            dismissProgress();
            toastShort("上传失败");
          }

        }, files, fileKeys, param);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * 选择时间
   */
  @OnClick(R.id.patrol_date_ll)
  public void selectDate() {
    // Sends the current round to the date list; its answer returns under request code 0.
    Bundle bundle = new Bundle();
    bundle.putString("number", Number);
    ViewUtility.NavigateActivityForResult(this, PatrolDateListActivity.class, bundle, 0);
  }
  /**
   * 查看巡视内容
   */
  @OnClick(R.id.patrol_content_ll)
  public void kanContent(){
    ViewUtility.NavigateActivity(this, PatrolContentActivity.class);
  }

  /**
   * 编辑巡视记录
   */
  @OnClick(R.id.patrol_result_btn)
  public void editResult() {
    // Current text and list go to the editor; its answer returns under request code 1.
    Bundle bundle = new Bundle();
    bundle.putString("txt",txt);
    bundle.putStringArrayList("list1",list);
    ViewUtility.NavigateActivityForResult(this, PatrolEdtTxtActivity.class, bundle, 1);
  }
  /**
   * 图片添加
   */
  @OnClick(R.id.patrol_photo_btn)
  public void editPhoto() {
    // Upper limit of 9 images per record.
    if (imagePathList.size() >= 9) {
      Toast.makeText(state,"最多上传9张图片",Toast.LENGTH_SHORT).show();
     return;
    }

    // Remaining slots, e.g. 6 chosen images leave 3 for the picker.
    int num = 9 - imagePathList.size();

    // Multi-select picker with a camera entry and cropping turned off; results return under
    // request code 11.
    ISListConfig config = new ISListConfig.Builder()
            // 是否多选
            .multiSelect(true)
            // 是否记住上次选中记录
            .rememberSelected(false)
            // 状态栏颜色
            .statusBarColor(Color.parseColor("#41A7C3"))
            // 标题及标题文字颜色
            .title("图片")
            .titleColor(Color.WHITE)
            // 标题栏背景色
            .titleBgColor(Color.parseColor("#41A7C3"))
            // 裁剪设置, 不裁剪
            .cropSize(1, 1, 200, 200)
            .needCrop(false)
            // 第一个是否显示相机
            .needCamera(true)
            // 最大选择图片数量
            .maxNum(num)
            .build();

    // 跳转到图片选择器
    ISNav.getInstance().toListActivity(this, config, 11);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);


    switch (requestCode) {
      case 0:
        // Any exception in these branches, such as a missing extra, is swallowed and leaves the
        // screen as it was.
        try {
          // Only result code 1 counts as a confirmed choice; anything else keeps the current
          // fields.
          if (resultCode != 1) {
            return;
          }
          Number = data.getStringExtra("number");
          date = data.getStringExtra("date");
          // For number "3" and date D the label reads "3次－D".
          date_txt.setText(Number + "次－" + date);
          isSumbit();
        } catch (Exception e) {
        }
        break;
      case 1:
        try {
          if (resultCode != 1) {
            return;
          }
          list.clear();
          txt = data.getStringExtra("txt");
          list = data.getStringArrayListExtra("list");
          // A non-empty result preference takes precedence over the returned list.
          String result = (String) SPUtils.get(this,"result","");

          if("".equals(result)) {
            // With list ["A","B"] and txt "note" the text becomes "A\nB\n\nnote"; an empty list
            // shows only the text.
            if(list.size()==0){
              result_txt.setText(data.getStringExtra("txt"));
            }else {

              StringBuffer sb = new StringBuffer();
              for(String s:list){
                sb.append(s);
                sb.append("\n");
              }
              sb.append("\n");
              sb.append(txt);
              result_txt.setText(sb.toString());
            }
          } else {
            // With result "R" and text "note" the field shows "R\n\nnote".
            StringBuffer sb = new StringBuffer();
            sb.append(result);
            sb.append("\n");
            sb.append("\n");
            sb.append(data.getStringExtra("txt"));
            result_txt.setText(sb.toString());
          }
          isSumbit();
        } catch (Exception e) {
        }
        break;
      case 11:
        try {
          // Cancelling the picker can give null data; nothing is added then.
          if (data == null) {
            return;
          }
          List<String> pathList = data.getStringArrayListExtra("result");
          if(pathList == null || pathList.size() <= 0) {
            return;
          }
          for(String path : pathList) {
            // New paths are appended after those already chosen.
            imagePathList.add(path);
          }
          adapter.notifyDataSetChanged();

        } catch (Exception e) {
        }
        break;
      default:
        break;
    }
  }


  /**
   * 查看图片
   */
  private void startImagePagerActivity(int position) {
    Intent intent = new Intent(this, ImagesPreviewActivity.class);
    // The full list plus the tapped index lets the preview open at that image.
    intent.putExtra("images", imagePathList);
    intent.putExtra("position", position);
    startActivity(intent);
  }

  private void isSumbit(){
    // Enabled only when a date has been chosen (the label is no longer the 请选择 placeholder,
    // compared ignoring case) and the result text is non-empty.
    if(!date_txt.getText().toString().equalsIgnoreCase("请选择")
            &&result_txt.length()>0
            ){
      release_btn.setEnabled(true);
    }else {
      release_btn.setEnabled(false);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Grid positions match indexes in imagePathList because the adapter is built on that list.
    startImagePagerActivity(position);
  }
}
