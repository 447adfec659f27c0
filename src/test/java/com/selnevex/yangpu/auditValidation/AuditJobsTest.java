/*
 * Robolectric tests of the audit flow against the stub server. Each test signs in as a given user
 * and platform, opens one screen, and checks texts, colours, clickability, toasts and started
 * intents. The screens covered are the reviewer project list, the project calendar and own-task
 * list, the review page's pass and send paths with their failures, and the data alarm breakdown.
 * Server records are read and changed under a lock on server.data(). exam() hands back the live
 * record, so a test can set a state before an action and inspect it afterwards. As the assertions
 * show, 13800000001 acts as charge, 13800000003 as team member and 13800000002 as the next user in
 * the flow.
 */
package com.selnevex.yangpu.auditValidation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.widget.SegmentView;
import com.selnevex.yangpu.AppTest;
import com.selnevex.yangpu.ProjectMapActivity;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.auditValidation.calendar.CalendarView;
import com.selnevex.yangpu.auditValidation.calendar.DateUtil;
import com.selnevex.yangpu.safe.SafeWarnPointListActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubserver.Data;

public class AuditJobsTest extends AppTest {

    /**
     * The signed-in user is charge of the first project only. So only the charge cell carries a
     * click listener and draws its count in white, while the team count keeps the audit colour.
     * Tapping the charge cell passes the project ID and both phone numbers on to
     * DoProjectActivity.
     */
    @Test
    public void projectsShowReviewersWithTheUsersOwnCellOpeningTheProject() {
        signIn("13800000001", SystemPlatform.专家系统, null);
        ProjectMapActivity map = start(ProjectMapActivity.class);
        tapDrawerRow(map, "发布审阅");
        PublishReviewActivity review = start(PublishReviewActivity.class, nextStarted(map));
        ListView lv = review.findViewById(R.id.listView);
        waitUntil("projects", () -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("杨浦滨江E3地块基坑工程", ((TextView) row.findViewById(R.id.pitName)).getText().toString());
        TextView charge = row.findViewById(R.id.charge_number), team = row.findViewById(R.id.team_number);
        assertEquals("1", charge.getText().toString());
        assertEquals(app.getResources().getColor(R.color.white), charge.getCurrentTextColor());
        assertEquals(app.getResources().getColor(R.color.audit), team.getCurrentTextColor());
        // The team cell belongs to user 13800000003, not the signed-in user, so it must have no
        // listener.
        assertTrue(!row.findViewById(R.id.team_relative).hasOnClickListeners());
        click(row.findViewById(R.id.charge_relative));
        Intent next = nextStarted(review);
        assertEquals(DoProjectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("pitID"));
        assertEquals("13800000001", next.getStringExtra("Pitcharge"));
        assertEquals("13800000003", next.getStringExtra("PitTeam"));

        // The first row's view reused for the second project, where the charge is another user's, and back again.
        View second = lv.getAdapter().getView(1, row, lv);
        // Both checks are needed because View.setOnClickListener sets a view clickable, and
        // passing null to it leaves the view clickable. A recycled row must therefore reset the
        // listener and the clickable flag separately.
        assertTrue(!second.findViewById(R.id.charge_relative).hasOnClickListeners());
        assertTrue(!second.findViewById(R.id.charge_relative).isClickable());
        View first = lv.getAdapter().getView(0, second, lv);
        // Rebinding project 0 into a view last bound to project 1 checks the reset in the other
        // direction, here on the audit cell.
        assertTrue(!first.findViewById(R.id.audit_relative).hasOnClickListeners());
        assertTrue(!first.findViewById(R.id.audit_relative).isClickable());
    }

    /**
     * Clearing every project's reviewers and then refreshing must drop the adapter entirely rather
     * than keep the rows from the first load.
     */
    @Test
    public void refreshThatFindsNoProjectsLeavesNoOldRows() {
        signIn("13800000001", SystemPlatform.专家系统, null);
        PublishReviewActivity review = start(PublishReviewActivity.class);
        ListView lv = review.findViewById(R.id.listView);
        waitUntil("projects", () -> lv.getAdapter() != null);
        // This is the same lock exam() takes, held while the server's lists are changed.
        synchronized (server.data()) {
            for (Data.Project p : server.data().projects) p.Reviewers.clear();
        }
        // The refresh is fired through the activity's listener field instead of a swipe gesture.
        review.listener.onRefresh();
        waitForToast("无工程");
        assertEquals(null, lv.getAdapter());
    }

    /**
     * User 13900000009 is on no project, so the list load ends in the "无工程" toast.
     */
    @Test
    public void userWithoutProjectsSeesNoProject() {
        signIn("13900000009", SystemPlatform.专家系统, null);
        start(PublishReviewActivity.class);
        waitForToast("无工程");
    }

    /**
     * The test finds the day of exam 404 in the calendar, whose row reads "4次". That day's single
     * row opens the exam with ID 404. After the segment switch, the own list shows the same exam
     * as a ReviewActivity target with pit ID 1.
     */
    @Test
    public void projectCalendarDayAndOwnListOpenTheRelease() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        DoProjectActivity project = start(DoProjectActivity.class, doProject());
        LocalDate day4 = monitorDay(4);
        TextView month = project.findViewById(R.id.tvCurrentMonth);
        // The month title is the unpadded month, then 月, then the year. For example, 2024-05-09
        // gives "5月2024".
        String want = day4.getMonthValue() + "月" + day4.getYear();
        waitUntil("calendar", () -> calendarView(project) != null);
        // Only one step back is taken, so the test relies on day 4 lying in the shown month or the
        // month before it.
        if (!month.getText().toString().equals(want)) click(project.findViewById(R.id.btnPreMonth));
        waitUntil("month " + want, () -> month.getText().toString().equals(want));
        tapDay(calendarView(project), day4);
        ListView day = project.findViewById(R.id.day_listView);
        waitUntil("day list", () -> day.getAdapter() != null);
        assertEquals(1, day.getAdapter().getCount());
        // The day-list row writes the date with slashes, for example
        // "4次－2024/05/09,WaitingCheck|未指定". The own-list row below keeps the dashes of
        // LocalDate.toString.
        assertEquals("4次－" + monitorDay(4).toString().replace("-", "/") + ",WaitingCheck|未指定", rowText(day, 0));
        clickRow(day, 0);
        assertEquals("404", nextStarted(project).getStringExtra("dataExamID"));

        SegmentView segments = project.findViewById(R.id.segmentView);
        click(segments.getChildAt(1));
        // Choosing the second segment must hide the calendar before the own list is read.
        assertEquals(View.GONE, project.findViewById(R.id.calendar_layout).getVisibility());
        ListView mine = project.findViewById(R.id.do_listView);
        waitUntil("my list", () -> mine.getAdapter() != null);
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals("未指定|第4次－" + monitorDay(4) + "|综合报警类别: 未指定", rowText(mine, 0));
        clickRow(mine, 0);
        Intent review = nextStarted(project);
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("404", review.getStringExtra("dataExamID"));
        assertEquals("1", review.getStringExtra("PitID"));
    }

