/*
 * Loads one data-examination record from a web API, shows its status, alarm level, site-patrol
 * situation and approval history, and lets the user submit an audit result with an opinion.
 * onCreate reads the intent extras and login name, initView binds the views and works out whether
 * the user is the person in charge, and GetDataExaminationDetail fetches the record
 * asynchronously; setDataDetail then fills the screen from it. Three dialogs report their choices
 * through done, doneType and doneOpinion, which update shared fields such as codes, AlarmType,
 * riskIncrease and opinions. doneOpinion is the last step: it leads to AnalysisDataExamination,
 * which turns the display values back into server codes and posts them.
 */
package com.selnevex.yangpu.auditValidation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.selnevex.model.DataExaminationDetail;
import com.selnevex.model.FlowInfo;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.ViewUtility;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.BaseActivity;
import com.selnevex.yangpu.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the three dialog callback interfaces so that each dialog can hand its selection
 * straight back to this activity.
 */
public class ReviewActivity extends BaseActivity implements View.OnClickListener, PatrolDialog.DoneSelect, AlarmTypeDialog.DoneSelect, OpinionDiallog.DoneSelect {

    private Button topbar_left_btn;
    private TextView topbar_title_tv;
    private ScrollView scrollView;
    private LinearLayout qflc_layout;
    private TextView numberDateLabel;//第n次 - 日期
    private TextView stateLabel;//待审核(审核人)
    private RelativeLayout dataExamLayout;
    private TextView dataAlarmLabel;//预警级别
    private TextView sceneLabel;//现场巡视
    private TextView scenetxtLabel;
    private ImageButton sceneButton;
    private TextView alarmTypeLabel;//预警
    private ImageButton alarmTypeButton;
    private TextView adviceTypeLabel;//建议
    private Button throughButton;
    private Button throughnoButton;

    /**
     * Record key, used by both the detail request and the submission.
     */
    private String dataExamID;
    /**
     * Compared case-insensitively with the login name in initView to set isCharge.
     */
    private String Pitcharge; //负责人
    private String PitID;
    /**
     * Compared with the login name in onCreate; a match makes the user a team member, who submits
     * or recalls instead of passing or failing.
     */
    private String PitTeam;
    private String pitName;
    private String loginName;
    /**
     * Stays null until the detail response is parsed; every action button except back checks it
     * and ignores clicks until then.
     */
    private DataExaminationDetail detail;

    /**
     * Copied from the server record and passed to AlarmTypeDialog.
     */
    private String FirstRed;
    /**
     * Filled by codeTransString; "未指定" is the unspecified marker that the submit check looks for.
     */
    private String titleType;
    private String titletxt;
    /**
     * Server alarm text; RecomAlarmType compares it with the four fixed alarm labels.
     */
    private String DataAlarm;
    private String AdviceType;
    /**
     * Base patrol-situation code, holding "undefined" when there is none; codeTransString strips
     * any dot suffix from it.
     */
    private String codes;
    /**
     * Holds the display text of the alarm type, not the server code; AnalysisDataExamination
     * converts it back.
     */
    private String AlarmType;

    /**
     * Starts empty so it can be compared and concatenated before the alarm-type dialog has ever
     * returned.
     */
    private String riskIncrease = "";
    private String opinions = "";
    /**
     * Display text chosen by the button that was pressed; it is mapped to a server code only when
     * the opinion is submitted.
     */
    private String result;

