/*
 * Shows a bottom-anchored dialog for picking one of four alarm levels and, for red only, ticking a
 * risk-increase box. It pre-selects the level passed as AlarmType. The four buttons behave as a
 * single-choice group through the shared listener. The right top-bar button calls done(), which
 * reports the level and suffix through doneSelect and dismisses the dialog; the left one dismisses
 * without reporting. doneSelect is a public field that the caller must assign before the user
 * confirms, since done() calls it unconditionally.
 */
package com.selnevex.yangpu.auditValidation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selnevex.yangpu.R;

public class AlarmTypeDialog extends Dialog {
	/**
	 * Appended to the layout's existing text of the jybjlb_text label when the dialog is created.
	 */
	private String AdviceType;
	/**
	 * Only the exact text "false", compared ignoring case, matters: it keeps the checkbox
	 * unclickable while red is selected. It must be non-null whenever red is selected.
	 */
	private String FirstRed;
	/**
	 * Holds the starting level and is overwritten by done() with the level chosen; if no button is
	 * selected at confirm time, the starting value is reported back unchanged.
	 */
	private String AlarmType;
	private Button greenButton;
	private Button yellowButton;
	private Button orangeButton;
	private Button redButton;
	private CheckBox check;
	public DoneSelect doneSelect;

	public AlarmTypeDialog(Context context) {
		super(context);
	}

	/**
	 * The constructor used for real selection; the single-argument one leaves all three strings
	 * null, and a red selection would then fail on FirstRed.
	 */
	public AlarmTypeDialog(Context context, int theme, String AdviceType,
			String FirstRed, String AlarmType) {
		super(context, theme);
		this.AdviceType = AdviceType;
		this.FirstRed = FirstRed;
		this.AlarmType = AlarmType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.alarm_class_dialog);

		// Anchors the window to the bottom of the screen and applies the mystyle window animation,
		// after the content view is set.
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);

		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText("工程综合报警类别");
		TextView ty = (TextView) this.findViewById(R.id.jybjlb_text);
		String typeString = ty.getText().toString() + AdviceType;
		ty.setText(typeString);
		Button topbar_left_btn = (Button) findViewById(R.id.topbar_left_btn);
		topbar_left_btn.setOnClickListener(listener);
		Button topbar_right_btn = (Button) findViewById(R.id.topbar_right_btn);
		topbar_right_btn.setOnClickListener(listener);
		greenButton = (Button) findViewById(R.id.normal_button);
		greenButton.setOnClickListener(listener);
		yellowButton = (Button) findViewById(R.id.yellow_button);
		yellowButton.setOnClickListener(listener);
		orangeButton = (Button) findViewById(R.id.orange_button);
		orangeButton.setOnClickListener(listener);
		redButton = (Button) findViewById(R.id.red_button);
		redButton.setOnClickListener(listener);
		check = (CheckBox) findViewById(R.id.check);
		// A null value, "未指定" or any unrecognised text leaves all four buttons unselected and the
		// checkbox clickable state as the layout defines it.
		if (AlarmType != null) {
			if(!AlarmType.equalsIgnoreCase("未指定")){
				if (AlarmType.equalsIgnoreCase("无")) {
					greenButton.setSelected(true);
					check.setClickable(false);
				} else if (AlarmType.equalsIgnoreCase("黄色")) {
					yellowButton.setSelected(true);
					check.setClickable(false);
				} else if (AlarmType.equalsIgnoreCase("橙色")) {
					orangeButton.setSelected(true);
					check.setClickable(false);
				} else if (AlarmType.equalsIgnoreCase("红色")) {
					redButton.setSelected(true);
					if (FirstRed.equalsIgnoreCase("false")) {
						check.setClickable(false);
					}
				}
			}
		}
	}

	/**
	 * Reads which button is selected in the order green, yellow, orange, red; the listener keeps
	 * at most one selected, so the order only matters if none is.
	 */
	private void done() {
		if (greenButton.isSelected() == true) {
			AlarmType = "无";
		} else if (yellowButton.isSelected() == true) {
			AlarmType = "黄色";
		} else if (orangeButton.isSelected() == true) {
			AlarmType = "橙色";
		} else if (redButton.isSelected() == true) {
			AlarmType = "红色";
		}
		// The suffix is either "" or ".风险增加", so the callback can concatenate it directly onto the
		// level.
		String riskIncrease = "";
		// Switching away from red clears the tick, so only red can add the suffix.
		if (check.isChecked()) {
			riskIncrease = ".风险增加";
		}
		doneSelect.doneType(AlarmType, riskIncrease);
		this.dismiss();
	}

	/**
	 * Button selection state is the only record of the choice; nothing is stored until done()
	 * reads it.
	 */
	View.OnClickListener listener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.topbar_right_btn:
				done();
				break;
			case R.id.topbar_left_btn:
				AlarmTypeDialog.this.dismiss();
				break;
			case R.id.normal_button:
				// Re-tapping the current level returns early, leaving the checkbox exactly as it
				// was.
				if (greenButton.isSelected() == true) {
					return;
				} else {
					greenButton.setSelected(true);
					yellowButton.setSelected(false);
					orangeButton.setSelected(false);
					redButton.setSelected(false);
					// Non-red levels both disable and untick the checkbox, so a tick made under
					// red cannot survive a level change.
					check.setClickable(false);
					check.setChecked(false);
				}
				break;
			case R.id.yellow_button:
				if (yellowButton.isSelected() == true) {
					return;
				} else {
					greenButton.setSelected(false);
					yellowButton.setSelected(true);
					orangeButton.setSelected(false);
					redButton.setSelected(false);
					check.setClickable(false);
					check.setChecked(false);
				}
				break;
			case R.id.orange_button:
				if (orangeButton.isSelected() == true) {
					return;
				} else {
					greenButton.setSelected(false);
					yellowButton.setSelected(false);
					orangeButton.setSelected(true);
					redButton.setSelected(false);
					check.setClickable(false);
					check.setChecked(false);
				}
				break;
			case R.id.red_button:
				if (redButton.isSelected() == true) {
					return;
				} else {
					greenButton.setSelected(false);
					yellowButton.setSelected(false);
					orangeButton.setSelected(false);
					redButton.setSelected(true);
					// Unlike the other levels, choosing red does not clear the checkbox; it only
					// decides whether the user may change it.
					if (FirstRed.equalsIgnoreCase("false")) {
						check.setClickable(false);
					} else {
						check.setClickable(true);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives the level text and the risk suffix (empty or ".风险增加") once the user confirms.
	 */
	public interface DoneSelect {
		public void doneType(String typeString, String riskIncrease);
	}
}
