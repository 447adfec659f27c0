/*
 * Shows a fixed three-page patrol checklist with a tab strip and a sliding cursor under it.
 * initData builds the checklist as three groups, each with four titled sections of text items.
 * initView then sizes the cursor, wires the tab labels to the pager, and creates the three pages.
 * It then fills each page from the group at the same index, so initData must run first and
 * InitViewPager must run before addDataToView. While the user swipes, the page-change listener
 * moves the cursor and highlights the selected tab's label, keeping the page index in
 * currentIndex.
 */
package com.selnevex.yangpu.patrol;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevex.model.PatrolContent;
import com.selnevex.util.ViewUtility;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;

import java.util.ArrayList;
import java.util.List;

public class PatrolContentActivity extends TitleActivity {

	@BindView(R.id.viewpager)
    ViewPager viewPager = null;

	@BindView(R.id.cursor)
	ImageView imageView;

	@BindView(R.id.text1)
	TextView textView1;
	@BindView(R.id.text2)
	TextView textView2;
	@BindView(R.id.text3)
	TextView textView3;

	private View view1, view2, view3;
	private List<View> views;

	/**
	 * The outer index matches the page index in views; addDataToView reads lists.get(i) for every
	 * page, so this needs at least as many groups as there are pages (three and three here).
	 */
	List<List<PatrolContent>> lists;

