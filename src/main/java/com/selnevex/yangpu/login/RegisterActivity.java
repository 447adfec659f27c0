/*
 * Collects registration or project-addition details and posts them as JSON to the user-apply
 * endpoint. The boolean "add" extra chooses the mode. Add mode hides the name and company fields,
 * takes the user name from the cached value, and finishes on success. Registration mode stores the
 * company and user name and moves on to EmptyActivity on success. The company field offers
 * suggestions: unit names loaded once at start-up are filtered on each keystroke into s_names,
 * which NameAdapter shows inside the cv card. The role field cannot take focus and is filled only
 * from the context menu attached to btRole.
 */
package com.selnevex.yangpu.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.okhttp.Request;
import com.selnevex.model.Register;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
import com.selnevex.yangpu.R;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself is the focus and text listener for etUname and the click listener for ct,
 * and all three events hide or refresh the suggestion card.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnFocusChangeListener, View.OnClickListener, TextWatcher {

    @BindView(R.id.cv)
    CardView cv;
    @BindView(R.id.rl)
    RecyclerView rl;
    @BindView(R.id.ct)
    ConstraintLayout ct;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.card)
    CardView card;
    @BindView(R.id.bt_role)
    Button btRole;
    @BindView(R.id.et_role)
    MaterialEditText etRole;
    @BindView(R.id.et_name)
    MaterialEditText etName;
    @BindView(R.id.et_project)
    MaterialEditText etProject;
    @BindView(R.id.et_num)
    MaterialEditText etNum;
    @BindView(R.id.et_uname)
    MaterialEditText etUname;
    @BindView(R.id.bt_rgt)
    Button btRgt;
    @BindView(R.id.ll)
    LinearLayout ll;
    /**
     * Holds every unit name from the server. The whole list is replaced when getData's response
     * arrives, and until then it is empty, so typing finds no suggestions.
     */
    private List<String> u_names=new ArrayList<>();
    private boolean add;
    /**
     * The filtered subset shown by NameAdapter, which reads it by position. It is cleared and
     * refilled on every text change.
     */
    private List<String> s_names=new ArrayList<>();
    private NameAdapter nameAdapter;
    private Register register;
    private MaterialDialog show;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // ADJUST_PAN pans the window to keep the focused field visible when the keyboard opens,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //监听EditText的事件
        etUname.setOnFocusChangeListener(this);
        etUname.addTextChangedListener(this);
        //如果card被显示了过后 那么我们就让他消失
        ct.setOnClickListener(this);
        // A missing extra means registration mode.
        add = getIntent().getBooleanExtra("add",false);
        if(add){
            tv.setText("添加项目");
            // These fields are hidden because register() in add mode neither reads nor checks name
            // or company.
            etName.setVisibility(View.GONE);
            etUname.setVisibility(View.GONE);
            btRgt.setText("添加");
        }
        setStateBar();
        // The adapter has to exist before any text change, since onTextChanged calls
        // notifyDataSetChanged on it.
        setRecyle();
        btRole.setOnCreateContextMenuListener(this);
        // The field cannot take focus, so the role can be set only through the context menu, which
        // gives one of its five fixed labels.
        etRole.setFocusable(false);
        getData();
    }

    private void getData() {
        String url="http://203.0.113.10:61009/api/User/GetAllUserUnits";
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String response) throws ParseException {
                Gson gson=new Gson();
                // Expects a JSON array of strings and replaces the list outright rather than
                // adding to it.
                u_names = gson.fromJson(response,new TypeToken<List<String>>(){}.getType());

            }
        });
    }

    private void setRecyle() {
        rl.setLayoutManager(new LinearLayoutManager(this));
        nameAdapter = new NameAdapter();
        rl.setAdapter(nameAdapter);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Clearing first keeps matches from earlier keystrokes out of the list.
            s_names.clear();
        // The card shows for any non-empty text but is hidden again below if nothing matches. For
        // example, with units ["Alpha Co", "Beta Co"], typing "Co" lists both, "Al" lists one, and
        // "Z" lists none and hides the card.
        if (charSequence.toString().length() == 0) {
            cv.setVisibility(View.GONE);
        } else {
            cv.setVisibility(View.VISIBLE);
        }
        for (String u:u_names
             ) {
                // Matching is a case-sensitive substring test on the whole typed text.
                if (u.contains(charSequence)){
                    s_names.add(u);
                }
        }
        // The adapter is notified before the empty check, so the list also empties when the card
        // ends up hidden.
        nameAdapter.notifyDataSetChanged();
        if (s_names.size()==0){
            cv.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The same menu is inflated for every view registered for context menus; here only btRole
        // is registered.
        getMenuInflater().inflate(R.menu.menu,menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Each item writes a fixed role label into etRole, and register() sends that text as
        // UnitType.
        switch (item.getItemId()){
            case R.id.action_1:
                etRole.setText("业主");
                return true;
            case R.id.action_2:
                etRole.setText("总包");
                return true;
            case R.id.action_3:
                etRole.setText("监理");
                return true;
            case R.id.action_4:
                etRole.setText("监测");
                return true;
            case R.id.action_5:
                etRole.setText("设计");
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    //清除状态栏半透明标志
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void setStateBar(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @OnClick({R.id.ll, R.id.bt_role, R.id.bt_rgt, R.id.ct})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll:
                // In add mode the back area only closes this screen, returning to whatever opened
                // it. In registration mode it opens SMS login instead.
                if(add){
                    finish();
                    return;
                }
                startActivity(new Intent(this, SMSLoginActivity.class));
                finish();
                break;
            case R.id.bt_rgt:
                //这里应该去触发我们的接口
                register();
                break;
            case R.id.bt_role:
                // Opens the menu built in onCreateContextMenu, which works because onCreate
                // registered btRole with this activity as its context menu listener.
                view.showContextMenu();
                break;
            // In onCreate, setOnClickListener(this) runs after ButterKnife.bind and replaces ct's
            // bound listener. Clicks on ct therefore go to onClick, which hides the card.
            case R.id.ct:
                break;
        }
    }

    private void register() {
        String name = etName.getText().toString().trim();
        String project = etProject.getText().toString().trim();
        String num = etNum.getText().toString().trim();
        String uname = etUname.getText().toString().trim();
        String role = etRole.getText().toString().trim();
        // The phone is not typed on this screen; it comes from stored values and is empty if none
        // was saved.
        String phone = (String) SPUtils.get(this,"phone", "");
        register = new Register();
        // Add mode requires only project, number and role, and takes the user name from the cached
        // value. Registration also requires name and company.
        if(add){
            if("".equals(project)||"".equals(num)||"".equals(role)){
                Toast.makeText(this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
                return;
            }
            String username = (String) SPUtils.get(this, "username", "");
            register.UserName= username;
            register.ProjectName=project;
            register.ProjectCode=num;
            register.Telephone=phone;
            register.UnitType=role;
        }else {
            if("".equals(name)||"".equals(project)||"".equals(num)||"".equals(uname)||"".equals(role)){
                Toast.makeText(this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
                return;
            }
            register.UserName = name;
            register.ProjectName = project;
            register.ProjectCode = num;
            register.CompanyName = uname;
            register.Telephone = phone;
            register.UnitType = role;
            // Both values are saved before the request is sent, so they stay stored whether or not
            // registration succeeds.
            SPUtils.put(this,"cname", uname);
            SPUtils.put(this,"username", name);
        }

        // The dialog is kept in a field so that both callbacks can dismiss it.
        if(add){
            show = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .content("正在添加项目")
                    .show();
        }else {
            show = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .content("正在注册")
                    .show();
        }
                String url = "http://203.0.113.10:61009/api/User/AddUserApply";
        Gson gson = new Gson();
        // The whole Register object is serialised, and by default Gson leaves out any field that
        // is null, such as CompanyName in add mode.
        String msg = gson.toJson(register);
        Log.d("RegisterActivity", msg);
        // The JSON body is passed as the last argument, after the callback.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.StringCallback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        show.dismiss();
                        Toast.makeText(RegisterActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) throws ParseException {
                        Log.d("RegisterActivity",response);
                        if(response!=null){
                            if(add){
                                // Only the literal reply "false" counts as failure; any other body
                                // is treated as success.
                                if("false".equals(response)){
                                    Toast.makeText(RegisterActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(RegisterActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                   finish();
                                }
                            }else {
                                if("false".equals(response)){
                                    Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                                }else {
                                    startActivity(new Intent(RegisterActivity.this,EmptyActivity.class));
                                    finish();
                                }
                                // In registration mode the regist flag is set after any non-null
                                // reply, including "false".
                                SPUtils.put(RegisterActivity.this,"regist", true);
                            }
                        }
                        // Dismissal comes last, so the dialog also closes when the response is
                        // null.
                        show.dismiss();
                    }

        },msg);

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus on the company field hides the suggestions.
        if (!hasFocus) {
            cv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        cv.setVisibility(View.GONE);
    }

    /**
     * Reads s_names directly, so the rows reflect the list only after onTextChanged calls
     * notifyDataSetChanged.
     */
    class NameAdapter extends RecyclerView.Adapter<NameViewHold> {

        @NonNull
        @Override
        public NameViewHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(RegisterActivity.this).inflate(R.layout.p_item, viewGroup, false);
            return new NameViewHold(v);
        }

        @Override
        public void onBindViewHolder(@NonNull NameViewHold nameViewHold, int i) {
            nameViewHold.tv.setText(s_names.get(i));
            nameViewHold.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setText fires onTextChanged, which refilters the list and reshows the card
                    // because the chosen name matches itself. Hiding the card on the next line
                    // closes it again.
                    etUname.setText(s_names.get(i));
                    cv.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return s_names.size();
        }
    }

    /**
     * Holds the single TextView of a p_item row, which onBindViewHolder fills and makes clickable.
     */
    private class NameViewHold extends RecyclerView.ViewHolder {
        private TextView tv;

        public NameViewHold(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
