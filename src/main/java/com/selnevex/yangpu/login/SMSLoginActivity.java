/*
 * Runs a login screen with two modes that share the same two text fields and one login button,
 * switched by flag: SMS code login (flag 0) and username/password login (flag 1). The login click
 * goes to next() or login() depending on flag. Each of these sends an asynchronous GET request and
 * writes the results to SPUtils preferences under keys such as "authkey", "iszjz", "user" and
 * "auto". On success it sets the ApplicationState key and platform from the IsZjzUser value, opens
 * the next screen and finishes. onResume() and change() refill the SMS fields from the stored
 * "phone" and "code" values, so the clicks that write those keys decide what reappears.
 */
package com.selnevex.yangpu.login;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selnevex.model.Massage;
import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
import com.selnevex.util.ViewUtility;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.ProjectMapActivity;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.WelcomeActivity;
import com.selnevex.yangpu.permission.PermissionActivity;
import com.selnevex.yangpu.supervise.PDFViewActivity;

import java.io.IOException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits checkPermission from PermissionActivity, and every text field and button except
 * ibChange is injected by ButterKnife.bind in onCreate.
 */
public class SMSLoginActivity extends PermissionActivity {
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.ib_close)
    ImageButton ibClose;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.bt_change)
    Button btChange;
    @BindView(R.id.bt_code)
    Button btCode;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    ImageButton ibChange;
    @BindView(R.id.card)
    CardView card;
    @BindView(R.id.bt_help)
    Button btHelp;
    /**
     * Progress dialog held in a field only by getCode(), whose callbacks read it back; login() and
     * next() use local dialogs of the same name instead.
     */
    private MaterialDialog show;
    // 0：短信验证码登录，1：账号密码登录
    int flag = 0;

    private String code;
    private String stat;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smslogin);
        // Must run after setContentView so the @BindView fields and @OnClick handlers find their
        // views; before this call every bound field is null.
        ButterKnife.bind(this);
        // Asks for storage, camera and location permissions at once under the R.string.all
        // rationale; the granted callback is empty, so the screen works the same whether or not
        // they are granted.
        checkPermission(new CheckPermListener() {
            @Override
            public void superPermission() {
            }
        }, R.string.all, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        setStateBar();

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void setStateBar() {
        // The runtime check keeps clearFlags from running on releases older than KITKAT, even
        // though the method is annotated for that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //取消半透明状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void getAction() {
        // Spins the card one full turn, 0 to 360 degrees, over 1000 ms, applying each animated
        // value as the card's rotation.
        ValueAnimator va = ValueAnimator.ofFloat(0.0f, 360.0f);
        va.setDuration(1000);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                card.setRotation(animatedValue);
                card.requestLayout();
            }
        });
        Toast.makeText(this, "动画开始", Toast.LENGTH_SHORT).show();
        va.start();
    }

    @OnClick({R.id.ib_close, R.id.bt_code, R.id.bt_change, R.id.bt_login})
    public void onViewClicked(final View view) {
        // Handles close, send-code, mode-switch and login taps; the help button has its own
        // no-argument handler below.
        switch (view.getId()) {
            case R.id.ib_close:
                finish();
                break;
            case R.id.bt_code:
                // Clears both the field and the stored "code" before requesting a new SMS, so
                // onResume() or change() cannot refill an old code.
                etCode.setText("");
                SPUtils.put(this, "code", "");
                getCode();
                break;
            case R.id.bt_change:
                change();
                break;
            case R.id.bt_login:
                // flag 0 sends the phone and SMS code to be checked; any other value sends a name
                // and password.
                if (flag == 0) {
                    next();
                } else {
                    login();
                }
                break;
        }
    }

    private void login() {
        final String name = etPhone.getText().toString().trim();
        String psd = etCode.getText().toString().trim();
        // Both values are trimmed first, so input made only of spaces counts as empty and shows
        // the toast instead of sending a request.
        if (!"".equals(name) && !"".equals(psd)) {
            // "authname", "sms" and "phone" are written before the server answers, so they stay
            // changed even when the login fails.
            SPUtils.put(this, "authname", name);
            SPUtils.put(this, "sms", false);
            final MaterialDialog show = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .content("正在登录")
                    .show();
            // Both values go through Uri.encode, so characters such as '&' or spaces in the name
            // or password cannot split the query string.
            String url = String.format("http://203.0.113.1:61009/api/User/AppLogin?name=%s&passwd=%s", Uri.encode(name), Uri.encode(psd));
            SPUtils.put(this, "phone", name);
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    show.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    // Starts as "false", so a response that is not JSON or lacks IsValid ends in
                    // the failure toast. If IsValid was already read and a later field is missing,
                    // the check below still sees it, even though only some of the other fields
                    // were stored.
                    String isValid = "false";
                    try {
                        JSONObject object = new JSONObject(response);
                        isValid = object.getString("IsValid");
                        // The value is discarded, but getString throws when the key is absent,
                        // which skips storing the user name, auth key and IsZjzUser.
                        object.getString("Context");
                        String userName = object.getString("UserName");
                        SPUtils.put(SMSLoginActivity.this, "username", userName);
                        String authKey = object.getString("AuthKey");
                        SPUtils.put(SMSLoginActivity.this, "authkey", authKey);
                        int isZjzUser = object.getInt("IsZjzUser");
                        SPUtils.put(SMSLoginActivity.this, "iszjz", isZjzUser);
                        ApplicationState.getInstance().setKey(authKey);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // parseBoolean accepts "true" in any letter case; any other text, including
                    // "1", counts as failure.
                    if (Boolean.parseBoolean(isValid)) {
                        SPUtils.put(SMSLoginActivity.this, "user", name);
                        SPUtils.put(SMSLoginActivity.this, "password", psd);
                        SPUtils.put(SMSLoginActivity.this, "auto", true);
                        ApplicationState app = (ApplicationState) getApplication();
                        app.setLoginName(name);
                        // Reads back the "authname" stored from name at the start of login(), so
                        // here it equals name.
                        String authName = (String) SPUtils.get(SMSLoginActivity.this, "authname", "");
                        if (!("".equals(authName))) {
                            app.setAuthName(authName);
                        }
                        // Uses the value stored during this response, or an earlier stored one,
                        // with -1 when none exists. For example, 1 selects the supervision
                        // platform and opens ProjectMapActivity, while 2 or -1 opens
                        // WelcomeActivity and leaves platform unchanged.
                        int iszjz=(int)SPUtils.get(SMSLoginActivity.this, "iszjz", -1);
                        switch (iszjz){
                            case 0:
                                ApplicationState.getInstance().platform = SystemPlatform.专家系统;
                                ViewUtility.NavigateActivity(SMSLoginActivity.this, ProjectMapActivity.class);
                                break;
                            case 1:
                                ApplicationState.getInstance().platform = SystemPlatform.监管一张图;
                                ViewUtility.NavigateActivity(SMSLoginActivity.this, ProjectMapActivity.class);
                                break;
                            case 2:
                                ViewUtility.NavigateActivate(SMSLoginActivity.this, WelcomeActivity.class);
                                break;
                            default:
                                ViewUtility.NavigateActivate(SMSLoginActivity.this, WelcomeActivity.class);
                                break;
                        }
                        // Finishes after starting the next screen, so Back does not return to the
                        // login form.
                        finish();
                    } else {
                        Toast.makeText(SMSLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                    // Dismisses on both outcomes. onFailure only dismisses, so a network error
                    // gives no message in password mode.
                    show.dismiss();
                }
            });

        } else {
            Toast.makeText(this, "用户名或者密码不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills only in SMS mode, so switching to password mode and leaving the app does not
        // bring the stored phone number back. Empty stored values leave the fields as they are.
        if (flag == 0) {
            String phone = (String) SPUtils.get(this, "phone", "");
            String code = (String) SPUtils.get(this, "code", "");
            if (!("".equals(phone))) {
                etPhone.setText(phone);
            }
            if (!("".equals(code))) {
                etCode.setText(code);
            }
        }
    }

    private void next() {
        final String phone = etPhone.getText().toString().trim();
        String code1 = etCode.getText().toString().trim();
        if (!"".equals(phone) && !"".equals(code1)) {
            // The phone number, code and login identity are stored and the application's login and
            // auth names are set before verification. A rejected code therefore still leaves them
            // in place, and onResume() shows them again.
            SPUtils.put(this, "phone", phone);
            SPUtils.put(this, "code", code1);
            SPUtils.put(this, "authname", phone);
            SPUtils.put(this, "sms", true);
            SPUtils.put(this, "user", phone);
            ApplicationState app = (ApplicationState) getApplication();
            app.setLoginName(phone);
            if (!("".equals(phone))) {
                app.setAuthName(phone);
            }
            final MaterialDialog show = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .content("正在验证")
                    .show();
            String url = String.format("http://203.0.113.1:61009/api/User/CheckUserApplyCode?phonenumber=%s&code=%s", phone, code1);
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    show.dismiss();
                    Toast.makeText(SMSLoginActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response) throws ParseException {
                    show.dismiss();
                    // A null body does nothing beyond closing the dialog.
                    if (response != null) {
                        Gson gson = new Gson();
                        Massage massage = gson.fromJson(response, Massage.class);
                        // A body that parses to nothing or has no code field is reported as a
                        // network error, and nothing after this point runs.
                        if (massage == null || massage.code == null) {
                            Toast.makeText(SMSLoginActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Stores the user name only when it is non-empty, keeping any earlier
                        // stored name otherwise.
                        if (massage.UserName != null && !("".equals(massage.UserName))) {
                            SPUtils.put(SMSLoginActivity.this, "username", massage.UserName);
                        }
                        // 验证通过时 code 即为 AuthKey
                        String code = massage.code;
                        // Three fixed strings are status replies. "code error" keeps the user
                        // here, "user not exist" moves to RegisterActivity and "apply exist" moves
                        // to EmptyActivity. Every other value is taken as the auth key.
                        switch (code) {
                            case "code error":
                                Toast.makeText(SMSLoginActivity.this, "验证码有误", Toast.LENGTH_SHORT).show();
                                break;
                            case "user not exist":
                                startActivity(new Intent(SMSLoginActivity.this, RegisterActivity.class));
                                finish();
                                break;
                            case "apply exist":
                                Toast.makeText(SMSLoginActivity.this, "用户权限审核中", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(SMSLoginActivity.this, EmptyActivity.class));
                                finish();
                                break;
                            default:
                                // The code string itself becomes the stored auth key and, further
                                // down, the application key.
                                SPUtils.put(SMSLoginActivity.this, "authkey", code);
                                SPUtils.put(SMSLoginActivity.this, "iszjz", massage.IsZjzUser);
                                // Uses the same mapping as login(): 0 and 1 set the platform and
                                // open ProjectMapActivity, while 2 and any other number open
                                // WelcomeActivity.
                                switch (massage.IsZjzUser){
                                    case 0:
                                        ApplicationState.getInstance().platform = SystemPlatform.专家系统;
                                        ViewUtility.NavigateActivity(SMSLoginActivity.this, ProjectMapActivity.class);
                                        break;
                                    case 1:
                                        ApplicationState.getInstance().platform = SystemPlatform.监管一张图;
                                        ViewUtility.NavigateActivity(SMSLoginActivity.this, ProjectMapActivity.class);
                                        break;
                                    case 2:
                                        ViewUtility.NavigateActivate(SMSLoginActivity.this, WelcomeActivity.class);
                                        break;
                                    default:
                                        ViewUtility.NavigateActivate(SMSLoginActivity.this, WelcomeActivity.class);
                                        break;
                                }
                                // Stored only on this success path, together with the key; the
                                // status branches above never set "auto".
                                SPUtils.put(SMSLoginActivity.this, "auto", true);
                                ApplicationState.getInstance().setKey(code);
                                finish();
                                break;
                        }

                    }
                }
            });
        } else {
            Toast.makeText(this, "手机号码或者验证码不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    private void getCode() {
        String phone = etPhone.getText().toString().trim();
        // The trimmed number must be non-empty; its format and length are not checked before
        // sending.
        if ("".equals(phone)) {
            Toast.makeText(this, "号码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String url = String.format("http://203.0.113.1:61009/api/User/GetUserApplyCode?phonenumber=%s", phone);
            // Assigned to the field before the request starts, because both callbacks dismiss
            // whatever the field holds when they run.
            show = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .content("正在发送短信")
                    .show();
            OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    show.dismiss();
                    Toast.makeText(SMSLoginActivity.this, "短信发送失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response) throws ParseException {
                    // Logs the raw body before the null check below.
                    Log.d("SMSLoginActivity", response);
                    show.dismiss();
                    if (response != null) {
                        // The body must be exactly the text true. For example, a quoted "true" or
                        // a body with a trailing newline falls to the failure toast.
                        if ("true".equals(response)) {
                            Toast.makeText(SMSLoginActivity.this, "短信发送成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SMSLoginActivity.this, "短信发送失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        }
    }

    private void change() {
        // Mode 0 switches to password login: the send-code button is hidden, the first field takes
        // plain text and the second hides its input as a password.
        if (flag == 0) {
            ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.idlogin));
            btChange.setText(R.string.smslogin);
            btCode.setVisibility(View.GONE);
            tvLogin.setText("账号密码登录");
            // Both fields are emptied, so a phone number or code typed in SMS mode is not carried
            // into the name and password fields.
            etPhone.setText("");
            etPhone.setInputType(InputType.TYPE_CLASS_TEXT);
            etPhone.setHint("请输入用户名");
            etCode.setText("");
            etCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etCode.setHint("请输入密码");
            btLogin.setText("登录");
            // Set after the widgets change, so the next login click calls login().
            flag = 1;
        } else {
            // Returns to SMS mode with numeric keyboards on both fields, then restores the stored
            // phone number and code, so password-mode input is not kept.
            ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.sms));
            btChange.setText(R.string.login);
            btCode.setVisibility(View.VISIBLE);
            tvLogin.setText("短信登录");
            etPhone.setHint("请输入手机号码");
            etPhone.setText("");
            etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
            etCode.setHint("请输入验证码");
            etCode.setText("");
            etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            btLogin.setText("下一步");
            flag = 0;
            String phone = (String) SPUtils.get(this, "phone", "");
            String code = (String) SPUtils.get(this, "code", "");
            Log.d("SMSLoginActivity", phone);
            if (!("".equals(phone))) {
                etPhone.setText(phone);
            }
            if (!("".equals(code))) {
                etCode.setText(code);
            }
        }
    }

    @OnClick(R.id.bt_help)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("FileName", "帮助文档");
        bundle.putString("FilePath", "http://203.0.113.1:61006/doc/基坑工程专项管理系统使用手册.pdf");
        ViewUtility.NavigateActivity(this, PDFViewActivity.class, bundle);
    }
}
