/*
 * A generic BaseAdapter in which subclasses bind one item per row. getView gets a holder, possibly
 * recycled, from the util ViewHolder for layoutId. It passes that holder and the item to convert,
 * then returns the holder's view.
 */
package com.selnevex.yangpu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnevex.util.ViewHolder;

import java.util.List;

/**
 * List adapter over one row layout. Subclasses fill each row in convert.
 */
public abstract class CommonListviewAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> datas;
	private int layoutId;

	public CommonListviewAdapter(Context context, List<T> datas, int layoutId) {
		this.context = context;
		this.datas = datas;
		this.layoutId = layoutId;
	}

	public int getCount() {
		return datas.size();
	}

	public T getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the item id, so ids are unique only while the list does not
		// change.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder holder, T item);
}
