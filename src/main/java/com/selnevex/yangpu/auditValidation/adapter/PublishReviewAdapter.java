/*
 * Builds review-summary rows, one for each ProjectDataExamination: the pit name and four role
 * cells, each filled with a user name and a count. The cell whose login name matches the current
 * user, ignoring case, is drawn filled with white text and wired to the shared listener. The other
 * cells are drawn hollow in the audit color and made unclickable. The active cell stores the row
 * position in its content description, so that one listener can tell which project was tapped.
 * Rows are recycled, so each cell's background, colors and click state are set again on every
 * call.
 */
package com.selnevex.yangpu.auditValidation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevex.yangpu.R;
import com.selnevex.yangpu.auditValidation.model.ProjectDataExamination;
import com.selnevex.yangpu.auditValidation.model.UserDataExamination;

import java.util.List;

public class PublishReviewAdapter extends BaseAdapter {
	    
	private List<ProjectDataExamination> lists;
	private LayoutInflater mInflater;
	/**
	 * A single listener serves every active cell in every row; it finds the row through the cell's
	 * content description.
	 */
	private View.OnClickListener listener;
	/**
	 * The current user's login name, compared with each cell's login name to decide which cells
	 * become active; it must be non-null, because equalsIgnoreCase is called on it.
	 */
	private String loginName;
	/**
	 * Kept so getView can resolve the white and audit text colors from resources.
	 */
	private Context context;
	
		 public PublishReviewAdapter(List<ProjectDataExamination> lists, Context context,
				 View.OnClickListener listener,String loginName) {
			   this.lists = lists;
			   mInflater = LayoutInflater.from(context);
			   this.listener = listener;
			   this.loginName = loginName;
			   this.context = context;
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
	        return position;  
	    }  			
	 
