/*
 * Shows one row per map in the list, filling four text views of an inflated project-info unit row
 * from the map's string values. Rows reuse convertView and keep their text views in a ViewHolder
 * stored as the view's tag, so findViewById runs only when a row is first inflated.
 */
package com.selnevex.yangpu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevex.yangpu.R;

import java.util.List;
import java.util.Map;

public class UnitListAdapter
  extends BaseAdapter
{
  /**
   * Each map supplies its row's text under the keys unit_person, unit_manager, unit_name and
   * unit_phone; a missing key yields null, which setText shows as empty text.
   */
  private List<Map<String, String>> lists;
  private LayoutInflater mInflater;
  
  public UnitListAdapter(List<Map<String, String>> lists, Context context)
  {
    this.lists = lists;
    this.mInflater = LayoutInflater.from(context);
  }
  
  public int getCount()
  {
    return this.lists.size();
  }
  
  public Object getItem(int position)
  {
    return null;
  }
  
  public long getItemId(int position)
  {
    return 0L;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    if (convertView == null)
    {
      holder = new ViewHolder();
      convertView = this.mInflater.inflate(R.layout.projectinfo_unit_listview_item, null);
      holder.unit_function = ((TextView)convertView.findViewById(R.id.unit_function_tv));
      holder.unit_name = ((TextView)convertView.findViewById(R.id.unit_name_tv));
      holder.unit_manager = ((TextView)convertView.findViewById(R.id.unit_manager_tv));
      holder.unit_phone = ((TextView)convertView.findViewById(R.id.unit_phone_tv));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    // Text is rebound on every call, because a recycled row still holds the values of the row it
    // showed before.
    holder.unit_function.setText(this.lists.get(position).get("unit_person"));
    holder.unit_name.setText(this.lists.get(position).get("unit_manager"));
    holder.unit_manager.setText(this.lists.get(position).get("unit_name"));
    holder.unit_phone.setText(this.lists.get(position).get("unit_phone"));
    return convertView;
  }
  
  private final class ViewHolder
  {
    public TextView unit_function;
    public TextView unit_manager;
    public TextView unit_name;
    public TextView unit_phone;
  }
}
