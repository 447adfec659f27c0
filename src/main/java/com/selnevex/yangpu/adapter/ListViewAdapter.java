/*
 * Fills a side menu from a string array, pairing each entry with a fixed icon by position and
 * styling rows by their fixed index.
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

import com.selnevex.yangpu.R;

public class ListViewAdapter extends BaseAdapter {
	private String[] mDataList;
	private LayoutInflater mInflater ;
	private Context context;

	public ListViewAdapter(Context context,String [] list) {
		this.mInflater = LayoutInflater.from(context);
		this.mDataList=list;
		this.context=context;
	}

	public int getCount() {
		return mDataList.length;
	}

	public Object getItem(int position) {
		return mDataList[position];
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * Icons are picked by row position, so the menu array can hold at most six entries; a seventh
	 * row would throw ArrayIndexOutOfBoundsException.
	 */
	Integer[] imageList=new Integer[]{R.drawable.user,R.drawable.myproject_hui,R.drawable.review,R.drawable.pay_hui,R.drawable.jurisdiction_hui,R.drawable.signout};
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.left_menu_item,null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.menu_item_name);
			holder.img=(ImageView) convertView.findViewById(R.id.menu_item_img);
			holder.right_img=(ImageView) convertView.findViewById(R.id.right_img);
			convertView.setTag(holder);
			
		} else { 
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(mDataList[position]);
		// Rows 0, 2 and 5 get white text and all other rows gray. Both branches set a colour, so a
		// recycled row never keeps its previous one.
		if(position==0||position==2||position==5){
			holder.title.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			holder.title.setTextColor(context.getResources().getColor(R.color.gray));
		}
		holder.img.setBackgroundResource(imageList[position]);
		// Only row 2 shows the right-hand image; every other row hides it with GONE.
		if(position==2){
			holder.right_img.setVisibility(View.VISIBLE);
		}else{
			holder.right_img.setVisibility(View.GONE);
		}
		return convertView;
	}
	class ViewHolder{
		public TextView title;
		public ImageView img,right_img;
	}

}
