/*
 * Shows the progress steps of one risk alarm under the current project's name. onCreate binds the
 * views, reads the project summary from the shared application state and the Risk from the
 * launching intent, then initView hooks up pull-to-refresh and runs the first load at once.
 * getDocuments fetches the steps for the risk's ID, replaces the shared flows list and attaches
 * one of two adapters depending on the risk's case flag. Both adapters read flows and risk
 * straight from the activity and turn each step's state string into a row type, and each row type
 * has its own layout.
 */
package com.selnevex.yangpu.supervise;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.selnevex.model.Flows;
import com.selnevex.model.ProjectSummary;
import com.selnevex.model.Risk;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RiskDetailActivity extends TitleActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.title)
    TextView title;
    /**
     * Read once in onCreate from the application-wide state; only its name is used, as the header
     * text.
     */
    private ProjectSummary projectDetails;
    /**
     * The alarm whose steps are listed. getDocuments uses its ID in the request, and both adapters
     * read its alarm date, prompt type, alarm type and source for the first row.
     */
    Risk risk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_detail);
        ButterKnife.bind(this);
        // A project summary must already be stored in the application state, because its name is
        // read a few lines below.
        projectDetails = ApplicationState.getInstance().getProjectSummary();
        // The launching intent must carry extras with a Serializable under the key "risk", and the
        // cast requires it to be a Risk.
        this.risk = (Risk) getIntent().getExtras().getSerializable("risk");
        title.setText(projectDetails.getName());
        // This runs only after the views are bound and risk is set, because initView starts a
        // fetch that reads both.
        initView();
    }

    /**
     * Sets the header texts, then calls the refresh listener directly, so the first load happens
     * without the user pulling down.
     */
    private void initView() {
        setTitle("流程进度");
        setBackwardText("风险管控");
        refreshLayout.setOnRefreshListener(listener);
        listener.onRefresh();
    }

    /**
     * The same listener serves the initial load and every later pull, and each call sends a new
     * request.
     */
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getDocuments();
        }
    };
    /**
     * The backing list for both adapters. It is replaced as a whole after each parsed response and
     * is left as it was when a request fails.
     */
    List<Flows> flows = new ArrayList<>();

    /**
     * Builds the request URL with the risk's ID as the RiskAlarmID query value and fetches it
     * asynchronously. The callback then chooses between the no-data view and a list.
     */
    private void getDocuments() {
        String url = String.format("http://203.0.113.10:61009/api/CityPlatformRiskAlarm/GetAllFlows?RiskAlarmID=%s", risk.getID());
        OkHttpClientManager.getAsyn(url,
                new OkHttpClientManager.StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        // The refresh spinner is stopped before any branch runs, so it ends
                        // whether the body is null, empty or full.
                        refreshLayout.setRefreshingEnd();
                        if (response != null) {
                            // Parses the body as a JSON array of Flows. A null result or an empty
                            // list both lead to the no-data branch below.
                            flows = GsonHolder.fromJsonArray(response, Flows.class);
                            if (flows != null && flows.size() > 0) {
                                setNoDataView(false);
                                // The case flag picks the adapter. When it is true, FlowsAdapter
                                // uses five row types. When it is false, FlowsAdapter1 uses two,
                                // and the list may be padded first.
                                boolean isCase = risk.isIsCase();
                                Log.d("RiskDetailActivity","isCase:"+isCase);
                                if (isCase) {
                                    listView.setAdapter(new FlowsAdapter());
                                } else {
                                    // Pad a finished risk with the missing steps, copied from the first one
                                    if (risk.getState() == 9999 && flows.size() < 4) {
                                        // Example for state 9999 with two steps returned: missing
                                        // is 2, and the loop appends steps with states "3" and
                                        // "4", giving four rows in total.
                                        Flows f0 = flows.get(0);
                                        int missing = 4 - flows.size();
                                        for (int i = 0; i < missing; i++) {
                                            // A padded step gets only a state, a description and
                                            // an upload date. That is enough, because
                                            // FlowsAdapter1 rows of type 2 read no other step
                                            // field.
                                            Flows f = new Flows();
                                            // 5 - missing + i equals the current size + 1 + i, so the
                                            // added states continue the numbering from the current
                                            // list length.
                                            f.setState(String.valueOf(5 - missing + i));
                                            f.setDescription(f0.getDescription());
                                            f.setUploadDate(f0.getUploadDate());
                                            flows.add(f);
                                        }
                                    }
                                    listView.setAdapter(new FlowsAdapter1());
                                }
                                listView.setDividerHeight(0);
                                // The project title is visible only while at least one step is
                                // listed.
                                title.setVisibility(View.VISIBLE);
                            } else {
                                // An empty array is shown the same way as a null body: the no-data
                                // view appears, the project title is hidden and the old rows go.
                                listView.setAdapter(null);
                                setNoDataView(true);
                                title.setVisibility(View.GONE);
                            }
                        } else {
                            // A null body shows the no-data view like an empty array does, but the
                            // current adapter is left attached.
                            setNoDataView(true);
                            title.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Request request, IOException e) {
                        // On failure the title is hidden, the refresh ends, the no-data view
                        // appears and a short toast is shown. The flows list and the adapter stay
                        // as they were.
                        title.setVisibility(View.GONE);
                        refreshLayout.setRefreshingEnd();
                        setNoDataView(true);
                        toastShort();
                    }
                });
    }

    /**
     * Adapter for risks whose case flag is false. State "1" and any unknown state give row type 1,
     * and states "2" to "5" all give row type 2.
     */
    class FlowsAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return flows.size();
        }

        @Override
        public Object getItem(int i) {
            return flows.get(i);
        }

        /**
         * Every row reports id 0.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Switching on a String throws NullPointerException when the state is null, so every step
         * needs a state.
         */
        @Override
        public int getItemViewType(int position) {
            String state = flows.get(position).getState();
            switch (state) {
                case "1":
                    return 1;
                case "2":
                    return 2;
                case "3":
                    return 2;
                case "4":
                    return 2;
                case "5":
                    return 2;
                default:
                    return 1;

            }
        }

        /**
         * Inflates a new row on every call, using the layout for the row's type, and fills it from
         * the step and the risk.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            int type = this.getItemViewType(i);
            ViewHolder1 holder1;
            ViewHolder2 holder2;
            Flows flow = flows.get(i);
            String ptype = "";
            String flowState = flow.getState();
            String source = risk.getSource();
            switch (type) {
                case 1:
                    view = LayoutInflater.from(RiskDetailActivity.this).inflate(R.layout.item_flow1_1, null);
                    holder1 = new ViewHolder1(view);
                    view.setTag(holder1);
                    // The first row shows the risk's alarm date, not the step's. It keeps the
                    // first 16 characters (date, hours and minutes) and turns the T separator into
                    // a space. A shorter string throws StringIndexOutOfBoundsException.
                    holder1.tv1Content.setText(risk.getAlarmDate().substring(0, 16).replace("T", " "));
                    String promptType = risk.getPromptType();
                    // The label and its colour are set only when the state really is "1". A type-1
                    // row reached through an unknown state keeps an empty label.
                    if (flowState.equals("1")) {
                        // A non-null prompt type decides the label, and the alarm type is
                        // consulted only when the prompt type is null. "Red" and values containing
                        // "p3" are shown in red, "Yellow" in #ebd134, and any other value leaves
                        // the label empty with the default colour.
                        if (promptType != null) {
                            if (promptType.equals("Red")) {
                                ptype = "红色提示";
                                holder1.tv3Content.setTextColor(Color.RED);
                            } else if (promptType.equals("Yellow")) {
                                holder1.tv3Content.setTextColor(Color.parseColor("#ebd134"));
                                ptype = "黄色提示";
                            } else if (promptType.contains("p3")) {
                                holder1.tv3Content.setTextColor(Color.RED);
                                ptype = "危险提示";
                            }
                        } else {
                            String alarmType = risk.getAlarmType();
                            if (alarmType != null) {
                                if (alarmType.equals("Red")) {
                                    ptype = "红色提示";
                                    holder1.tv3Content.setTextColor(Color.RED);
                                } else if (alarmType.equals("Yellow")) {
                                    holder1.tv3Content.setTextColor(Color.parseColor("#ebd134"));
                                    ptype = "黄色提示";
                                }
                            }
                        }

                    }
                    // A source of "cal" gives one discovery label, and a null source or any other
                    // value gives the other.
                    String discoveryType;
                    if (source == null) {
                        discoveryType = "主动发现";
                    } else if (source.equals("cal")) {
                        discoveryType = "自动发现";
                    } else {
                        discoveryType = "主动发现";
                    }
                    holder1.tv2Content.setText(discoveryType);
                    holder1.tv3Content.setText(ptype);
                    break;
                // Type 2 covers states "2" to "5". States "2", "3" and "4" each get their own
                // title, and state "5" keeps whatever title the layout defines.
                case 2:
                    view = LayoutInflater.from(RiskDetailActivity.this).inflate(R.layout.item_flow2_2, null);
                    holder2 = new ViewHolder2(view);
                    view.setTag(holder2);
                    switch (flowState) {
                        case "2":
                            holder2.tvTitle.setText("预警");
                            break;
                        case "3":
                            holder2.tvTitle.setText("处置");
                            break;
                        case "4":
                            holder2.tvTitle.setText("核查");
                            break;
                    }
                    // Same 16-character trim as the alarm date, applied here to the step's own
                    // upload date.
                    holder2.tv1Content.setText(flow.getUploadDate().substring(0, 16).replace("T", " "));
                    holder2.tv2Content.setText(flow.getDescription());
                    break;
            }
            return view;
        }

        /**
         * Holds the views of item_flow1_1. getView writes only tv1Content, tv2Content and
         * tv3Content.
         */
        class ViewHolder1 {
            @BindView(R.id.tv_1)
            TextView tv1;
            @BindView(R.id.tv_1_content)
            TextView tv1Content;
            @BindView(R.id.tv_2)
            TextView tv2;
            @BindView(R.id.tv_2_content)
            TextView tv2Content;
            @BindView(R.id.tv_3)
            TextView tv3;
            @BindView(R.id.tv_3_content)
            TextView tv3Content;
            @BindView(R.id.tv)
            TextView tv;
            @BindView(R.id.tv_title)
            TextView tvTitle;

            ViewHolder1(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Holds the views of item_flow2_2. getView writes only tvTitle, tv1Content and tv2Content.
         */
        class ViewHolder2 {
            @BindView(R.id.tv_1)
            TextView tv1;
            @BindView(R.id.tv_1_content)
            TextView tv1Content;
            @BindView(R.id.tv_2)
            TextView tv2;
            @BindView(R.id.tv_2_content)
            TextView tv2Content;
            @BindView(R.id.tv)
            TextView tv;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_subtitle)
            TextView tvSubtitle;

            ViewHolder2(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Adapter for risks whose case flag is true. States "1" to "5" map to row types 1 to 5, each
     * with its own item_flow layout, and any other state falls back to type 1.
     */
    class FlowsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return flows.size();
        }

        @Override
        public Object getItem(int i) {
            return flows.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * As in FlowsAdapter1, a null state throws NullPointerException in this switch.
         */
        @Override
        public int getItemViewType(int position) {
            String state = flows.get(position).getState();
            switch (state) {
                case "1":
                    return 1;
                case "2":
                    return 2;
                case "3":
                    return 3;
                case "4":
                    return 4;
                case "5":
                    return 5;
                default:
                    return 1;

            }
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            int type = this.getItemViewType(i);
            ViewHolder1 holder1;
            ViewHolder2 holder2;
            ViewHolder3 holder3;
            ViewHolder4 holder4;
            ViewHolder5 holder5;
            Flows flow = flows.get(i);
            String ptype = "";
            String flowState = flow.getState();
            String source = risk.getSource();
            switch (type) {
                // The first row matches FlowsAdapter1's first row, plus the reporter's name and
                // phone.
                case 1:
                    view = LayoutInflater.from(RiskDetailActivity.this).inflate(R.layout.item_flow1, null);
                    holder1 = new ViewHolder1(view);
                    view.setTag(holder1);
                    holder1.tv1Content.setText(risk.getAlarmDate().substring(0, 16).replace("T", " "));
                    String promptType = risk.getPromptType();
                    // Same prompt-type-then-alarm-type order as FlowsAdapter1; only the label text
                    // for "p3" differs.
                    if (flowState.equals("1")) {
                        if (promptType != null) {
                            if (promptType.equals("Red")) {
                                ptype = "红色提示";
                                holder1.tv3Content.setTextColor(Color.RED);
                            } else if (promptType.equals("Yellow")) {
                                holder1.tv3Content.setTextColor(Color.parseColor("#ebd134"));
                                ptype = "黄色提示";
                            } else if (promptType.contains("p3")) {
                                holder1.tv3Content.setTextColor(Color.RED);
                                ptype = "危险";
                            }
                        } else {
                            String alarmType = risk.getAlarmType();
                            if (alarmType != null) {
                                if (alarmType.equals("Red")) {
                                    ptype = "红色提示";
                                    holder1.tv3Content.setTextColor(Color.RED);
                                } else if (alarmType.equals("Yellow")) {
                                    holder1.tv3Content.setTextColor(Color.parseColor("#ebd134"));
                                    ptype = "黄色提示";
                                }
                            }
                        }

                    }
                    // When the source is "cal", the name is a fixed system label and the phone
                    // stays empty. Otherwise both come from the step.
                    String discoveryType, name = "", phone = "";
                    if (source == null) {
                        discoveryType = "主动发现";
                        name = flow.getUserName();
                        phone = flow.getPhone();
                    } else if (source.equals("cal")) {
                        discoveryType = "自动发现";
                        name = "系统自动发现";
                    } else {
                        discoveryType = "主动发现";
                        name = flow.getUserName();
                        phone = flow.getPhone();
                    }
                    holder1.tv2Content.setText(discoveryType);
                    holder1.tv3Content.setText(ptype);
                    holder1.tv4Content.setText(name);
                    holder1.tv5Content.setText(phone);
                    break;
                case 2:
                    view = LayoutInflater.from(RiskDetailActivity.this).inflate(R.layout.item_flow2, null);
                    holder2 = new ViewHolder2(view);
                    view.setTag(holder2);
                    // The warning label uses only the risk's alarm type, not its prompt type.
                    // "Red" and "Yellow" set a label and colour, and any other value or null
                    // leaves the label empty.
                    String alarmType = risk.getAlarmType();
                    if (flowState.equals("2")) {
                        if (alarmType != null) {
                            switch (alarmType) {
                                case "Red":
                                    ptype = "红色预警";
                                    holder2.tv2Content.setTextColor(Color.RED);
                                    break;
                                case "Yellow":
                                    holder2.tv2Content.setTextColor(Color.parseColor("#ebd134"));
                                    ptype = "黄色预警";
                                    break;
                            }
                        }
                    }
                    holder2.tv1Content.setText(flow.getUploadDate().substring(0, 16).replace("T", " "));
                    holder2.tv2Content.setText(ptype);
                    holder2.tv3Content.setText(flow.getUserName());
                    holder2.tv4Content.setText(flow.getPhone());
                    break;
                case 3:
                    // Type 3 shows a step with an optional attachment.
                    view = LayoutInflater.from(RiskDetailActivity.this).inflate(R.layout.item_flow3, null);
                    holder3 = new ViewHolder3(view);
                    view.setTag(holder3);
                    // The subtitle depends on the total number of steps, not on this row. With
                    // exactly three rows (for example states "1", "2" and "3") the shorter
                    // subtitle is used, and with any other count the longer one.
                    if (flows.size() == 3) {
                        holder3.tvSubtitle.setText("业主上传会议纪要");
                    } else {
                        holder3.tvSubtitle.setText("业主上传会议纪要/施工单位上传回复");
                    }
                    holder3.tv1Content.setText(flow.getUploadDate().substring(0, 16).replace("T", " "));
                    holder3.tv2Content.setText(flow.getDescription());
                    holder3.tv3Content.setText(flow.getUserName());
                    holder3.tv4Content.setText(flow.getPhone());
                    // The attachment row is visible only when the step has a file name.
                    if (flow.getFileName() == null) {
                        holder3.llEn.setVisibility(View.GONE);
                    } else {
                        holder3.llEn.setVisibility(View.VISIBLE);
                    }
                    // A tap passes FileName and FilePath in a Bundle and opens PDFViewActivity,
                    // but only when the file name is non-null.
                    holder3.llEn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle b = new Bundle();
                            Log.d("FlowsAdapter", flow.getFileName());
                            b.putString("FileName", flow.getFileName());
                            b.putString("FilePath", flow.getFilePath());
                            if (flow.getFileName() != null) {
                                ViewUtility.NavigateActivity(RiskDetailActivity.this, PDFViewActivity.class, b);
                            }
                        }
                    });
                    break;
                case 4:
                    // Type 4 is filled like type 3, and its layout also changes with the row's
                    // position.
                    view = LayoutInflater.from(RiskDetailActivity.this).inflate(R.layout.item_flow4, null);
                    holder4 = new ViewHolder4(view);
                    view.setTag(holder4);
                    // When the position is greater than 4 (the sixth row or later), ll is shown,
                    // ll1 and the dash are hidden, and the title and subtitle are shown. Earlier
                    // rows keep the layout's own visibility.
                    if (i > 4) {
                        holder4.ll.setVisibility(View.VISIBLE);
                        holder4.ll1.setVisibility(View.GONE);
                        holder4.dash.setVisibility(View.GONE);
                        holder4.tvSubtitle.setVisibility(View.VISIBLE);
                        holder4.tvTitle.setVisibility(View.VISIBLE);
                    }
                    holder4.tv1Content.setText(flow.getUploadDate().substring(0, 16).replace("T", " "));
                    holder4.tv2Content.setText(flow.getDescription());
                    holder4.tv3Content.setText(flow.getUserName());
                    holder4.tv4Content.setText(flow.getPhone());
                    if (flow.getFileName() == null) {
                        holder4.llEn.setVisibility(View.GONE);
                    } else {
                        holder4.llEn.setVisibility(View.VISIBLE);
                    }
                    holder4.llEn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle b = new Bundle();
                            b.putString("FileName", flow.getFileName());
                            b.putString("FilePath", flow.getFilePath());
                            if (flow.getFileName() != null) {
                                ViewUtility.NavigateActivity(RiskDetailActivity.this, PDFViewActivity.class, b);
                            }
                        }
                    });
                    break;
                // Type 5 shows the date, description, name and phone, with no attachment link.
                case 5:
                    view = LayoutInflater.from(RiskDetailActivity.this).inflate(R.layout.item_flow5, null);
                    holder5 = new ViewHolder5(view);
                    view.setTag(holder5);
                    holder5.tv1Content.setText(flow.getUploadDate().substring(0, 16).replace("T", " "));
                    holder5.tv2Content.setText(flow.getDescription());
                    holder5.tv3Content.setText(flow.getUserName());
                    holder5.tv4Content.setText(flow.getPhone());
                    break;
            }
            return view;
        }

        /**
         * Holds the views of item_flow1. getView writes tv1Content to tv5Content.
         */
        class ViewHolder1 {
            @BindView(R.id.tv_1)
            TextView tv1;
            @BindView(R.id.tv_1_content)
            TextView tv1Content;
            @BindView(R.id.tv_2)
            TextView tv2;
            @BindView(R.id.tv_2_content)
            TextView tv2Content;
            @BindView(R.id.tv_3)
            TextView tv3;
            @BindView(R.id.tv_3_content)
            TextView tv3Content;
            @BindView(R.id.tv_4)
            TextView tv4;
            @BindView(R.id.tv_4_content)
            TextView tv4Content;
            @BindView(R.id.tv_5)
            TextView tv5;
            @BindView(R.id.tv_5_content)
            TextView tv5Content;
            @BindView(R.id.tv)
            TextView tv;
            @BindView(R.id.tv_title)
            TextView tvTitle;

            ViewHolder1(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Holds the views of item_flow2. getView writes tv1Content to tv4Content.
         */
        class ViewHolder2 {
            @BindView(R.id.tv_1)
            TextView tv1;
            @BindView(R.id.tv_1_content)
            TextView tv1Content;
            @BindView(R.id.tv_2)
            TextView tv2;
            @BindView(R.id.tv_2_content)
            TextView tv2Content;
            @BindView(R.id.tv_3)
            TextView tv3;
            @BindView(R.id.tv_3_content)
            TextView tv3Content;
            @BindView(R.id.tv_4)
            TextView tv4;
            @BindView(R.id.tv_4_content)
            TextView tv4Content;
            @BindView(R.id.tv)
            TextView tv;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_subtitle)
            TextView tvSubtitle;

            ViewHolder2(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Holds the views of item_flow3. llEn is the attachment row, whose visibility and click
         * action depend on the step's file name.
         */
        class ViewHolder3 {
            @BindView(R.id.tv_1)
            TextView tv1;
            @BindView(R.id.tv_1_content)
            TextView tv1Content;
            @BindView(R.id.tv_2)
            TextView tv2;
            @BindView(R.id.tv_2_content)
            TextView tv2Content;
            @BindView(R.id.tv_3)
            TextView tv3;
            @BindView(R.id.tv_3_content)
            TextView tv3Content;
            @BindView(R.id.tv_4)
            TextView tv4;
            @BindView(R.id.tv_4_content)
            TextView tv4Content;
            @BindView(R.id.tv)
            TextView tv;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_subtitle)
            TextView tvSubtitle;
            @BindView(R.id.ll_en)
            LinearLayout llEn;

            ViewHolder3(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Holds the views of item_flow4. ll, ll1, dash, tvTitle and tvSubtitle are toggled by row
         * position, and llEn by the file name.
         */
        class ViewHolder4 {
            @BindView(R.id.tv_1)
            TextView tv1;
            @BindView(R.id.tv_1_content)
            TextView tv1Content;
            @BindView(R.id.tv_2)
            TextView tv2;
            @BindView(R.id.tv_2_content)
            TextView tv2Content;
            @BindView(R.id.tv_3)
            TextView tv3;
            @BindView(R.id.tv_3_content)
            TextView tv3Content;
            @BindView(R.id.tv_4)
            TextView tv4;
            @BindView(R.id.tv_4_content)
            TextView tv4Content;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_subtitle)
            TextView tvSubtitle;
            @BindView(R.id.ll_en)
            LinearLayout llEn;
            @BindView(R.id.ll1)
            LinearLayout ll1;
            @BindView(R.id.ll)
            LinearLayout ll;
            @BindView(R.id.dash)
            View dash;

            ViewHolder4(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Holds the views of item_flow5. getView writes tv1Content to tv4Content.
         */
        class ViewHolder5 {
            @BindView(R.id.tv_1)
            TextView tv1;
            @BindView(R.id.tv_1_content)
            TextView tv1Content;
            @BindView(R.id.tv_2)
            TextView tv2;
            @BindView(R.id.tv_2_content)
            TextView tv2Content;
            @BindView(R.id.tv_3)
            TextView tv3;
            @BindView(R.id.tv_3_content)
            TextView tv3Content;
            @BindView(R.id.tv_4)
            TextView tv4;
            @BindView(R.id.tv_4_content)
            TextView tv4Content;
            @BindView(R.id.tv)
            TextView tv;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_subtitle)
            TextView tvSubtitle;

            ViewHolder5(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
