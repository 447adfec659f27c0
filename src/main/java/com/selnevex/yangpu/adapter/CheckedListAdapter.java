/*
 * A shared base for list adapters that show a label and a check mark on each row. getView recycles
 * rows through a holder stored in the row's tag and reads each item's selection from the shared
 * map. Callers therefore change entries in that map and call notifyDataSetChanged to repaint.
 */
package com.selnevex.yangpu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevex.yangpu.R;

import java.util.HashMap;
import java.util.List;

/**
 * Lists items in monitor_timer_item rows: the item's label, and a check mark on each item whose key
 * is selected in isSelected. Subclasses say what an item shows and what it is keyed by.
 */
public abstract class CheckedListAdapter<T> extends BaseAdapter {
	private List<T> lists;
	private LayoutInflater mInflater;
	/**
	 * Held by reference: getIsSelected returns this same map, so changes made through it appear
	 * the next time getView runs.
	 */
	private HashMap<String, Boolean> isSelected;

	protected CheckedListAdapter(List<T> lists, Context context,
			HashMap<String, Boolean> isSelected) {
		this.lists = lists;
		this.mInflater = LayoutInflater.from(context);
		this.isSelected = isSelected;
	}

	protected abstract String label(T item);

	protected abstract String key(T item);

	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {
		return lists.get(position);
	}

	public long getItemId(int position) {
		// Every row reports an id of 0, so ids cannot tell rows apart.
		return 0;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the root layout params from the XML are ignored, which
			// is what the suppressed lint check warns about.
			convertView = mInflater.inflate(R.layout.monitor_timer_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.monitor_timer_item_number);
			holder.check = (ImageView) convertView.findViewById(R.id.monitor_timer_item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(label(lists.get(position)));
		// A key that is missing from the map counts as unselected, and the null check keeps the
		// unboxing from failing.
		Boolean selected = isSelected.get(key(lists.get(position)));
		if (selected != null && selected) {
			holder.check.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the check mark's space, so labels line up whether
			// or not a row is checked.
			holder.check.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public HashMap<String, Boolean> getIsSelected() {
		return isSelected;
	}

	class ViewHolder {
		public TextView name;
		public ImageView check;
	}
}
