/*
 * Renders monitoring-point rows from string maps: the point name, date, this-time change, change
 * speed, total change, an optional note and an optional follow button. Rows are inflated once and
 * then rebound through a ViewHolder kept in the view tag. A null listener hides the follow button
 * on every row; otherwise each button carries its row position as its content description.
 */
package com.selnevex.yangpu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnevex.util.MonitorUtil;
import com.selnevex.yangpu.R;

import java.util.List;
import java.util.Map;

public class MonitorPointListAdapter extends BaseAdapter {
	private List<Map<String, String>> lists;
	private LayoutInflater mInflater;
	private OnClickListener listener;

	public MonitorPointListAdapter(List<Map<String, String>> lists,
			Context context, OnClickListener listener) {
		this.lists = lists;
		this.mInflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.folder_monitor_listview_item, null);
			holder.point = (TextView) convertView
					.findViewById(R.id.folder_listview_item_text_point);
			holder.thischangevalue = (TextView) convertView
					.findViewById(R.id.folder_listview_item_text_thischangevalue);
			holder.thischangespeed = (TextView) convertView
					.findViewById(R.id.folder_listview_item_text_thischangespeed);
			holder.allchangevalue = (TextView) convertView
					.findViewById(R.id.folder_listview_item_text_allchangevalue);
			holder.note = (TextView) convertView
					.findViewById(R.id.folder_listview_item_text_note);
			holder.date = (TextView) convertView
					.findViewById(R.id.folder_listview_item_text_date);
			holder.follow_btn = (ImageButton) convertView
					.findViewById(R.id.follow_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.point.setText(lists.get(position).get("point"));
		System.out.println(lists.get(position).get("date"));
		holder.date.setText(MonitorUtil.toDates(lists.get(position).get("date")));
		// The unit text comes straight from the map and is appended after each value, so every
		// value in a row shares the same unit.
		String MeasureUnit = lists.get(position).get("MeasureUnit");
		// The value and total strings end with a comma, for example "2.5mm,", while the speed gets
		// "/d", for example "0.4mm/d".
		holder.thischangevalue.setText(String.format("%s%s,", MonitorUtil.parseValue(lists.get(position).get("thischangevalue")), MeasureUnit));
		holder.thischangespeed.setText(String.format("%s%s/d", MonitorUtil.parseValue(lists.get(position).get("thischangespeed")), MeasureUnit));
		holder.allchangevalue.setText(String.format("%s%s,", MonitorUtil.parseValue(lists.get(position).get("allchangevalue")), MeasureUnit));
		String note = lists.get(position).get("note");
		// A note is shown only when it is non-null, non-empty and not "anyType{}" in any letter
		// case. GONE otherwise removes its space, so rows without notes are shorter.
		if (note != null && !note.equalsIgnoreCase("anyType{}")
				&& !note.equalsIgnoreCase("")) {
			holder.note.setVisibility(View.VISIBLE);
			holder.note.setText(lists.get(position).get("note"));
		} else {
			holder.note.setVisibility(View.GONE);
		}
		if (listener == null) {
			holder.follow_btn.setVisibility(View.GONE);
		} else {
			holder.follow_btn.setVisibility(View.VISIBLE);
			// A missing value or anything other than "true" leaves the button unselected, since
			// parseBoolean returns false for null.
			boolean IsAttention = Boolean
					.parseBoolean(lists.get(position).get("IsAttention"));
			holder.follow_btn.setSelected(IsAttention);
			// The position is stored as text, for example "7", so the shared listener can find the
			// tapped row.
			holder.follow_btn.setContentDescription(position + "");
			holder.follow_btn.setOnClickListener(listener);
		}
		return convertView;
	}

	private final class ViewHolder {
		public TextView point;
		public TextView thischangevalue;
		public TextView thischangespeed;
		public TextView allchangevalue;
		public TextView date;
		public TextView note;
		public ImageButton follow_btn;
	}
}