    /**
     * Setting FirstRed on exam 404 makes the page show a red alarm. The pass button then demands a
     * patrol choice, then an alarm class, then an opinion, in that order. Once all three are
     * given, the submission hands the exam to user 13800000002 with status WaitingExamine.
     */
    @Test
    public void chargeMustSetPatrolAndClassThenPassMovesTheFlow() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        exam("404").FirstRed = "true";
        DoProjectActivity project = start(DoProjectActivity.class, doProject());
        click(((SegmentView) project.findViewById(R.id.segmentView)).getChildAt(1));
        ListView mine = project.findViewById(R.id.do_listView);
        waitUntil("my list", () -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
        clickRow(mine, 0);
        Intent open = nextStarted(project);
        ReviewActivity review = start(ReviewActivity.class, open);
        waitUntil("detail", () -> text(review, R.id.stateLabel).length() > 0);
        assertEquals("第4次 - " + monitorDay(4), text(review, R.id.numberDateLabel));
        assertEquals("待校核(张三)", text(review, R.id.stateLabel));
        assertEquals("红色报警", text(review, R.id.dataAlarmLabel));
        assertEquals(1, ((LinearLayout) review.findViewById(R.id.qflc_layout)).getChildCount());
        assertEquals(View.VISIBLE, review.findViewById(R.id.sceneButton).getVisibility());

        click(review.findViewById(R.id.throughButton));
        waitForToast("请选择现场巡视情况");
        click(review.findViewById(R.id.sceneButton));
        Dialog patrol = ShadowDialog.getLatestDialog();
        click(patrol.findViewById(R.id.field_patrol_radio2));
        click(patrol.findViewById(R.id.topbar_right_btn));
        assertEquals("一般", text(review, R.id.sceneLabel));
        assertEquals(" 红色报警", text(review, R.id.adviceTypeLabel));
        click(review.findViewById(R.id.throughButton));
        waitForToast("请选择工程综合报警类别");
        click(review.findViewById(R.id.alarmTypeButton));
        Dialog type = ShadowDialog.getLatestDialog();
        assertEquals("工程综合报警类别", ((TextView) type.findViewById(R.id.title_tv)).getText().toString());
        // Red is picked, the check box toggled, then orange picked. The last choice wins: the
        // label reads 橙色 and the stored AlarmType is Orange.
        click(type.findViewById(R.id.red_button));
        click(type.findViewById(R.id.check));
        click(type.findViewById(R.id.orange_button));
        click(type.findViewById(R.id.topbar_right_btn));
        assertEquals("橙色", text(review, R.id.alarmTypeLabel));
        click(review.findViewById(R.id.throughButton));
        Dialog opinion = ShadowDialog.getLatestDialog();
        ((EditText) opinion.findViewById(R.id.edittext)).setText("同意，注意W2");
        click(opinion.findViewById(R.id.topbar_right_btn));
        waitForToast("提交成功");
        assertTrue(review.isFinishing());

        Data.Exam e = exam("404");
        assertEquals("WaitingExamine", e.Status);
        assertEquals("Orange", e.AlarmType);
        // The second patrol option, shown as 一般, is stored as Note "p2".
        assertEquals("p2", e.Note);
        assertEquals("13800000002", e.FlowLoginName);
        assertEquals("同意，注意W2", e.Flows.get(e.Flows.size() - 1).Content);
        // Result code 1 is fed back for the intent that opened the review. The own list is then
        // expected to reload and come back empty, since the exam has moved to another user.
        shadowOf(project).receiveResult(open, 1, new Intent());
        waitUntil("my list emptied", () -> mine.getAdapter().getCount() == 0);
    }

