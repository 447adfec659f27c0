/*
 * Shows the current project's topics in a pull-to-refresh list and keeps that list in step with
 * what child screens send back. The list is fetched when the screen opens and on each refresh,
 * then parsed into ProjectTopic objects. The same list field is later changed in place by results
 * from the create, detail and reply screens and by follow toggles, and each change builds a new
 * NewsListAdapter. Request codes tie each result to its screen: 1 creates a topic, 2 opens one,
 * and 3 edits reply text. Row buttons carry their position in their content description, which
 * onClick parses to index into the list.
 */
package com.selnevex.yangpu.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.selnevex.model.ProjectSummary;
import com.selnevex.model.ProjectTopic;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.adapter.NewsListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsListActivity extends TitleActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
    @BindView(R.id.listView)
    ListView unitListView;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Set in onCreate from the application object; its ID scopes both the fetch and replies to the
     * current project.
     */
    ProjectSummary projectDetails;
    ApplicationState state;
    /**
     * Starts empty and is replaced as a whole by each successful parse; every handler below
     * indexes into whatever it holds at the time.
     */
    List<ProjectTopic> list = new ArrayList<>();
    private  String loginName;
    /**
     * Index of the row opened with request code 2, used to remove that topic when the detail
     * screen returns result 1.
     */
    private int clickedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_list);
        ButterKnife.bind(this);
        state = (ApplicationState) getApplication();
        // Read once at creation and used in the fetch URL; the follow and reply posts read the
        // login name from state again.
        loginName=state.getLoginName();
        projectDetails = state.getProjectSummary();
        initView();
    }

    private void initView() {
        setTitle("话题");
        setBackwardText(R.string.project);
        setRightBtn(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtility.NavigateActivityForResult(NewsListActivity.this, TopicNewActivity.class, 1);
            }
        });

        unitListView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(listener);
        // Calling the listener directly starts the first load without a swipe gesture.
        listener.onRefresh();
    }

    SwipeRefreshLayout.OnRefreshListener listener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GetTopicsList();
        }
    };


    private void GetTopicsList() {
        String url = String.format("http://203.0.113.10:61009/api/Topic/GetTopics?pitID=%s&loginName=%s", projectDetails.getID(),loginName);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // On a network failure the spinner stops, the empty view is shown and the default
                // toast appears, while the current list is left as it is.
                refreshLayout.setRefreshingEnd();
                setNoDataView(true);
                toastShort();
            }

            @Override
            public void onResponse(String response) {
                refreshLayout.setRefreshingEnd();

                // Data is assumed at first; the check below switches back to the empty view if the
                // parse yields nothing.
                setNoDataView(false);

                System.out.println(response);

                // A parse exception is swallowed, so list keeps whatever it held before this
                // response.
                try {
                    list = GsonHolder.fromJsonArray(response, ProjectTopic.class);
                } catch (Exception e) {
                }
                if (list == null || list.size() <= 0) {
                    toastShort("无话题");
                    setNoDataView(true);
                }
                // A new adapter over the current list is built rather than notifying an existing
                // one, and this activity is passed in both trailing arguments.
                unitListView.setAdapter(new NewsListAdapter(list,NewsListActivity.this,NewsListActivity.this));
                refreshLayout.setRefreshingEnd();
            }
        });
    }

    // Position of the topic whose reply button was pressed, -1 if none
    private int replyPosition=-1;
    /**
     * Records the row and opens the detail screen with the topic's ID, follow flag and author
     * login name under request code 2.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        clickedPosition=position;
        Bundle bundle = new Bundle();
        bundle.putString("topicID", list.get(position).getID());
        bundle.putBoolean("IsFollow",list.get(position).isIsFollow());
        bundle.putString("loginName",list.get(position).getLoginName());
        ViewUtility.NavigateActivityForResult(this, NewsContentDiscussListActivity.class, bundle, 2);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on resultCode 1, the value the child screens set on success.
        switch (requestCode) {
            case 1:
                if (resultCode != 1)
                    return;
                String json = data.getStringExtra("json");
                System.out.println(json);
                try {
                    ProjectTopic projectDiscuss = GsonHolder.fromJson(json, ProjectTopic.class);
                    // The JSON is the server's reply from TopicNewActivity; inserting at index 0
                    // puts the new topic at the top of the list.
                    list.add(0,projectDiscuss);
                    unitListView.setAdapter(new NewsListAdapter(list,NewsListActivity.this,NewsListActivity.this));
                    toastShort("上传成功");
                } catch (Exception e) {
                    toastShort("上传失败");
                }
                break;
            case 2:
                if(resultCode==1){
                    // Result 1 from the detail screen drops the topic that was opened; once
                    // nothing remains, the empty view is shown.
                    list.remove(clickedPosition);
                    unitListView.setAdapter(new NewsListAdapter(list,NewsListActivity.this,NewsListActivity.this));
                    if (list.size() == 0) {
                        setNoDataView(true);
                    }
                }
                break;
            case 3:
                if (resultCode != 1)
                    return;
                if (replyPosition == -1)
                    return;
                String text = data.getStringExtra("txt");
                // Sends the text from the editor as a reply to the topic whose reply button set
                // replyPosition.
                sumbitReply(text);

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The description holds the row index as decimal text, for example "3" giving pos 3; text
        // that is not a number throws NumberFormatException.
        final int pos=Integer.parseInt(v.getContentDescription().toString());
        switch (v.getId()){
            case R.id.fllow_box:
                startProgress("");
                // A selected button means the topic is already followed, so the request asks for
                // the opposite state.
                final boolean selected=((Button)v).isSelected();
                String url = String.format("http://203.0.113.10:61009/api/Topic/UserTopicFollow");
                Map<String,String> map=new HashMap<>();
                map.put("TopicID",list.get(pos).getID());
                map.put("LoginName",state.getLoginName());
                map.put("Follow",String.valueOf(!selected));
                OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgress();
                        System.out.println(response);
                        // The count is adjusted locally instead of being fetched again: with 5
                        // followers, unfollowing shows 4 and following shows 6.
                        int FollowCount=list.get(pos).getFollowCount();
                        if(selected){
                            toastShort("取消成功");
                            FollowCount=FollowCount-1;
                        }else{
                            toastShort("关注成功");
                            FollowCount=FollowCount+1;
                        }
                        list.get(pos).setIsFollow(!selected);
                        list.get(pos).setFollowCount(FollowCount);
                        unitListView.setAdapter(new NewsListAdapter(list,NewsListActivity.this,NewsListActivity.this));
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        dismissProgress();
                        toastShort();
                    }
                },map);
                break;
            case R.id.reply_tn:
                // The position is stored now because the reply text arrives later, through request
                // code 3 in onActivityResult.
                replyPosition=pos;
                Bundle bundle = new Bundle();
                // The editor opens with empty text.
                bundle.putString("txt", "");
                ViewUtility.NavigateActivityForResult(NewsListActivity.this, TopicEdtTxtActivity.class, bundle, 3);

                break;
        }
    }

    /**
     * Posts the reply with the topic ID from replyPosition, the text, the user and the project ID;
     * on success it raises that topic's local reply count by one and rebuilds the adapter, for
     * example from 2 to 3.
     */
    public void sumbitReply(String text) {
        startProgress("正在提交");
        String url = String.format("http://203.0.113.10:61009/api/Topic/ReplyTopic");
        Map<String,String> map=new HashMap<>();
        map.put("TopicID",list.get(replyPosition).getID());
        map.put("Content",text);
        map.put("LoginName",state.getLoginName());
        map.put("PitProjectID",state.getProjectSummary().getID());
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                dismissProgress();
                toastShort("提交成功");
                int ReplyCount=list.get(replyPosition).getReplyCount();
                list.get(replyPosition).setReplyCount(ReplyCount+1);
                unitListView.setAdapter(new NewsListAdapter(list,NewsListActivity.this,NewsListActivity.this));
            }

            @Override
            public void onFailure(Request request, IOException e) {
                dismissProgress();
                toastShort();
            }
        },map);
    }
}
