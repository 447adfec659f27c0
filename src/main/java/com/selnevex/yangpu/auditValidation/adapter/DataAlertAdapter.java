/*
 * Fills a ListView with monitoring-point alert rows from a list of PointData. getView inflates one
 * row layout and caches its views in a ViewHolder stored as the view's tag. Each later call
 * refills those views from the item at that position. Every row shows a title and a note, then one
 * of two value panels chosen by the point type: an ordinary panel with three change values, or a
 * meter panel that pairs each change value with a depth.
 */
package com.selnevex.yangpu.auditValidation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevex.model.PointData;
import com.selnevex.util.MonitorUtil;
import com.selnevex.yangpu.R;

import java.util.List;

/**监测点预警 列表适配器
 */
@SuppressLint("InflateParams") 
public class DataAlertAdapter extends BaseAdapter {
	 /**
	  * The caller's list is held by reference, not copied, so count and item lookups always read
	  * its current contents.
	  */
	 private List<PointData> lists;
	 private LayoutInflater mInflater;
	 
	 public DataAlertAdapter(List<PointData> lists, Context context){
		   this.lists = lists;
		   mInflater = LayoutInflater.from(context);
     }  
	 @Override  
	    public int getCount() {  
	        return lists.size();  
	    }  
	 @Override  
	    public Object getItem(int position) {  
	        return lists.get(position);  
	    }  
	 @Override  
	    public long getItemId(int position) {  
	        // The id is just the row position, so it does not follow an item when the list is
	        // reordered.
	        return position;  
	    }  			
	 @Override public View getView(int position, View convertView, ViewGroup parent) {  
		    ViewHolder holder = null;     
	        // A null convertView means no row is available for reuse, so a new one is inflated and
	        // searched once; otherwise the holder saved in its tag is reused.
	        if (convertView == null) {  
	            holder = new ViewHolder();    
	            convertView = mInflater.inflate(R.layout.data_alert_list_item, null);  
	            holder.titleLab = (TextView) convertView.findViewById(R.id.titleLab);
	            holder.bz_text = (TextView) convertView.findViewById(R.id.bz_text);
	           
	            
	            holder.general_layout = (LinearLayout) convertView.findViewById(R.id.general_layout);
	            holder.bcbhl_text = (TextView) convertView.findViewById(R.id.bcbhl_text);
	            holder.bhsl_text = (TextView) convertView.findViewById(R.id.bhsl_text);
	            holder.ljl_text = (TextView) convertView.findViewById(R.id.ljl_text);
	            
	            holder.meter_layout = (LinearLayout) convertView.findViewById(R.id.meter_layout);
	            holder.ljwyzdz_text = (TextView) convertView.findViewById(R.id.ljwyzdz_text);
	            holder.depth1 = (TextView) convertView.findViewById(R.id.depth1);
	            holder.wyzlzdz_text = (TextView) convertView.findViewById(R.id.wyzlzdz_text);
	            holder.depth2 = (TextView) convertView.findViewById(R.id.depth2);
	            holder.wyslzdz_text = (TextView) convertView.findViewById(R.id.wyslzdz_text);
	            holder.depth3 = (TextView) convertView.findViewById(R.id.depth3);
	            convertView.setTag(holder);              
	        }else {  
	            holder = (ViewHolder)convertView.getTag();    
	        }
	        
	        PointData pointData = lists.get(position);
	        	        
	        String PointType = pointData.getPointType();
	        // The "(#H#)" and "(#V#)" markers are stripped from the point name and the monitor
	        // item name is appended in parentheses; a name "P1(#V#)" with item "X" reads "P1(X)".
	        holder.titleLab.setText(pointData.getPointName().replace("(#H#)", "").replace("(#V#)", "")+"("+pointData.getMonitorItemName()+")");
	        holder.bz_text.setText(pointData.getNote());
	        
	        // The point type must not be null, because equalsIgnoreCase is called on it; any value
	        // other than "普通" shows the meter panel.
	        if (PointType.equalsIgnoreCase("普通"))
	        {
	        	// Each branch sets the visibility of both panels, because a recycled row may still
	        	// show the panel of the point it held before.
	        	holder.general_layout.setVisibility(View.VISIBLE);
	        	holder.meter_layout.setVisibility(View.GONE);
	            		        	
	        	// Each value passes through MonitorUtil.parseValue before its unit is added: mm
	        	// for current and total change, mm/d for the daily rate.
	        	holder.bcbhl_text.setText(MonitorUtil.parseValue(pointData.getCurrentChangeValue())+"mm");
	        	holder.bhsl_text.setText(MonitorUtil.parseValue(pointData.getDailyChangeValue())+"mm/d");
	        	holder.ljl_text.setText(MonitorUtil.parseValue(pointData.getTotalChangeValue())+"mm");
	        }else
	        {
	        	holder.general_layout.setVisibility(View.GONE);
	        	holder.meter_layout.setVisibility(View.VISIBLE);
	        	
	        	// The meter panel shows the same total, current and daily change values, each
	        	// beside a depth in metres taken from the matching depth getter.
	        	holder.ljwyzdz_text.setText(MonitorUtil.parseValue(pointData.getTotalChangeValue())+"mm");
	        	holder.depth1.setText(MonitorUtil.parseValue(pointData.getTotalDepthValue())+"m");
	        	
	        	holder.wyzlzdz_text.setText(MonitorUtil.parseValue(pointData.getCurrentChangeValue())+"mm");
	        	holder.depth2.setText(MonitorUtil.parseValue(pointData.getCurrentDepthValue())+"m");
	        	
	        	holder.wyslzdz_text.setText(MonitorUtil.parseValue(pointData.getDailyChangeValue())+"mm/d");
	        	holder.depth3.setText(MonitorUtil.parseValue(pointData.getDailyDepthValue())+"m");
	        }
	        
	        return convertView;        
	 }  
	 
	 private final class ViewHolder {
		 public TextView titleLab;
		 public TextView bz_text;
		 
		 public LinearLayout general_layout;
		 public TextView bcbhl_text;
		 public TextView bhsl_text;
		 public TextView ljl_text;
		 
		 public LinearLayout meter_layout;
		 public TextView ljwyzdz_text;
		 public TextView depth1; 
		 public TextView wyzlzdz_text;
		 public TextView depth2;
		 public TextView wyslzdz_text;
		 public TextView depth3;
	 }
}
