/*
 * Robolectric tests for supervision inspections: listing them, creating one, editing and deleting
 * it, and the failure paths. Tests sign in as the inspection's owner or as another user, then
 * drive the list, new, update and edit screens by hand-passing intents and results between them.
 * Each write is checked both on screen and in the stub server's `safetyInspects` records. Some
 * tests edit or remove those records mid-test, or take the server down, to force failures. `menu`
 * opens the owner's popup actions, and `inspection901` looks up the seeded record the tests
 * revolve around.
 */
package com.selnevex.yangpu.supervision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.yangpu.AppTest;
import com.selnevex.yangpu.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import javax.imageio.ImageIO;

import stubserver.Data;

public class SupervisionJobsTest extends AppTest {

    @Test
    public void listShowsInspectionsWithServedPhotos() throws Exception {
        signIn("13800000002", SystemPlatform.监管一张图, "1");
        SupervisionListActivity list = start(SupervisionListActivity.class);
        assertEquals("监理巡查", text(list, R.id.title_text));
        ListView rows = list.findViewById(R.id.listView);
        waitUntil("inspection rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        // The date is matched by pattern rather than exact value, but the seeded time is expected
        // to show as 14:00.
        assertTrue(text(row, R.id.patrol_list_item_date).matches("\\d{4}/\\d{2}/\\d{2} 14:00"));
        assertEquals("无异常", text(row, R.id.patrol_list_item_result));
        assertEquals("现场巡视未发现异常情况", text(row, R.id.patrol_list_item_content));
        assertEquals("13800000002", text(row, R.id.patrol_list_item_person));
        assertEquals(View.VISIBLE, row.findViewById(R.id.patrol_list_item_img1).getVisibility());
        // The first photo URL of the loaded item must actually be fetchable from the stub server.
        assertServed(list.list.get(0).getImages().get(0).getImageUrl());
        rows.performItemClick(row, 0, 0);
        Intent detail = nextStarted(list);
        assertEquals(SupervisionUpdateActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping a row opens the update screen with the inspection's ID as a string extra.
        assertEquals("901", detail.getStringExtra("inspectID"));

        // Signing in again on project 2, which has no inspections, shows the toast and the no-data
        // title.
        signIn("13800000002", SystemPlatform.监管一张图, "2");
        SupervisionListActivity empty = start(SupervisionListActivity.class);
        waitForToast("无巡查记录");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.title_no_data).getVisibility());
    }

