/*
 * Shows an attachment named by the launching intent. If FilePath ends in pdf, the file is cached
 * in a fixed shared folder and rendered in the app. Any other file goes to the app's own downloads
 * folder, its name is shown underlined, and opening it hands it to FileOpen. onCreate sets isPdf
 * and sdcardDir first, because the cache check, downFile and openPDFReader all read them. A
 * missing file is downloaded behind a progress dialog and opened from the callback, and the load
 * and page-change callbacks keep a page counter in the title.
 */
package com.selnevex.yangpu.supervise;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.squareup.okhttp.Request;
import com.selnevex.util.MonitorUtil;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.util.FileOpen;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;

public class PDFViewActivity extends TitleActivity implements OnPageChangeListener, OnLoadCompleteListener, com.joanzapata.pdfview.listener.OnLoadCompleteListener, com.joanzapata.pdfview.listener.OnPageChangeListener {
    @BindView(R.id.pdfView)
    PDFView pdfView;
    /**
     * Empty until onCreate picks the folder from the file type.
     */
    String sdcardDir = "";
    private String FileUrl;
    private String FileName;

    /**
     * Decides in openPDFReader between rendering in the app and handing the file to FileOpen;
     * onCreate sets it before any file is opened.
     */
    boolean isPdf=true;

    @BindView(R.id.pdfview1)
    com.joanzapata.pdfview.PDFView pdfview1;
    @BindView(R.id.tv)
    TextView tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        ButterKnife.bind(this);
        this.setTitle("附件");
        Bundle bundle = this.getIntent().getExtras();
        FileName = bundle.getString("FileName");
        FileUrl = bundle.getString("FilePath");
        // The check is a plain, case-sensitive suffix match on the URL with no dot, so a path
        // ending in .PDF takes the non-PDF branch.
        if (FileUrl.endsWith("pdf")) {
            isPdf=true;
            sdcardDir = Environment.
                    getExternalStorageDirectory().getAbsolutePath() + "/PDFDownlod";
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(Html.fromHtml("<u>"+FileName+"</u>"));
            isPdf=false;
            // Non-PDF attachments go to an app-specific external folder, kept apart from the
            // shared PDF folder.
            sdcardDir = this.
                    getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        }
        File file = new File(sdcardDir, FileName);
        if (file.exists()) {
            openPDFReader(file);
        } else {
            downFile();
        }
        // A tap on the underlined name reopens the same cached path, including after the file has
        // been downloaded.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFReader(file);
            }
        });
    }

    private void downFile() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在下载");
        dialog.show();

        // mkdir creates only the last folder level.
        File file = new File(sdcardDir);

        if (!file.exists()) {
            file.mkdir();
        }

        OkHttpClientManager.downloadAsyn(MonitorUtil.parseURL(FileUrl), sdcardDir,
                FileName, new OkHttpClientManager.DownloadCallback() {
                    @Override
                    public void onFailure(Request req, IOException e) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Besides closing the dialog, a failure shows a short toast from the base
                        // activity.
                        PDFViewActivity.this.toastShort();
                    }

                    public void onResponse(String filePath) throws ParseException {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        openPDFReader(new File(filePath));
                    }

                    @Override
                    public void downloadProgress(long current, long total, float progress, long networkSpeed) {
                        String totalStr = Formatter.formatFileSize(PDFViewActivity.this
                                .getApplicationContext(), total);

                        String currentStr = Formatter.formatFileSize(PDFViewActivity.this
                                .getApplicationContext(), current);

                        dialog.setMessage("正在下载 " + currentStr + "/" + totalStr);

                        String SpeedStr = Formatter.formatFileSize(PDFViewActivity.this
                                .getApplicationContext(), networkSpeed);

                        dialog.setMax(100);
                        // The progress fraction is scaled to the 0–100 range; for example, 0.5
                        // becomes 50.
                        dialog.setProgress((int) (progress * 100));

                    }
                });
    }

    public void openPDFReader(File file) {
        if (isPdf){
            // Renders with vertical swiping and registers this activity for load and page-change
            // events, which update the title.
            pdfview1.fromFile(file).onLoad(PDFViewActivity.this)
                    .onPageChange(PDFViewActivity.this).swipeVertical(true).load();
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("OpenMode", "Normal");
            bundle.putBoolean("EnterReviseMode", true);
            bundle.putBoolean("SendCloseBroad", true);
            bundle.putBoolean("SendSaveBroad", true);// 点击重新保存时,发送广播
            bundle.putBoolean("HomeKeyDown", true);
            bundle.putBoolean("BackKeyDown", true);

            bundle.putBoolean("SavePath", true);
            bundle.putString("ThirdPackage", "cn.wps.moffice_eng");
            // The non-PDF file is passed to FileOpen with this activity as the context.
            FileOpen.openFile(PDFViewActivity.this, file);
        }
    }

    @Override
    public void loadComplete(int nbPages) {
        // Once the document loads, the title starts at page 1; for example, a 12-page file shows
        // (1/12).
        this.setTitle("附件"+" (1/" + nbPages + ")");
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Each page change rewrites the counter with the page number and page count the viewer
        // reports.
        this.setTitle("附件"+" (" + page + "/" + pageCount + ")");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
