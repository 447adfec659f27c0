/*
 * Base activity whose checkPermission requests only the permissions not yet granted, and calls the
 * listener once all of the requested ones are held. When everything is already granted, the
 * callback runs synchronously inside checkPermission. Otherwise the system dialog is shown and
 * onRequestPermissionsResult decides: the listener is called only if every answer is a grant, and
 * the rationale string is shown as a toast otherwise.
 */
package com.selnevex.yangpu.permission;

import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查：全部授予后回调 superPermission
 */
public class PermissionActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSION = 100;

    /**
     * Listener and rationale from the latest checkPermission call; a second call made before the
     * first is answered replaces them.
     */
    private CheckPermListener mListener;
    private int mRationaleResId;

    public interface CheckPermListener {
        void superPermission();
    }

    public void checkPermission(CheckPermListener listener, int rationaleResId, String... perms) {
        mListener = listener;
        mRationaleResId = rationaleResId;
        // Collecting only the missing permissions keeps those already granted out of the request.
        List<String> denied = new ArrayList<String>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        if (denied.isEmpty()) {
            if (listener != null) {
                listener.superPermission();
            }
        } else {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // One denial is enough to stop; an empty result array passes the loop and reaches the
        // listener.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // The rationale id given to checkPermission must name a string resource for this
                // lookup to succeed.
                Toast.makeText(this, getString(mRationaleResId), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (mListener != null) {
            mListener.superPermission();
        }
    }
}
