/*
 * Shows the user's projects with status, alarm-level and name filters, and lets the user follow a
 * project or open one. A pull-to-refresh fetches the projects for the login name from a path
 * chosen by the app's platform and parses the JSON into allList. setIconSearchSuggestionList then
 * copies the matching subset into listResult, which the adapter displays. The filter flags arrive
 * in the launching intent under "map", are replaced by the popup's choices and are sent back as
 * result 2. A row's address button stores that project in the application state and returns result
 * 1.
 */
package com.selnevex.yangpu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.selnevex.model.ProjectSummary;
import com.selnevex.model.SerializableHashMap;
import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.util.ImmersedStatusbarUtils;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.yangpu.popup.ProjectSelectPopWin;
import com.selnevex.yangpu.supervise.SuperviseHomeActivity;
import com.selnevex.yangpu.swiperecyclerview.SwipeRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllProjectListActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private static final String TAG = "wwwwwww";
    /**
     * Unfiltered projects from the last parsed response. listResult holds the filtered subset the
     * adapter reads, so row positions refer to listResult.
     */
    List<ProjectSummary> allList;
    ApplicationState state;
    @BindView(R.id.refreshLayout)
    SwipeRecyclerView refreshLayout;
    private List<ProjectSummary> listResult = new ArrayList<>();
    private RecyclerViewAdapter adapter;
    private ProjectSelectPopWin projectSelectPopWin;
    /**
     * Filter flags keyed by the three status strings below and by alarm levels "0" to "4". Each
     * lookup is unboxed to boolean, so the map must hold all eight keys.
     */
    private HashMap<String, Boolean> selectMap = new HashMap<>();
    private final static String NOMAL = "Monitoring";//监测中
    private final static String NOTSTARTED = "NotStarted";//未启动
    private final static String FINISHED = "Finished";//监测完成
    private String loginName;


    @BindView(R.id.more_img)
    ImageView moreImg;

    @BindView(R.id.search_edt)
    EditText searchEdt;
    @BindView(R.id.search_cancel_btn)
    ImageButton searchCancelBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_project_tab_detail);
        ButterKnife.bind(this);
        ImmersedStatusbarUtils.initAfterSetContentView(this);
        state = (ApplicationState) getApplication();
        loginName=state.getLoginName();
        // The launching intent must carry a SerializableHashMap under "map"; its map becomes the
        // starting filter state.
        SerializableHashMap serializableHashMap = (SerializableHashMap) getIntent().getExtras().getSerializable("map");
        selectMap = serializableHashMap.getMap();
        initView();
        refreshLayout.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.color_bule2),
                getResources().getColor(R.color.color_bule), getResources().getColor(R.color.color_bule3));
        adapter = new RecyclerViewAdapter();
        refreshLayout.setAdapter(adapter);
        refreshLayout.setLoadMoreEnable(false);

        refreshLayout.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh reloads the whole list; load-more is turned off and its callback is
        // empty.
        refreshLayout.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                getProjectSummaryList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Starts in the refreshing state; both callbacks of getProjectSummaryList clear the
        // spinner again.
        refreshLayout.setRefreshing(true);
    }

    /**
     * Registers this activity as the search box's text watcher, so every edit refilters the list.
     */
    private void initView() {
        refreshLayout = (SwipeRecyclerView) findViewById(R.id.refreshLayout);
        allList = new ArrayList<>();
        searchEdt.addTextChangedListener(this);
    }

    //根据过滤条件过滤
    private void setIconSearchSuggestionList(String keyword) {
        // listResult is cleared before the null check, so it is empty whenever no projects have
        // been loaded.
        listResult.clear();
        List<ProjectSummary> list1 = new ArrayList<>();
        List<ProjectSummary> list2 = new ArrayList<>();
        if (allList == null) {
            return;
        }
        // Status pass: with all three flags set, every project goes through. Otherwise a project
        // is kept when its status equals a set flag, ignoring case. A status equals at most one
        // flag, so no project is added twice.
        if (selectMap.get(NOMAL) && selectMap.get(FINISHED) && selectMap.get(NOTSTARTED)) {
            list1.addAll(allList);
        } else {
            for (int i = 0; i < allList.size(); i++) {
                ProjectSummary projectSummary = allList.get(i);
                if (selectMap.get(FINISHED)) {
                    if (projectSummary.getStatus().equalsIgnoreCase(FINISHED)) {
                        list1.add(projectSummary);
                    }
                }
                if (selectMap.get(NOMAL)) {
                    if (projectSummary.getStatus().equalsIgnoreCase(NOMAL)) {
                        list1.add(projectSummary);
                    }
                }
                if (selectMap.get(NOTSTARTED)) {
                    if (projectSummary.getStatus().equalsIgnoreCase(NOTSTARTED)) {
                        list1.add(projectSummary);
                    }
                }
            }
        }

        // Alarm pass: runs only when at least one level "0" to "4" is set and keeps projects whose
        // getPrjAlarm string is a set key. For example, with "3" and "4" set, a project at "2" is
        // dropped. With no level set, every status match passes.
        if (selectMap.get("0") || selectMap.get("1") || selectMap.get("2") || selectMap.get("3") || selectMap.get("4")) {
            for (int i = 0; i < list1.size(); i++) {
                ProjectSummary projectSummary = list1.get(i);
                if (selectMap.get(projectSummary.getPrjAlarm())) {
                    list2.add(projectSummary);
                }
            }
        } else {
            list2.addAll(list1);
        }
        // Name pass: an empty keyword keeps everything; otherwise contains is case-sensitive, so
        // "Bridge" matches "Bridge A" but "bridge" does not.
        if (keyword.equalsIgnoreCase(""))
            listResult.addAll(list2);
        else {
            for (int i = 0; i < list2.size(); i++) {
                ProjectSummary projectSummary = list2.get(i);
                if (projectSummary.getName().contains(keyword)) {
                    listResult.add(projectSummary);
                }
            }
        }

        setRecycleView();
    }

    /**
     * 专家系统 and 监管一张图 each append their own path with the URL-encoded login name; any other
     * platform requests the base URL unchanged.
     */
    private void getProjectSummaryList() {
        String url = "http://203.0.113.10:61009/api/FoundationProject";
        switch (state.platform) {
            // 专家系统
            case 专家系统:
                url = String.format("%s/GetProjectsByLoginName?loginName=%s", url, Uri.encode(loginName));
                break;
            // 监管一张图
            case 监管一张图:
                url = String.format("%s/GetSupervisionProjectsByLoginName?loginName=%s", url, Uri.encode(loginName));
                break;
        }
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {

            @Override
            public void onResponse(String response) {
                // The spinner is stopped before parsing, so it clears even on bad JSON. A parse
                // exception is dropped and leaves allList as it was, while an empty body gives
                // null and draw returns early.
                refreshLayout.setRefreshing(false);
                Gson gson = new Gson();
                try {
                    allList = gson.fromJson(response, new TypeToken<List<ProjectSummary>>() {
                    }.getType());
                } catch (Exception e) {

                }
                draw(allList);
            }

            @Override
            public void onFailure(Request request, IOException e) {
                refreshLayout.setRefreshing(false);
                // On network failure the current list stays as it is and only a toast is shown.
                toastShort();
            }
        });
    }

    /**
     * For a follow_btn, the request asks for the opposite of the button's current selected state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow_btn:
                ImageButton button = (ImageButton) v;
                boolean selected = button.isSelected();
                SetProjectAttention(v, !selected);
                break;
        }

    }

    /**
     * Holds the row's views so onBindViewHolder can fill them without repeated lookups.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView img;
        private final TextView title;
        private final ImageButton button;
        private final ImageButton address_btn;
        private final TextView manager_text;
        private final TextView condition_text;
        private final RelativeLayout rl;

        public ItemViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.project_listview_item_image);
            title = (TextView) itemView.findViewById(R.id.project_listview_item_text);
            button = (ImageButton) itemView.findViewById(R.id.follow_btn);
            address_btn = (ImageButton) itemView.findViewById(R.id.address_btn);
            manager_text = (TextView) itemView.findViewById(R.id.project_manager_text);
            condition_text = (TextView) itemView.findViewById(R.id.project_condition_text);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
        }
    }

    /**
     * Ignores a null list; otherwise the current search text is reapplied, so new data appears
     * already filtered.
     */
    private void draw(List<ProjectSummary> list) {
        if (null == list) {
            return;
        }
        listResult.clear();
        setIconSearchSuggestionList(searchEdt.getText().toString());
        setRecycleView();

    }

    private void setRecycleView() {
        refreshLayout.complete();
        adapter.notifyDataSetChanged();

    }


    /**
     * 工程点击关注
     */
    private void SetProjectAttention(final View lay, final boolean IsAttention) {
        // The button's content description holds its row position, set in onBindViewHolder. It
        // indexes listResult as it was filtered when the row was bound.
        final int position = Integer.parseInt(lay.getContentDescription().toString());
        final ProjectSummary project = listResult.get(position);
        String message;
        if (IsAttention)
            message = "添加工程关注";
        else
            message = "取消工程关注";
        // The progress dialog is dismissed in both callbacks.
        startProgress(message);
        String url = String.format("http://203.0.113.10:61009/api/FoundationProject/SetProjectAttention");
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("loginName", state.getLoginName());
        maps.put("pitID", project.getID());
        // Posts the login name, the project's ID and the requested follow state as the string
        // "true" or "false".
        maps.put("IsAttention", String.valueOf(IsAttention));
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {

            @Override
            public void onResponse(String response) {
                dismissProgress();
                // Only a body of "true", ignoring case, counts as success; then both the project
                // object and the button are updated. Any other body leaves both unchanged and
                // shows no message.
                if (response != null && response.equalsIgnoreCase("true")) {
                    project.setIsAttention(IsAttention);
                    adapter.notifyDataSetChanged();
                    if (IsAttention)
                        toastShort("关注成功");
                    else
                        toastShort("取消成功");
                    ((ImageButton) lay).setSelected(IsAttention);
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                dismissProgress();
            }
        }, maps);
    }

    /**
     * 跳转至工程的面板首页面
     */
    private void jumpActivity(ProjectSummary projectSummary) {
        // 存储projectSummary
        ApplicationState state = ApplicationState.getInstance();
        // The project is stored in the shared application state before navigating, so the next
        // screen reads it from there. The target screen depends on the platform; other platforms
        // store the project without navigating.
        state.setProjectSummary(projectSummary);
        // 判断系统
        switch (state.platform) {
            // 专家系统
            case 专家系统:
                ViewUtility.NavigateActivity(this, MainTabActivity.class);
                break;
            // 监管一张图
            case 监管一张图:
                ViewUtility.NavigateActivity(this, SuperviseHomeActivity.class);
                break;
        }
    }

    /**
     * Binds listResult, and one shared instance is the click listener for every row's follow
     * button.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<ItemViewHolder> implements View.OnClickListener {

        @Override
        public int getItemCount() {
            return listResult.size();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(AllProjectListActivity.this).inflate(R.layout.project_listview_item, parent,
                    false);
            return new AllProjectListActivity.ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {
            final ProjectSummary projectSummary = listResult.get(position);

            // The alarm level string must parse as an integer. Levels 0 to 4 pick one of five
            // icons, the 监管一张图 platform uses its own set, and other values set no icon.
            if (state.platform == SystemPlatform.监管一张图) {
                switch (Integer.parseInt(projectSummary.getPrjAlarm())) {
                    case 0:
                        holder.img.setBackgroundResource(R.drawable.prolist_sn);
                        break;
                    case 1:
                        holder.img.setBackgroundResource(R.drawable.prolist_sg);
                        break;
                    case 2:
                        holder.img.setBackgroundResource(R.drawable.prolist_sy);
                        break;
                    case 3:
                        holder.img.setBackgroundResource(R.drawable.prolist_so);
                        break;
                    case 4:
                        holder.img.setBackgroundResource(R.drawable.prolist_sr);
                        break;
                }
            } else {
                switch (Integer.parseInt(projectSummary.getPrjAlarm())) {
                    case 0:
                        holder.img.setBackgroundResource(R.drawable.prolist_n);
                        break;
                    case 1:
                        holder.img.setBackgroundResource(R.drawable.prolist_g);
                        break;
                    case 2:
                        holder.img.setBackgroundResource(R.drawable.prolist_y);
                        break;
                    case 3:
                        holder.img.setBackgroundResource(R.drawable.prolist_o);
                        break;
                    case 4:
                        holder.img.setBackgroundResource(R.drawable.prolist_r);
                        break;
                }
            }
            holder.title.setText(listResult.get(position).getName());
            Log.d("hehh", listResult.get(position).getName());
            holder.manager_text.setText("[项目负责人] " + listResult.get(position).getManager());
            holder.condition_text.setText("[施工工况] " + listResult.get(position).getPrjCondition());
            boolean isAttention = listResult.get(position).getIsAttention();
            holder.button.setSelected(isAttention);
            // Storing the position as text lets the shared click handler find this row's project
            // in SetProjectAttention.
            holder.button.setContentDescription(position + "");
            holder.button.setOnClickListener(this);

            holder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpActivity(projectSummary);
                }
            });
            // Address button: stores the project and ends this screen with result 1, so the caller
            // can read the project from the application state.
            holder.address_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplicationState state = (ApplicationState) getApplication();
                    state.setProjectSummary(projectSummary);
                    setResult(1);
                    finish();
                }
            });
        }

        /**
         * Requests the opposite of the tapped button's selected state; the button changes only
         * after the server confirms.
         */
        @Override
        public void onClick(View v) {
            ImageButton button = (ImageButton) v;
            boolean selected = button.isSelected();
            SetProjectAttention(v, !selected);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The cancel button is shown only while there is text, and each change refilters at once.
        if (s.length() > 0) {
            searchCancelBtn.setVisibility(View.VISIBLE);
        } else {
            searchCancelBtn.setVisibility(View.GONE);
        }
        setIconSearchSuggestionList(s.toString());

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @OnClick({R.id.search_cancel_btn, R.id.search_back_btn, R.id.more_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_cancel_btn:
                // Clearing the text fires onTextChanged, which hides this button and shows the
                // list filtered without a keyword.
                searchEdt.setText("");//清空搜索条件
                break;
            case R.id.search_back_btn:
                finish();
                break;
            case R.id.more_ll:
                showSelectPopupWindow(view);
                break;
        }
    }

    //显示过滤条件
    private void showSelectPopupWindow(View v) {
        // A new popup is made on each tap. The arrow icon turns to 180 degrees when the popup is
        // shown and back to 0 on dismiss, over 500 ms each.
        projectSelectPopWin = new ProjectSelectPopWin(AllProjectListActivity.this);
        projectSelectPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                moreImg.animate().setDuration(500).rotation(0f).start();
            }
        });
        projectSelectPopWin.show(v);
        // The popup is loaded with the current flags after it is shown.
        projectSelectPopWin.setBox(selectMap);
        projectSelectPopWin.setListener(new ProjectSelectPopWin.OnSelectMapListener() {
            @Override
            public void onSelectMapCompleted(HashMap<String, Boolean> selected) {
                // The chosen flags replace the map and the list is refiltered with the current
                // search text. The map is then set as result 2, so the caller keeps it after this
                // screen closes.
                selectMap = selected;
                setIconSearchSuggestionList(searchEdt.getText().toString());
                SerializableHashMap myMap = new SerializableHashMap();
                myMap.setMap(selectMap);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", myMap);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(2, intent);
            }

        });
        moreImg.animate().setDuration(500).rotation(180f).start();
    }

}
