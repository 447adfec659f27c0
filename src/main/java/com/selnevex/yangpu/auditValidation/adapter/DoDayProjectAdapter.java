/*
 * Turns a list of SKDataExamination records into daily rows. Each row shows the examination count,
 * the date and the audit status next to a badge colored by alarm type. Views are recycled through
 * a ViewHolder kept in each row's tag.
 */
package com.selnevex.yangpu.auditValidation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevex.yangpu.R;
import com.selnevex.yangpu.auditValidation.model.SKDataExamination;

import java.util.List;

/** 每天的数据适配器
 */
public class DoDayProjectAdapter extends BaseAdapter {
	 /**
	  * The caller's list is kept by reference; getCount and getItem read it directly.
	  */
	 private List<SKDataExamination> lists;
	 private LayoutInflater mInflater;
	 
	 public DoDayProjectAdapter(List<SKDataExamination> lists, Context context){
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
	        // Row ids are positions, not stable item ids.
	        return position;  
	    }  			
	 @SuppressLint("ResourceAsColor")
	@Override  
	 public View getView(int position, View convertView, ViewGroup parent) {  
		    ViewHolder holder = null;    
	        if (convertView == null) {  
	            holder = new ViewHolder();    
	            convertView = mInflater.inflate(R.layout.do_day_list_item, null);  
	            holder.right_circle = (TextView) convertView.findViewById(R.id.right_circle);
	            holder.numberDate = (TextView) convertView.findViewById(R.id.numberDate);
	            
	            convertView.setTag(holder);              
	        }else {  
	            holder = (ViewHolder)convertView.getTag();    
	        }

	        SKDataExamination dataExamination = lists.get(position);

            // The text is the count, "次－", the monitor date with each "-" turned into "/", a comma
            // and the audit status; a count of 3 begins "3次－".
            holder.numberDate.setText(dataExamination.getTimes()+"次－"+
            		dataExamination.getMonitorDate().replace("-", "/")+","+dataExamination.getDataAuditStatus());
            
            // The alarm type must not be null, since equalsIgnoreCase is called on it.
            String type = dataExamination.getAlarmType();
            
            // There are five case-insensitive matches, and each one sets a Chinese label and a
            // matching *_rect background; a type outside these five sets neither.
            if (type.equalsIgnoreCase("None"))
            {
            	holder.right_circle.setText("未指定");
            	holder.right_circle.setBackgroundResource(R.drawable.none_rect);
            }
	        else if (type.equalsIgnoreCase("Normal"))
	        {
	        		holder.right_circle.setText("无");
	        		holder.right_circle.setBackgroundResource(R.drawable.green_rect);
	        }
	        else if (type.equalsIgnoreCase("Yellow"))
	        {
	        		holder.right_circle.setText("黄色");
	        		holder.right_circle.setBackgroundResource(R.drawable.yellow_rect);
	        }
	        else if (type.equalsIgnoreCase("Orange"))
	        {
	        		holder.right_circle.setText("橙色");
	        		holder.right_circle.setBackgroundResource(R.drawable.orange_rect);
	        }else if(type.equalsIgnoreCase("Red"))
	        {
	        		holder.right_circle.setText("红色");
	        		holder.right_circle.setBackgroundResource(R.drawable.red_rect);
	        }
	        
	        return convertView;        
	 }  
	 
	 /**
	  * Caches the badge and text views so that a recycled row is refilled without calling
	  * findViewById again.
	  */
	 private final class ViewHolder {
		 public TextView right_circle;
		 public TextView numberDate;
	 }
}
