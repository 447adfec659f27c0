/*
 * Robolectric tests for the attachment and image viewers, using files served by the stub server.
 * The help button on the login screen opens the PDF viewer, which downloads and renders a two-page
 * manual. A download that cannot complete ends in a failure toast. Files that are not PDFs are
 * saved and handed on through a VIEW intent. `ImagesPreviewActivity` pages through images, deletes
 * them and returns the ones left, and `ImageViewMaxActivity` and `ProjectImageActivity` open a
 * single image. The helpers at the end build attachment intents and find the VIEW intent among the
 * activities a viewer started.
 */
package com.selnevex.yangpu.supervise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.selnevex.yangpu.AppTest;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.login.SMSLoginActivity;
import com.solribex.localalbum.common.ImagesPreviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

public class ViewerJobsTest extends AppTest {

    @Test
    public void showsTheHelpManualWithItsPageCount() throws Exception {
        SMSLoginActivity login = start(SMSLoginActivity.class);
        click(login.findViewById(R.id.bt_help));
        Intent intent = nextStarted(login);
        assertEquals(PDFViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("帮助文档", intent.getStringExtra("FileName"));
        PDFViewActivity pdf = start(PDFViewActivity.class, intent);
        TextView title = pdf.findViewById(R.id.title_text);
        // The title shows the current page over the page count, here page 1 of 2, once the
        // document has loaded.
        waitUntil("page count", () -> "附件 (1/2)".equals(title.getText().toString()));
        assertEquals(2, ((com.joanzapata.pdfview.PDFView) pdf.findViewById(R.id.pdfview1)).getPageCount());
        // The manual is saved under "PDFDownlod" in external storage, named by the `FileName`
        // extra with no extension added.
        File file = new File(Environment.getExternalStorageDirectory(), "PDFDownlod/帮助文档");
        // ISO-8859-1 maps each byte to one character, so the binary file can be read as a string
        // and checked for the PDF header.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void missingAttachmentShowsTheFailure() {
        // The attachment URL cannot be downloaded, so the viewer reports the network failure
        // through a toast.
        start(PDFViewActivity.class, attachment("通知单.pdf", "http://203.0.113.1:61006/doc/通知单.pdf"));
        waitForToast("网络连接失败");
    }

    @Test
    public void otherFilesOpenInAnotherApp() {
        PDFViewActivity viewer = start(PDFViewActivity.class, attachment("现场照片.png", server.baseUrl() + "/files/seed/p1-1.png"));
        TextView name = viewer.findViewById(R.id.tv);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("现场照片.png", name.getText().toString());
        // Files that are not PDFs are saved to the app's own downloads directory under their given
        // name.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "现场照片.png");
        waitUntil("file handed on", () -> viewIntent(viewer) != null);
        // `viewIntent` only peeks, so the intent found while waiting is still queued and is found
        // again here.
        assertEquals(file.getPath(), viewIntent(viewer).getData().getPath());
        assertTrue(file.length() > 0);
        // The queue is cleared so the next check proves that tapping the name starts a fresh VIEW
        // intent for the same file.
        shadowOf(viewer).clearNextStartedActivities();
        click(name);
        assertEquals(file.getPath(), viewIntent(viewer).getData().getPath());
    }

    @Test
    public void previewPagesTheImagesFromThePosition() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList(
                server.baseUrl() + "/files/seed/p1-1.png", server.baseUrl() + "/files/seed/p1-2.png", server.baseUrl() + "/files/seed/p1-1.png"));
        Intent intent = new Intent(app, ImagesPreviewActivity.class).putExtra("images", images).putExtra("position", 1);
        ImagesPreviewActivity preview = start(ImagesPreviewActivity.class, intent);
        TextView count = preview.findViewById(R.id.tv_des);
        androidx.viewpager.widget.ViewPager pager = preview.findViewById(R.id.viewpager);
        // The counter is 1-based: position 1 of three images reads "2/3".
        assertEquals("2/3", count.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2, false);
        idle();
        assertEquals("3/3", count.getText().toString());
        // Deleting the last of three images (index 2) leaves two. The pager stays on index 1, the
        // new last page, and the counter reads "2/2".
        click(preview.findViewById(R.id.btn_del));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("要删除这张照片吗？", dialog.getContentView().getText().toString());
        click(dialog.getActionButton(DialogAction.POSITIVE));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("2/2", count.getText().toString());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void previewReturnsTheImagesLeftAfterDeleting() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList(
                server.baseUrl() + "/files/seed/p1-1.png", server.baseUrl() + "/files/seed/p1-2.png"));
        ImagesPreviewActivity preview = start(ImagesPreviewActivity.class,
                new Intent(app, ImagesPreviewActivity.class).putExtra("images", images));
        // With no "position" extra the preview starts on the first image, so the confirmed delete
        // removes p1-1 and leaves only p1-2.
        click(preview.findViewById(R.id.btn_del));
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // Going back finishes the screen and returns the remaining URLs under "images".
        click(preview.findViewById(R.id.btn_back));
        assertTrue(preview.isFinishing());
        assertEquals(Arrays.asList(server.baseUrl() + "/files/seed/p1-2.png"),
                shadowOf(preview).getResultIntent().getStringArrayListExtra("images"));
    }

    @Test
    public void showsOneImageZoomable() {
        String url = server.baseUrl() + "/files/seed/p1-2.png";
        // The attachment intent is retargeted with `setClass`, so `ImageViewMaxActivity` receives
        // the same `FileName` and `FilePath` extras.
        ImageViewMaxActivity viewer = start(ImageViewMaxActivity.class, attachment("p1-2.jpg", url).setClass(app, ImageViewMaxActivity.class));
        SubsamplingScaleImageView image = viewer.findViewById(R.id.imageView);
        waitUntil("image shown", () -> image.hasImage());
        // The image is downloaded into the same "PDFDownlod" folder as the PDFs before it is
        // shown.
        File file = new File(Environment.getExternalStorageDirectory(), "PDFDownlod/p1-2.jpg");
        assertTrue(file.length() > 0);
        // A source width of 320 pixels confirms the served image was actually decoded, not just
        // that a view was attached.
        waitUntil("image decoded", () -> image.getSWidth() == 320);
    }

    @Test
    public void albumImageWithoutAnExtensionOpens() {
        // The URL's last segment has no extension, and the viewer is expected to receive
        // "p1-2.jpg" as its file name.
        ArrayList<String> images = new ArrayList<>(Arrays.asList(server.baseUrl() + "/files/seed/p1-2"));
        ProjectImageActivity album = start(ProjectImageActivity.class, new Intent(app, ProjectImageActivity.class).putExtra("images", images));
        clickRow(album.findViewById(R.id.gridView), 0);
        Intent viewer = nextStarted(album);
        assertEquals(ImageViewMaxActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("p1-2.jpg", viewer.getStringExtra("FileName"));
    }

    /**
     * Builds the extras the viewers read: the display name under "FileName" and the download URL
     * under "FilePath".
     */
    private Intent attachment(String name, String path) {
        return new Intent(app, PDFViewActivity.class).putExtra("FileName", name).putExtra("FilePath", path);
    }

    /**
     * Drops queued started intents until one with `ACTION_VIEW` is at the head. It returns that
     * intent without removing it, or null once the queue is empty.
     */
    private static Intent viewIntent(PDFViewActivity viewer) {
        Intent next;
        while ((next = shadowOf(viewer).peekNextStartedActivity()) != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
            shadowOf(viewer).getNextStartedActivity();
        }
        return next;
    }
}
