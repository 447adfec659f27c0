/*
 * Turns a list of SKDataExamination records into project rows. Each row has a numbered date line,
 * a line naming the combined alarm category, and a circle badge whose label and drawable depend on
 * the alarm type. Views are recycled through a ViewHolder stored in each row's tag.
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

public class DoProjectAdapter extends BaseAdapter {
	 /**
	  * The list is held by reference, so what it holds at the time of each call decides the rows
	  * shown.
	  */
	 private List<SKDataExamination> lists;
	 private LayoutInflater mInflater;
	 
	 public DoProjectAdapter(List<SKDataExamination> lists, Context context){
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
	        // Rows are identified by position only.
	        return position;  
	    }  			
	 @SuppressLint("ResourceAsColor")
	@Override  
	 public View getView(int position, View convertView, ViewGroup parent) {  
		    ViewHolder holder = null;    
	        // Views are looked up only when a row is first inflated; a reused row gets its holder
	        // back from the tag.
	        if (convertView == null) {  
	            holder = new ViewHolder();    
	            convertView = mInflater.inflate(R.layout.do_project_list_item, null);  
	            holder.left_circle = (TextView) convertView.findViewById(R.id.left_circle);
	            holder.numberDate = (TextView) convertView.findViewById(R.id.numberDate);
	            
	            holder.type = (TextView) convertView.findViewById(R.id.type);
	            convertView.setTag(holder);              
	        }else {  
	            holder = (ViewHolder)convertView.getTag();    
	        }

	        SKDataExamination dataExamination = lists.get(position);

            // The line reads "第", the count, "次－" and the monitor date as stored; a count of 2
            // gives "第2次－" followed by the date.
            holder.numberDate.setText("第"+dataExamination.getTimes()+"次－"+
            		dataExamination.getMonitorDate());
            
            // The type must not be null; equalsIgnoreCase makes "red" and "Red" match alike.
            String type = dataExamination.getAlarmType();
            
            // Each branch writes both the "综合报警类别: " line and the circle label with the same word,
            // so the two always agree, and picks one of five circle drawables.
            if (type.equalsIgnoreCase("None"))
            {
            	holder.type.setText("综合报警类别: 未指定");
            	holder.left_circle.setText("未指定");
            	holder.left_circle.setBackgroundResource(R.drawable.none);
            }
	        else if (type.equalsIgnoreCase("Normal"))
	        {
	        		holder.type.setText("综合报警类别: 无");
	        		holder.left_circle.setText("无");
	        		holder.left_circle.setBackgroundResource(R.drawable.normal);
	        }
	        else if (type.equalsIgnoreCase("Yellow"))
	        {
	        		holder.type.setText("综合报警类别: 黄色");	
	        		holder.left_circle.setText("黄色");
	        		holder.left_circle.setBackgroundResource(R.drawable.yellow);
	        }
	        else if (type.equalsIgnoreCase("Orange"))
	        {
	        		holder.type.setText("综合报警类别: 橙色");
	        		holder.left_circle.setText("橙色");
	        		holder.left_circle.setBackgroundResource(R.drawable.orange);
	        }
	        else if(type.equalsIgnoreCase("Red"))
	        {
	        		holder.type.setText("综合报警类别: 红色");
	        		holder.left_circle.setText("红色");
	        		holder.left_circle.setBackgroundResource(R.drawable.red);
	        }
	        
	        return convertView;        
	 }  
	 
	 /**
	  * Caches the badge, the date line and the category line for reuse.
	  */
	 private final class ViewHolder {
		 public TextView left_circle;
		 public TextView numberDate;
		 public TextView type;
	 }
}
