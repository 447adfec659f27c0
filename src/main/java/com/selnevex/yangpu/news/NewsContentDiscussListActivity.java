/*
 * Shows one discussion topic from the server: its header fields, an image grid and a reply list
 * whose rows can be swiped away, and lets the user reply, follow or unfollow, and sometimes edit
 * the topic. onCreate reads topicID, IsFollow and loginName from the intent extras, then getData
 * fetches the topic detail asynchronously. Its callback parses the JSON into projectTopic, refills
 * imagePathList, fills the header through setTitleView and builds the reply adapter and swipe
 * menu. Replies and edits return through onActivityResult. Request 0 with result 1 posts a reply.
 * Request 1 either closes this screen or fetches the topic again. Both follow buttons share
 * onClick and always show the same selected state as IsFollow.
 */
package com.selnevex.yangpu.news;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solribex.localalbum.common.ImagesPreviewActivity;
import com.squareup.okhttp.Request;
import com.selnevex.model.ProjectTopic;
import com.selnevex.model.SKWorkingConditionImage;
import com.selnevex.model.TopicReply;
import com.selnevex.util.MonitorUtil;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.CustomScrollView;
import com.selnevex.widget.MyGridView;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.adapter.GridAdapter;
import com.selnevex.yangpu.adapter.NewsDiscussListAdapter;
import com.selnevex.yangpu.swipemenulistview.SwipeMenu;
import com.selnevex.yangpu.swipemenulistview.SwipeMenuCreator;
import com.selnevex.yangpu.swipemenulistview.SwipeMenuItem;
import com.selnevex.yangpu.swipemenulistview.SwipeMenuListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsContentDiscussListActivity extends TitleActivity implements  View.OnClickListener {
    /**
     * Parsed from the latest GetTopicDetail response and null until the first one arrives;
     * setTitleView reads it, so it must only run after a response.
     */
    private ProjectTopic projectTopic;

    //标题
    @BindView(R.id.news_listview_item_title)
    TextView  title_tv;
    //内容
    @BindView(R.id.news_listview_item_content)
    TextView  content_tv;
    //人物
    @BindView(R.id.news_listview_item_person)
    TextView  person_tv;
    //日期
    @BindView(R.id.news_listview_item_date)
    TextView  date_tv;
    //关注人数
    @BindView(R.id.follow_tv)
    TextView  follow_tv;
    //讨论个数
    @BindView(R.id.reply_tv)
    TextView  reply_tv;
    //图标
    ArrayList<String> imagePathList = new ArrayList<String>();

    /**
     * Two follow buttons. Both use this activity's onClick and are always set to the same selected
     * state.
     */
    @BindView(R.id.fllow_box)
    Button fllow_box;
    @BindView(R.id.fllow_box_1)
    Button fllow_box_1;

    /**
     * Replaced by each detail response; imagePathList is rebuilt from it.
     */
    List<SKWorkingConditionImage> images = new ArrayList<SKWorkingConditionImage>();
    /**
     * Reply rows shown in listView. The adapter holds this same list instance, so swipe deletes
     * and new replies change it in place.
     */
    List<TopicReply> list = new ArrayList<TopicReply>();
    @BindView(R.id.gridView)
    MyGridView gridView;
    @BindView(R.id.listView)
    SwipeMenuListView listView;
    /**
     * Rebuilt on every detail fetch and after every successful reply.
     */
    private NewsDiscussListAdapter newsDiscussListAdapter;

    @BindView(R.id.scroll_view)
    CustomScrollView mScrollView;// 一个可以滚动的LinearLayout, 监听Scroll消息
    @BindView(R.id.ll_topView)
    LinearLayout mTopLayout;
    @BindView(R.id.flow_llay)
    LinearLayout mFlowLayout;   //在scrollView中的linearlayout



    /**
     * Sent with every request and passed on to the edit screen.
     */
    private String topicID ;
    /**
     * Raw body of the last detail response, passed unparsed to TopicUpdateActivity.
     */
    private String topicJson ;
    /**
     * Text last returned by the reply editor and given back to it as the starting text. It is
     * cleared only after a successful submit, so a failed reply reappears the next time the editor
     * opens.
     */
    private String replyTxt="";
    boolean IsFollow;
    /**
     * Login name supplied by the caller; the edit button appears only when it matches the app's
     * current login.
     */
    String loginName;
    ApplicationState state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_content);
        ButterKnife.bind(this);
        // The launching intent must carry extras; getExtras returns null otherwise and the next
        // line would throw.
        Bundle bundle =getIntent().getExtras();
        topicID=bundle.getString("topicID");
        // getBoolean yields false when the extra is absent.
        IsFollow=bundle.getBoolean("IsFollow");
        loginName=bundle.getString("loginName");
        state=(ApplicationState)getApplication();
        initView();
    }
    private void initView() {
        setTitle("话题动态");
        setBackwardText("话题");
        listView.setFocusable(false);
        mScrollView.listenerFlowViewScrollState(mTopLayout, mFlowLayout);
        mScrollView.scrollTo(0, 0);
        getData();
    }

    /**
     * Touch-down coordinates of the current gesture on the list. They are read on ACTION_MOVE and
     * reset to 0 on ACTION_UP.
     */
    private int  downX=0;
    private int  downY=0;
    public void getData() {

        // The progress dialog is dismissed in both the failure and the success callback.
        startProgress("获取信息");


        String url = String.format("http://203.0.113.10:61009/api/Topic/GetTopicDetail?topicID=%s", topicID);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                dismissProgress();
                toastShort();
            }
            @Override
            public void onResponse(final String response) {
                dismissProgress();
                topicJson=response;
                Gson gson = new Gson();
                projectTopic = gson.fromJson(response, new TypeToken<ProjectTopic>() {}.getType());
                images = projectTopic.getImages();
                // Cleared before refilling so that a refetch after an edit (result 2) does not
                // duplicate paths.
                imagePathList.clear();
                for (int i = 0; i < images.size(); i++) {
                    imagePathList.add(images.get(i).getImageUrl());
                }
                // Must follow the loop above, because setTitleView hands imagePathList to the grid
                // adapter.
                setTitleView();
                list=projectTopic.getReplys();
                // Built over the same list instance, so the remove plus notifyDataSetChanged in
                // the menu listener updates the rows.
                newsDiscussListAdapter= new NewsDiscussListAdapter(list,NewsContentDiscussListActivity.this);
                
                SwipeMenuCreator creator = new SwipeMenuCreator() {

                    @Override
                    public void create(SwipeMenu menu) {
                         SwipeMenuItem openItem = new SwipeMenuItem(NewsContentDiscussListActivity.this);

                        // The only item added to the menu, so its index is 0, which is the case
                        // the click listener handles.
                        SwipeMenuItem deleteItem = new SwipeMenuItem(NewsContentDiscussListActivity.this);
                        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                        // 90 dp converted to pixels; at a display density of 2.0 this gives 180
                        // px.
                        deleteItem.setWidth(dp2px(90));
                        deleteItem.setTitle("删除");
                        deleteItem.setTitleSize(18);
                        deleteItem.setTitleColor(Color.WHITE);
                        menu.addMenuItem(deleteItem);
                    }
                };
                listView.setMenuCreator(creator);
                listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                        // Index 0 is the delete item. It removes the reply only from the local
                        // list, and no request is sent.
                        switch (index) {
                            case 0:
                                list.remove(position);
                                newsDiscussListAdapter.notifyDataSetChanged();
                                break;
                        }
                    }
                });
                // Decides per move whether the scroll view may intercept the gesture. It returns
                // false so the list still processes every event itself.
                listView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downX = (int) event.getX();
                                downY = (int) event.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:// 移动
                                int moveX = (int) event.getX();
                                int moveY = (int) event.getY();
                                //如果是左右滑动，则禁用掉此时父控件的事件
                                if (downX - moveX <= 10 && downX - moveX >= 10) {
                                    mScrollView.requestDisallowInterceptTouchEvent(false);
                                } else {
                                    mScrollView.requestDisallowInterceptTouchEvent(true);
                                }
                                //如果是上下滑动，先启用父控件事件，当父控件拦截下事件后，
                                // 此时onInterceptTouchEvent  已经不会返回move的Action事件了
                                if (downY - moveY < 80 && downY - moveY >= -80) {
                                    mScrollView.requestDisallowInterceptTouchEvent(true);
                                } else {
                                    mScrollView.requestDisallowInterceptTouchEvent(false);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                downX = 0;
                                downY = 0;
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                listView.setAdapter(newsDiscussListAdapter);
                // Case-insensitive match against the current login; a null loginName never shows
                // the edit button.
                if (loginName!=null&&loginName.equalsIgnoreCase(state.getLoginName())){
                    showRightBtn();
                }
            }
        });
    }
    /**
     * Converts density-independent pixels using the current display metrics and truncates; 90 dp
     * at density 1.5 gives 135.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
    /**
     * Opens the edit screen with request code 1. Its result is handled in onActivityResult.
     */
    private void showRightBtn() {
        View.OnClickListener rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mbundle = new Bundle();
                mbundle.putString("topicID", topicID);
                mbundle.putString("topicJson", topicJson);
                ViewUtility.NavigateActivityForResult(NewsContentDiscussListActivity.this, TopicUpdateActivity.class, mbundle,1);
            }
        };
        setRightBtn (true, rightClickListener);
        setRightBackground(R.drawable.edit_w);
    }
    //查询后，数据重组
    private void setTitleView() {

        title_tv.setText(projectTopic.getTitle());
        date_tv.setText(MonitorUtil.toDates(projectTopic.getUpdateTime()));
        content_tv.setText(projectTopic.getContent());
        person_tv.setText(projectTopic.getUserName() + "(" + projectTopic.getUserRole() + ")");
        follow_tv.setText(projectTopic.getFollowCount() + "人关注");
        reply_tv.setText(projectTopic.getReplyCount() + "个讨论");
        // The buttons' selected state is the follow state; onClick reads it from the tapped button
        // to choose the request.
        fllow_box.setSelected(IsFollow);
        fllow_box_1.setSelected(IsFollow);
        fllow_box.setOnClickListener(this);
        fllow_box_1.setOnClickListener(this);

        GridAdapter adapter = new GridAdapter(NewsContentDiscussListActivity.this, imagePathList);
        adapter.setUpload(true);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preview receives the whole path list and the tapped position, so it can open
                // at that image.
                Intent intent = new Intent(NewsContentDiscussListActivity.this, ImagesPreviewActivity.class);
                intent.putExtra("images", imagePathList);
                intent.putExtra("position", position);
                NewsContentDiscussListActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * reply and reply1 do the same thing: two buttons open the reply editor with request code 0,
     * seeded with replyTxt.
     */
    @OnClick(R.id.reply_tn)
    public void reply() {
        Bundle mbundle = new Bundle();
        mbundle.putString("txt",replyTxt);
        ViewUtility.NavigateActivityForResult(this, TopicEdtTxtActivity.class, mbundle,0);

    }

    @OnClick(R.id.reply_btn_1)
    public void reply1() {
        Bundle mbundle = new Bundle();
        mbundle.putString("txt",replyTxt);
        ViewUtility.NavigateActivityForResult(this, TopicEdtTxtActivity.class, mbundle,0);

    }

    /**
     * Request code 1 comes from the edit screen, and request code 0 comes from the reply editor.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 1:
                // Result 1 from the edit screen is passed up to this activity's caller as result
                // 1, and this screen closes. Result 2 refetches the topic instead.
                if (resultCode==1){
                    Intent intent = new Intent();
                    setResult(1, intent);
                    finish();
                }
                if (resultCode==2){
                    getData();
                }
                break;
            case 0:
                // Only result 1 carries text, so any other result leaves replyTxt unchanged. With
                // result 1, data must be non-null.
                if (resultCode != 1) {
                    return;
                }
                replyTxt= data.getStringExtra("txt");
                sumbitReply();
                break;
        }
    }

    //评论
    public void sumbitReply(){
        // Posts the topic ID, the reply text, the current login name and the project ID taken from
        // the application state, which must already hold a project summary.
        startProgress("正在提交");
        String url =String.format( "http://203.0.113.10:61009/api/Topic/ReplyTopic");
        Map<String,String> map= new HashMap<String, String>();
        map.put("TopicID",topicID);
        map.put("Content",replyTxt);
        map.put("LoginName",state.getLoginName());
        map.put("PitProjectID",state.getProjectSummary().getID());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                dismissProgress();
                toastShort();
            }
            @Override
            public void onResponse(final String response) {
                dismissProgress();
                toastShort("提交成功");
                replyTxt="";
                Gson gson = new Gson();
                TopicReply reply = gson.fromJson(response, new TypeToken<TopicReply>() {}.getType());
                // The response is parsed as a single TopicReply and appended, so the new reply
                // shows as the last row.
                list.add(reply);
                // The reply returned by the server is appended to the end, and a new adapter over
                // the same list redraws it. It becomes the adapter that a swipe delete notifies.
                newsDiscussListAdapter = new NewsDiscussListAdapter(list,NewsContentDiscussListActivity.this);
                listView.setAdapter(newsDiscussListAdapter);

            }
        },map);
    }

    @Override
    public void onClick(View v) {

        // The state before the tap. The request asks for the opposite: selected true sends Follow
        // "false", which unfollows.
        final  boolean selected=((Button)v).isSelected();
        String url=String.format("http://203.0.113.10:61009/api/Topic/UserTopicFollow");
        Map<String,String> map= new HashMap<String, String>();
        map.put("TopicID",topicID);
        map.put("LoginName",state.getLoginName());
        map.put("Follow",String.valueOf(!selected));
        OkHttpClientManager.postAsyn(url,new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // On failure neither button nor IsFollow changes.
                toastShort();
            }
            @Override
            public void onResponse(final String response) {
                System.out.println(response);

                // The toast reflects the state before the request: a selected button means the
                // topic was unfollowed.
                if (selected){
                    toastShort("取消成功");
                }else{
                    toastShort("关注成功");}
                // IsFollow and both buttons are updated together so they stay in agreement.
                IsFollow = !selected;
                fllow_box.setSelected(!selected);
                fllow_box_1.setSelected(!selected);
            }
        },map);
    }
}