    boolean isCharge;
    boolean isTeam;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_detailed);
        Bundle bundle = getIntent().getExtras();
        dataExamID = bundle.getString("dataExamID");
        Pitcharge = bundle.getString("Pitcharge");
        PitTeam = bundle.getString("PitTeam");
        PitID = bundle.getString("PitID");
        pitName = bundle.getString("pitName");
        System.out.println(dataExamID);
        // The application object is cast to ApplicationState to read the logged-in user's name.
        ApplicationState state = ((ApplicationState) getApplicationContext());
        loginName = state.getLoginName();
        // Must run before the team check below, because that check relabels buttons that initView
        // looks up.
        initView();

        if (PitTeam != null && PitTeam.equalsIgnoreCase(loginName)) {
            isTeam = true;
            throughButton.setText(getString(R.string.ss));
            throughnoButton.setText(getString(R.string.sh));
        } else
            isTeam = false;

        // Called only after the views are bound, since the response handler writes into them.
        GetDataExaminationDetail();
    }


    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        topbar_title_tv = (TextView) findViewById(R.id.title_tv);
        topbar_title_tv.setText(pitName);
        topbar_left_btn = (Button) findViewById(R.id.topbar_left_btn);
        topbar_left_btn.setOnClickListener(this);
        qflc_layout = (LinearLayout) findViewById(R.id.qflc_layout);
        numberDateLabel = (TextView) findViewById(R.id.numberDateLabel);
        stateLabel = (TextView) findViewById(R.id.stateLabel);
        dataExamLayout = (RelativeLayout) findViewById(R.id.dataExamLayout);
        dataExamLayout.setOnClickListener(this);
        dataAlarmLabel = (TextView) findViewById(R.id.dataAlarmLabel);
        sceneLabel = (TextView) findViewById(R.id.sceneLabel);
        scenetxtLabel = (TextView) findViewById(R.id.scenetxtLabel);
        sceneButton = (ImageButton) findViewById(R.id.sceneButton);
        sceneButton.setOnClickListener(this);
        alarmTypeLabel = (TextView) findViewById(R.id.alarmTypeLabel);
        alarmTypeButton = (ImageButton) findViewById(R.id.alarmTypeButton);
        alarmTypeButton.setOnClickListener(this);
        adviceTypeLabel = (TextView) findViewById(R.id.adviceTypeLabel);
        throughButton = (Button) findViewById(R.id.throughButton);
        throughButton.setOnClickListener(this);
        throughnoButton = (Button) findViewById(R.id.throughnoButton);
        throughnoButton.setOnClickListener(this);
        System.out.println(loginName + "==========" + Pitcharge);
        // A case-insensitive match makes the user the person in charge, the only role shown the
        // patrol and alarm-type pickers.
        if (Pitcharge.equalsIgnoreCase(loginName)) {
            isCharge = true;
            System.out.println(loginName + "==========" + Pitcharge);
        } else
            isCharge = false;


        if (isCharge) {
            sceneButton.setVisibility(View.VISIBLE);
            alarmTypeButton.setVisibility(View.VISIBLE);
        } else {
            sceneButton.setVisibility(View.GONE);
            alarmTypeButton.setVisibility(View.GONE);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_left_btn:
                finish();
                break;
            // Opens the alert screen for this record's monitoring round, identified by the round
            // number and the pit ID.
            case R.id.dataExamLayout:
                if (detail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("MonitorTime", detail.getTimes());
                    bundle.putString("PitID", PitID);
                    ViewUtility.NavigateActivitys(this, DataAlertActivity.class, bundle);
                }
                break;
            case R.id.sceneButton:
                if (detail == null) break;
                // Passes the current code so the patrol dialog can start from the present
                // situation.
                PatrolDialog pDialog = new PatrolDialog(this, R.style.auddialog, codes);
                pDialog.doneSelect = this;
                pDialog.setCanceledOnTouchOutside(true);
                pDialog.show();
                setDialogWidth(pDialog);
                break;
            case R.id.alarmTypeButton:
                if (detail == null) break;
                // The alarm-type dialog gets the recommended type, the first-red value and the
                // current choice.
                AlarmTypeDialog dialog = new AlarmTypeDialog(this, R.style.auddialog, AdviceType, FirstRed, AlarmType);
                dialog.doneSelect = this;
                dialog.show();
                setDialogWidth(dialog);
                break;
            case R.id.throughButton:
                if (detail == null) break;
                // The person in charge cannot approve while the patrol situation or alarm type is
                // still "未指定"; a toast explains which one is missing.
                if (isCharge) {
                    if (titleType.equalsIgnoreCase("未指定")) {
                        Toast.makeText(this, "请选择现场巡视情况", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (AlarmType.equalsIgnoreCase("未指定")) {
                        Toast.makeText(this, "请选择工程综合报警类别", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // For a team member the approve button means "送审" (submit); for anyone else it
                // means "通过" (pass).
                if (isTeam)
                    result = "送审";
                else
                    result = "通过";
                // Nothing is sent yet: the opinion dialog, seeded with any earlier opinion,
                // triggers the submission through doneOpinion.
                OpinionDiallog Oldialog = new OpinionDiallog(this, R.style.auddialog, opinions);
                Oldialog.doneSelect = this;
                Oldialog.show();
                setDialogWidth(Oldialog);
                break;
            case R.id.throughnoButton:
                if (detail == null) break;
                // The second button means recall for a team member and fail for everyone else.
                if (isTeam)
                    result = "收回";
                else
                    result = "不通过";
                OpinionDiallog Oldialogs = new OpinionDiallog(this, R.style.auddialog, opinions);
                Oldialogs.doneSelect = this;
                Oldialogs.show();
                setDialogWidth(Oldialogs);
                break;
            default:
                break;
        }
    }

    private void GetDataExaminationDetail() {
        // The progress indicator is dismissed in both the failure and the response callback.
        startProgress(getResources().getString(R.string.zzhqxx));
        String url = String.format("http://203.0.113.10:61009/api/Examination/GetDataExaminationDetail?dataExamID=%s", dataExamID);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                dismissProgress();
                toastShort();
            }

            @Override
            public void onResponse(String response) {
                dismissProgress();
                Gson gson = new Gson();
                // If the parsed result is null the screen stays empty and the action buttons keep
                // ignoring clicks.
                detail = gson.fromJson(response, new TypeToken<DataExaminationDetail>() {
                }.getType());
                if (detail != null) setDataDetail();
            }
        });
    }

    private void setDataDetail() {
        // For example, times 3 gives "第3次 - " followed by the monitoring date.
        numberDateLabel.setText("第" + detail.getTimes() + "次 - " + detail.getMonitorDate());
        String DataAuditStatus = detail.getDataAuditStatus();
        String Status = "";
        // Maps the server status code to a label; an unknown code leaves the label empty, so only
        // "(user name)" is shown.
        if (DataAuditStatus.equalsIgnoreCase("WaitingCheck")) {
            Status = "待校核";
        } else if (DataAuditStatus.equalsIgnoreCase("WaitingExamine")) {
            Status = "待审核";
        } else if (DataAuditStatus.equalsIgnoreCase("WaitingAuthorize")) {
            Status = "待审定";
        } else if (DataAuditStatus.equalsIgnoreCase("Published")) {
            Status = "发布";
        } else if (DataAuditStatus.equalsIgnoreCase("NotPass")) {
            Status = "未通过";
        } else if (DataAuditStatus.equalsIgnoreCase("NoSend")) {
            Status = "未送审";
        } else if (DataAuditStatus.equalsIgnoreCase("Cancel")) {
            Status = "已取消";
        } else if (DataAuditStatus.equalsIgnoreCase("FirstInstance")) {
            Status = "待初审";
        }
        stateLabel.setText(Status + "(" + detail.getFlowUserName() + ")");

        DataAlarm = detail.getDataAlarm();
        dataAlarmLabel.setText(DataAlarm);
        // A missing note becomes "undefined" so that codeTransString and RecomAlarmType always get
        // a non-null code.
        codes = detail.getNote();
        if (codes == null) codes = "undefined";
        codeTransString(codes);
        sceneLabel.setText(titleType);
        scenetxtLabel.setText(titletxt);
        // An unrecognised alarm code leaves an empty label; the submit check does not treat that
        // as "未指定", and AnalysisDataExamination later sends it as "None".
        String alarmType = detail.getAlarmType();
        String type = "";
        if (alarmType.equalsIgnoreCase("None")) {
            type = "未指定";
        } else if (alarmType.equalsIgnoreCase("Normal")) {
            type = "无";
        } else if (alarmType.equalsIgnoreCase("Yellow")) {
            type = "黄色";
        } else if (alarmType.equalsIgnoreCase("Orange")) {
            type = "橙色";
        } else if (alarmType.equalsIgnoreCase("Red")) {
            type = "红色";
        }
        AlarmType = type;
        alarmTypeLabel.setText(AlarmType);
        // Runs after both DataAlarm and codes are set, because the recommendation depends on both.
        RecomAlarmType();

        FirstRed = detail.getFirstRed();
        // A team member keeps only one usable button: submit while the record is still "未送审" (not
        // sent), otherwise recall.
        if (isTeam) {
            if (Status.equalsIgnoreCase("未送审")) {
                throughnoButton.setEnabled(false);
                throughnoButton.setBackgroundResource(R.drawable.throughno_no);
            } else {
                throughButton.setEnabled(false);
                throughButton.setBackgroundResource(R.drawable.through_no);
            }
        } else {
            // Anyone else who is not the current flow handler gets a read-only view: all action
            // buttons are hidden and the scroll view gets new layout params with zero margins.
            if (detail.getFlowLoginName() == null || !detail.getFlowLoginName().equalsIgnoreCase(loginName)) {
                throughButton.setVisibility(View.GONE);
                throughnoButton.setVisibility(View.GONE);
                sceneButton.setVisibility(View.GONE);
                alarmTypeButton.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                scrollView.setLayoutParams(params);
            }
        }


        // Each history entry adds a new row to qflc_layout; existing rows are not cleared first.
        List<FlowInfo> infos = detail.getLstFlow();
        for (FlowInfo info : infos) {
            LinearLayout lssueLayout = (LinearLayout) ViewUtility.GetView(this, R.layout.lssue_process_view);
            TextView lassue_date = (TextView) lssueLayout.findViewById(R.id.lassue_date);
            lassue_date.setText(info.getDate());
            String value = info.getAction();
            String Action = "";
            // An unknown action code leaves the action label empty, so the sentence and the
            // opinion prefix lose that word.
            if (value.equalsIgnoreCase("None")) {
                Action = "未操作";
            } else if (value.equalsIgnoreCase("Check")) {
                Action = "校核";
            } else if (value.equalsIgnoreCase("Examine")) {
                Action = "审核";
            } else if (value.equalsIgnoreCase("Authorize")) {
                Action = "审定";
            } else if (value.equalsIgnoreCase("Submit")) {
                Action = "送审";
            }
            TextView lassue_person = (TextView) lssueLayout.findViewById(R.id.lassue_person);
            lassue_person.setText(info.getRoleName() + info.getUserName() + "进行数据" + Action);
            String value1 = info.getResult();
            String Result = "";
            // Both "Send" and "Submit" are shown as "送审".
            if (value1.equalsIgnoreCase("Pass")) {
                Result = "通过";
            } else if (value1.equalsIgnoreCase("NoPass")) {
                Result = "不通过";
            } else if (value1.equalsIgnoreCase("Cancel")) {
                Result = "收回";
            } else if (value1.equalsIgnoreCase("Send")) {
                Result = "送审";
            } else if (value1.equalsIgnoreCase("Submit")) {
                Result = "送审";
            }
            TextView lassue_result = (TextView) lssueLayout.findViewById(R.id.lassue_result);
            lassue_result.setText("结果: " + Result);
            TextView lassue_opinion = (TextView) lssueLayout.findViewById(R.id.lassue_opinion);
            // The opinion label is prefixed with the action name, e.g. "审核" gives "审核意见:" followed
            // by the content.
            lassue_opinion.setText(Action + "意见:" + info.getContent());
            qflc_layout.addView(lssueLayout);
        }
    }

    /**
     * Called by PatrolDialog with a raw code. codeTransString must run first because it rewrites
     * codes, which RecomAlarmType then reads.
     */
    @Override
    public void done(String code) {
        System.out.println("code==" + code);
        codeTransString(code);
        RecomAlarmType();
        sceneLabel.setText(titleType);
        scenetxtLabel.setText(titletxt);
    }

    /**
     * Called by AlarmTypeDialog with the chosen display text and a risk suffix that is later
     * compared with ".风险增加" and appended to the situation.
     */
    @Override
    public void doneType(String type, String riskIncrease) {
        AlarmType = type;
        this.riskIncrease = riskIncrease;
        alarmTypeLabel.setText(AlarmType);
    }

    /**
     * Last step of the approve and reject flows: the opinion is stored, then the submission is
     * built and sent.
     */
    @Override
    public void doneOpinion(String opinion) {
        opinions = opinion;
        AnalysisDataExamination();
    }

    /**
     * Turns a patrol code into a level and a description. For "p3|p3_1,p3_4" the level is "危险" and
     * the text after "|" is split on commas, so the two mapped sentences are appended, each after
     * two line breaks.
     */
    private void codeTransString(String code) {
        Map<String, String> dicc = new HashMap<String, String>();
        dicc.put("p3_1", "基坑支护结构或周边土体的位移值突然明显增大或基坑出现流沙、管涌、隆起、陷落或较严重的渗漏情况");
        dicc.put("p3_2", "基坑支护结构的支撑或锚杆体系出现过大变形、压屈、断裂、松弛或拔出的迹象");
        dicc.put("p3_3", "周边建筑的结构部分、周边地面出现较严重的突发裂缝或危害结构的变形裂缝");
        dicc.put("p3_4", "周边管线变形突然明显增长或出现裂缝、泄露等");
        dicc.put("p3_5", "根据当地工程经验判断，出现其他必须进行危险报警的情况");
        // Reset first so a code that matches no level ends up unspecified with empty text.
        titleType = "未指定";
        titletxt = "";
        if (code.equalsIgnoreCase("undefined")) {
            titleType = "未指定";
            titletxt = "";
            codes = code;
        } else {
            // Drops everything from the first dot, such as the risk suffix that the submission
            // appends, so codes holds only the base code.
            if (code.indexOf(".") >= 0) code = code.substring(0, code.indexOf("."));
            codes = code;
            // Checked in order with contains, so a code containing "p1" is treated as no anomaly
            // even if it also mentions other levels.
            if (code.contains("p1")) {
                titleType = "无异常";
                titletxt = "现场巡视未发现异常情况";
            } else if (code.contains("p2")) {
                titleType = "一般";
                titletxt = "现场巡视发现轻微异常情况";
            } else if (code.contains("p3")) {
                titleType = "危险";
                int index = code.indexOf("|");
                String s = code;
                // The sub-codes are taken only when "|" appears after the first character;
                // otherwise the whole string is split.
                if (index > 0) s = code.substring(index + 1);
                titletxt = "现场巡视出现须立即进行危险报警的情况:";
                String[] txts = s.split(",");
                for (String ns : txts) {
                    // Empty pieces, for example from a trailing comma, are skipped.
                    if (!ns.equalsIgnoreCase("")) {
                        titletxt += "\n\n" + dicc.get(ns);
                    }
                }
            }
        }
    }

    /**
     * Later rules override earlier ones. A "p3" code always recommends red; "p1" or "p2"
     * recommends orange with an orange data alarm and yellow with a yellow or no alarm. For
     * example, DataAlarm "橙色报警" with codes "p2" gives " 橙色报警".
     */
    private void RecomAlarmType() {
        AdviceType = "";
        if (!codes.equalsIgnoreCase("undefined")) {
            if (DataAlarm.equalsIgnoreCase("红色报警") || codes.contains("p3")) AdviceType = " 红色报警";
            // These rules use exact equality, so they only match a bare "p1" or "p2" code.
            if (DataAlarm.equalsIgnoreCase("橙色报警") && (codes.equalsIgnoreCase("p1") || codes.equalsIgnoreCase("p2")))
                AdviceType = " 橙色报警";
            if ((DataAlarm.equalsIgnoreCase("黄色报警") || DataAlarm.equalsIgnoreCase("未报警")) &&
                    (codes.equalsIgnoreCase("p1") || codes.equalsIgnoreCase("p2")))
                AdviceType = " 黄色报警";
        }
        adviceTypeLabel.setText(AdviceType);
    }


    /**
     * Reverses the display mapping; "未指定", an empty label or any other text is sent as "None".
     */
    private void AnalysisDataExamination() {
        String type;
        if (AlarmType.equalsIgnoreCase("无")) {
            type = "Normal";
        } else if (AlarmType.equalsIgnoreCase("黄色")) {
            type = "Yellow";
        } else if (AlarmType.equalsIgnoreCase("橙色")) {
            type = "Orange";
        } else if (AlarmType.equalsIgnoreCase("红色")) {
            type = "Red";
        } else
            type = "None";

        // Anything other than pass, fail or recall, which here means "送审", is sent as "Send".
        String resultcode;
        if (result.equalsIgnoreCase("通过"))
            resultcode = "Pass";
        else if (result.equalsIgnoreCase("不通过"))
            resultcode = "NoPass";
        else if (result.equalsIgnoreCase("收回"))
            resultcode = "Cancel";
        else
            resultcode = "Send";

        // The flag is "true" only when the alarm dialog returned exactly ".风险增加".
        String isRisk = "false";
        if (riskIncrease.equalsIgnoreCase(".风险增加")) isRisk = "true";

        // Base code plus risk suffix, e.g. "p2" and ".风险增加" give "p2.风险增加"; codeTransString strips
        // the suffix again when the record is reloaded.
        String situation = codes + riskIncrease;
        System.out.println(situation + "====+++-----");
        if (situation.equalsIgnoreCase("(null)")) situation = "undefined";
        System.out.println(situation + "====+++-----");

        AnalysisDataExaminationTask(type, resultcode, isRisk, situation);
    }

    /**
     * Posts the decision as form fields; detail is non-null here because every path to this method
     * passes a click guard.
     */
    private void AnalysisDataExaminationTask(String type, String resultcode, String isRisk, String situation) {
        startProgress(getResources().getString(R.string.zztjxx));
        String url = "http://203.0.113.10:61009/api/Examination/AnalysisDataExamination";
        //params
        Map<String, String> map = new HashMap<>();
        map.put("DataExamID", dataExamID);
        map.put("PitID", PitID);

        // The monitoring round number serves as MonitorTime, just as it does for the alert screen.
        map.put("MonitorTime", detail.getTimes());
        map.put("LoginName", loginName);

        map.put("AlarmType", type);
        map.put("ResultType", resultcode);
        map.put("IsRisk", isRisk);
        map.put("Content", opinions);
        map.put("Situation", situation);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                dismissProgress();
                toastShort();
            }

            @Override
            public void onResponse(String response) {
                dismissProgress();
                // Only a literal "true" body counts as success. The activity then returns result
                // code 1 and closes, while a failure keeps it open for another try.
                if (response != null && response.equalsIgnoreCase("true")) {
                    toastShort("提交成功");
                    Intent intent = new Intent();
                    setResult(1, intent);
                    finish();
                } else
                    toastShort("提交失败");
            }
        }, map);
    }

    /**
     * Stretches the dialog's window to the full display width in pixels by rewriting its window
     * attributes.
     */
    private void setDialogWidth(Dialog dialog) {
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = display.getWidth();
        dialog.getWindow().setAttributes(p);
    }

}
