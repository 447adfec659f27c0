/*
 * Username-and-password login screen. onCreate binds the views with ButterKnife, logs the app's
 * signing-certificate SHA-1 and fills the fields from the saved "user" and "password". The login
 * button runs validateUserAndPwd, which reports an empty field or else calls loginValidate to send
 * an asynchronous request. A reply whose IsValid is true stores the credentials and the auto flag,
 * then opens WelcomeActivity; otherwise the reply's message is shown. The phone link opens SMS
 * login instead.
 */
package com.selnevex.yangpu;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.selnevex.util.ImmersedStatusbarUtils;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
import com.selnevex.util.ViewUtility;
import com.selnevex.yangpu.login.SMSLoginActivity;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	@BindView(R.id.editText_user)
	EditText user_et;
	@BindView(R.id.editText_pwd)
	EditText pwd_et;
	@BindView(R.id.tv_login_error)
	TextView error_tv;


    private ApplicationState state;

	private String Version;

    /**
     * Digests the first signature's bytes with SHA1 and writes each byte as two uppercase hex
     * digits followed by a colon; the trailing colon is cut off, so bytes 0x0A, 0xFF give "0A:FF".
     * It returns null if the package or the algorithm cannot be found.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // toHexString drops leading zeros, so 0x0A becomes "A" and is padded here to "0A".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            return result.substring(0, result.length()-1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

        ImmersedStatusbarUtils.initAfterSetContentView(this);

        // Binding must follow setContentView because it looks views up in the window's decor view,
        // and initView needs the bound fields.
        ButterKnife.bind(this);

        state = ((ApplicationState) getApplication());

        Log.d("LoginActivity",sHA1(this));

        initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/** 初始化界面 */
	private void initView() {

		user_et.setText((String) SPUtils.get(this, "user", ""));
        pwd_et.setText((String) SPUtils.get(this, "password", ""));
		// Puts the caret at the end of the prefilled user name.
		user_et.setSelection(((String) SPUtils.get(this, "user", "")).length());

	}

	@OnClick(R.id.phone_tv)
    public void phoneLogin() {
        ViewUtility.NavigateActivity(LoginActivity.this, SMSLoginActivity.class);
    }

    @OnClick(R.id.btn_login)
	public void validateUserAndPwd() {
        // The old error is hidden first, so a retry does not show a stale message. The user name
        // is checked before the password, so only one error appears. The check uses untrimmed
        // text, while loginValidate trims what it saves.
        error_tv.setVisibility(View.GONE);
        if (user_et.getText().toString() == null || "".equalsIgnoreCase(user_et.getText().toString())) {
            error_tv.setVisibility(View.VISIBLE);
            error_tv.setText(R.string.emptyuser);
            return;
        }else if (pwd_et.getText().toString() == null || "".equalsIgnoreCase(pwd_et.getText().toString())) {
            error_tv.setVisibility(View.VISIBLE);
            error_tv.setText(R.string.emptypwd);
            return;
        }else{
            loginValidate();
        }

	}

	private void loginValidate() {
		final String user = user_et.getText().toString().trim();
		final String psw = pwd_et.getText().toString().trim();

		// The progress dialog stays up until one of the two callbacks dismisses it.
		startProgress(getResources().getString(R.string.logining));

        // 用户名和密码需编码后才能放入查询参数
        String url = String.format("http://203.0.113.1:61009/api/User/Login?name=%s&passwd=%s",
                Uri.encode(user_et.getText().toString()), Uri.encode(pwd_et.getText().toString()));
        // Both fields are sent untrimmed and URI-encoded, while the trimmed copies are what gets
        // saved on success.
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            @Override
            public void onResponse(String response) {
                dismissProgress();
                // IsValid defaults to "false", so a body that is not JSON or lacks the key counts
                // as a failed login. If IsValid is read but "Context" is missing, message stays
                // empty and the key is not stored.
                String IsValid = "false";
                String message = "";
                try {
                    JSONObject object = new JSONObject(response);
                    IsValid = object.getString("IsValid");
                    message = object.getString("Context");
                    String AuthKey = object.getString("AuthKey");
                    // The key is stored before validity is checked, so an invalid login that still
                    // carries AuthKey also saves it.
                    SPUtils.put(LoginActivity.this, "authkey", AuthKey);
                    ApplicationState.getInstance().setKey(AuthKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // parseBoolean is true only for "true", ignoring case; any other text is a failed
                // login.
                if (Boolean.parseBoolean(IsValid)) {
                    SPUtils.put(LoginActivity.this, "user", user);
                    SPUtils.put(LoginActivity.this, "password", psw);
                    // With auto set, LoadingActivity skips the server check on later launches and
                    // routes by the saved iszjz value.
                    SPUtils.put(LoginActivity.this, "auto", true);

                    ViewUtility.NavigateActivate(
                            LoginActivity.this, WelcomeActivity.class);
                } else {
                    error_tv.setVisibility(View.VISIBLE);
                    error_tv.setText(message);
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                dismissProgress();
                error_tv.setVisibility(View.VISIBLE);
                error_tv.setText(R.string.errorlogin);
            }
        });

	}

}
