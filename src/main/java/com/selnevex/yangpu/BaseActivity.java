/*
 * A base activity that offers one progress dialog at a time and short toasts. startProgress closes
 * any dialog it showed earlier before opening a new cancelable, indeterminate one. dismissProgress
 * may be called when no dialog is showing.
 */
package com.selnevex.yangpu;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevex.widget.ProgressHUD;

/**
 * 页面基类：进度框、提示
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressHUD progressHUD;

    public void startProgress(String message) {
        // Closing the previous dialog first means repeated calls never leave an earlier dialog
        // open with no reference to it.
        dismissProgress();
        progressHUD = ProgressHUD.show(this, message, true, true, null);
    }

    public void dismissProgress() {
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
        // The reference is cleared even if the dialog was already gone, so the next check starts
        // fresh.
        progressHUD = null;
    }

    public void toastShort(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 请求失败时的提示
     */
    public void toastShort() {
        toastShort("网络连接失败");
    }
}
