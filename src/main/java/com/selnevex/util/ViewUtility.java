/*
 * Static helpers handle Android view and navigation chores: inflating layouts, building Intents
 * with extras and starting activities, embedding child activities in an ActivityGroup, sizing a
 * ListView to its rows, and filtering EditText input. The names follow a pattern. Every
 * NavigateActivate overload finishes the caller after starting the target. NavigateActivity and
 * NavigateActivitys leave the caller on the back stack, and getIntent only builds the Intent. The
 * ForResult and most NavigateChildActivate forms wait for a result, which NavigateFatherActivate
 * sends back. No state is kept between calls.
 */
package com.selnevex.util;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ViewUtility {

	public static View GetView(Context context, int xmlLayout) {
		// With a null root, the layout_* attributes on the XML root are not applied until the view
		// is added to a parent.
		return LayoutInflater.from(context).inflate(xmlLayout, null);
	}

	public static void NavigateActivate(Activity context,
			Class<?> newActivate) {
		Intent i = new Intent(context, newActivate);
		// The target is started before finish, so it appears while the caller leaves the back
		// stack and Back does not return to it.
		context.startActivity(i);
		context.finish();
	}

	public static void NavigateActivity(Activity context,
			Class<?> newActivate) {

		Intent i = new Intent(context, newActivate);
		context.startActivity(i);
	}

	public static void NavigateActivity(Activity context,
			Class<?> newActivate, Bundle bundle) {
		Intent i = new Intent(context, newActivate);
		i.putExtras(bundle);
		context.startActivity(i);
	}
	
	public static void NavigateActivitys(Activity context, Class<?> newActivate,
			Bundle bundle) {
		Intent i = new Intent(context, newActivate);
		i.putExtras(bundle);
		context.startActivity(i);
	}


	public static void NavigateActivity(Activity context,
			Class<?> newActivate, Map<String, Object> ExtraList) {
		Intent intent = new Intent(context, newActivate);
		Set<String> keys = ExtraList.keySet();
		for (String Key : keys) {
			// Parcelable values go in as they are and everything else is cast to String, so an
			// Integer value throws ClassCastException before anything starts; a null value is put
			// as a null string.
			if (ExtraList.get(Key) instanceof Parcelable) {
				intent.putExtra(Key, (Parcelable) ExtraList.get(Key));
			} else
				intent.putExtra(Key, (String) ExtraList.get(Key));
		}

		context.startActivity(intent);
	}

	public static void NavigateActivityForResult(Activity context,
			Class<?> newActivate, Bundle bundle) {
		Intent intent = new Intent(context, newActivate);
		intent.putExtras(bundle);
		// The request code is fixed at 1, and the caller's onActivityResult must check for that
		// value.
		context.startActivityForResult(intent, 1);
	}

	public static void NavigateActivate(Activity context,
			Class<?> newActivate, HashMap<String, String> ExtraList) {
		Intent i = new Intent(context, newActivate);

		Set<String> keys = ExtraList.keySet();
		for (String Key : keys)
			i.putExtra(Key, ExtraList.get(Key));
        
		context.startActivity(i);
		context.finish();
	}

	public static void NavigateActivate(Activity context,
			Class<?> newActivate, Map<String, Object> ExtraList) {
		Intent i = new Intent(context, newActivate);
		Bundle mBundle = new Bundle();
		Set<String> keys = ExtraList.keySet();
		for (String Key : keys)
			mBundle.putParcelable(Key, (Parcelable) ExtraList.get(Key));
		i.putExtras(mBundle);
		context.startActivity(i);
		context.finish();
	}
	
	public static void NavigateActivate(Activity context,
			Class<?> newActivate, ArrayList<? extends Parcelable> extraList,String key,String status,String string) {
		Intent i = new Intent(context, newActivate);
		Bundle mBundle = new Bundle();
		mBundle.putParcelableArrayList(key, extraList);
		// Besides the list, one string extra is added under the key named by status.
		mBundle.putString(status, string);
		i.putExtras(mBundle);
		context.startActivity(i);
		context.finish();
	}
	

	public static void NavigateActivate(Activity context,
			Class<?> newActivate, Parcelable object, String key) {
		Intent i = new Intent(context, newActivate);

		i.putExtra(key, object);

		context.startActivity(i);
		context.finish();
	}

	public static Intent getIntent(Activity context,
			Class<?> newActivate, Map<String, Object> ExtraList) {
		Intent i = new Intent(context, newActivate);
		Bundle mBundle = new Bundle();
		Set<String> keys = ExtraList.keySet();
		for (String Key : keys)
			mBundle.putParcelable(Key, (Parcelable) ExtraList.get(Key));
		i.putExtras(mBundle);
		return i;
	}
	
	public static Intent getIntent(Activity context, Class<?> newActivate,
			ArrayList<? extends Parcelable> extraList, String key)
			 {
		Intent i = new Intent(context, newActivate);
		Bundle mBundle = new Bundle();
		mBundle.putParcelableArrayList(key, extraList);
		i.putExtras(mBundle);
		return i;
	}

	public static Intent getIntent(Activity context, Class<?> newActivate,
			Parcelable object, String key) {
		Intent i = new Intent(context, newActivate);

		Bundle mBundle = new Bundle();
		mBundle.putParcelable(key, object);
		i.putExtras(mBundle);

		return i;
	}
	
	public static Intent getIntent(Activity context, Class<?> newActivate) {
		
		Intent i = new Intent(context, newActivate);

		return i;
	}

	public static void NavigateChildActivate(Activity context,
			Class<?> newActivate) {
		Intent i = new Intent(context, newActivate);
		// Unlike the other NavigateChildActivate overloads, this one starts without a request
		// code, so no result comes back.
		context.startActivity(i);
	}

	public static void NavigateChildActivate(Activity context,
			Class<?> newActivate, HashMap<String, String> ExtraList) {
		Intent i = new Intent(context, newActivate);
		Set<String> keys = ExtraList.keySet();
		for (String Key : keys)
			i.putExtra(Key, ExtraList.get(Key));
		// Results for this start arrive with request code 0.
		context.startActivityForResult(i, 0);
	}
	
	public static void NavigateChildActivate(Activity context,
			Class<?> newActivate, int code)  {
		Intent i = new Intent(context, newActivate);
		
   
		context.startActivityForResult(i, code);
	}

	public static void NavigateChildActivate(Activity context,
			Class<?> newActivate, HashMap<String, String> ExtraList,
			int code) {
		Intent i = new Intent(context, newActivate);
		Set<String> keys = ExtraList.keySet();
		for (String Key : keys)
			i.putExtra(Key, ExtraList.get(Key));

		context.startActivityForResult(i, code);

	}

	public static void NavigateFatherActivate(Activity context,
			HashMap<String, String> ExtraList) {

		// No component is set because this Intent only carries extras back; setResult must come
		// before finish so the waiting activity's onActivityResult receives RESULT_OK with them.
		Intent i = new Intent();

		Set<String> keys = ExtraList.keySet();
		for (String Key : keys)
			i.putExtra(Key, ExtraList.get(Key));
		context.setResult(Activity.RESULT_OK, i);
		context.finish();

	}
	
	/**
	 * 根据所有子项的高度设置ListView的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each row is inflated fresh through getView with no convertView, so the cost grows with
		// the number of rows.
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its unconstrained
			// height; rows whose height depends on width, such as wrapping text, can measure
			// short.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: three 40px rows with a 2px divider give 120 + 2 × 2 =
		// 124, and an empty adapter gives 0 because max keeps the divider count from reaching -1.
		params.height = totalHeight+ (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
		listView.setLayoutParams(params);
	}
	
	public static void disableedit(EditText et) {
		// setFilters replaces any filters already on the field, such as a length limit.
		et.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence src, int start, int end,
					Spanned dst, int dstart, int dend) {
				// An insertion is turned into "", and a deletion (empty src) returns the very text
				// it would remove, so the content never changes.
				if(src.length()<1){ 
					return dst.subSequence(dstart, dend); 
				} 
				return "";
			}

		} });
	}

	public static void autotext(final EditText edit, final String sign,
			final int length, final int totallength) {
		edit.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				// A typed newline is rejected.
				if (source.equals("\n")) {
					if (source.length() < 1) { 
						
						return dest.subSequence(dstart, dend); 
					} 
					return "";
				}
				// Typing at position length puts sign between the existing text and the input:
				// with length 4 and sign "-", typing 5 after "1234" sets "1234-5" and places the
				// cursor at 4 + 2 = 6, which assumes a one-character sign and input.
				if (dstart == length && !source.equals("")) {

					String text = dest.toString();
					text += sign;
					text += source.toString();
					edit.setText(text);
					edit.setSelection(dest.length() + 2);

				} else if (dest.length() == totallength && !source.equals("")) {
					if(source.length()<1){ 
						return dest.subSequence(dstart, dend); 
					} 
					return "";
				}
				// Returning null accepts the source unchanged.
				return null;

			}

		} });

	}
	
	public static void NavigateActivateGroup(Activity context, Class<?> newActivate,
			ActivityGroup group, String tag,int flags) {
		// The flags, such as FLAG_ACTIVITY_CLEAR_TOP, let LocalActivityManager decide whether an
		// activity already running under tag is reused or recreated.
		Intent intent = new Intent(context, newActivate).addFlags(flags);
		Window w = group.getLocalActivityManager().startActivity(tag, intent);
		View view = w.getDecorView();
		// The child's decor view replaces the group's whole content view, so only one embedded
		// activity shows at a time.
		group.setContentView(view);
	}
	
	public static void NavigateActivateGroup(Activity context, Class<?> newActivate,
			ActivityGroup group, String tag,
			Map<String, Object> ExtraList,int flags) {
		Intent intent = new Intent(context, newActivate).addFlags(flags);
		Set<String> keys = ExtraList.keySet();
		for (String Key : keys) {
			// Extras are packed the same way as in the Map-based NavigateActivity: Parcelable as
			// is, anything else cast to String.
			if (ExtraList.get(Key) instanceof Parcelable) {
				intent.putExtra(Key, (Parcelable) ExtraList.get(Key));
			} else
				intent.putExtra(Key, (String) ExtraList.get(Key));
		}

		Window w = group.getLocalActivityManager().startActivity(tag, intent);
		View view = w.getDecorView();
		group.setContentView(view);
	}
	
	public static void NavigateActivateGroup(Activity context, Class<?> newActivate,
			ActivityGroup group, String tag,
			ArrayList<? extends Parcelable> list,String key,int flags) {
		Intent intent = new Intent(context, newActivate).addFlags(flags);
		Bundle mBundle = new Bundle();
		mBundle.putParcelableArrayList(key, list);
		intent.putExtras(mBundle);
		Window w = group.getLocalActivityManager().startActivity(tag, intent);
		View view = w.getDecorView();
		group.setContentView(view);
	}

   public static void NavigateActivateGroup(Activity context, Class<?> newActivate,
			ActivityGroup group, String tag, Parcelable object, String key,int flags) {
		Intent intent = new Intent(context, newActivate).addFlags(flags);
		Bundle mBundle = new Bundle();
		mBundle.putParcelable(key, object);
		intent.putExtras(mBundle);
		Window w = group.getLocalActivityManager().startActivity(tag, intent);
		View view = w.getDecorView();
		group.setContentView(view);
	}
   
  public static void NavigateActivateGroup(Activity context, Class<?> newActivate,
		   ActivityGroup group, String tag) {
	   Intent intent = new Intent(context, newActivate);
	   Window w = group.getLocalActivityManager().startActivity(tag, intent);
	   View view = w.getDecorView();
	   group.setContentView(view);
  }
  
  public static void NavigateActivateGroup(Activity context, Class<?> newActivate,
		   ActivityGroup group, String tag, Map<String, Object> ExtraList) {
	   Intent intent = new Intent(context, newActivate);
	   Set<String> keys = ExtraList.keySet();
	   for (String Key : keys) {
		   // Each value is stored as its toString text, so Parcelable objects lose their type and
		   // a null value throws NullPointerException.
		   intent.putExtra(Key, ExtraList.get(Key).toString());
	   }
	   Window w = group.getLocalActivityManager().startActivity(tag, intent);
	   View view = w.getDecorView();
	   group.setContentView(view);
  }

  public static void NavigateActivateGroup(Activity context, Class<?> newActivate,
		   ActivityGroup group, String tag, ArrayList<? extends Parcelable> list, String key) {
	   Intent intent = new Intent(context, newActivate);
	   Bundle mBundle = new Bundle();
	   // The list goes under key, where the child activity reads it back from its Intent extras.
	   mBundle.putParcelableArrayList(key, list);
	   intent.putExtras(mBundle);
	   Window w = group.getLocalActivityManager().startActivity(tag, intent);
	   View view = w.getDecorView();
	   group.setContentView(view);
  }
  

public static void NavigateActivityForResult(Activity context,
			Class<?> newActivate, int requestCode) {
	

		Intent i = new Intent(context, newActivate);
		
		// The caller picks the request code, so results from different targets can be told apart
		// in onActivityResult.
		context.startActivityForResult(i, requestCode);
	}
	
	public static void NavigateActivityForResult(Activity context,
			Class<?> newActivate, Bundle bundle,int requestCode) {

		Intent i = new Intent(context, newActivate);
		// The bundle's extras are copied into the Intent before it starts.
		i.putExtras(bundle);
		
		context.startActivityForResult(i, requestCode);
	}

}
