package com.selnevex.yangpu.adapter;

import android.content.Context;

import com.selnevex.model.MonitorInfo;
import com.selnevex.util.MonitorUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Lists monitoring rounds as "count次-date" with a check mark on each round selected in isSelected
 * (keyed by monitor time).
 */
public class WorkloadNumberAdapter extends CheckedListAdapter<MonitorInfo> {

	public WorkloadNumberAdapter(List<MonitorInfo> lists, Context context,
			HashMap<String, Boolean> isSelected) {
		super(lists, context, isSelected);
	}

	@Override
	protected String label(MonitorInfo item) {
		return String.format("%s次", item.getMonitorTime()) + "-" + MonitorUtil.toDates(item.getMonitorDate());
	}

	@Override
	protected String key(MonitorInfo item) {
		return item.getMonitorTime();
	}
}
