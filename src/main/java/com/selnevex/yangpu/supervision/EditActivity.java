/*
 * Lets the user edit a text and pick one of three patrol outcomes; the third outcome reveals five
 * checkable danger conditions. onCreate binds the views, then initView installs the listeners and
 * loads the text from the intent, and then showback restores the earlier choice. The radio group
 * writes the outcome text and number to SPUtils as soon as it changes. The check boxes keep
 * contentList in sync. Save encodes the choice under "editir", returns the text and contentList
 * with result code 1, and finishes.
 */
package com.selnevex.yangpu.supervision;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevex.util.SPUtils;
import com.selnevex.widget.MyRadioGroup;
import com.selnevex.yangpu.BaseActivity;
import com.selnevex.yangpu.R;

import java.util.ArrayList;

public class EditActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

	@BindView(R.id.title_tv)
	TextView titleTv;
	@BindView(R.id.save_btn)
	Button save_btn;
	@BindView(R.id.cancel_btn)
	Button cancel_btn;
	@BindView(R.id.ll_comm_topbar)
	RelativeLayout llCommTopbar;
	@BindView(R.id.field_patrol_radio1)
	RadioButton fieldPatrolRadio1;
	@BindView(R.id.field_patrol_radio2)
	RadioButton fieldPatrolRadio2;
	@BindView(R.id.field_patrol_radio3)
	RadioButton fieldPatrolRadio3;
	@BindView(R.id.group)
	MyRadioGroup group;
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
	@BindView(R.id.ll)
	LinearLayout ll;
	@BindView(R.id.content_edtTxt)
	EditText content_edtTxt;

	/**
	 * SPUtils key for the outcome text; option 3 stores it as an empty string.
	 */
	public static final String RESULT = "editresult";
	/**
	 * SPUtils key for the chosen option number (1–3); -1 is the default when nothing is stored.
	 */
	public static final String ISSELECT = "editisselect";
	/**
	 * Holds the checked danger texts in the order they were checked; it is filled only through the
	 * check-box listeners.
	 */
	ArrayList<String> contentList = new ArrayList<>();
	String content1 = "基坑支护结构或周边土体的位移值突然明显增大或基坑出现流沙、管涌、隆起、陷落或较严重的渗漏情况。";
	String content2 = "基坑支护结构的支撑或锚杆体系出现过大变形、压屈、断裂、松弛或拔出的迹象。";
	String content3 = "周边建筑的结构部分、周边地面出现较严重的突发裂缝或危害结构的变形裂缝。";
	String content4 = "周边管线变形突然明显增长或出现裂缝、泄露等。";
	String content5 = "根据当地工程经验判断，出现其他必须进行危险报警的情况。";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		ButterKnife.bind(this);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		// initView must run before showback, so the check-box listeners exist when showback checks
		// boxes and contentList gets filled.
		initView();
		showback();
	}

	private void showback() {
		// The option number comes from stored preferences, not from the intent, so it reflects the
		// last choice saved on this device.
		int number = (int) SPUtils.get(this, ISSELECT, -1);
		ArrayList<String> list1 = getIntent().getStringArrayListExtra("list1");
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
			default:
				break;
		}

		// A null or empty "list1" leaves every box unchecked. Entries are matched by exact text,
		// and any string that equals none of the five is ignored.
		if (list1 != null && list1.size() > 0) {
			for (String s : list1) {
				if (s.equals(content1)) {
					fieldPatrolCheck1.setChecked(true);
				} else if (s.equals(content2)) {
					fieldPatrolCheck2.setChecked(true);
				} else if (s.equals(content3)) {
					fieldPatrolCheck3.setChecked(true);
				} else if (s.equals(content4)) {
					fieldPatrolCheck4.setChecked(true);
				} else if (s.equals(content5)) {
					fieldPatrolCheck5.setChecked(true);
				}
			}
		}
	}

	private void initView() {
		Bundle bundle = getIntent().getExtras();
		// The watcher is added before setText, so onTextChanged sets the save button's state from
		// the initial text.
		content_edtTxt.addTextChangedListener(this);
		content_edtTxt.setText(bundle.getString("txt"));
		cancel_btn.setOnClickListener(this);
		save_btn.setOnClickListener(this);
		String trim = content_edtTxt.getText().toString().trim();
		// Puts the cursor at the trimmed length; for "abc " that is 3, just before the trailing
		// space.
		content_edtTxt.setSelection(trim.length());
		group.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.field_patrol_radio1:
						//现场巡视未发现异常情况
						ll.setVisibility(View.GONE);
						// Choosing option 1 or 2 empties contentList and unchecks every box.
						// Unchecking fires each box's listener, but there is nothing left to
						// remove.
						SPUtils.put(EditActivity.this, RESULT, "现场巡视未发现异常情况");
						SPUtils.put(EditActivity.this, ISSELECT, 1);
						contentList.clear();
						for (CheckBox box : new CheckBox[] { fieldPatrolCheck1, fieldPatrolCheck2, fieldPatrolCheck3, fieldPatrolCheck4, fieldPatrolCheck5 }) box.setChecked(false);
						break;
					case R.id.field_patrol_radio2:
						//现场巡视发现轻微异常情况
						contentList.clear();
						for (CheckBox box : new CheckBox[] { fieldPatrolCheck1, fieldPatrolCheck2, fieldPatrolCheck3, fieldPatrolCheck4, fieldPatrolCheck5 }) box.setChecked(false);
						SPUtils.put(EditActivity.this, RESULT, "现场巡视发现轻微异常情况");
						SPUtils.put(EditActivity.this, ISSELECT, 2);
						ll.setVisibility(View.GONE);
						break;
					case R.id.field_patrol_radio3:
						// Option 3 stores an empty outcome text and shows the check-box area;
						// contentList keeps whatever was already checked.
						SPUtils.put(EditActivity.this, RESULT, "");
						ll.setVisibility(View.VISIBLE);
						SPUtils.put(EditActivity.this, ISSELECT, 3);
						break;
					default:
						break;
				}
			}
		});
		fieldPatrolCheck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// CompoundButton calls this only when the state changes, so each text is added
				// once per check and removed on uncheck.
				if (isChecked) {
					contentList.add(content1);
				} else {
					contentList.remove(content1);
				}
			}
		});
		fieldPatrolCheck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					contentList.add(content2);
				} else {
					contentList.remove(content2);
				}
			}
		});
		fieldPatrolCheck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					contentList.add(content3);
				} else {
					contentList.remove(content3);
				}
			}
		});

		fieldPatrolCheck4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					contentList.add(content4);
				} else {
					contentList.remove(content4);
				}
			}
		});

		fieldPatrolCheck5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					contentList.add(content5);
				} else {
					contentList.remove(content5);
				}
			}
		});

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Save is enabled for any non-empty text, including text made only of spaces.
		if (s.toString().length() > 0) {
			save_btn.setEnabled(true);
			save_btn.setTextColor(getResources().getColor(R.color.white));
		} else {
			save_btn.setEnabled(false);
			save_btn.setTextColor(getResources().getColor(R.color.coupons));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel_btn:
				finish();
				break;
			case R.id.save_btn:
				// Option 3 must have at least one condition checked, or the screen stays open with
				// a toast. Any number other than 1–3 leaves "editir" unchanged.
				int number = (int) SPUtils.get(this, ISSELECT, -1);
				if (number == 3) {
					if (contentList.size() <= 0) {
						Toast.makeText(this, "请选择危险境况。", Toast.LENGTH_SHORT).show();
						return;
					} else {
						// For example, checking box 3 and then box 1 gives contentList [content3,
						// content1]. The loop builds "p3|p3_3,p3_1,", and the final comma is then
						// removed. Codes follow check order, not box number.
						StringBuffer sb = new StringBuffer();
						sb.append("p3|");
						for (String s : contentList) {
							if (content1.equals(s)) {
								sb.append("p3_1,");
							} else if (content2.equals(s)) {
								sb.append("p3_2,");
							} else if (content3.equals(s)) {
								sb.append("p3_3,");
							} else if (content4.equals(s)) {
								sb.append("p3_4,");
							} else if (content5.equals(s)) {
								sb.append("p3_5,");
							}
						}
						// contentList is non-empty here and holds only the five known texts, so at
						// least one code with a trailing comma was appended.
						sb.deleteCharAt(sb.length() - 1);
						SPUtils.put(this, "editir", sb.toString());
					}
				} else if (number == 1) {
					SPUtils.put(this, "editir", "p1");
				} else if (number == 2) {
					SPUtils.put(this, "editir", "p2");
				}
				System.out.println(contentList.size());
				Intent intent = new Intent();
				intent.putExtra("txt", content_edtTxt.getText().toString());
				intent.putStringArrayListExtra("list", contentList);
				// The result code is 1 rather than RESULT_OK, so the caller has to test for 1.
				setResult(1, intent);
				finish();
				break;
		}
	}
}
