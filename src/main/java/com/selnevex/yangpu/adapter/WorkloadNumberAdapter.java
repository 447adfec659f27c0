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

import java.util.HashMap;
import java.util.List;

/**
 * Lists monitoring rounds as "count次-date" with a check mark on each round selected in isSelected
 * (keyed by monitor time).
 */
public class WorkloadNumberAdapter extends BaseAdapter {
	private List<MonitorInfo> lists;
	private LayoutInflater mInflater;
	private HashMap<String, Boolean> isSelected;

	public WorkloadNumberAdapter(List<MonitorInfo> lists, Context context,
			HashMap<String, Boolean> isSelected) {
		this.lists = lists;
		this.mInflater = LayoutInflater.from(context);
		this.isSelected = isSelected;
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
			holder.check = (ImageView) convertView.findViewById(R.id.monitor_timer_item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String monitorTime = lists.get(position).getMonitorTime();
		holder.num.setText(String.format("%s次", monitorTime) + "-" + MonitorUtil.toDates(lists.get(position).getMonitorDate()));
		Boolean selected = isSelected.get(monitorTime);
		if (selected != null && selected) {
			holder.check.setVisibility(View.VISIBLE);
		} else {
			holder.check.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public HashMap<String, Boolean> getIsSelected() {
		return isSelected;
	}

	class ViewHolder {
		public TextView num;
		public ImageView check;
	}
}
