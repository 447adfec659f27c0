/*
 * Offers three ways out of a waiting screen: go back to SMS login, close, or retry. A retry reads
 * the saved phone and code through SPUtils and sends them in an asynchronous GET. It decodes the
 * reply into a Massage. Three known reply codes show a toast and keep the user here. Any other
 * non-null code is stored as the authkey, and the screen moves on to WelcomeActivity.
 * ButterKnife.bind runs after setContentView so that the bound buttons exist before any click
 * reaches onViewClicked.
 */
package com.selnevex.yangpu.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selnevex.model.Massage;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.WelcomeActivity;

import java.io.IOException;
import java.text.ParseException;

public class EmptyActivity extends AppCompatActivity {

    @BindView(R.id.bt_relogin)
    Button btRelogin;
    @BindView(R.id.bt_retry)
    Button btRetry;
    @BindView(R.id.ib_close)
    ImageButton ibClose;
    private String code;
    private String stat;
    private MaterialDialog show;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        ButterKnife.bind(this);
        setStateBar();
    }

    //清除状态栏半透明标志
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void setStateBar(){
        // The run-time check repeats the annotation's requirement, so on older releases the window
        // flags are left unchanged.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    @OnClick({R.id.bt_relogin, R.id.bt_retry, R.id.ib_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_relogin:
                // Relogin replaces this screen rather than stacking on top of it, so pressing Back
                // on the login screen does not return here.
                startActivity(new Intent(this, SMSLoginActivity.class));
                finish();
                break;
            case R.id.bt_retry:
               retry();
                break;
            case R.id.ib_close:
                finish();
                break;
        }
    }

    private void retry() {
        // Both values default to empty strings when nothing was stored, and the request is still
        // sent with them.
        String phone = (String) SPUtils.get(this, "phone", "");
        String code = (String) SPUtils.get(this, "code", "");
        // This local dialog is captured by both callbacks, and each path dismisses it before
        // acting on the result.
        MaterialDialog show = new MaterialDialog.Builder(this)
                .progress(true, 0)
                .content("正在验证")
                .show();
        // The stored values fill the query in order: phone first, then code.
        String url = String.format("http://203.0.113.10:61009/api/User/CheckUserApplyCode?phonenumber=%s&code=%s",
                phone, code);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        show.dismiss();
                        Toast.makeText(EmptyActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) throws ParseException {
                        Log.d("SMSLoginActivity", response);
                        show.dismiss();
                        // A null response does nothing beyond the dismissal above.
                        if (response != null) {
                            Gson gson = new Gson();
                            Massage massage = gson.fromJson(response, Massage.class);
                            // Gson returns null for an empty body, and a reply with no code field
                            // leaves code null; both cases are reported with the same toast as a
                            // network failure.
                            if (massage == null || massage.code == null) {
                                Toast.makeText(EmptyActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The user name is cached whenever the reply carries a non-empty one,
                            // before the code is checked, so it is saved even when the code means
                            // rejection.
                            if (null != massage.UserName && !"".equals(massage.UserName))
                                SPUtils.put(EmptyActivity.this, "username", massage.UserName);

                            // Only these three literal codes keep the user here. Any other value
                            // is taken as an auth key: for example, code "abc123" stores
                            // authkey=abc123 and opens WelcomeActivity.
                            switch (massage.code) {
                                case "apply exist":
                                    Toast.makeText(EmptyActivity.this, "用户权限审核中", Toast.LENGTH_SHORT).show();
                                    break;
                                case "user not exist":
                                    Toast.makeText(EmptyActivity.this, "用户权限审核中", Toast.LENGTH_SHORT).show();
                                    break;
                                case "code error":
                                    Toast.makeText(EmptyActivity.this, "验证码过期", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    SPUtils.put(EmptyActivity.this, "authkey", massage.code);
                                    startActivity(new Intent(EmptyActivity.this, WelcomeActivity.class));
                                    finish();
                                    break;
                            }
                        }
                    }
                }
        );
    }
}
