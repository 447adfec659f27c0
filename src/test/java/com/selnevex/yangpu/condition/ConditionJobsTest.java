/*
 * Robolectric tests of the work-condition screens against the stub server. The screens are the
 * progress list grouped by status, a progress's detail with its stages, stage photos and daily
 * summaries, and the form that adds a stage. Some tests add Progress records to server.data()
 * before opening a screen. Three helpers drive the checks: pickDate fills a date field through its
 * dialog, find returns the first view of a type in a tree, and texts flattens a tree into the
 * strings that the assertions index into.
 */
package com.selnevex.yangpu.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.util.SPUtils;
import com.selnevex.yangpu.AppTest;
import com.selnevex.yangpu.R;
import com.solribex.localalbum.common.ImagesPreviewActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;


import stubserver.Data;

public class ConditionJobsTest extends AppTest {

    /**
     * texts puts the group header first, then each row's strings. Index 0 is the 进行中 header, 1 and
     * 3 are the first row's title and range, and 4 is the 已完成 header. An unfinished range ends in
     * a bare "-".
     */
    @Test
    public void listsProgressInGroupsAndOpensTheDetail() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        ConditionActivity list = start(ConditionActivity.class);
        ExpandableListView view = list.findViewById(R.id.exlistview);
        waitUntil("progress rows", () -> view.getExpandableListAdapter() != null && view.getChildCount() >= 4);
        List<String> shown = texts(view);
        assertEquals("进行中", shown.get(0));
        assertEquals("第二层土方开挖  加密监测", shown.get(1));
        assertTrue(shown.get(3).matches("\\d{4}/\\d\\d/\\d\\d-"));
        assertEquals("已完成", shown.get(4));
        assertEquals("第一层土方开挖  正常", shown.get(5));
        assertTrue(shown.get(7).matches("\\d{4}/\\d\\d/\\d\\d-\\d{4}/\\d\\d/\\d\\d"));

        // Flat position 1 is the first child row under the first group.
        view.performItemClick(view.getChildAt(1), 1, 0);
        Intent next = nextStarted(list);
        assertEquals(ConditionDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("502", next.getStringExtra("ProgressID"));
        assertEquals("1", next.getStringExtra("pitID"));
        assertEquals("进行中", next.getStringExtra("CurrentStatus"));
    }

