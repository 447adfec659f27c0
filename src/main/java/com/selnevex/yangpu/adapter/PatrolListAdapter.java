/*
 * An adapter for site inspection rows. getView writes the round and date itself and passes
 * everything else to ViewHolder.bind. bind maps the result code to a level name and a color, shows
 * the description and author, and fills or hides three thumbnail slots loaded with Glide.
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

import com.bumptech.glide.Glide;
import com.selnevex.model.SKWorkingConditionImage;
import com.selnevex.model.SiteInspect;
import com.selnevex.util.MonitorUtil;
import com.selnevex.yangpu.R;

import java.util.List;

/**
 * Site inspection rows: round and date, the result level, the description, the author and up to
 * three image thumbnails.
 */
public class PatrolListAdapter extends BaseAdapter {
	private List<SiteInspect> lists;
	private Context context;
	private LayoutInflater mInflater;

	public PatrolListAdapter(List<SiteInspect> lists, Context context) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.patrol_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SiteInspect inspect = lists.get(position);
		// For example, round 3 shows as 3次－ followed by the formatted date.
		holder.date.setText(inspect.getMonitorTimes() + "次－" + MonitorUtil.toDates(inspect.getDate()));
		holder.bind(context, inspect.getInspertResult(), inspect.getConditionDescription(),
				inspect.getLoginName(), inspect.getImages());
		return convertView;
	}

	/**
	 * Level name of an inspection result code: p1, p2 or p3|p3_n,... (anything after a "." is
	 * ignored); other codes are unspecified.
	 */
	static String resultType(String code) {
		if (code == null)
			return "未指定";
		// Only the text before the first dot is tested, so a code p2.1 becomes p2 and gives 一般.
		if (code.indexOf(".") >= 0)
			code = code.substring(0, code.indexOf("."));
		// The checks run in the order p1, p2, p3, so a code that contains both p1 and p3 reads as
		// 无异常.
		if (code.contains("p1"))
			return "无异常";
		if (code.contains("p2"))
			return "一般";
		if (code.contains("p3"))
			return "危险";
		return "未指定";
	}

	/**
	 * Row views shared with SafetyPatrolListAdapter (same row layout).
	 */
	static class ViewHolder {
		TextView date;
		TextView result;
		TextView content;
		TextView person;
		ImageView[] images;

		ViewHolder(View view) {
			date = (TextView) view.findViewById(R.id.patrol_list_item_date);
			result = (TextView) view.findViewById(R.id.patrol_list_item_result);
			content = (TextView) view.findViewById(R.id.patrol_list_item_content);
			person = (TextView) view.findViewById(R.id.patrol_list_item_person);
			images = new ImageView[]{(ImageView) view.findViewById(R.id.patrol_list_item_img1),
					(ImageView) view.findViewById(R.id.patrol_list_item_img2),
					(ImageView) view.findViewById(R.id.patrol_list_item_img3)};
		}

		void bind(Context context, String code, String description, String loginName,
				List<SKWorkingConditionImage> imageList) {
			String type = resultType(code);
			result.setText(type);
			// Gray is the fallback for 未指定. The color is chosen by comparing level names, so these
			// strings must match the ones resultType returns.
			int color = R.color.gray;
			if (type.equals("无异常")) {
				color = R.color.aud_green;
			} else if (type.equals("一般")) {
				color = R.color.aud_yellow;
			} else if (type.equals("危险")) {
				color = R.color.aud_red;
			}
			result.setTextColor(context.getResources().getColor(color));
			content.setText(description);
			person.setText(loginName);
			// Each of the three slots shows the image at its own index if there is one. With two
			// images the third slot is GONE, and images past the third are not shown. Hiding
			// matters because a recycled row keeps the previous row's visibility.
			for (int i = 0; i < images.length; i++) {
				if (imageList != null && i < imageList.size()) {
					images[i].setVisibility(View.VISIBLE);
					// Glide loads the image asynchronously into the slot and replaces any earlier
					// request made for that view.
					Glide.with(context).load(imageList.get(i).getImageUrl()).into(images[i]);
				} else {
					images[i].setVisibility(View.GONE);
				}
			}
		}
	}
}
