/*
 * Shows a project's name, manager and construction condition in a dialog anchored to the bottom of
 * the screen. Its button passes the project to a caller-supplied UIExecute callback and then
 * closes the dialog. Only the four-argument constructor stores the summary and callback that
 * onCreate and the button read.
 */
package com.selnevex.yangpu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selnevex.model.ProjectSummary;
import com.selnevex.yangpu.task.UIExecute;

import java.text.ParseException;

public class ProjectInfoDialog extends Dialog {
	private Activity activity;
	private ProjectSummary projectSummary;
	private UIExecute<ProjectSummary> execute;

	public ProjectInfoDialog(Context context) {
		super(context);
	}

	public ProjectInfoDialog(Context context, int theme,
			ProjectSummary projectSummary, UIExecute<ProjectSummary> execute) {
		// The context is cast to Activity, so it must be an Activity or construction fails with
		// ClassCastException.
		super(context, theme);
		this.projectSummary = projectSummary;
		activity = (Activity) context;
		this.execute = execute;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_info_dialog);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);// 显示在底部
		window.setWindowAnimations(R.style.mystyle);// 添加动画
		Button info_btn = (Button) findViewById(R.id.startbutton);
		info_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// If the callback throws ParseException, the trace is printed and the dialog
					// still closes below.
					execute.doInUI(projectSummary);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The dialog is dismissed whether or not the callback succeeded.
				ProjectInfoDialog.this.dismiss();
			}
		});

		TextView title_tv = (TextView) findViewById(R.id.project_listview_item_text);
		// This needs a non-null projectSummary, which only the four-argument constructor supplies.
		title_tv.setText(projectSummary.getName());
		TextView manager_text = (TextView) findViewById(R.id.project_manager_text);
		manager_text.setText("项目负责人: " + projectSummary.getManager());
		TextView condition_text = (TextView) findViewById(R.id.project_condition_text);
		condition_text.setText("施工工况: " + projectSummary.getPrjCondition());
	}
}