    /**
     * Stages are listed newest first: child 0 is 第2阶段 with an open range, and child 1 has both
     * dates. The add button is visible for an in-progress entry.
     */
    @Test
    public void showsStagesWithImagesAndDailySummaries() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        ConditionDetailsActivity detail = start(ConditionDetailsActivity.class, detailIntent("502", "进行中"));
        ViewGroup stages = detail.findViewById(R.id.subitem_ll), days = detail.findViewById(R.id.everyday_ll);
        waitUntil("stages", () -> stages.getChildCount() == 2 && days.getChildCount() == 2);
        assertEquals("工况详情", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
        List<String> latest = texts(stages.getChildAt(0));
        assertEquals("第2阶段", latest.get(0));
        assertTrue(latest.get(1).matches("\\d{4}/\\d\\d/\\d\\d-"));
        assertEquals("西侧分块开挖至-7.5m", latest.get(2));
        assertTrue(texts(stages.getChildAt(1)).get(1).matches("\\d{4}/\\d\\d/\\d\\d-\\d{4}/\\d\\d/\\d\\d"));
        assertTrue(texts(days.getChildAt(0)).get(0).matches("\\d{4}-\\d\\d-\\d\\d"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.title_right_btn).getVisibility());

        // UI child 1, the older stage, holds the photo of the first stage in the server's list,
        // which the preview URL is checked against.
        GridView grid = stages.getChildAt(1).findViewById(R.id.gridView);
        waitUntil("stage image", () -> grid.getChildCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent preview = nextStarted(detail);
        assertEquals(ImagesPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(server.data().stages.get(0).Images.get(0).ImageUrl, preview.getStringArrayListExtra("images").get(0));
    }

    /**
     * A finished progress with neither stages nor summaries shows 无数据 and hides the add button.
     */
    @Test
    public void finishedProgressWithoutStagesOrSummariesSaysNoDataAndOffersNoAdd() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        Data.Progress empty = new Data.Progress();
        empty.ID = "599";
        empty.PitID = "1";
        empty.Status = "已完成";
        empty.Start = "2000-01-01T00:00:00";
        empty.End = "2000-02-01T00:00:00";
        server.data().progress.add(empty);
        ConditionDetailsActivity detail = start(ConditionDetailsActivity.class, detailIntent("599", "已完成"));
        waitForToast("无数据");
        assertEquals(View.GONE, detail.findViewById(R.id.title_right_btn).getVisibility());
    }

    /**
     * The controller is kept so the detail can later be paused and resumed, after which it is
     * expected to show the new stage.
     */
    @Test
    public void addsAStageWithAPhotoAndTheDetailRefreshes() throws Exception {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        ActivityController<ConditionDetailsActivity> detailScreen =
                Robolectric.buildActivity(ConditionDetailsActivity.class, detailIntent("502", "进行中")).setup();
        ConditionDetailsActivity detail = detailScreen.get();
        ViewGroup stages = detail.findViewById(R.id.subitem_ll);
        waitUntil("stages", () -> stages.getChildCount() == 2);
        click(detail.findViewById(R.id.title_right_btn));
        Intent intent = nextStarted(detail);
        // The add button passes flag 2. The form then proposes serial number 3, one past the two
        // existing stages.
        assertEquals(2, intent.getIntExtra("flag", 0));
        ConditionNewActivity form = start(ConditionNewActivity.class, intent);
        assertEquals("3", ((EditText) form.findViewById(R.id.et_number)).getText().toString());

        click(form.findViewById(R.id.up_btn));
        assertEquals("请将数据填写完整", ShadowToast.getTextOfLatestToast());

        // The end date is set before the start on purpose: an end of 9 May with a start of 12 May
        // must be refused once the text is filled.
        pickDate(form, R.id.patrol_end, 2024, 5, 9);
        pickDate(form, R.id.patrol_start, 2024, 5, 12);
        // Dates show zero-padded with slashes, so year 2024, month 5, day 12 reads 2024/05/12.
        assertEquals("2024/05/12", ((TextView) form.findViewById(R.id.patrol_date_txts)).getText().toString());
        ((EditText) form.findViewById(R.id.patrol_result_txt)).setText("南侧分块开挖至-9.0m");
        click(form.findViewById(R.id.up_btn));
        assertEquals("起始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        pickDate(form, R.id.patrol_end, 2024, 5, 20);
        EditText number = form.findViewById(R.id.et_number);
        // A non-numeric serial number makes the upload fail. It is set back to 3 afterwards.
        number.setText("第三");
        click(form.findViewById(R.id.up_btn));
        waitForToast("上传失败");
        number.setText("3");

        click(form.findViewById(R.id.patrol_photo_btn));
        Intent picker = nextStarted(form);
        assertEquals(ISListActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo("stage", Color.GRAY));
        // The picker's answer carries the chosen paths under "result" with RESULT_OK.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", chosen));
        click(form.findViewById(R.id.up_btn));
        waitUntil("upload", form::isFinishing);

        Data.Stage added = server.data().stages.get(server.data().stages.size() - 1);
        assertEquals("3", added.SerialNum);
        assertEquals("502", added.ProgressID);
        assertEquals("南侧分块开挖至-9.0m", added.Detail);
        // Dates are stored as ISO local date-times at midnight, so 2024/05/12 becomes
        // 2024-05-12T00:00:00.
        assertEquals("2024-05-12T00:00:00", added.Start);
        assertEquals("2024-05-20T00:00:00", added.End);
        assertEquals(1, added.Images.size());

        detailScreen.pause().resume();
        waitUntil("refreshed stages", () -> stages.getChildCount() == 3);
        assertEquals("第3阶段", texts(stages.getChildAt(0)).get(0));
        assertEquals("2024/05/12-2024/05/20", texts(stages.getChildAt(0)).get(1));
        // SPUtils.get returns the default true when nothing is stored under "condition", so false
        // shows the flag was written.
        assertEquals(false, SPUtils.get(app, "condition", true));
    }

    @Test
    public void progressWithoutDescriptionAndDetailWithoutStageListStillShow() throws Exception {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        Data.Progress bare = new Data.Progress();
        bare.ID = "599";
        bare.PitID = "1";
        bare.SerialNum = 3;
        bare.Name = "第三层土方开挖";
        bare.State = "正常";
        bare.Status = "已完成";
        bare.Start = "2000-01-01T00:00:00";
        bare.End = "2000-02-01T00:00:00";
        server.data().progress.add(bare);
        ConditionActivity list = start(ConditionActivity.class);
        ExpandableListView view = list.findViewById(R.id.exlistview);
        waitUntil("progress rows", () -> view.getExpandableListAdapter() != null && view.getExpandableListAdapter().getChildrenCount(1) == 2);
        List<String> row = texts(view.getExpandableListAdapter().getChildView(1, 1, true, null, view));
        assertEquals("第三层土方开挖  正常", row.get(0));
        assertEquals("", row.get(1));

        // With every reply "{}", the detail receives no stage list and must show 无数据 with no stage
        // rows.
        answerEverythingWith("{}");
        ConditionDetailsActivity detail = start(ConditionDetailsActivity.class, detailIntent("502", "进行中"));
        waitForToast("无数据");
        assertEquals(0, ((ViewGroup) detail.findViewById(R.id.subitem_ll)).getChildCount());
    }

    /**
     * NATIVE graphics makes bitmap handling real for this test. The broken photo must stop the
     * upload with 上传失败, close the loading dialog, keep the form open and add no stage.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stagePhotoThatCannotBeCompressedEndsTheUpload() throws Exception {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        ConditionNewActivity form = start(ConditionNewActivity.class, new Intent(app, ConditionNewActivity.class)
                .putExtra("flag", 2).putExtra("ProgressID", "502").putExtra("pitID", "1"));
        pickDate(form, R.id.patrol_start, 2024, 5, 12);
        pickDate(form, R.id.patrol_end, 2024, 5, 20);
        ((EditText) form.findViewById(R.id.patrol_result_txt)).setText("南侧分块开挖至-9.0m");
        String broken = brokenPhoto();
        click(form.findViewById(R.id.patrol_photo_btn));
        shadowOf(form).receiveResult(nextStarted(form), Activity.RESULT_OK, picked(broken));
        // The stage count is taken just before the tap and compared after the failure.
        int before = server.data().stages.size();
        click(form.findViewById(R.id.up_btn));
        waitForToast("上传失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
        assertEquals(before, server.data().stages.size());
    }

    private Intent detailIntent(String progressId, String status) {
        return new Intent(app, ConditionDetailsActivity.class).putExtra("ProgressID", progressId).putExtra("pitID", "1")
                .putExtra("CurrentStatus", status);
    }

    /**
     * month is 1-based here and converted to DatePicker's 0-based months, so 5 means May. The
     * positive button confirms the choice. A dialog without a DatePicker makes find return null
     * and the call fail.
     */
    private void pickDate(Activity form, int row, int year, int month, int day) {
        click(form.findViewById(row));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker picker = find(dialog.getWindow().getDecorView(), DatePicker.class);
        picker.updateDate(year, month - 1, day);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * Searches depth-first in pre-order, testing the root itself first. Returns the first match,
     * or null when none is found.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Only each TextView's own visibility is checked, unlike isShown, so text inside a hidden
     * parent is still collected. Buttons and edit texts count as TextViews. The output is in
     * depth-first order, which the index-based assertions depend on.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
