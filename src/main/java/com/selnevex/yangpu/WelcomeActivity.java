/*
 * Start screen after login. On creation it restores the saved login name, auth name and key into
 * ApplicationState, records the first-launch date once, requests storage, camera and location
 * permissions, and asks a server whether a different APK version exists. Its buttons choose a
 * SystemPlatform and open ProjectMapActivity, sign out, open SoftwareProtocolActivity, or open
 * RegisterActivity. Two back presses within two seconds exit the whole app through
 * ActivityManager.
 */
package com.selnevex.yangpu;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.selnevex.model.ApkInfo;
import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.ImmersedStatusbarUtils;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
import com.selnevex.util.ViewUtility;
import com.selnevex.yangpu.login.RegisterActivity;
import com.selnevex.yangpu.login.SMSLoginActivity;
import com.selnevex.yangpu.permission.PermissionActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WelcomeActivity extends PermissionActivity implements View.OnClickListener {
    @BindView(R.id.tv_loginout)
    TextView tvLoginout;
    @BindView(R.id.exlogin_tv)
    TextView exloginTv;

    private long exitTime = 0;
    private String Version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Registering here lets ActivityManager.AppExit close this screen along with the others.
        ActivityManager.getAppManager().addActivity(this);
        ImmersedStatusbarUtils.initAfterSetContentView(this);
        ButterKnife.bind(this);

        ApplicationState app = (ApplicationState) getApplication();
        app.setLoginName((String) SPUtils.get(this, "user", ""));
        String authkey = (String) SPUtils.get(this, "authkey", "");
        String authName = (String) SPUtils.get(this, "authname", "");
        // Only non-empty stored values overwrite ApplicationState, so an empty preference leaves
        // the current value in place.
        if (!"".equals(authName)) {
            app.setAuthName(authName);
        }
        String firsttime = (String) SPUtils.get(this, "firsttime", "");
        // The date is written only when no value is stored, so later launches keep the first date
        // in yyyy-MM-dd form.
        if ("".equals(firsttime)) {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
            String format = sd.format(new Date());
            SPUtils.put(this, "firsttime", format);
        }
        if (!"".equals(authkey)) {
            app.setKey(authkey);
        }
        // The granted-permission callback does nothing, and getApk is called as soon as
        // checkPermission returns.
        checkPermission(new CheckPermListener() {

            @Override
            public void superPermission() {
            }
        }, R.string.all, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        getApk();
    }

    @OnClick({R.id.supervise_btn, R.id.expert_btn, R.id.tv_loginout, R.id.protocol_tv, R.id.exlogin_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.supervise_btn:
                // Both map buttons open the same activity; the only difference is the platform
                // value stored on the shared ApplicationState beforehand.
                ApplicationState.getInstance().platform = SystemPlatform.监管一张图;
                ViewUtility.NavigateActivity(WelcomeActivity.this, ProjectMapActivity.class);
                break;
            case R.id.expert_btn:
                ApplicationState.getInstance().platform = SystemPlatform.专家系统;
                ViewUtility.NavigateActivity(WelcomeActivity.this, ProjectMapActivity.class);
                break;
            case R.id.tv_loginout:
                // Signing out clears "code" and sets "auto" to false, as the drawer's sign-out
                // does, then finishes this screen.
                SPUtils.put(WelcomeActivity.this, "code", "");
                WelcomeActivity.this.startActivity(new Intent(WelcomeActivity.this, SMSLoginActivity.class));
                SPUtils.put(WelcomeActivity.this, "auto", false);
                WelcomeActivity.this.finish();
                break;
            case R.id.protocol_tv:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                ViewUtility.NavigateActivity(WelcomeActivity.this, SoftwareProtocolActivity.class, bundle);
                break;
            case R.id.exlogin_tv:

                Intent intent = new Intent(WelcomeActivity.this, RegisterActivity.class);
                intent.putExtra("add",true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * 按两次后退按键，退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is routed to exit() and never reaches super.onKeyDown.
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // For example, the first press with exitTime 0 shows the toast and records the time. A
        // second press 1500 ms later is within 2000 ms and exits. A press 2500 ms later shows the
        // toast again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            ActivityManager.getAppManager().AppExit(this);
        }
    }

    /**
     * 软件版本更新
     */
    private void getApk() {
        // The version is kept in a field because the response callback compares against it later.
        Version = initVersion();
        // The installed versionName goes into the query; it is empty if the package lookup failed.
        String url = String.format("http://203.0.113.1:61009/api/Apk/GetAPK?version=%s", Version);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.StringCallback() {
            // A failed request is ignored, so no update prompt appears.
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                ApkInfo apkInfo = null;
                // Any parse error leaves apkInfo null, so a malformed response shows no dialog.
                try {
                     apkInfo = GsonHolder.fromJson(response, ApkInfo.class);
                }catch (Exception e){}
                // The versions are compared as strings ignoring case, so any mismatch prompts. For
                // example, server "1.2" against installed "1.3" still shows the dialog.
                if (apkInfo != null && apkInfo.getVersion() != null && !apkInfo.getVersion().equalsIgnoreCase(Version)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
                    builder.setTitle("软件版本更新" + "   " + apkInfo.getVersion());
                    builder.setMessage("");
                    // The anonymous listener can capture only an effectively final local, and
                    // apkInfo is reassigned above.
                    final ApkInfo finalApkInfo = apkInfo;
                    builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(WelcomeActivity.this, ApkService.class);
                            // The download URL is handed to ApkService through the "url" extra.
                            intent.putExtra("url", finalApkInfo.getUrl());
                            WelcomeActivity.this.startService(intent);
                        }
                    });
                    // The negative button only dismisses the dialog, which AlertDialog buttons do
                    // by default.
                    builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.show();
                }
            }
        });
    }

    /**
     * 返回当前程序版本号
     *
     * @return 版本名，获取失败时为空字符串
     */
    public String initVersion() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packInfo = null;
        String version = "";
        try {
            // Flag 0 requests no extra package data; only versionName is read.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
