/*
 * An adapter for a topic's replies in news_listview_item rows. Rows are recycled through a holder
 * stored in the row's tag and refilled from the TopicReply at each position.
 */
package com.selnevex.yangpu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevex.model.TopicReply;
import com.selnevex.util.MonitorUtil;
import com.selnevex.yangpu.R;

import java.util.List;

/**
 * Binds the replies of a topic: author with role, reply text and time.
 */
public class NewsDiscussListAdapter extends BaseAdapter {
	private List<TopicReply> lists;
	private LayoutInflater mInflater;

	public NewsDiscussListAdapter(List<TopicReply> lists, Context context) {
		this.lists = lists;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.news_listview_item, null);
			holder.person = (TextView) convertView.findViewById(R.id.news_listview_item_title);
			holder.content = (TextView) convertView.findViewById(R.id.news_listview_item_content);
			// The ids do not match the roles: the author fills the title view, and the time goes
			// into the view whose id is news_listview_item_person.
			holder.date = (TextView) convertView.findViewById(R.id.news_listview_item_person);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TopicReply reply = lists.get(position);
		// Shown as name(role); for example, userName A with role B appears as A(B), and a null
		// part prints as null.
		holder.person.setText(reply.getUserName() + "(" + reply.getUserRole() + ")");
		holder.content.setText(reply.getContent());
		// The update time goes through MonitorUtil.toDates before it is displayed.
		holder.date.setText(MonitorUtil.toDates(reply.getUpdateTime()));
		return convertView;
	}

	private final class ViewHolder {
		public TextView person;
		public TextView content;
		public TextView date;
	}
}
