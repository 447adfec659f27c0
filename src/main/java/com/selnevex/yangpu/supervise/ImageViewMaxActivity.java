/*
 * Shows one image full-screen with pan and zoom, using a local file name and a remote URL taken
 * from the launching intent's extras. onCreate looks for the file in a fixed folder on external
 * storage. If the file is there it is shown at once; otherwise downFile fetches it behind a modal
 * progress dialog, and the download callback hands the saved path to openImageView. onCreate sets
 * sdcardDir, FileName and FileUrl before downFile runs, and downFile reads all three.
 */
package com.selnevex.yangpu.supervise;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.squareup.okhttp.Request;
import com.selnevex.util.MonitorUtil;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;

public class ImageViewMaxActivity extends TitleActivity {
    /**
     * Shared by the existence check in onCreate and the download target in downFile, so a finished
     * download is found by name on the next launch.
     */
    String sdcardDir = Environment.
            getExternalStorageDirectory().getAbsolutePath() + "/PDFDownlod";
    private String FileUrl;
    private String FileName;
    @BindView(R.id.imageView)
    SubsamplingScaleImageView imageView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_max);
        ButterKnife.bind(this);
        this.setTitle("");
        Bundle bundle = this.getIntent().getExtras();

        // The launching intent must carry both extras: FileName names the cached copy, and
        // FilePath is the remote address that downFile passes through MonitorUtil.parseURL.
        FileName = bundle.getString("FileName");
        FileUrl = bundle.getString("FilePath");

        System.out.println(FileUrl + "++++++++++++++++++++");

        File file = new File(sdcardDir, FileName);

        // If a file with this name exists from any earlier launch, it is reused and no network
        // call is made.
        if (file.exists()) {
            openImageView(file);
        } else {
            downFile();
        }

    }

    private void downFile() {

        // Touching outside does not cancel this dialog, so it stays until one of the callbacks
        // dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在下载");
        dialog.show();

        File file = new File(sdcardDir);

        // mkdir creates only the last folder level, so this depends on the external storage root
        // already existing.
        if (!file.exists()) {

            file.mkdir();
        }

        // The download is written to sdcardDir under FileName, which is the same path that
        // onCreate checks.
        OkHttpClientManager.downloadAsyn(MonitorUtil.parseURL(FileUrl), sdcardDir,
                FileName, new OkHttpClientManager.DownloadCallback() {

                    @Override
                    public void onFailure(Request req, IOException e) {
                        // On failure the dialog is only closed, and the image view stays empty.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    public void onResponse(String filePath) throws ParseException {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Opens the path reported by the download callback rather than rebuilding
                        // it from sdcardDir.
                        openImageView(new File(filePath));
                    }

                    @Override
                    public void downloadProgress(long current, long total, float progress, long networkSpeed) {
                        System.out.println("downloadProgress -- " + total + "  " + current
                                + "  " + progress + "  " + networkSpeed);

                        String totalStr = android.text.format.Formatter.formatFileSize(ImageViewMaxActivity.this
                                .getApplicationContext(), total);

                        String currentStr = android.text.format.Formatter.formatFileSize(ImageViewMaxActivity.this
                                .getApplicationContext(), current);

                        dialog.setMessage("正在下载 " + currentStr + "/" + totalStr);

                        String SpeedStr = android.text.format.Formatter.formatFileSize(ImageViewMaxActivity.this
                                .getApplicationContext(), networkSpeed);

                        dialog.setMax(100);
                        // progress is scaled from a fraction to the 0–100 maximum set above; for
                        // example, 0.425 becomes 42 after the int cast.
                        dialog.setProgress((int) (progress * 100));

                    }
                });
    }


    public void openImageView(File file) {
        // The subsampling view loads the image by file path and decodes tiles as needed, so large
        // images can be panned and zoomed.
        imageView.setImage(ImageSource.uri(file.getAbsolutePath()));
    }
}