    /**
     * User 13800000002 viewing exam 404, whose charge is 13800000001, gets neither button. The
     * team member on the unsent exam 413 gets a 送审 button and a disabled reject button.
     */
    @Test
    public void onlyTheUserWhoseTurnItIsGetsButtonsAndAStaleReviewFails() {
        signIn("13800000002", SystemPlatform.专家系统, "1");
        ReviewActivity notMine = start(ReviewActivity.class, review("404", "13800000001", "13800000003", "1"));
        waitUntil("detail", () -> text(notMine, R.id.stateLabel).length() > 0);
        assertEquals(View.GONE, notMine.findViewById(R.id.throughButton).getVisibility());
        assertEquals(View.GONE, notMine.findViewById(R.id.throughnoButton).getVisibility());

        signIn("13800000003", SystemPlatform.专家系统, "2");
        ReviewActivity team = start(ReviewActivity.class, review("413", "13800000003", "13800000003", "2"));
        waitUntil("detail", () -> text(team, R.id.stateLabel).length() > 0);
        assertEquals("未送审(王五)", text(team, R.id.stateLabel));
        assertEquals("送审", text(team, R.id.throughButton));
        assertTrue(!team.findViewById(R.id.throughnoButton).isEnabled());
        click(team.findViewById(R.id.sceneButton));
        Dialog patrol = ShadowDialog.getLatestDialog();
        click(patrol.findViewById(R.id.field_patrol_radio1));
        click(patrol.findViewById(R.id.topbar_right_btn));
        click(team.findViewById(R.id.alarmTypeButton));
        Dialog type = ShadowDialog.getLatestDialog();
        click(type.findViewById(R.id.normal_button));
        click(type.findViewById(R.id.topbar_right_btn));
        // Changing the status on the server after the page has loaded makes the submission stale,
        // so it must end in 提交失败.
        exam("413").Status = "Published";
        click(team.findViewById(R.id.throughButton));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.topbar_right_btn));
        waitForToast("提交失败");
        // Restoring NoSend lets the same steps succeed. The exam moves to WaitingCheck and its
        // first flow records Send.
        exam("413").Status = "NoSend";
        click(team.findViewById(R.id.throughButton));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.topbar_right_btn));
        waitForToast("提交成功");
        assertEquals("WaitingCheck", exam("413").Status);
        assertEquals("Send", exam("413").Flows.get(0).Result);
    }

    /**
     * With the server down, the detail never loads, so none of the three buttons may open a dialog
     * or close the page.
     */
    @Test
    public void withoutTheDetailTheButtonsDoNothing() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        serverDown();
        ReviewActivity review = start(ReviewActivity.class, review("404", "13800000001", "13800000003", "1"));
        waitForToast("网络连接失败");
        // The dialog count taken before the taps must be unchanged after them.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(review.findViewById(R.id.throughButton));
        click(review.findViewById(R.id.throughnoButton));
        click(review.findViewById(R.id.sceneButton));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(!review.isFinishing());
    }

    /**
     * The box figures and row texts come from the stub data for exam 404. The list starts on the
     * red level.
     */
    @Test
    public void dataAlarmBoxesListItemsPerLevel() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        ReviewActivity review = start(ReviewActivity.class, review("404", "13800000001", "13800000003", "1"));
        waitUntil("detail", () -> text(review, R.id.stateLabel).length() > 0);
        click(review.findViewById(R.id.dataExamLayout));
        DataAlertActivity alert = start(DataAlertActivity.class, nextStarted(review));
        ListView lv = alert.findViewById(R.id.listView);
        waitUntil("red list", () -> lv.getAdapter() != null);
        assertEquals("1", text(alert, R.id.redAlarm_num_label));
        assertEquals("12%", text(alert, R.id.redAlarm_percent_label));
        assertEquals("2", text(alert, R.id.yellowAlarm_num_label));
        assertEquals("50%", text(alert, R.id.noAlarm_percent_label));
        assertEquals("4", text(alert, R.id.num_text));
        assertEquals("测点报警,最高级别红色报警", text(alert, R.id.alarm_text));
        assertEquals("围护墙顶水平位移 (1)", rowText(lv, 0));

        // performClick is used and the adapter checked at once, so switching level must clear the
        // old rows before the yellow answer arrives.
        alert.findViewById(R.id.yellow_relative).performClick();
        assertEquals(null, lv.getAdapter()); // no red rows to tap while yellow loads
        // Going back to red while yellow is still loading: once the loading dialog closes, the
        // list must hold the red row rather than the late yellow answer.
        alert.findViewById(R.id.red_relative).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil("yellow answer", () -> !loading.isShowing());
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("围护墙顶水平位移 (1)", rowText(lv, 0));

        click(alert.findViewById(R.id.yellow_relative));
        waitUntil("yellow list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertEquals("坑外地表沉降 (1)", rowText(lv, 1));
        // A yellow row opens the point list with the level name, the number 4 and project ID 12,
        // as asserted below.
        clickRow(lv, 1);
        Intent points = nextStarted(alert);
        assertEquals(SafeWarnPointListActivity.class.getName(), points.getComponent().getClassName());
        assertEquals("黄色报警", points.getStringExtra("type"));
        assertEquals("4", points.getStringExtra("number"));
        assertEquals("12", points.getStringExtra("prjID"));
    }

    /**
     * These are the extras the reviewer list passes for project 1, with the signed-in test user as
     * charge and 13800000003 as team.
     */
    private Intent doProject() {
        return new Intent(app, DoProjectActivity.class).putExtra("pitID", "1").putExtra("pitName", "杨浦滨江E3地块基坑工程")
                .putExtra("PitTeam", "13800000003").putExtra("Pitcharge", "13800000001");
    }

    /**
     * The arguments let a test choose which user is charge and which is team. pitName is left
     * empty.
     */
    private Intent review(String id, String charge, String team, String pit) {
        return new Intent(app, ReviewActivity.class).putExtra("dataExamID", id).putExtra("Pitcharge", charge)
                .putExtra("PitTeam", team).putExtra("PitID", pit).putExtra("pitName", "");
    }

    /**
     * Returns the server's own record under the data lock, so a test can set a state on it before
     * an action and read the server's changes after. A missing ID fails the test with that ID in
     * the message.
     */
    private Data.Exam exam(String id) {
        synchronized (server.data()) {
            for (Data.Exam e : server.data().exams) if (e.ID.equals(id)) return e;
        }
        throw new AssertionError("no exam " + id);
    }

}
