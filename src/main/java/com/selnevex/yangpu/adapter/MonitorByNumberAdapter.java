/*
 * Lists monitoring rounds from MonitorInfo objects. Each row shows the round number and a date,
 * and a check mark appears on the row whose round number equals check_num.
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

import com.selnevex.model.MonitorInfo;
import com.selnevex.util.MonitorUtil;
import com.selnevex.yangpu.R;

import java.util.List;

public class MonitorByNumberAdapter extends BaseAdapter {
	private List<MonitorInfo> lists;
	private LayoutInflater mInflater;
	/**
	 * Compared against each row's monitor time; it must be non-null because getView calls
	 * equalsIgnoreCase on it.
	 */
	private String check_num;

	public MonitorByNumberAdapter(List<MonitorInfo> lists, Context context,
			String check_num) {
		this.lists = lists;
		this.mInflater = LayoutInflater.from(context);
		this.check_num = check_num;
	}

	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {
		return lists.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.monitor_timer_item, null);
			holder.num = (TextView) convertView
					.findViewById(R.id.monitor_timer_item_number);
			holder.check=(ImageView)convertView.findViewById(R.id.monitor_timer_item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Builds text such as "3次-" followed by the formatted date, for round 3.
		String lastMonitorNumber = String.format("%s次",lists.get(position).getMonitorTime());
		holder.num.setText(lastMonitorNumber + "-" + MonitorUtil.toDates(lists.get(position).getMonitorDate()));
		if (check_num.equalsIgnoreCase(lists.get(position).getMonitorTime())) {
			holder.check.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the check image's space, so the row has the same
			// layout whether or not it is checked.
			holder.check.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView num;
		public ImageView check;
	}
}
