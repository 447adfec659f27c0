/*
 * A started service that downloads the file named by the intent's url extra into the app's
 * external Downloads directory, then opens the system package installer on it. The download runs
 * asynchronously through OkHttpClientManager. Each outcome either shows a toast or launches the
 * installer, and then stops the start request it belongs to.
 */
package com.selnevex.yangpu;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.selnevex.util.OkHttpClientManager;

import java.io.File;
import java.io.IOException;

/**
 * 下载新版本安装包，完成后打开安装界面
 */
public class ApkService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent, or a missing or empty url, stops this request immediately.
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null || url.length() == 0) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // The file takes the url's last path segment as its name; for example, a url ending in
        // /app/v2.apk saves as v2.apk.
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        Toast.makeText(this, "正在下载...", Toast.LENGTH_SHORT).show();
        OkHttpClientManager.downloadAsyn(url, dir, fileName, new OkHttpClientManager.DownloadCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Toast.makeText(ApkService.this, "下载失败", Toast.LENGTH_SHORT).show();
                // Stopping by startId ends the service only when no later start request is still
                // outstanding.
                stopSelf(startId);
            }

            @Override
            public void onResponse(String filePath) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                // NEW_TASK is needed to start an activity from a service context.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(install);
                stopSelf(startId);
            }

            @Override
            public void downloadProgress(long current, long total, float progress, long networkSpeed) {
            }
        });
        // The download keeps running after this returns. If the process is killed, the service is
        // not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
