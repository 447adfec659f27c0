/*
 * Builds a scrollable dialog with a date picker above a 24-hour time picker. It is prefilled from
 * initDateTime when that parses, and optionally floored at minDate. Only the positive button
 * reports back, through the UIExecute callback; cancel just closes the dialog.
 */
package com.selnevex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.selnevex.yangpu.task.UIExecute;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTimePickDialogUtil {
	private final Activity activity;
	private final String initDateTime;
	/**
	 * Null when the two-argument constructor is used, which leaves the date picker without a lower
	 * bound.
	 */
	private String minDate;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * minDate (yyyy/MM/dd) is the earliest day that can be picked, e.g. the chosen start date.
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime, String minDate) {
		this(activity, initDateTime);
		this.minDate = minDate;
	}

	/**
	 * Returns the picked moment as yyyy/MM/dd HH:mm.
	 */
	public void dateTimePicKDialog(final UIExecute<String> execute) {
		// Starts at the current moment. A null or unparsable initDateTime keeps that moment,
		// because the ParseException is only printed.
		final Calendar calendar = Calendar.getInstance();
		final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
		if (initDateTime != null) {
			try {
				calendar.setTime(format.parse(initDateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		final DatePicker datePicker = new DatePicker(activity);
		// Calendar and DatePicker both count months from 0, so no offset is needed.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		if (minDate != null) {
			try {
				// Parses to midnight of that day in the default time zone, so the whole minimum
				// day stays pickable.
				datePicker.setMinDate(new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).parse(minDate).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(calendar.get(Calendar.MINUTE));
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(datePicker);
		layout.addView(timePicker);
		ScrollView scrollView = new ScrollView(activity);
		scrollView.addView(layout);
		new AlertDialog.Builder(activity)
				.setTitle("请选择时间")
				.setView(scrollView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Seconds from the initial calendar remain set, but the output pattern
						// drops them.
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getHour(), timePicker.getMinute());
						try {
							// doInUI can throw ParseException, which is printed and dropped here.
							execute.doInUI(format.format(calendar.getTime()));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
