/*
 * Main screen built on TabActivity, with five tabs hosting activities plus an alarm image. Tapping
 * the image checks the role taken from ApplicationState's ProjectSummary. If the role contains
 * "风险发布", it fetches the message text for the pit id and shows it in a confirmation dialog.
 * Sending then issues a second request with the pit id and the checkbox state, and a toast reports
 * the result. Other roles get a no-permission dialog instead.
 */
package com.selnevex.yangpu;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.okhttp.Request;
import com.selnevex.model.ProjectSummary;
import com.selnevex.util.ImmersedStatusbarUtils;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.yangpu.home.HomeActivity;
import com.selnevex.yangpu.info.ProjectDescriptionInfo;
import com.selnevex.yangpu.news.NewsListActivity;
import com.selnevex.yangpu.safe.SafeWarnActivity;

import java.io.IOException;
import java.text.ParseException;

@SuppressWarnings("deprecation")
public class MainTabActivity extends TabActivity{
	
	private TabHost tabHost;
	private ApplicationState state;
	private String userRole;
	private String id;
	/**
	 * Shared between the fetch callback and showPushDialog; it is set before the dialog is built.
	 */
	String content = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabhost);
		state=((ApplicationState) getApplication());
		// ApplicationState must already hold a ProjectSummary when this screen opens, since its
		// role and id are read at once.
		ProjectSummary projectSummary = state.getProjectSummary();
		userRole = projectSummary.getUserRole();
		id = projectSummary.getID();
		
		ImageView iv = (ImageView)findViewById(R.id.iv);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null!=userRole && userRole.contains("风险发布")){
					String s = String.format("http://203.0.113.1:61009/api/Examination/GetMessageInfo?pitID=%s", id);
					OkHttpClientManager.getAsyn(s, new OkHttpClientManager.StringCallback() {
						@Override
						public void onFailure(Request request, IOException e) {

						}

						@Override
						public void onResponse(String response) {
							if(response!=null){
								// A literal "null" body is treated as no message, so the dialog
								// shows only its heading.
								if ("null".equals(response)){
									content = "";
								}else {
									content = response;
								}
								System.out.println(response);
								showPushDialog();
							}

						}
					});
				}else{
					new MaterialDialog.Builder(MainTabActivity.this)
							.content("当前用户无权进行此项操作，请联系项目负责人。")
							.title("拉警铃")
							.show();
				}

			}
		});

		ImmersedStatusbarUtils.initAfterSetContentView(this);
		
		Resources res =getResources();
		tabHost=getTabHost();
		tabHost.getTabWidget().setDividerDrawable(null);
		
		// 创建Tab标签
		//A)首页
		Intent intent = new Intent().setClass(this, HomeActivity.class);
		TabHost.TabSpec spec = tabHost.newTabSpec("tag1")
				.setIndicator("", res.getDrawable(R.drawable.tab1_bac))

				.setContent(intent);
		tabHost.addTab(spec);

		//B)从中央界面切换到安全风险
		intent = new Intent().setClass(this, SafeWarnActivity.class);
		spec = tabHost.newTabSpec("tag2")
				.setIndicator("", res.getDrawable(R.drawable.tab2_bac))
				.setContent(intent);
		tabHost.addTab(spec);

		//C)拉警铃按钮所在的占位标签
		TabHost.TabSpec spec1 = tabHost.newTabSpec("tag3")
				.setIndicator("", null)

				.setContent(intent);
		tabHost.addTab(spec1);

		//D)项目信息
		intent = new Intent().setClass(this, ProjectDescriptionInfo.class);
		spec1 = tabHost.newTabSpec("tag4")
				.setIndicator("", 	res.getDrawable(R.drawable.tab3_bac))
				.setContent(intent);
		tabHost.addTab(spec1);
		
		//E)新闻列表
		intent = new Intent().setClass(this, NewsListActivity.class);
		spec1 = tabHost.newTabSpec("tag5")
				.setIndicator("", 	res.getDrawable(R.drawable.tab4_bac))
				.setContent(intent);
		tabHost.addTab(spec1);

		tabHost.setCurrentTab(0);
		TabWidget tabWidget=tabHost.getTabWidget();

	
		tabWidget.setBackgroundResource(R.drawable.tabhost_buttom);
		
		// Each tab indicator's background is made fully transparent so that the widget's own
		// tabhost_buttom background shows through.
		for(int i=0;i<tabWidget.getChildCount();i++){
			View v=tabWidget.getChildAt(i);
			v.getBackground().setAlpha(0);
		}
	}

	private void showPushDialog() {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(MainTabActivity.this);
		builder.content("向项目各相关方发送警情短信："+ "\n\n"+content)
				.title("拉警铃")
				.checkBoxPrompt("同时推送监管方", false, null)

				.positiveText("发送")
				.positiveColor(Color.parseColor("#000000"))
				.negativeText("取消")
				.negativeColor(Color.parseColor("#000000"))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog,
												@NonNull DialogAction which) {
								// The checkbox state is read when Send is pressed and passed on as
								// the true or false checkFlag.
								SendMessageInfo(dialog.isPromptCheckBoxChecked());
							}
						}
				)
				.show();
	}

	private void SendMessageInfo(final boolean pushToSupervisor) {
		// Only the request setup is posted to the UI thread; the request itself still runs
		// asynchronously.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String s = String.format("http://203.0.113.1:61009/api/Examination/SendMessageInfo?pitID=%s&checkFlag=%s",
						id, String.valueOf(pushToSupervisor));
				OkHttpClientManager.getAsyn(s,
						new OkHttpClientManager.StringCallback() {
					@Override
					public void onFailure(Request request, IOException e) {
						toastShort("发送失败");
					}

					@Override
					public void onResponse(String response) throws ParseException {
						System.out.println(response);
						toastShort("发送成功");
					}
				});
			}
		});
	}

	/**
	 * Shows a short toast with the given text and is used by both send callbacks.
	 */
	protected void toastShort(String content) {
		Toast toast = Toast.makeText(MainTabActivity.this, content,
				Toast.LENGTH_SHORT);
		toast.show();
	}
}
