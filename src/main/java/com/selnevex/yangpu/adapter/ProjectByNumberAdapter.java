package com.selnevex.yangpu.adapter;

import android.content.Context;

import com.selnevex.model.PointData;

import java.util.HashMap;
import java.util.List;

/**
 * Lists measuring points by name with a check mark on each point selected in isSelected (keyed by
 * point ID).
 */
public class ProjectByNumberAdapter extends CheckedListAdapter<PointData> {

	public ProjectByNumberAdapter(List<PointData> lists, Context context,
			HashMap<String, Boolean> isSelected) {
		super(lists, context, isSelected);
	}

	@Override
	protected String label(PointData item) {
		return item.getPointName();
	}

	@Override
	protected String key(PointData item) {
		return item.getPointID();
	}
}
