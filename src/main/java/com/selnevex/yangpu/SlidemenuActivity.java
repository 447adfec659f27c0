/*
 * Base screen with a navigation drawer. A subclass calls setView with a layout id and its
 * activity; the layout is inflated into the main frame and the drawer is wired up. The drawer
 * holds a menu list and a sign-out row. Menu position 2 opens PublishReviewActivity. Signing out
 * clears the stored "code", turns off "auto", opens SMSLoginActivity and finishes this screen.
 */
package com.selnevex.yangpu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.selnevex.util.SPUtils;
import com.selnevex.util.ViewUtility;
import com.selnevex.yangpu.adapter.ListViewAdapter;
import com.selnevex.yangpu.auditValidation.PublishReviewActivity;
import com.selnevex.yangpu.login.SMSLoginActivity;

public class SlidemenuActivity extends BaseActivity {
	protected FrameLayout leftSliderLayout;
	protected DrawerLayout drawerlayout;
	private ListView mListView;
	private RelativeLayout signout_relative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidemenu);
	}

	/**
	 * 初始化抽屉布局
	 * 
	 * @param id
	 */
	protected void setView(int id, final Activity context) {
		// This must run after onCreate's setContentView; otherwise these lookups against the
		// slidemenu layout return null.
		drawerlayout = (DrawerLayout) findViewById(R.id.drawerlayout);
		View view = ViewUtility.GetView(context, id);
		leftSliderLayout = (FrameLayout) findViewById(R.id.main_slider_layout);
		leftSliderLayout.addView(view);
		mListView = (ListView) findViewById(R.id.listTab);
		ApplicationState applicationState = (ApplicationState) getApplicationContext();
		String[] stringArray = getResources().getStringArray(R.array.list_menu);
		// The first menu entry is replaced with the login name, so the list_menu array must have
		// at least one item.
		stringArray[0] = applicationState.getLoginName();
		ListViewAdapter listViewAdapter = new ListViewAdapter(this, stringArray);
		mListView.setAdapter(listViewAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The drawer closes on every tap, including positions that trigger nothing.
				drawerlayout.closeDrawers();
				switch (position) {
					case 1:
						break;
					case 2:
						// Navigation starts from the activity passed to setView, not from this
						// instance.
						ViewUtility.NavigateActivity(context,
								PublishReviewActivity.class);
						break;

					default:
						break;
				}
			}
		});
		signout_relative=(RelativeLayout)findViewById(R.id.signout_relative);
		signout_relative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both preference writes happen before navigating, so the login screen sees the
				// cleared values.
				SPUtils.put(SlidemenuActivity.this,"code","");
				SPUtils.put(SlidemenuActivity.this,"auto",false);
				ViewUtility.NavigateActivity(context,SMSLoginActivity.class);
				// Only this activity is finished; SMSLoginActivity was already started from the
				// supplied context.
				finish();
			}
		});
	}

}