	/**
	 * Display width in pixels, set by initTabLineWidth and used by the scroll listener to place
	 * the cursor in thirds.
	 */
	private int screenWidth;
	/**
	 * Starts at 0 and changes only in onPageSelected; onPageScrolled uses it to choose which
	 * cursor formula applies.
	 */
	private int  currentIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patrol_content);
		ButterKnife.bind(this);

		// Must come before initView, because addDataToView reads lists and would fail on a null
		// list.
		initData();

		initView();
	}

    private void initView()
	{
		setTitle("巡查内容");
		setBackwardText("添加");

		// Sets screenWidth before the pager exists, so no scroll callback can see a zero width.
		initTabLineWidth();

		InitTextView();
		InitViewPager();

		// views is assigned inside InitViewPager, so this call has to follow it.
		addDataToView(views);
	}

	/**
	 * For page i, it inflates one section block per PatrolContent and sets its title. It then
	 * inflates one row per item string into that block's inner container, and appends the block to
	 * the page's content container.
	 */
	private void addDataToView(List<View> views) {
		for(int i=0;i<views.size();i++)
		{
			// Throws IndexOutOfBoundsException if lists holds fewer groups than there are pages.
			List<PatrolContent> list=lists.get(i);

			LinearLayout layout=views.get(i).findViewById(R.id.content);
			for(int j=0;j<list.size();j++)
			{
				PatrolContent content=list.get(j);

				LinearLayout linearLayout=(LinearLayout)ViewUtility.GetView(this,R.layout.patrol_content_second);

				TextView title_tv=linearLayout.findViewById(R.id.title);
				title_tv.setText(content.getTitle());

				LinearLayout layout_second=linearLayout.findViewById(R.id.content_second);

				List<String> strings=content.getContents();

				for(int k=0;k<strings.size();k++)
				{
					LinearLayout layout_second_content=(LinearLayout)ViewUtility.GetView(this,R.layout.patrol_content_second_tv);
					TextView txt=layout_second_content.findViewById(R.id.txt);
					txt.setText(strings.get(k));


					View line=layout_second_content.findViewById(R.id.line);

					// Only a section's last row hides its divider; with 3 items, rows k=0 and k=1
					// show the line and k=2 hides it.
					if(k==strings.size()-1)
					{
						line.setVisibility(View.GONE);
					}
					else
						line.setVisibility(View.VISIBLE);


					layout_second.addView(layout_second_content);
				}

				layout.addView(linearLayout);
			}
		}
	}


	//初始化ViewPager
	private void InitViewPager() {

		views = new ArrayList<>();


		// Inflated three separate times from the same layout, so each page has its own content
		// container to fill.
		view1 = ViewUtility.GetView(this, R.layout.patrol_scroll);
		view2 = ViewUtility.GetView(this, R.layout.patrol_scroll);
		view3 = ViewUtility.GetView(this, R.layout.patrol_scroll);

		views.add(view1);
		views.add(view2);
		views.add(view3);

		// The adapter keeps this same list, so the pages it shows are exactly the views that
		// addDataToView fills.
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	//初始化标签
	private void InitTextView()
	{
		// Each label's index equals its page position, so a tap jumps the pager to the matching
		// page.
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));
	}


	private void initTabLineWidth()
	{
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		// Integer division, so the cursor is one third of the width rounded down; for example,
		// 1080 px gives 360 and 1081 px also gives 360.
		lp.width = screenWidth / 3;
		imageView.setLayoutParams(lp);
	}


	private void resetTextView()
	{
		// Returns all three labels to black so onPageSelected can then highlight just one.
		textView1.setTextColor(getResources().getColor(R.color.black));
		textView2.setTextColor(getResources().getColor(R.color.black));
		textView3.setTextColor(getResources().getColor(R.color.black));
	}


	//创建数据
	private void initData() {

		// Builds three groups of four sections each. Every section gets a new strings list, so no
		// two sections share one list object, even where the item texts repeat across groups.
		lists = new ArrayList<>();

		List<PatrolContent> list = new ArrayList<>();
		PatrolContent content = new PatrolContent();
		content.setTitle("施工工况");
		List<String> strings = new ArrayList<>();
		strings.add("开挖长度、分层高度及坡度，开挖面暴露时间");
		strings.add("开挖面岩土体的类型、特征、自稳性，渗漏水量大小及发展情况");
		strings.add("降水、回灌等地下水控制效果及设施运转情况");
		strings.add("基坑侧壁及周边地表截、排水措施及效果，坑边或基底有无积水");
		strings.add("支护桩（墙）后土体有无裂缝、明显沉陷，基坑侧壁或基底有无涌土、流砂、管涌");
		strings.add("基坑周边有无超载");
		strings.add("放坡开挖的基坑边坡有无位移、剖面有无开裂");
		strings.add("其他");
		content.setContents(strings);
		list.add(content);

		content = new PatrolContent();
		content.setTitle("支护结构");
		strings = new ArrayList<>();
		strings.add("支护桩（墙）有无裂缝、侵限情况");
		strings.add("冠梁、围檩的连续性，围檩与桩（墙）之间的密贴性，围檩与支撑的防坠落措施");
		strings.add("冠梁、围檩、支撑有无过大变形或裂缝");
		strings.add("支撑是否及时架设");
		strings.add("盖挖法顶板有无明显变形和开裂，顶板与立柱、墙体的连接情况");
		strings.add("锚杆、土钉垫板有无明显变形、松动");
		strings.add("止水帷幕有无开裂、较严重渗漏水");
		strings.add("其他");
		content.setContents(strings);
		list.add(content);

		content = new PatrolContent();
		content.setTitle("周边环境");
		strings = new ArrayList<>();
		strings.add("建（构）筑物、桥梁墩台或梁体、既有轨道交通结构等裂缝位置、数量和宽度，混凝土剥落位置、大小和数量，设施能否正常使用");
		strings.add("地下构筑物积水及渗水情况，地下管线的漏水、漏气情况");
		strings.add("周边路面或地表的裂缝、沉陷、隆起、冒浆的位置、范围等情况");
		strings.add("河流湖泊的水位变化情况，水面有无出现漩涡、气泡及其位置、范围，堤坡裂缝宽度、深度、数量及发展趋势等");
		strings.add("工程周边开挖、堆载、打桩等可能影响工程安全的其他生产活动");
		strings.add("其他");
		content.setContents(strings);
		list.add(content);

		content = new PatrolContent();
		content.setTitle("监测设施");
		strings = new ArrayList<>();
		strings.add("基准点、监测点的完好状况、保护情况");
		strings.add("监测元件器件的完好状况、保护情况");
		strings.add("其他");
		content.setContents(strings);
		list.add(content);

		// This first group fills page 0.
		lists.add(list);

		list = new ArrayList<>();
		PatrolContent content1 = new PatrolContent();
		content1.setTitle("施工工况");
		strings = new ArrayList<>();
		strings.add("盾构始发端、接收端土体加固情况");
		strings.add("盾构掘进位置（环号）");
		strings.add("盾构停机、开仓等的时间和位置");
		strings.add("联络通道开洞口情况");
		strings.add("其他");
		content1.setContents(strings);
		list.add(content1);

		content1 = new PatrolContent();
		content1.setTitle("管片变形");
		strings = new ArrayList<>();
		strings.add("管片破损、开裂、错台情况");
		strings.add("管片渗漏水情况");
		strings.add("其他");
		content1.setContents(strings);
		list.add(content1);

		content1 = new PatrolContent();
		content1.setTitle("周边环境");
		strings = new ArrayList<>();
		strings.add("建（构）筑物、桥梁墩台或梁体、既有轨道交通结构等裂缝位置、数量和宽度，混凝土剥落位置、大小和数量，设施能否正常使用");
		strings.add("地下构筑物积水及渗水情况，地下管线的漏水、漏气情况");
		strings.add("周边路面或地表的裂缝、沉陷、隆起、冒浆的位置、范围等情况");
		strings.add("河流湖泊的水位变化情况，水面有无出现漩涡、气泡及其位置、范围，堤坡裂缝宽度、深度、数量及发展趋势等");
		strings.add("工程周边开挖、堆载、打桩等可能影响工程安全的其他生产活动");
		strings.add("其他");
		content1.setContents(strings);
		list.add(content1);

		content1 = new PatrolContent();
		content1.setTitle("监测设施");
		strings = new ArrayList<>();
		strings.add("基准点、监测点的完好状况、保护情况");
		strings.add("监测元件器件的完好状况、保护情况");
		strings.add("其他");
		content1.setContents(strings);
		list.add(content1);

		// This second group fills page 1.
		lists.add(list);


		list = new ArrayList<>();
		content1 = new PatrolContent();
		content1.setTitle("施工工况");
		List<String> strings1 = new ArrayList<>();
		strings1.add("开挖步序、步长、核心土尺寸等情况");
		strings1.add("开挖面岩土体的类型、特征、自稳性，地下水渗漏及发展情况");
		strings1.add("开挖面岩土体有无坍塌及坍塌的位置、规模");
		strings1.add("降水或止水等地下水控制效果及降水设施运转情况");
		strings1.add("其他");
		content1.setContents(strings1);
		list.add(content1);

		content1 = new PatrolContent();
		content1.setTitle("支护结构");
		strings1 = new ArrayList<>();
		strings1.add("超前支护施作情况及效果、钢拱架架设、挂网及喷射混凝土的及时性、连接板的连接及锁脚锚杆的打设情况");
		strings1.add("初期支护结构渗漏水情况");
		strings1.add("初期支护结构开裂、剥离、掉块情况");
		strings1.add("临时支撑结构有无明显变位");
		strings1.add("二衬结构施作时临时支撑结构分段拆除情况");
		strings1.add("初期支护结构背后回填注浆的及时性");
		strings1.add("其他");
		content1.setContents(strings1);
		list.add(content1);


		content1 = new PatrolContent();
		content1.setTitle("周边环境");
		strings1 = new ArrayList<>();
		strings1.add("建（构）筑物、桥梁墩台或梁体、既有轨道交通结构等裂缝位置、数量和宽度，混凝土剥落位置、大小和数量，设施能否正常使用");
		strings1.add("地下构筑物积水及渗水情况，地下管线的漏水、漏气情况");
		strings1.add("周边路面或地表的裂缝、沉陷、隆起、冒浆的位置、范围等情况");
		strings1.add("河流湖泊的水位变化情况，水面有无出现漩涡、气泡及其位置、范围，堤坡裂缝宽度、深度、数量及发展趋势等");
		strings1.add("工程周边开挖、堆载、打桩等可能影响工程安全的其他生产活动");
		strings1.add("其他");
		content1.setContents(strings1);
		list.add(content1);

		content1 = new PatrolContent();
		content1.setTitle("监测设施");
		strings1 = new ArrayList<>();
		strings1.add("基准点、监测点的完好状况、保护情况");
		strings1.add("监测元件器件的完好状况、保护情况");
		strings1.add("其他");
		content1.setContents(strings1);
		list.add(content1);

		// This third group fills page 2.
		lists.add(list);
	}

	//设置翻页监听
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
			// Sets the cursor's left margin to the current tab's start plus or minus a share of
			// one third that follows the drag. With screenWidth 1080, currentIndex 0, position 0
			// and offset 0.5, the margin is 0.5*360 + 0 = 180. With currentIndex 1, position 0 and
			// offset 0.75, it is -(0.25)*360 + 360 = 270. Other pairs, such as a jump from page 0
			// to page 2 after a tab tap, match no branch, and the margin keeps its last value.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();

			if (currentIndex == 0 && position == 0){
				// The first term divides as a double and the second with integer division, so the
				// cursor's start stays on the same rounded third that initTabLineWidth used for
				// its width.
				lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
			}else if (currentIndex == 1 && position == 0){
				lp.leftMargin = (int) (-(1- offset) * (screenWidth * 1.0 /3) + currentIndex * (screenWidth / 3));
			}else if (currentIndex == 1 && position == 1){
				lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
			}else if (currentIndex == 2 && position == 1){
				lp.leftMargin = (int) (-(1- offset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
			}
			// The params are set again so the margin change takes effect in the layout.
			imageView.setLayoutParams(lp);
		}

		@Override
		public void onPageSelected(int position) {

			// All labels are reset first, so exactly one label stays highlighted after the switch.
			resetTextView();

			switch (position) {
				case 0:
					textView1.setTextColor(getResources().getColor(R.color.audit));
					break;
				case 1:
					textView2.setTextColor(getResources().getColor(R.color.audit));
					break;
				case 2:
					textView3.setTextColor(getResources().getColor(R.color.audit));
					break;
			}
			// Set after the highlight, so the scroll callbacks that follow measure from the new
			// page.
			currentIndex = position;
		}
	}

	//设置标签监听
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Fixed at construction to the page this listener's label opens.
		 */
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};

	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是页卡
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; the same View object is reused when the page is instantiated
			// again, so the rows added by addDataToView stay in place.
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			// Inserts the stored page at child index 0 of the container and returns the same view
			// as the page key.
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// An identity check works because instantiateItem returns the page view itself as its
			// key.
			return view == object;
		}
	}

}
