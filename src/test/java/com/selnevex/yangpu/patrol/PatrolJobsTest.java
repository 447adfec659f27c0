package com.selnevex.yangpu.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.yangpu.AppTest;
import com.selnevex.yangpu.R;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import stubserver.Data;

public class PatrolJobsTest extends AppTest {

    @Test
    public void listShowsTheProjectsPatrolsWithServedPhotos() throws Exception {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        PatrolListActivity list = start(PatrolListActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        waitUntil("patrol rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(text(row, R.id.patrol_list_item_date).startsWith("3次－"));
        assertEquals("一般", text(row, R.id.patrol_list_item_result));
        assertEquals("现场巡视发现轻微异常情况：东侧路面局部裂缝。", text(row, R.id.patrol_list_item_content));
        assertEquals("13800000003", text(row, R.id.patrol_list_item_person));
        assertEquals(View.VISIBLE, row.findViewById(R.id.patrol_list_item_img1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.patrol_list_item_img2).getVisibility());
        assertServed(list.list.get(0).getImages().get(0).getImageUrl());

        rows.performItemClick(row, 0, 0);
        Intent detail = nextStarted(list);
        assertEquals(PatrolUpdateActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("801", detail.getStringExtra("inspectID"));
        assertTrue(detail.getStringExtra("inspectJson").contains("东侧路面局部裂缝"));

        signIn("13800000001", SystemPlatform.专家系统, "2");
        PatrolListActivity empty = start(PatrolListActivity.class);
        waitForToast("无巡查记录");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.title_no_data).getVisibility());
    }

    @Test
    public void newPatrolGoesUpWithTimeResultAndPhoto() throws Exception {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        PatrolListActivity list = start(PatrolListActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        waitUntil("patrol rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        click(list.findViewById(R.id.title_right_btn));
        Intent newIntent = nextStarted(list);
        PatrolNewActivity add = start(PatrolNewActivity.class, newIntent);
        View release = add.findViewById(R.id.release_btn);
        assertFalse(release.isEnabled());

        click(add.findViewById(R.id.patrol_date_ll));
        Intent dateIntent = nextStarted(add);
        assertEquals("-1", dateIntent.getStringExtra("number"));
        PatrolDateListActivity dates = start(PatrolDateListActivity.class, dateIntent);
        ListView times = dates.findViewById(R.id.listView);
        waitUntil("monitor times", () -> times.getAdapter() != null && times.getAdapter().getCount() > 0);
        int fourth = -1;
        for (int i = 0; i < dates.list.size(); i++)
            if (dates.list.get(i).getMonitorTime().equals("4")) fourth = i;
        times.performItemClick(null, fourth, 0);
        returnResult(add, dateIntent, dates);
        String date = ((TextView) add.findViewById(R.id.patrol_date_txt)).getText().toString();
        assertTrue(date, date.startsWith("4次－"));

        click(add.findViewById(R.id.patrol_result_btn));
        Intent editIntent = nextStarted(add);
        PatrolEdtTxtActivity edit = start(PatrolEdtTxtActivity.class, editIntent);
        ((android.widget.EditText) edit.findViewById(R.id.content_edtTxt)).setText("西侧围挡完好。");
        click(edit.findViewById(R.id.field_patrol_radio2));
        click(edit.findViewById(R.id.save_btn));
        returnResult(add, editIntent, edit);
        assertEquals("现场巡视发现轻微异常情况\n\n西侧围挡完好。", text(add, R.id.patrol_result_txt));
        assertTrue(release.isEnabled());

        click(add.findViewById(R.id.patrol_photo_btn));
        Intent pick = nextStarted(add);
        assertEquals(ISListActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, picked(photo("west", Color.BLUE)));
        assertEquals(1, ((android.widget.GridView) add.findViewById(R.id.gridView)).getAdapter().getCount());

        click(release);
        waitUntil("upload", add::isFinishing);
        assertEquals(1, shadowOf(add).getResultCode());
        Data.SiteInspect stored = server.data().inspects.get(server.data().inspects.size() - 1);
        assertEquals("现场巡视发现轻微异常情况\n\n西侧围挡完好。", stored.ConditionDescription);
        assertEquals("4", stored.MonitorTimes);
        assertEquals("p2", stored.InspertResult);
        assertEquals("13800000001", stored.LoginName);
        assertEquals(1, stored.Images.size());
        assertServed(stored.Images.get(0).ImageUrl);

        returnResult(list, newIntent, add);
        waitForToast("上传成功");
        waitUntil("new row", () -> rows.getAdapter().getCount() == 2);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("现场巡视发现轻微异常情况\n\n西侧围挡完好。", text(row, R.id.patrol_list_item_content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.patrol_list_item_img1).getVisibility());
        assertEquals(stored.Images.get(0).ImageUrl, list.list.get(0).getImages().get(0).getImageUrl());
    }

    /** Hands the finished child's result back to the parent that started it. */
    private void returnResult(Activity parent, Intent started, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    private static Intent picked(String... paths) {
        ArrayList<String> result = new ArrayList<>();
        for (String p : paths) result.add(p);
        return new Intent().putStringArrayListExtra("result", result);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The URL points at the server and answers with a picture. */
    private void assertServed(String url) throws Exception {
        assertTrue(url, url.startsWith(server.baseUrl() + "/"));
        assertNotNull(url, ImageIO.read(new java.net.URL(url)));
    }

    /** A small JPEG in the app's files, as the picker would return it. */
    private String photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        File file = new File(app.getFilesDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
