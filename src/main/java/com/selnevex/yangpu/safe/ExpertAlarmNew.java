/*
 * Lets an expert pick an alarm level and write an opinion, then posts both for the current
 * project. onCreate reads the time, the type label, preset content and the preset level from the
 * intent, and initView preselects that level. Taps on the four level images change the selection.
 * The chosen level is kept in SPUtils under "type" rather than in a field: initView and the taps
 * write it, and the publish click reads it. The publish button is enabled only while the text box
 * is non-empty. A "true" response sets "ispulish" and closes the screen.
 */
package com.selnevex.yangpu.safe;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ExpertAlarmNew extends AppCompatActivity implements TextWatcher {
    @BindView(R.id.tv_alarm)
    TextView tvAlarm;
    @BindView(R.id.iv_yellow)
    ImageView ivYellow;
    @BindView(R.id.tv_yellow)
    TextView tvYellow;
    @BindView(R.id.iv_orange)
    ImageView ivOrange;
    @BindView(R.id.tv_orange)
    TextView tvOrange;
    @BindView(R.id.iv_red)
    ImageView ivRed;
    @BindView(R.id.tv_red)
    TextView tvRed;
    @BindView(R.id.refresh)
    RefreshLayout refresh;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.publish_btn)
    Button publishBtn;
    @BindView(R.id.iv_green)
    ImageView ivGreen;
    @BindView(R.id.tv_green)
    TextView tvGreen;
    @BindView(R.id.cancel_btn)
    Button cancelBtn;
    @BindView(R.id.ll_comm_topbar)
    RelativeLayout llCommTopbar;
    @BindView(R.id.title_tv)
    TextView titleTv;
    private String pitID;
    /**
     * Sent unchanged as the Times form field.
     */
    private String time;
    /**
     * Label shown in tvAlarm. It is not the level sent, which comes from SPUtils.
     */
    private String type;
    private String content;
    /**
     * Level name such as "Yellow" that initView turns into a preselected image.
     */
    private String alarm;
    /**
     * The "none" image shown for every unselected level. drawable1 to drawable4 are the green,
     * yellow, orange and red selected images.
     */
    private Drawable drawable;
    private Drawable drawable1;
    private Drawable drawable2;
    private Drawable drawable3;
    private Drawable drawable4;
    private ApplicationState state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_alarm);

        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        drawable = getResources().getDrawable(R.drawable.none_big);
        drawable1 = getResources().getDrawable(R.drawable.green_big);
        drawable2 = getResources().getDrawable(R.drawable.yellow_big);
        drawable3 = getResources().getDrawable(R.drawable.orange_big);
        drawable4 = getResources().getDrawable(R.drawable.reb_big);
        Intent intent = getIntent();
        time = intent.getStringExtra("time");
        type = intent.getStringExtra("type");
        content = intent.getStringExtra("content");
        // alarm must be present in the intent: initView switches on it, and a switch on a null
        // String throws NullPointerException.
        alarm = intent.getStringExtra("alarm");
        state = (ApplicationState) getApplication();
        pitID = state.getProjectSummary().getID();
        initView();
        // Pulling is disabled. The layout serves only as a progress indicator while a publish
        // request runs.
        refresh.setEnabled(false);
        refresh.setRefreshingEnd();
        // Clears the opinion saved by an earlier publish.
        SPUtils.put(ExpertAlarmNew.this, "content", "");
    }

    private void initView() {
        publishBtn.setEnabled(false);
        publishBtn.setTextColor(Color.GRAY);
        // The watcher is added before setText, so the preset content itself triggers
        // onTextChanged. Non-empty preset text therefore enables the button at once.
        et.addTextChangedListener(this);
        et.setText(content);

        tvAlarm.setText(type);
        // Resets all four images so at most one level appears selected, and forgets the level
        // stored by an earlier alarm.
        setNormal();
        SPUtils.put(this, "type", "");
        int alarmLevel = -1;
        // Maps the level name to 1–4. "None" gives 0 and any other name stays -1. In both cases
        // nothing is highlighted and "type" stays empty.
        switch (alarm) {
            case "None":
                alarmLevel = 0;
                break;
            case "Normal":
                alarmLevel = 1;
                break;
            case "Yellow":
                alarmLevel = 2;
                break;
            case "Orange":
                alarmLevel = 3;
                break;
            case "Red":
                alarmLevel = 4;
                break;

        }
        // Stored names match the input names. For example, "Yellow" becomes 2, which shows the
        // yellow image and stores "Yellow".
        switch (alarmLevel) {

            case 1:
                ivGreen.setImageDrawable(drawable1);
                SPUtils.put(this, "type", "Normal");
                break;
            case 2:
                ivYellow.setImageDrawable(drawable2);
                SPUtils.put(this, "type", "Yellow");
                break;
            case 3:
                ivOrange.setImageDrawable(drawable3);
                SPUtils.put(this, "type", "Orange");
                break;
            case 4:
                ivRed.setImageDrawable(drawable4);
                SPUtils.put(this, "type", "Red");

                break;
        }
    }

    /**
     * Puts the "none" image on all four levels. Each selection calls it first, so exactly one
     * level looks selected afterwards.
     */
    private void setNormal() {

        ivGreen.setImageDrawable(drawable);
        ivOrange.setImageDrawable(drawable);
        ivRed.setImageDrawable(drawable);
        ivYellow.setImageDrawable(drawable);
    }

    @OnClick({R.id.iv_green, R.id.iv_yellow, R.id.iv_orange, R.id.iv_red, R.id.publish_btn, R.id.cancel_btn})
    public void onClick(View view) {
        // This local shadows the type field, which keeps the label shown in tvAlarm.
        String type = "";
        switch (view.getId()) {
            case R.id.iv_green:
                setNormal();
                // Tapping a level again keeps it selected. No tap returns the stored level to "".
                ivGreen.setImageDrawable(drawable1);
                SPUtils.put(this, "type", "Normal");
                break;
            case R.id.iv_yellow:
                setNormal();
                ivYellow.setImageDrawable(drawable2);
                SPUtils.put(this, "type", "Yellow");
                break;
            case R.id.iv_orange:
                setNormal();
                ivOrange.setImageDrawable(drawable3);
                SPUtils.put(this, "type", "Orange");
                break;
            case R.id.iv_red:
                setNormal();
                ivRed.setImageDrawable(drawable4);
                SPUtils.put(this, "type", "Red");

                break;
            case R.id.cancel_btn:
                // Closes without posting. The stored "type" remains until the next initView resets
                // it.
                finish();
                break;
            case R.id.publish_btn:
                // The spinner stays on until one of the callbacks below ends it.
                refresh.setRefreshing(true);
                // Sends the "type" SPUtils holds: the preselected or tapped level, or "" when
                // neither gave one on this screen.
                type = (String) SPUtils.get(this, "type", "");
                String contentStr = et.getText().toString().trim();
                // The trimmed opinion is saved before the request, so it is stored even if the
                // post fails.
                SPUtils.put(ExpertAlarmNew.this, "content", contentStr);
                // Form fields of the post: project ID, the time from the intent, the level name,
                // and the opinion.
                Map<String, String> map = new HashMap<>();
                map.put("PitProjectID", pitID);
                map.put("Times", time);
                map.put("AlarmType", type);
                map.put("Opinion", contentStr);
                String url = "http://203.0.113.10:61009/api/Examination/DoExpertExamination";
                OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        refresh.setRefreshingEnd();
                        // The toast uses the application context, so it still shows after the
                        // activity is finished.
                        Toast.makeText(state, "发布失败", Toast.LENGTH_SHORT).show();
                        System.out.println(e);
                    }

                    @Override
                    public void onResponse(String response) {
                        refresh.setRefreshingEnd();
                        System.out.println(response);
                        // Only the exact body "true" counts as success. A body such as "True" or a
                        // JSON-quoted "\"true\"" takes the failure branch and the screen stays
                        // open.
                        if ("true".equals(response)) {
                            Toast.makeText(state, "发布成功", Toast.LENGTH_SHORT).show();
                            // Records the success under the key "ispulish" before closing.
                            SPUtils.put(ExpertAlarmNew.this, "ispulish", true);
                            finish();
                        } else {
                            Toast.makeText(state, "发布失败", Toast.LENGTH_SHORT).show();

                        }

                    }
                }, map);

                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check uses the untrimmed length. Two spaces give length 2 and enable the button, yet
        // the trimmed opinion sent is "".
        if (s.length() > 0) {
            publishBtn.setEnabled(true);
            publishBtn.setTextColor(Color.WHITE);
        } else {
            publishBtn.setEnabled(false);
            publishBtn.setTextColor(Color.GRAY);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
