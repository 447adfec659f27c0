/*
 * Robolectric tests drive the patrol screens against the AppTest stub server: the list, the
 * new-record form, the result editor with its levels and hazards, the monitoring-time picker, the
 * checklist pager and the owner's update screen. A click only records the next intent, so a test
 * starts each child from nextStarted and hands its result back with returnResult or receiveResult.
 * The editor saves the chosen level under the SPUtils key ir as p1, p2 or p3, followed by a bar
 * and hazard codes for p3. The server record carries the level in InspertResult. Failure paths use
 * serverDown, a deletion made directly on the server, and a photo that cannot be compressed, to
 * check that screens stay open and server data stays unchanged.
 */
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
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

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
        // Project 1 holds a single inspect. The row is then built straight from the adapter, so
        // its fields can be read without waiting for layout.
        waitUntil("patrol rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        // The date line begins with the monitoring-time count, 3 for record 801, followed by a
        // full-width dash.
        assertTrue(text(row, R.id.patrol_list_item_date).startsWith("3次－"));
        assertEquals("一般", text(row, R.id.patrol_list_item_result));
        assertEquals("现场巡视发现轻微异常情况：东侧路面局部裂缝。", text(row, R.id.patrol_list_item_content));
        assertEquals("13800000003", text(row, R.id.patrol_list_item_person));
        // With one photo, the first image slot shows and the second stays gone.
        assertEquals(View.VISIBLE, row.findViewById(R.id.patrol_list_item_img1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.patrol_list_item_img2).getVisibility());
        assertServed(list.list.get(0).getImages().get(0).getImageUrl());

        rows.performItemClick(row, 0, 0);
        Intent detail = nextStarted(list);
        assertEquals(PatrolUpdateActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is handed the record id and its JSON through the extras inspectID and
        // inspectJson.
        assertEquals("801", detail.getStringExtra("inspectID"));
        assertTrue(detail.getStringExtra("inspectJson").contains("东侧路面局部裂缝"));

        // Signing in to project 2, which has no inspects, brings up its toast and the empty-state
        // view.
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
        // The form asks the date list with number "-1", the same extra the date-list test starts
        // it with.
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
        // The saved text is radio2's level sentence, then a blank line, then the typed text.
        // radio2 is stored as p2 on the server below.
        assertEquals("现场巡视发现轻微异常情况\n\n西侧围挡完好。", text(add, R.id.patrol_result_txt));
        assertTrue(release.isEnabled());

        click(add.findViewById(R.id.patrol_photo_btn));
        Intent pick = nextStarted(add);
        assertEquals(ISListActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, picked(photo("west", Color.BLUE)));
        // Picking one path gives one grid cell.
        assertEquals(1, ((android.widget.GridView) add.findViewById(R.id.gridView)).getAdapter().getCount());

        click(release);
        waitUntil("upload", add::isFinishing);
        // On success the form sets result code 1, not RESULT_OK (-1).
        assertEquals(1, shadowOf(add).getResultCode());
        // New inspects are appended, so the last entry is the one just uploaded.
        Data.SiteInspect stored = server.data().inspects.get(server.data().inspects.size() - 1);
        assertEquals("现场巡视发现轻微异常情况\n\n西侧围挡完好。", stored.ConditionDescription);
        assertEquals("4", stored.MonitorTimes);
        assertEquals("p2", stored.InspertResult);
        assertEquals("13800000001", stored.LoginName);
        assertEquals(1, stored.Images.size());
        assertServed(stored.Images.get(0).ImageUrl);

        // Passing the form's result on to the list makes it reload, and the new inspect is listed
        // first with its stored image URL.
        returnResult(list, newIntent, add);
        waitForToast("上传成功");
        waitUntil("new row", () -> rows.getAdapter().getCount() == 2);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("现场巡视发现轻微异常情况\n\n西侧围挡完好。", text(row, R.id.patrol_list_item_content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.patrol_list_item_img1).getVisibility());
        assertEquals(stored.Images.get(0).ImageUrl, list.list.get(0).getImages().get(0).getImageUrl());
    }

    @Test
    public void resultEditorCodesLevelsAndHazards() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        PatrolNewActivity add = start(PatrolNewActivity.class);
        click(add.findViewById(R.id.patrol_result_btn));
        Intent editIntent = nextStarted(add);
        PatrolEdtTxtActivity edit = start(PatrolEdtTxtActivity.class, editIntent);
        View save = edit.findViewById(R.id.save_btn);
        // Save stays disabled until the text box has content.
        assertFalse(save.isEnabled());
        ((android.widget.EditText) edit.findViewById(R.id.content_edtTxt)).setText("基坑东侧渗水。");
        assertTrue(save.isEnabled());
        click(edit.findViewById(R.id.field_patrol_radio3));
        // Level 3 (radio3) shows the hazard checklist ll. Saving with no hazard checked is refused
        // with a toast, and the editor stays open.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll).getVisibility());
        click(save);
        assertEquals("请选择危险境况。", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        click(edit.findViewById(R.id.field_patrol_check3));
        click(edit.findViewById(R.id.field_patrol_check1));
        click(save);
        // Hazards are stored in click order, 3 then 1, which gives p3|p3_3,p3_1.
        assertEquals("p3|p3_3,p3_1", com.selnevex.util.SPUtils.get(app, "ir", ""));
        returnResult(add, editIntent, edit);
        // The result text lists the chosen hazard sentences in the same click order, one per line,
        // then a blank line and the typed text.
        assertEquals(edit.content3 + "\n" + edit.content1 + "\n\n基坑东侧渗水。", text(add, R.id.patrol_result_txt));

        click(add.findViewById(R.id.patrol_result_btn));
        PatrolEdtTxtActivity again = start(PatrolEdtTxtActivity.class, nextStarted(add));
        // Reopening the editor restores the level and hazards from the ir value; check2 was never
        // chosen, so it stays clear.
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.field_patrol_radio3)).isChecked());
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.field_patrol_check1)).isChecked());
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.field_patrol_check3)).isChecked());
        assertFalse(((android.widget.CheckBox) again.findViewById(R.id.field_patrol_check2)).isChecked());
        click(again.findViewById(R.id.field_patrol_radio1));
        assertEquals(View.GONE, again.findViewById(R.id.ll).getVisibility());
        click(again.findViewById(R.id.save_btn));
        // Switching to level 1 hides the checklist, and the save stores just p1, dropping the
        // earlier hazards.
        assertEquals("p1", com.selnevex.util.SPUtils.get(app, "ir", ""));
        assertTrue(again.isFinishing());
    }

    @Test
    public void dateListPicksAndAddsMonitoringTimes() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        PatrolDateListActivity dates = start(PatrolDateListActivity.class,
                new Intent(app, PatrolDateListActivity.class).putExtra("number", "-1"));
        ListView rows = dates.findViewById(R.id.listView);
        waitUntil("monitor times", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        int count = rows.getAdapter().getCount();
        // The row count equals the number of server monitoring times for pit 1.
        assertEquals(server.data().times.stream().filter(t -> t.PitID.equals("1")).count(), count);
        // The last row is time 1, so the list runs from the highest number down.
        assertTrue(text(rows.getAdapter().getView(count - 1, null, rows), R.id.monitor_timer_item_number).startsWith("1次-"));

        android.widget.EditText number = dates.findViewById(R.id.number_edtTxt);
        android.widget.EditText date = dates.findViewById(R.id.date_edtTxt);
        // Adding is checked in this order: an empty number is refused first, then a missing date,
        // then a number that already exists (2).
        click(dates.findViewById(R.id.add_btn));
        assertEquals("请输入次数", ShadowToast.getTextOfLatestToast());
        number.setText("2");
        click(dates.findViewById(R.id.add_btn));
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        // Focusing the date field opens a picker dialog. Accepting it fills the field as
        // yyyy/MM/dd HH:mm.
        date.requestFocus();
        idle();
        android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(date.getText().toString(), date.getText().toString().matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}"));
        click(dates.findViewById(R.id.add_btn));
        assertEquals("次数已存在", ShadowToast.getTextOfLatestToast());

        // 9 is not yet used, so the add succeeds and the new time goes to the top of the list.
        number.setText("9");
        click(dates.findViewById(R.id.add_btn));
        waitForToast("添加成功");
        assertEquals(count + 1, rows.getAdapter().getCount());
        assertTrue(text(rows.getAdapter().getView(0, null, rows), R.id.monitor_timer_item_number).startsWith("9次-"));
        assertTrue(server.data().times.stream().anyMatch(t -> t.PitID.equals("1") && t.MonitorTime == 9));
        // The server's JSON gives MonitorTime as a string, while the stored field is compared as a
        // number.
        assertTrue(get("/api/SummaryReport/GetMonitorTimes?pitID=1").contains("\"MonitorTime\":\"9\""));

        // The row's delete entry is found and clicked by its text. The count then returns to its
        // earlier value, and 4 is on top again.
        View swiped = rows.getAdapter().getView(0, null, rows);
        assertTrue(texts(swiped).contains("删除"));
        click(findText(swiped, "删除"));
        assertEquals(count, rows.getAdapter().getCount());
        assertTrue(text(rows.getAdapter().getView(0, null, rows), R.id.monitor_timer_item_number).startsWith("4次-"));

        // Picking row 0 finishes the screen with result code 1 and number 4, the current top time.
        rows.performItemClick(null, 0, 0);
        assertTrue(dates.isFinishing());
        assertEquals(1, shadowOf(dates).getResultCode());
        assertEquals("4", shadowOf(dates).getResultIntent().getStringExtra("number"));
    }

    @Test
    public void checklistShowsThreePagesOfItems() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        PatrolContentActivity guide = start(PatrolContentActivity.class);
        assertEquals("巡查内容", text(guide, R.id.title_text));
        androidx.viewpager.widget.ViewPager pager = guide.findViewById(R.id.viewpager);
        // The pager has three pages. Tabs text2 and text3 switch it to pages 1 and 2, and each
        // page's item text must be present.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(texts(pager).contains("开挖长度、分层高度及坡度，开挖面暴露时间"));
        click(guide.findViewById(R.id.text2));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(texts(pager).contains("管片变形"));
        click(guide.findViewById(R.id.text3));
        assertTrue(texts(pager).contains("超前支护施作情况及效果、钢拱架架设、挂网及喷射混凝土的及时性、连接板的连接及锁脚锚杆的打设情况"));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void ownerEditsThenDeletesAPatrol() throws Exception {
        signIn("13800000003", SystemPlatform.专家系统, "1");
        PatrolListActivity list = start(PatrolListActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        waitUntil("patrol rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        Intent detailIntent = nextStarted(list);
        PatrolUpdateActivity detail = start(PatrolUpdateActivity.class, detailIntent);
        assertEquals("巡查详情", text(detail, R.id.title_text));
        assertTrue(text(detail, R.id.patrol_date_txt).startsWith("3次－"));
        // Delete is visible because 13800000003 owns record 801.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.delete_btn).getVisibility());
        android.widget.GridView grid = detail.findViewById(R.id.gridView);
        // The seed URL is kept before the image is removed, to show later that the stored image is
        // a new upload.
        String seedUrl = patrol801().Images.get(0).ImageUrl;
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.remove));
        assertEquals(0, grid.getAdapter().getCount());

        click(detail.findViewById(R.id.patrol_result_btn));
        Intent editIntent = nextStarted(detail);
        // The editor gets the current condition text through the txt extra and starts with radio2,
        // the record's current level.
        assertEquals("现场巡视发现轻微异常情况：东侧路面局部裂缝。", editIntent.getStringExtra("txt"));
        PatrolEdtTxtActivity edit = start(PatrolEdtTxtActivity.class, editIntent);
        assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.field_patrol_radio2)).isChecked());
        ((android.widget.EditText) edit.findViewById(R.id.content_edtTxt)).setText("裂缝已修补。");
        click(edit.findViewById(R.id.field_patrol_radio1));
        click(edit.findViewById(R.id.save_btn));
        returnResult(detail, editIntent, edit);
        // Level 1 has its own prefix sentence. The server then stores p1 and keeps monitoring time
        // 3, since the date was not changed.
        assertEquals("现场巡视未发现异常情况\n\n裂缝已修补。", text(detail, R.id.patrol_result_txt));
        click(detail.findViewById(R.id.patrol_photo_btn));
        shadowOf(detail).receiveResult(nextStarted(detail), Activity.RESULT_OK, picked(photo("mended", Color.GREEN)));

        click(detail.findViewById(R.id.release_btn));
        waitUntil("update", detail::isFinishing);
        Data.SiteInspect stored = patrol801();
        assertEquals("现场巡视未发现异常情况\n\n裂缝已修补。", stored.ConditionDescription);
        assertEquals("p1", stored.InspertResult);
        assertEquals("3", stored.MonitorTimes);
        assertEquals(1, stored.Images.size());
        assertFalse(stored.Images.get(0).ImageUrl.equals(seedUrl));
        assertServed(stored.Images.get(0).ImageUrl);
        returnResult(list, detailIntent, detail);
        waitForToast("更新成功");
        // After the update, the list row shows the label for p1.
        waitUntil("updated row", () -> text(rows.getAdapter().getView(0, null, rows), R.id.patrol_list_item_result).equals("无异常"));

        rows.performItemClick(null, 0, 0);
        Intent againIntent = nextStarted(list);
        PatrolUpdateActivity again = start(PatrolUpdateActivity.class, againIntent);
        click(again.findViewById(R.id.delete_btn));
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("是否要删除当前巡查", shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        waitForToast("删除成功");
        assertTrue(server.data().inspects.stream().noneMatch(i -> i.ID.equals("801")));
        returnResult(list, againIntent, again);
        // After the delete result the list has no rows. A refresh through listener then fetches
        // again, and the server also reports none.
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.title_no_data).getVisibility());
        list.listener.onRefresh();
        waitForToast("无巡查记录");
    }

    @Test
    public void newPatrolLimitsPhotosAndReportsAFailedUpload() throws Exception {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        PatrolNewActivity add = start(PatrolNewActivity.class);
        String path = photo("many", Color.RED);
        click(add.findViewById(R.id.patrol_photo_btn));
        // Nine paths reach the limit. Another photo click is refused with a toast, and no picker
        // starts, so nextStarted returns null.
        shadowOf(add).receiveResult(nextStarted(add), Activity.RESULT_OK, picked(path, path, path, path, path, path, path, path, path));
        click(add.findViewById(R.id.patrol_photo_btn));
        assertEquals("最多上传9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(add));

        click(add.findViewById(R.id.patrol_date_ll));
        // The date and the result are fed in directly with code 1 and the extras the form reads,
        // without opening their screens.
        shadowOf(add).receiveResult(nextStarted(add), 1, new Intent().putExtra("number", "4").putExtra("date", "2024/05/06 09:00"));
        click(add.findViewById(R.id.patrol_result_btn));
        shadowOf(add).receiveResult(nextStarted(add), 1, new Intent().putExtra("txt", "正常").putStringArrayListExtra("list", new ArrayList<>()));
        int before = server.data().inspects.size();
        // With the server down, release fails, the form stays open and no inspect is added.
        serverDown();
        click(add.findViewById(R.id.release_btn));
        waitForToast("上传失败");
        assertFalse(add.isFinishing());
        assertEquals(before, server.data().inspects.size());
    }

    @Test
    public void patrolDetailIsReadOnlyForOthersAndReportsFailures() throws Exception {
        String json = get("/api/Inspect/GetProjectInspects?pitID=1");
        // The endpoint returns a JSON array holding the one record. Cutting off its first and last
        // characters leaves the single object the detail reads from inspectJson.
        json = json.substring(1, json.length() - 1);
        signIn("13800000001", SystemPlatform.专家系统, "1");
        PatrolUpdateActivity other = start(PatrolUpdateActivity.class, new Intent(app, PatrolUpdateActivity.class)
                .putExtra("inspectID", "801").putExtra("inspectJson", json));
        // For a user who does not own the record the screen is read-only: the release, delete and
        // photo buttons are all gone.
        assertEquals(View.GONE, other.findViewById(R.id.release_btn).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.delete_btn).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.patrol_photo_btn).getVisibility());

        signIn("13800000003", SystemPlatform.专家系统, "1");
        PatrolUpdateActivity owner = start(PatrolUpdateActivity.class, new Intent(app, PatrolUpdateActivity.class)
                .putExtra("inspectID", "801").putExtra("inspectJson", json));
        // Record 801 is removed on the server before the delete, so the delete fails and the
        // screen stays open.
        server.data().inspects.removeIf(i -> i.ID.equals("801"));
        click(owner.findViewById(R.id.delete_btn));
        click(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        waitForToast("删除失败");
        assertFalse(owner.isFinishing());
        // With the server down, the update also fails without closing the screen.
        serverDown();
        click(owner.findViewById(R.id.release_btn));
        waitForToast("更新失败");
        assertFalse(owner.isFinishing());
    }

    @Test
    public void hazardsStillCheckedAfterSwitchingLevelsAreSaved() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        PatrolEdtTxtActivity edit = start(PatrolEdtTxtActivity.class,
                new Intent(app, PatrolEdtTxtActivity.class).putExtra("txt", "基坑东侧渗水。"));
        // Hazard 2, chosen under level 3, survives a switch to level 1 and back. So the save
        // records p3|p3_2 and returns that hazard's sentence in the list extra.
        click(edit.findViewById(R.id.field_patrol_radio3));
        click(edit.findViewById(R.id.field_patrol_check2));
        click(edit.findViewById(R.id.field_patrol_radio1));
        click(edit.findViewById(R.id.field_patrol_radio3));
        click(edit.findViewById(R.id.save_btn));
        assertTrue(edit.isFinishing());
        assertEquals("p3|p3_2", com.selnevex.util.SPUtils.get(app, "ir", ""));
        assertEquals("[" + edit.content2 + "]", shadowOf(edit).getResultIntent().getStringArrayListExtra("list").toString());
    }

    @Test
    public void deleteResultReachingARecreatedListShowsTheServersList() {
        signIn("13800000003", SystemPlatform.专家系统, "1");
        ActivityController<PatrolListActivity> screen = Robolectric.buildActivity(PatrolListActivity.class).setup();
        ListView rows = screen.get().findViewById(R.id.listView);
        waitUntil("patrol rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        PatrolUpdateActivity detail = start(PatrolUpdateActivity.class, nextStarted(screen.get()));
        click(detail.findViewById(R.id.delete_btn));
        click(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        waitForToast("删除成功");
        // recreate yields a new list instance. The delete result is delivered to it directly with
        // request code 2; it fetches again and shows the empty state.
        PatrolListActivity list = screen.recreate().get();
        list.onActivityResult(2, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitForToast("无巡查记录");
        assertEquals(View.VISIBLE, list.findViewById(R.id.title_no_data).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoThatCannotBeCompressedEndsTheUpload() throws Exception {
        signIn("13800000003", SystemPlatform.专家系统, "1");
        String broken = brokenPhoto();
        PatrolNewActivity add = start(PatrolNewActivity.class);
        click(add.findViewById(R.id.patrol_date_ll));
        shadowOf(add).receiveResult(nextStarted(add), 1, new Intent().putExtra("number", "4").putExtra("date", "2024/05/06 09:00"));
        click(add.findViewById(R.id.patrol_result_btn));
        shadowOf(add).receiveResult(nextStarted(add), 1, new Intent().putExtra("txt", "正常").putStringArrayListExtra("list", new ArrayList<>()));
        click(add.findViewById(R.id.patrol_photo_btn));
        shadowOf(add).receiveResult(nextStarted(add), Activity.RESULT_OK, picked(broken));
        int before = server.data().inspects.size();
        click(add.findViewById(R.id.release_btn));
        waitForToast("上传失败");
        // After the failure the progress dialog is closed, the form stays open and the server's
        // inspect count is unchanged.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(add.isFinishing());
        assertEquals(before, server.data().inspects.size());

        String json = get("/api/Inspect/GetProjectInspects?pitID=1");
        PatrolUpdateActivity owner = start(PatrolUpdateActivity.class, new Intent(app, PatrolUpdateActivity.class)
                .putExtra("inspectID", "801").putExtra("inspectJson", json.substring(1, json.length() - 1)));
        click(owner.findViewById(R.id.patrol_photo_btn));
        shadowOf(owner).receiveResult(nextStarted(owner), Activity.RESULT_OK, picked(broken));
        click(owner.findViewById(R.id.release_btn));
        waitForToast("更新失败");
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(owner.isFinishing());
        // The owner's failed update keeps 801's single seeded image.
        assertEquals(1, patrol801().Images.size());
    }

    /**
     * This throws NoSuchElementException if 801 is gone, so it is called only while the record
     * exists.
     */
    private Data.SiteInspect patrol801() {
        return server.data().inspects.stream().filter(i -> i.ID.equals("801")).findFirst().get();
    }

    /**
     * This is a depth-first search, checking the view before its children. It returns the first
     * TextView whose text equals text, or null if there is none.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Unlike the topic test's helper, this one collects every TextView's text whatever its
     * visibility, in depth-first order.
     */
    private static java.util.List<String> texts(View view) {
        java.util.List<String> all = new ArrayList<>();
        if (view instanceof TextView) all.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                all.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
        return all;
    }

}
