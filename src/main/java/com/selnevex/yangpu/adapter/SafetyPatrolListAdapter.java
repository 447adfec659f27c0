/*
 * Adapts a list of SafetyInspect records to rows inflated from patrol_list_item, reusing
 * PatrolListAdapter.ViewHolder for the row's views. getView inflates a row only when no recycled
 * view is passed and stores the holder as the view's tag, so later calls fetch it back instead of
 * finding the views again. It then sets the formatted upload date itself and passes the result,
 * description, login name and images to the holder's bind, together with the context kept from
 * construction.
 */
package com.selnevex.yangpu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnevex.model.SafetyInspect;
import com.selnevex.util.MonitorUtil;
import com.selnevex.yangpu.R;

import java.util.List;

/**
 * Supervision inspection rows, in the same row layout as PatrolListAdapter: upload date, result
 * level, description, author and up to three image thumbnails.
 */
public class SafetyPatrolListAdapter extends BaseAdapter {
	/**
	 * Backing rows, stored as the reference passed in, so getCount and getView see later changes
	 * made to that list.
	 */
	private List<SafetyInspect> lists;
	private Context context;
	private LayoutInflater mInflater;

	public SafetyPatrolListAdapter(List<SafetyInspect> lists, Context context) {
		this.lists = lists;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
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
		PatrolListAdapter.ViewHolder holder = null;
		if (convertView == null) {
			// With a null parent the row is inflated unattached, which is why the InflateParams
			// lint warning is suppressed above.
			convertView = mInflater.inflate(R.layout.patrol_list_item, null);
			holder = new PatrolListAdapter.ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PatrolListAdapter.ViewHolder) convertView.getTag();
		}
		SafetyInspect inspect = lists.get(position);
		holder.date.setText(MonitorUtil.toDates(inspect.getUploadDate()));
		holder.bind(context, inspect.getInspertResult(), inspect.getDescription(),
				inspect.getLoginName(), inspect.getImages());
		return convertView;
	}
}
