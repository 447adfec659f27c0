/*
 * Binds a list of MonitorInfo records to rows that show each record's monitor count and date. It
 * marks with a check image the one row whose monitor time matches the number passed in at
 * construction. getView inflates a fresh row on every call rather than reusing convertView, so no
 * holder state is kept between rows.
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

// 巡视适配类
public class PatrolDateAdapter extends BaseAdapter {
    private List<MonitorInfo> lists;
    private LayoutInflater mInflater;
    /**
     * Monitor time of the row to mark. It must be non-null, since getView calls equalsIgnoreCase
     * on it.
     */
    private String check_num;

    public PatrolDateAdapter(List<MonitorInfo> lists, Context context,
                             String number) {
        this.lists = lists;
        this.mInflater = LayoutInflater.from(context);
        this.check_num = number;
    }

    public int getCount() {
        return this.lists.size();
    }

    public Object getItem(int position) {
        return this.lists.get(position);
    }

    public long getItemId(int position) {
        return 0L;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = this.mInflater.inflate(R.layout.monitor_timer_item, null);
        TextView number = (TextView) convertView.findViewById(R.id.monitor_timer_item_number);
        ImageView check = (ImageView) convertView.findViewById(R.id.monitor_timer_item_img);
        // For a monitor time of "3" the label begins "3次", followed by "-" and the date as
        // formatted by MonitorUtil.toDates; a match below sets the check INVISIBLE rather than
        // GONE, so every row keeps the same layout.
        String last_monitor_number = String.format("%s次", this.lists.get(position).getMonitorTime());
        number.setText(last_monitor_number + "-" + MonitorUtil.toDates(lists.get(position).getMonitorDate()));
        if (this.check_num.equalsIgnoreCase(this.lists.get(position).getMonitorTime())) {
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