	 @SuppressLint("ResourceAsColor")
	@Override  
	 public View getView(int position, View convertView, ViewGroup parent) {  
		    ViewHolder holder = null;     
	        if (convertView == null) {  
	            holder = new ViewHolder();    
	            convertView = mInflater.inflate(R.layout.publish_review_list_item, null);  
	            holder.pitName = (TextView) convertView.findViewById(R.id.pitName);  
	            
	            holder.team_relative = (RelativeLayout) convertView.findViewById(R.id.team_relative);
	            holder.team_number = (TextView) convertView.findViewById(R.id.team_number);
	            holder.team_name = (TextView) convertView.findViewById(R.id.team_name);
	            
	            holder.charge_relative = (RelativeLayout) convertView.findViewById(R.id.charge_relative);
	            holder.charge_number = (TextView) convertView.findViewById(R.id.charge_number);
	            holder.charge_name = (TextView) convertView.findViewById(R.id.charge_name);
	            
	            holder.audit_relative = (RelativeLayout) convertView.findViewById(R.id.audit_relative);
	            holder.audit_number = (TextView) convertView.findViewById(R.id.audit_number);
	            holder.audit_name = (TextView) convertView.findViewById(R.id.audit_name);
	            
	            holder.auth_relative = (RelativeLayout) convertView.findViewById(R.id.auth_relative);
	            holder.auth_number = (TextView) convertView.findViewById(R.id.auth_number);
	            holder.auth_name = (TextView) convertView.findViewById(R.id.auth_name); 
	            
	            convertView.setTag(holder);              
	        }else {  
	            holder = (ViewHolder)convertView.getTag();    
	        }
	        
	        //更新UI
	        ProjectDataExamination projectDataExamination =  lists.get(position);
	        holder.pitName.setText(projectDataExamination.getPitName());
	        
	        // The list must hold at least four entries in a fixed role order, 作业人, 项目负责人, 审核人 and
	        // 审定人 from index 0 to 3; with fewer entries, get throws IndexOutOfBoundsException.
	        List<UserDataExamination>  dataExaminations = projectDataExamination.getLstExamination();
	        
	        //作业人
	        UserDataExamination teamDataExamination = dataExaminations.get(0);
	        holder.team_name.setText(teamDataExamination.getUserName());
	        // Prepending "" turns the count into text, so a count of 5 shows "5".
	        holder.team_number.setText(""+teamDataExamination.getCount());
	        // String.equalsIgnoreCase returns false for a null argument, so a cell with no login
	        // name is drawn inactive.
	        if (loginName.equalsIgnoreCase(teamDataExamination.getLoginName()))
	        {
	        	holder.team_relative.setBackgroundResource(R.drawable.round_solid);
	        	// The row position is saved as text, for example "7" for the eighth row, so the
	        	// listener can turn it back into a list index.
	        	holder.team_relative.setContentDescription(""+position);
	        	// Setting a listener also makes the cell clickable again if a recycled row had
	        	// turned clickability off.
	        	holder.team_relative.setOnClickListener(listener);
	        	
	        	holder.team_name.setTextColor(context.getResources().getColor(R.color.white));
	        	holder.team_number.setTextColor(context.getResources().getColor(R.color.white));
	        	
	        }else
	        {
	        	holder.team_relative.setBackgroundResource(R.drawable.round_nosolid);
	        	// Clearing the listener does not stop the cell from being clickable, so
	        	// clickability is turned off explicitly; without that, a reused cell would still
	        	// take taps and show press feedback.
	        	holder.team_relative.setOnClickListener(null);
	        	holder.team_relative.setClickable(false);
	        	holder.team_name.setTextColor(context.getResources().getColor(R.color.audit));
	        	holder.team_number.setTextColor(context.getResources().getColor(R.color.audit));
	        }
	        
	        //项目负责人
	        UserDataExamination chargeDataExamination = dataExaminations.get(1);
	        holder.charge_name.setText(chargeDataExamination.getUserName());
	        holder.charge_number.setText(""+chargeDataExamination.getCount());
	        if (loginName.equalsIgnoreCase(chargeDataExamination.getLoginName()))
	        {
	        	  holder.charge_relative.setBackgroundResource(R.drawable.round_solid);
	        	  	  
	        	  holder.charge_relative.setContentDescription(""+position);
	        	  holder.charge_relative.setOnClickListener(listener);
	        	  
	        	  holder.charge_name.setTextColor(context.getResources().getColor(R.color.white));
	        	  holder.charge_number.setTextColor(context.getResources().getColor(R.color.white));
	        }
	        else
	        {
	        	  holder.charge_relative.setBackgroundResource(R.drawable.round_nosolid);
	        	  holder.charge_relative.setOnClickListener(null);
	        	  holder.charge_relative.setClickable(false);
	        	  holder.charge_name.setTextColor(context.getResources().getColor(R.color.audit));
	        	  holder.charge_number.setTextColor(context.getResources().getColor(R.color.audit));
	        }
	        
	        //审核人
	        UserDataExamination auditDataExamination = dataExaminations.get(2);
	        holder.audit_name.setText(auditDataExamination.getUserName());
	        holder.audit_number.setText(""+auditDataExamination.getCount());
	        
	        if (loginName.equalsIgnoreCase(auditDataExamination.getLoginName()))
	        {
	        	 holder.audit_relative.setBackgroundResource(R.drawable.round_solid);
		        	  	  
	        	 holder.audit_relative.setContentDescription(""+position);
	        	 holder.audit_relative.setOnClickListener(listener);
	        	  
	        	 holder.audit_name.setTextColor(context.getResources().getColor(R.color.white));
	        	 holder.audit_number.setTextColor(context.getResources().getColor(R.color.white));
	        }
	        else
	        {
	        	 holder.audit_relative.setBackgroundResource(R.drawable.round_nosolid);
	        	 holder.audit_relative.setOnClickListener(null);
	        	 holder.audit_relative.setClickable(false);
	        	 holder.audit_name.setTextColor(context.getResources().getColor(R.color.audit));
	        	 holder.audit_number.setTextColor(context.getResources().getColor(R.color.audit));
	        }
	        
	        //审定人
	        UserDataExamination authDataExamination = dataExaminations.get(3);
	        holder.auth_name.setText(authDataExamination.getUserName());
	        holder.auth_number.setText(""+authDataExamination.getCount());
	        if (loginName.equalsIgnoreCase(authDataExamination.getLoginName()))
	        {
	        	 holder.auth_relative.setBackgroundResource(R.drawable.round_solid);
		        	  	  
	        	 holder.auth_relative.setContentDescription(""+position);
	        	 holder.auth_relative.setOnClickListener(listener);
	        	  
	        	 holder.auth_name.setTextColor(context.getResources().getColor(R.color.white));
	        	 holder.auth_number.setTextColor(context.getResources().getColor(R.color.white));
	        }
	        else
	        {
	        	 holder.auth_relative.setBackgroundResource(R.drawable.round_nosolid);
	        	 holder.auth_relative.setOnClickListener(null);
	        	 holder.auth_relative.setClickable(false);
	        	 holder.auth_name.setTextColor(context.getResources().getColor(R.color.audit));
	        	 holder.auth_number.setTextColor(context.getResources().getColor(R.color.audit));
	        }
	        
	        return convertView;        
	 } 
 
	    /**
	     * Holds the pit name and, for each of the four roles, a container that receives the click
	     * and background plus its count and name texts.
	     */
	    private final class ViewHolder {
	    	public TextView pitName;
	    	
	        public RelativeLayout team_relative;
	        public TextView  team_number;//作业人
	        public TextView  team_name;
	        
	        public RelativeLayout charge_relative;
	        public TextView  charge_number;//项目负责人
	        public TextView  charge_name;
	        
	        public RelativeLayout audit_relative;
	        public TextView  audit_number;//审核人
	        public TextView  audit_name;
	        
	        public RelativeLayout auth_relative;
	        public TextView  auth_number;//审定人
	        public TextView  auth_name;
	   }
}