    @Test
    public void newInspectionGoesUpWithDateResultAndPhoto() throws Exception {
        signIn("13800000002", SystemPlatform.监管一张图, "1");
        SupervisionListActivity list = start(SupervisionListActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        waitUntil("inspection rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        click(list.findViewById(R.id.title_right_btn));
        Intent newIntent = nextStarted(list);
        SupervisionNewActivity add = start(SupervisionNewActivity.class, newIntent);
        View up = add.findViewById(R.id.up_btn);
        // Upload stays disabled until both a date and a result have been filled in.
        assertFalse(up.isEnabled());

        click(add.findViewById(R.id.patrol_date_ll));
        // Accepting the date dialog without changes sets the date to its default, which is shown
        // as "yyyy/MM/dd HH:mm".
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        String date = text(add, R.id.patrol_date_txt);
        assertTrue(date, date.matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}"));

        click(add.findViewById(R.id.patrol_result_btn));
        Intent editIntent = nextStarted(add);
        EditActivity edit = start(EditActivity.class, editIntent);
        ((EditText) edit.findViewById(R.id.content_edtTxt)).setText("支撑轴力偏大。");
        // Choosing the third result option without any condition box checked is refused with a
        // toast.
        click(edit.findViewById(R.id.field_patrol_radio3));
        click(edit.findViewById(R.id.save_btn));
        assertEquals("请选择危险境况。", ShadowToast.getTextOfLatestToast());
        // A box checked under one option is cleared when the result option changes, so `check1`
        // ends unchecked after switching to `radio1` and back to `radio3`.
        click(edit.findViewById(R.id.field_patrol_check1));
        click(edit.findViewById(R.id.field_patrol_radio1));
        click(edit.findViewById(R.id.field_patrol_radio3));
        assertFalse(((CheckBox) edit.findViewById(R.id.field_patrol_check1)).isChecked());
        click(edit.findViewById(R.id.field_patrol_check2));
        click(edit.findViewById(R.id.save_btn));
        // Hands the edit screen's result back to the new screen, as the system would on return.
        returnResult(add, editIntent, edit);
        // The result text is the selected option's label (`content2`), a blank line, then the
        // typed note.
        String result = edit.content2 + "\n\n支撑轴力偏大。";
        assertEquals(result, text(add, R.id.patrol_result_txt));
        assertTrue(up.isEnabled());

        click(add.findViewById(R.id.patrol_photo_btn));
        // Returns one generated blue photo as if chosen in the picker, which fills one grid cell.
        shadowOf(add).receiveResult(nextStarted(add), Activity.RESULT_OK, picked(photo("strut", Color.BLUE)));
        assertEquals(1, ((GridView) add.findViewById(R.id.gridView)).getAdapter().getCount());
        click(up);
        waitUntil("upload", add::isFinishing);
        // The new screen finishes with result code 1 once the upload succeeds.
        assertEquals(1, shadowOf(add).getResultCode());
        Data.SafetyInspect stored = server.data().safetyInspects.get(server.data().safetyInspects.size() - 1);
        assertEquals(result, stored.Description);
        // Choosing the third option with its second box is stored as "p3|p3_2".
        assertEquals("p3|p3_2", stored.InspertResult);
        assertEquals("13800000002", stored.LoginName);
        assertEquals("1", stored.PitProjectID);
        assertEquals(1, stored.Images.size());
        assertServed(stored.Images.get(0).ImageUrl);

        // Returning the result to the list triggers the success toast and a reload that puts the
        // new inspection first.
        returnResult(list, newIntent, add);
        waitForToast("上传成功");
        waitUntil("new row", () -> rows.getAdapter().getCount() == 2);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(result, text(row, R.id.patrol_list_item_content));
        assertEquals("危险", text(row, R.id.patrol_list_item_result));
        assertEquals(stored.Images.get(0).ImageUrl, list.list.get(0).getImages().get(0).getImageUrl());
    }

    @Test
    public void ownerEditsThenDeletesAnInspection() throws Exception {
        signIn("13800000002", SystemPlatform.监管一张图, "1");
        SupervisionListActivity list = start(SupervisionListActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        waitUntil("inspection rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The row is clicked with no view, so only the position reaches the list's click handler.
        rows.performItemClick(null, 0, 0);
        Intent detailIntent = nextStarted(list);
        SupervisionUpdateActivity detail = start(SupervisionUpdateActivity.class, detailIntent);
        waitUntil("detail", () -> text(detail, R.id.patrol_result_txt).equals("现场巡视未发现异常情况"));
        // The menu button is visible because the signed-in user owns inspection 901.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.menu_btn).getVisibility());
        String seedUrl = inspection901().Images.get(0).ImageUrl;

        // The first menu row switches the screen into editing, revealing the upload and photo
        // buttons.
        menu(detail, R.id.llayout_1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.up_btn).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.patrol_photo_btn).getVisibility());
        GridView grid = detail.findViewById(R.id.gridView);
        // Removes the seeded photo from the grid before a new one is added, so the stored record
        // should end with one new image.
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.remove));
        click(detail.findViewById(R.id.patrol_result_btn));
        Intent editIntent = nextStarted(detail);
        EditActivity edit = start(EditActivity.class, editIntent);
        // The edit screen opens with the stored result option already selected.
        assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.field_patrol_radio1)).isChecked());
        ((EditText) edit.findViewById(R.id.content_edtTxt)).setText("东侧围挡松动。");
        click(edit.findViewById(R.id.field_patrol_radio2));
        click(edit.findViewById(R.id.save_btn));
        returnResult(detail, editIntent, edit);
        assertEquals("现场巡视发现轻微异常情况\n\n东侧围挡松动。", text(detail, R.id.patrol_result_txt));
        click(detail.findViewById(R.id.patrol_photo_btn));
        shadowOf(detail).receiveResult(nextStarted(detail), Activity.RESULT_OK, picked(photo("fence", Color.GREEN)));

        click(detail.findViewById(R.id.up_btn));
        waitUntil("update", detail::isFinishing);
        Data.SafetyInspect stored = inspection901();
        assertEquals("现场巡视发现轻微异常情况\n\n东侧围挡松动。", stored.Description);
        // Switching to the second option with no boxes is stored as just "p2".
        assertEquals("p2", stored.InspertResult);
        assertEquals(1, stored.Images.size());
        // The stored image must differ from the seeded URL and still be served, proving the old
        // photo was replaced, not kept.
        assertFalse(stored.Images.get(0).ImageUrl.equals(seedUrl));
        assertServed(stored.Images.get(0).ImageUrl);
        returnResult(list, detailIntent, detail);
        waitForToast("更新成功");
        // After the update the list reloads and the row shows the new result label.
        waitUntil("updated row", () -> text(rows.getAdapter().getView(0, null, rows), R.id.patrol_list_item_result).equals("一般"));

        rows.performItemClick(null, 0, 0);
        Intent againIntent = nextStarted(list);
        SupervisionUpdateActivity again = start(SupervisionUpdateActivity.class, againIntent);
        waitUntil("detail", () -> again.findViewById(R.id.menu_btn).getVisibility() == View.VISIBLE);
        // The second menu row asks for confirmation before deleting.
        menu(again, R.id.llayout_2);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否要删除当前巡查", shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("删除成功");
        assertTrue(server.data().safetyInspects.stream().noneMatch(i -> i.ID.equals("901")));
        returnResult(list, againIntent, again);
        // Returning from the deleted inspection leaves the list empty. A manual refresh then finds
        // no records and shows the no-records toast.
        assertEquals(0, rows.getAdapter().getCount());
        list.listener.onRefresh();
        waitForToast("无巡查记录");
    }

    @Test
    public void inspectionChecksAndFailures() throws Exception {
        // A different user opens inspection 901 and gets no menu, so it cannot be edited or
        // deleted.
        signIn("13800000001", SystemPlatform.监管一张图, "1");
        SupervisionUpdateActivity other = start(SupervisionUpdateActivity.class,
                new Intent(app, SupervisionUpdateActivity.class).putExtra("inspectID", "901"));
        waitUntil("detail", () -> text(other, R.id.patrol_result_txt).length() > 0);
        assertEquals(View.GONE, other.findViewById(R.id.menu_btn).getVisibility());

        SupervisionNewActivity add = start(SupervisionNewActivity.class);
        String path = photo("many", Color.RED);
        click(add.findViewById(R.id.patrol_photo_btn));
        // Nine photos fill the grid. The next tap on the photo button is refused with a toast and
        // starts no picker.
        shadowOf(add).receiveResult(nextStarted(add), Activity.RESULT_OK, picked(path, path, path, path, path, path, path, path, path));
        click(add.findViewById(R.id.patrol_photo_btn));
        assertEquals("最多上传9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(add));
        click(add.findViewById(R.id.patrol_date_ll));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(add.findViewById(R.id.patrol_result_btn));
        // Instead of driving the edit screen, a code-1 result with a result text and an empty
        // choice list is fed in directly.
        shadowOf(add).receiveResult(nextStarted(add), 1, new Intent().putExtra("txt", "正常").putStringArrayListExtra("list", new ArrayList<>()));

        signIn("13800000002", SystemPlatform.监管一张图, "1");
        SupervisionUpdateActivity owner = start(SupervisionUpdateActivity.class,
                new Intent(app, SupervisionUpdateActivity.class).putExtra("inspectID", "901"));
        waitUntil("detail", () -> owner.findViewById(R.id.menu_btn).getVisibility() == View.VISIBLE);
        // The record is removed on the server after the detail loaded, so the delete request fails
        // and the screen stays open.
        server.data().safetyInspects.removeIf(i -> i.ID.equals("901"));
        menu(owner, R.id.llayout_2);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("删除失败");
        assertFalse(owner.isFinishing());

        int before = server.data().safetyInspects.size();
        // With the server down, both the pending upload and the owner's update fail, keep their
        // screens open and add no record.
        serverDown();
        click(add.findViewById(R.id.up_btn));
        waitForToast("上传失败");
        assertFalse(add.isFinishing());
        assertEquals(before, server.data().safetyInspects.size());
        menu(owner, R.id.llayout_1);
        click(owner.findViewById(R.id.up_btn));
        waitForToast("更新失败");
        assertFalse(owner.isFinishing());
    }

    @Test
    public void inspectionWithoutADescriptionStillOpens() {
        // A null description on the server must not stop the detail from loading its photo grid.
        inspection901().Description = null;
        signIn("13800000002", SystemPlatform.监管一张图, "1");
        SupervisionUpdateActivity detail = start(SupervisionUpdateActivity.class,
                new Intent(app, SupervisionUpdateActivity.class).putExtra("inspectID", "901"));
        waitUntil("detail", () -> detail.findViewById(R.id.menu_btn).getVisibility() == View.VISIBLE);
        assertEquals(1, ((GridView) detail.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding, so the zero bytes are no image
    public void photoThatCannotBeCompressedEndsTheUploadAsFailed() throws Exception {
        // The broken photo is picked for both a new inspection and an update, and neither may
        // reach the server.
        String bad = brokenPhoto();
        signIn("13800000002", SystemPlatform.监管一张图, "1");
        int before = server.data().safetyInspects.size();
        SupervisionNewActivity add = start(SupervisionNewActivity.class);
        click(add.findViewById(R.id.patrol_photo_btn));
        shadowOf(add).receiveResult(nextStarted(add), Activity.RESULT_OK, picked(bad));
        click(add.findViewById(R.id.patrol_date_ll));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(add.findViewById(R.id.patrol_result_btn));
        shadowOf(add).receiveResult(nextStarted(add), 1, new Intent().putExtra("txt", "正常").putStringArrayListExtra("list", new ArrayList<>()));
        click(add.findViewById(R.id.up_btn));
        // The latest dialog at this moment is the progress dialog shown by upload, and it must be
        // dismissed when the upload fails.
        Dialog uploading = ShadowDialog.getLatestDialog();
        waitForToast("上传失败");
        assertFalse(uploading.isShowing());
        assertEquals(before, server.data().safetyInspects.size());

        SupervisionUpdateActivity owner = start(SupervisionUpdateActivity.class,
                new Intent(app, SupervisionUpdateActivity.class).putExtra("inspectID", "901"));
        waitUntil("detail", () -> owner.findViewById(R.id.menu_btn).getVisibility() == View.VISIBLE);
        String seedUrl = inspection901().Images.get(0).ImageUrl;
        menu(owner, R.id.llayout_1);
        click(owner.findViewById(R.id.patrol_photo_btn));
        shadowOf(owner).receiveResult(nextStarted(owner), Activity.RESULT_OK, picked(bad));
        click(owner.findViewById(R.id.up_btn));
        Dialog updating = ShadowDialog.getLatestDialog();
        waitForToast("更新失败");
        assertFalse(updating.isShowing());
        assertFalse(owner.isFinishing());
        // The failed update leaves the record with its single seeded image unchanged.
        assertEquals(1, inspection901().Images.size());
        assertEquals(seedUrl, inspection901().Images.get(0).ImageUrl);
    }

    /** Opens the owner's menu and taps one of its rows. */
    private void menu(Activity detail, int item) {
        click(detail.findViewById(R.id.menu_btn));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The popup has to be showing before its content view can be clicked.
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(item));
    }

    private Data.SafetyInspect inspection901() {
        // `get` throws if inspection 901 has already been removed, so this cannot be used after a
        // delete in the same test.
        return server.data().safetyInspects.stream().filter(i -> i.ID.equals("901")).findFirst().get();
    }

}
