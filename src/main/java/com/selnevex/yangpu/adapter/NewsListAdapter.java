/*
 * Binds ProjectTopic items to news rows showing a title, the content, a date-and-author line, and
 * follow and reply buttons labelled with the follow and reply counts. Both buttons send clicks to
 * the single listener from the constructor and carry the row position as their content
 * description.
 */
package com.selnevex.yangpu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selnevex.model.ProjectTopic;
import com.selnevex.util.MonitorUtil;
import com.selnevex.yangpu.R;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	private List<ProjectTopic> lists;
	private LayoutInflater mInflater;
	private OnClickListener listener;

	public NewsListAdapter(List<ProjectTopic> lists, Context context, OnClickListener listener) {
		this.lists = lists;
		this.listener = listener;
		this.mInflater = LayoutInflater.from(context);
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

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.newss_listview_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.news_listview_item_title);
			holder.content = (TextView) convertView.findViewById(R.id.news_listview_item_content);
			holder.person = (TextView) convertView.findViewById(R.id.news_listview_item_person);
			holder.reply_tn = (Button) convertView.findViewById(R.id.reply_tn);
			holder.fllow_box = (Button) convertView.findViewById(R.id.fllow_box);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(lists.get(position).getTitle());
		holder.content.setText(lists.get(position).getContent());
		// Produces the formatted update time, two spaces, "来自 ", then the user name with the role
		// in brackets, for example "… 来自 name(role)".
		holder.person.setText(MonitorUtil.toDates(lists.get(position).getUpdateTime()) + "  来自 " + lists.get(position).getUserName() + "(" + lists.get(position).getUserRole() + ")");
		// The selected state shows whether the topic is followed. It and the count text are reset
		// on each bind, so recycled rows do not keep old values.
		boolean IsAttention = lists.get(position).isIsFollow();
		holder.fllow_box.setSelected(IsAttention);
		holder.fllow_box.setContentDescription(position + "");
		holder.fllow_box.setOnClickListener(listener);
		holder.fllow_box.setText(lists.get(position).getFollowCount() + "");
		// The reply button gets the same listener and the same position text as the follow button,
		// so only the clicked view itself tells the listener which action was requested.
		holder.reply_tn.setContentDescription(position + "");
		holder.reply_tn.setOnClickListener(listener);
		holder.reply_tn.setText(lists.get(position).getReplyCount() + "");
		return convertView;
	}

	private final class ViewHolder {
		public TextView title;
		public TextView content;
		public TextView person;
		public Button fllow_box;
		public Button reply_tn;
	}
}
