/*
 * Renders borehole measurement rows from string maps: a point name, this-time change, change speed
 * and total change, plus an optional note, a date and a follow button. Each of the three
 * measurements shows a unit-suffixed value and a bracketed metre value. Rows are inflated once and
 * reused through a ViewHolder stored as the view tag. The follow button exists only when a click
 * listener was passed to the constructor; a null listener hides it on every row.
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

public class BoreHoleListAdapter extends BaseAdapter {
	/**
	 * One map per row; the keys read are "point", "MeasureUnit", the three value pairs, "note",
	 * "date" and "IsAttention".
	 */
	private List<Map<String, String>> lists;
	private LayoutInflater mInflater;
	private OnClickListener listener;

	public BoreHoleListAdapter(List<Map<String, String>> lists,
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
					R.layout.folder_borehole_listview_item, null);
			holder.point = (TextView) convertView.findViewById(R.id.folder_listview_item_text_point);
			holder.thischangevalue = (TextView) convertView.findViewById(R.id.folder_listview_item_text_thischangevalue);
			holder.thischangevalue1 = (TextView)convertView.findViewById(R.id.folder_listview_item_text_thischangevalue1);
			holder.thischangespeed = (TextView) convertView.findViewById(R.id.folder_listview_item_text_thischangespeed);
			holder.thischangespeed1 = (TextView) convertView.findViewById(R.id.folder_listview_item_text_thischangespeed1);
			holder.allchangevalue = (TextView) convertView.findViewById(R.id.folder_listview_item_text_allchangevalue);
			holder.allchangevalue1 = (TextView) convertView.findViewById(R.id.folder_listview_item_text_allchangevalue1);
			holder.date = (TextView) convertView.findViewById(R.id.folder_listview_item_text_date);
			holder.note = (TextView) convertView.findViewById(R.id.folder_listview_item_text_note);
			holder.follow_btn = (ImageButton) convertView.findViewById(R.id.follow_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.point.setText(lists.get(position).get("point"));
		// The unit is appended as plain text, and String.format prints a missing unit as "null".
		// For example, a parsed value of 2.5 with unit "mm" shows "2.5mm", and as a speed it shows
		// "2.5mm/d".
		String MeasureUnit = lists.get(position).get("MeasureUnit");
		holder.thischangevalue.setText(String.format("%s%s", MonitorUtil.parseValue(lists.get(position).get("thischangevalue")), MeasureUnit));
		// The secondary fields are always labelled in metres whatever MeasureUnit says, for
		// example "(0.3m)".
		holder.thischangevalue1.setText(String.format("(%sm)", MonitorUtil.parseValue(lists.get(position).get("thischangevalue1"))));
		holder.thischangespeed.setText(String.format("%s%s/d", MonitorUtil.parseValue(lists.get(position).get("thischangespeed")), MeasureUnit));
		holder.thischangespeed1.setText(String.format("(%sm)", MonitorUtil.parseValue(lists.get(position).get("thischangespeed1"))));
		holder.allchangevalue.setText(String.format("%s%s", MonitorUtil.parseValue(lists.get(position).get("allchangevalue")), MeasureUnit));
		holder.allchangevalue1.setText(String.format("(%sm)", MonitorUtil.parseValue(lists.get(position).get("allchangevalue1"))));
		String note = lists.get(position).get("note");
		// A note is shown only when it is non-null, non-empty and not the literal "anyType{}" in
		// any letter case. Otherwise it is set to GONE so the row closes up without the note's
		// space.
		if (note != null && !note.equalsIgnoreCase("anyType{}") && !note.equalsIgnoreCase("")) {
			holder.note.setVisibility(View.VISIBLE);
			holder.note.setText(lists.get(position).get("note"));
		} else {
			holder.note.setVisibility(View.GONE);
		}
		if (lists.get(position).get("date") != null) {
			holder.date.setText(MonitorUtil.toDates(lists.get(position).get("date")));
		}
		@SuppressWarnings("unused")
		String isAttentionText = lists.get(position).get("IsAttention");
		if (listener == null) {
			holder.follow_btn.setVisibility(View.GONE);
		} else {
			holder.follow_btn.setVisibility(View.VISIBLE);
			boolean IsAttention = Boolean
					.parseBoolean(lists.get(position).get("IsAttention"));
			holder.follow_btn.setSelected(IsAttention);
			// The position is stored as text, for example "2", so the single shared listener can
			// find the tapped row.
			holder.follow_btn.setContentDescription(position + "");
			holder.follow_btn.setOnClickListener(listener);
		}
		return convertView;
	}

	private final class ViewHolder {
		public TextView point;
		public TextView thischangevalue;
		public TextView thischangevalue1;
		public TextView thischangespeed;
		public TextView thischangespeed1;
		public TextView allchangevalue;
		public TextView allchangevalue1;
		public TextView date;
		public TextView note;
		public ImageButton follow_btn;
	}
}
