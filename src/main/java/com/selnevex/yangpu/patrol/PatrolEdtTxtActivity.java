/*
 * Shows an editor for a patrol note plus a three-level choice, where the third level reveals five
 * checkboxes for fixed hazard descriptions. Picking a level immediately stores a summary text
 * under RESULT and the level number under ISSELECT through SPUtils. The checkbox listeners keep
 * contentList in step with the ticked boxes. Save encodes the level into an "ir" entry, then
 * returns the note and contentList to the caller. On open, showback restores the level from
 * storage and the ticks from the caller's "list1" extra.
 */
package com.selnevex.yangpu.patrol;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevex.util.SPUtils;
import com.selnevex.widget.MyRadioGroup;
import com.selnevex.yangpu.BaseActivity;
import com.selnevex.yangpu.R;

import java.util.ArrayList;

public class PatrolEdtTxtActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    @BindView(R.id.content_edtTxt)
    EditText content_edtTxt;

    @BindView(R.id.cancel_btn)
    Button cancel_btn;

    @BindView(R.id.save_btn)
    Button save_btn;

    @BindView(R.id.field_patrol_radio1)
    RadioButton fieldPatrolRadio1;

    @BindView(R.id.field_patrol_radio2)
    RadioButton fieldPatrolRadio2;

    @BindView(R.id.field_patrol_radio3)
    RadioButton fieldPatrolRadio3;

    @BindView(R.id.ll)
    LinearLayout ll;

    @BindView(R.id.field_patrol_check1)
    CheckBox fieldPatrolCheck1;

    @BindView(R.id.field_patrol_check2)
    CheckBox fieldPatrolCheck2;

    @BindView(R.id.field_patrol_check3)
    CheckBox fieldPatrolCheck3;

    @BindView(R.id.field_patrol_check4)
    CheckBox fieldPatrolCheck4;

    @BindView(R.id.field_patrol_check5)
    CheckBox fieldPatrolCheck5;

    @BindView(R.id.group)
    MyRadioGroup group;

    /**
     * Hazard descriptions currently ticked, in the order they were added; returned as the "list"
     * extra and encoded into "ir" on save.
     */
    ArrayList<String> contentList = new ArrayList<>();

   /**
    * Key for the summary text: a fixed sentence for levels 1 and 2, an empty string for level 3.
    */
   public  final static String RESULT ="result";

    /**
     * Key for the chosen level, 1 to 3; reads fall back to -1 when nothing is stored yet.
     */
    public  final static String ISSELECT ="isselect";

    /**
     * These five strings are matched with equals() both in showback and in the save encoding, so
     * editing their wording stops lists saved with the old text from restoring their checkboxes.
     */
    String  content1 = "基坑支护结构或周边土体的位移值突然明显增大或基坑出现流沙、管涌、隆起、陷落或较严重的渗漏情况。";
    String  content2 = "基坑支护结构的支撑或锚杆体系出现过大变形、压屈、断裂、松弛或拔出的迹象。";
    String  content3 = "周边建筑的结构部分、周边地面出现较严重的突发裂缝或危害结构的变形裂缝。";
    String  content4 = "周边管线变形突然明显增长或出现裂缝、泄露等。";
    String  content5 = "根据当地工程经验判断，出现其他必须进行危险报警的情况。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_edit);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // initView must run before showback so the checkbox listeners already exist when showback
        // ticks boxes, which makes each restored box also land in contentList.
        initView();
        showback();
    }

    private void showback() {
        // A stored -1 or any value outside 1 to 3 matches no case, so no level is pre-selected.
        int number = (int) SPUtils.get(this,ISSELECT,-1);
        ArrayList<String> list = getIntent().getStringArrayListExtra("list1");
        switch (number) {
            case 1:
                fieldPatrolRadio1.setChecked(true);
                break;
            case 2:
                fieldPatrolRadio2.setChecked(true);
                break;
            case 3:
                fieldPatrolRadio3.setChecked(true);
                break;
        }

        if (list != null) {
            if (list.size() > 0) {
                // Strings matching none of the five are ignored. A repeated string calls
                // setChecked(true) on an already ticked box, which does not fire its listener
                // again, so contentList still gets that description once.
                for (String string:list) {
                    if (string.equals(content1)) {
                        fieldPatrolCheck1.setChecked(true);
                    } else if (string.equals(content2)) {
                        fieldPatrolCheck2.setChecked(true);
                    } else if (string.equals(content3)) {
                        fieldPatrolCheck3.setChecked(true);
                    } else if (string.equals(content4)) {
                        fieldPatrolCheck4.setChecked(true);
                    } else if (string.equals(content5)) {
                        fieldPatrolCheck5.setChecked(true);
                    }
                }
            }
        }
    }

    private void initView(){
        Bundle bundle = getIntent().getExtras();
        content_edtTxt.addTextChangedListener(this);
        // The text watcher is attached on the line above first, so this setText already runs
        // onTextChanged and sets the save button for the initial text.
        content_edtTxt.setText(bundle.getString("txt"));
        cancel_btn.setOnClickListener(this);
        save_btn.setOnClickListener(this);

        // The cursor goes to the trimmed length, so for a passed text "ab  " it lands at 2, before
        // the trailing spaces.
        String txt = content_edtTxt.getText().toString().trim();
        content_edtTxt.setSelection(txt.length());


        group.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {

                // Every case writes to storage at once, so the chosen level persists even when the
                // user later leaves with cancel.
                switch (checkedId){
                    case R.id.field_patrol_radio1:
                        ll.setVisibility(View.GONE);
                        SPUtils.put(PatrolEdtTxtActivity.this,RESULT,"现场巡视未发现异常情况");

                        SPUtils.put(PatrolEdtTxtActivity.this,ISSELECT,1);
                        // Levels 1 and 2 empty contentList but leave the checkboxes as they are.
                        // Level 3 fills the list again from the boxes still checked.
                        contentList.clear();
                        break;
                    case R.id.field_patrol_radio2:
                        contentList.clear();
                        SPUtils.put(PatrolEdtTxtActivity.this,RESULT,"现场巡视发现轻微异常情况");
                        SPUtils.put(PatrolEdtTxtActivity.this,ISSELECT,2);

                        ll.setVisibility(View.GONE);
                        break;
                    case R.id.field_patrol_radio3:

                        SPUtils.put(PatrolEdtTxtActivity.this,RESULT,"");
                        // Only level 3 shows the checkbox panel; levels 1 and 2 hide it but keep
                        // the boxes' state for a later switch back.
                        ll.setVisibility(View.VISIBLE);
                        SPUtils.put(PatrolEdtTxtActivity.this,ISSELECT,3);
                        // Appends in box order 1 to 5, independent of the order the boxes were
                        // originally ticked.
                        if (fieldPatrolCheck1.isChecked()) contentList.add(content1);
                        if (fieldPatrolCheck2.isChecked()) contentList.add(content2);
                        if (fieldPatrolCheck3.isChecked()) contentList.add(content3);
                        if (fieldPatrolCheck4.isChecked()) contentList.add(content4);
                        if (fieldPatrolCheck5.isChecked()) contentList.add(content5);
                        break;

                }
            }
        });


        // Each of the five checkbox listeners follows the same pattern: ticking appends the box's
        // description and unticking removes its first occurrence, and the contains() test skips
        // the removal when the entry is absent.
        fieldPatrolCheck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    contentList.add(content1);
                } else {
                    if (contentList.contains(content1)){
                        contentList.remove(content1);
                    }
                }
            }
        });

        fieldPatrolCheck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    contentList.add(content2);
                } else {
                    if (contentList.contains(content2)){
                        contentList.remove(content2);
                    }
                }
            }
        });

        fieldPatrolCheck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    contentList.add(content3);
                } else {
                    if (contentList.contains(content3)){
                        contentList.remove(content3);
                    }
                }
            }
        });


        fieldPatrolCheck4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    contentList.add(content4);
                } else {
                    if (contentList.contains(content4)){
                        contentList.remove(content4);
                    }
                }
            }
        });

        fieldPatrolCheck5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    contentList.add(content5);
                } else {
                    if (contentList.contains(content5)){
                        contentList.remove(content5);
                    }
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text, spaces included, enables saving; an empty field disables it and
        // switches to the muted text colour.
        if (s.toString().length() > 0){
            save_btn.setEnabled(true);
            save_btn.setTextColor(getResources().getColor(R.color.white));
        }else {
            save_btn.setEnabled(false);
            save_btn.setTextColor(getResources().getColor(R.color.coupons));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel_btn:
                // Finishes without setResult, so the caller gets the default cancelled result
                // while the stored level stays as last picked.
                finish();
                break;
            case R.id.save_btn:
                // The level is read back from storage, not from the radio buttons, so it reflects
                // the last radio change.
                int number = (int) SPUtils.get(this,ISSELECT,-1);
                if (number == 3){
                    // Level 3 refuses to save with nothing ticked and keeps the screen open.
                    if (contentList.size() <= 0) {
                        Toast.makeText(this, "请选择危险境况。", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Example: with contentList holding content3 then content1, this builds
                    // "p3|p3_3,p3_1," and after the comma is dropped stores "p3|p3_3,p3_1".
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("p3|");
                    for (String  string:contentList) {
                          if (content1.equals(string)){
                             stringBuffer.append("p3_1,");
                          } else if (content2.equals(string)) {
                            stringBuffer.append("p3_2,");
                          } else if (content3.equals(string)) {
                              stringBuffer.append("p3_3,");
                          } else if (content4.equals(string)) {
                              stringBuffer.append("p3_4,");
                          } else if (content5.equals(string)) {
                              stringBuffer.append("p3_5,");
                          }
                    }
                    // drop the trailing comma
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    SPUtils.put(PatrolEdtTxtActivity.this, "ir", stringBuffer.toString());
                }else if (number == 1) {
                    // Levels 1 and 2 store a bare code; a level of -1 writes nothing to "ir" but
                    // still returns the result below.
                    SPUtils.put(PatrolEdtTxtActivity.this, "ir", "p1");
                }else if (number == 2) {
                    SPUtils.put(PatrolEdtTxtActivity.this, "ir", "p2");
                }

                System.out.println(contentList.size());
                Intent intent = new Intent();
                // The note is returned untrimmed, with result code 1 as the success signal for the
                // caller.
                intent.putExtra("txt",content_edtTxt.getText().toString());
                intent.putStringArrayListExtra("list", contentList);
                setResult(1,intent);
                finish();
                break;
        }
    }
}
