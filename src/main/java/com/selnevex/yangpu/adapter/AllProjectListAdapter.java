/*
 * Binds a list of string maps to project rows, one map per row, reading the keys "img", "title",
 * "pitmanager", "pitCondition" and "IsAttention". getView inflates a row once and caches its child
 * views in a ViewHolder kept as the view's tag. Later calls only rebind data, so every field has
 * to be set on every bind or a recycled row would show the previous row's values. Clicks on each
 * row's follow button go to the listener given to the constructor.
 */
package com.selnevex.yangpu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevex.yangpu.R;

import java.util.List;
import java.util.Map;

public class AllProjectListAdapter extends BaseAdapter {
	/**
	 * The list is held by reference, and getCount reads its size on each call.
	 */
	private List<Map<String, String>> lists;
	private LayoutInflater mInflater;
	private OnClickListener listener;

	public AllProjectListAdapter(List<Map<String, String>> lists,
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
			convertView = mInflater.inflate(R.layout.project_listview_item,
					null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.project_listview_item_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.project_listview_item_text);
			holder.button = (ImageButton) convertView
					.findViewById(R.id.follow_btn);
			holder.manager_text = (TextView) convertView
					.findViewById(R.id.project_manager_text);
			holder.condition_text = (TextView) convertView
					.findViewById(R.id.project_condition_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The "img" value must be a decimal drawable resource id; a null or non-numeric value
		// makes Integer.parseInt throw NumberFormatException.
		holder.img.setBackgroundResource(Integer.parseInt(lists.get(position)
				.get("img")));
		holder.title.setText(lists.get(position).get("title"));
		holder.manager_text.setText(lists.get(position).get("pitmanager"));
		holder.condition_text.setText(lists.get(position).get("pitCondition"));
		// parseBoolean yields true only for "true" in any letter case; null or any other text
		// leaves the button unselected.
		boolean IsAttention = Boolean.parseBoolean(lists.get(position).get("IsAttention"));
		holder.button.setSelected(IsAttention);
		// The row index is stored as text, for example "4" for position 4, so the one listener
		// shared by all rows can tell which row was tapped.
		holder.button.setContentDescription(position + "");
		holder.button.setOnClickListener(listener);
		return convertView;
	}

	private final class ViewHolder {
		public ImageView img;
		public TextView title;
		public ImageButton button;
		public TextView manager_text;
		public TextView condition_text;

	}
}
