/*
 * Covers the safety warning screens: a calendar that colours days with published monitoring times,
 * a detail of one time with level percentages, patrol findings and the expert opinion, the
 * expert's level publishing, and lists leading from a level to items, points and curves. The
 * calendar draws itself on a canvas, so drawnFills and tapDay pass it a canvas that records
 * circles and text positions, and they find day cells from those positions. Tests change
 * server.data() before signing in, and the publishing test keeps the calendar and the detail alive
 * through ActivityController so both can be resumed to show the new level.
 */
package com.selnevex.yangpu.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.util.SPUtils;
import com.selnevex.widget.CircleProgressView;
import com.selnevex.yangpu.AppTest;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.auditValidation.calendar.CalendarView;
import com.selnevex.yangpu.project.chart.BoreHoleChart;
import com.selnevex.yangpu.project.chart.ProjectDetailChartActivity;
import com.solribex.localalbum.common.ImagesPreviewActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Data;

public class SafeWarnJobsTest extends AppTest {

    @Test
    public void calendarColoursPublishedTimesAndADayListsItsTimes() throws Exception {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        SafeWarnActivity calendar = start(SafeWarnActivity.class);
        // day3 and day4 are the dates of monitoring times 3 and 4, and the calendar is paged to
        // the month of time 3.
        LocalDate day3 = monitorDay(3), day4 = monitorDay(4);
        showMonth(calendar, day3);
        Map<Integer, Integer> fills = drawnFills(calendar);
        assertEquals(Integer.valueOf(0xffff8000), fills.get(day3.getDayOfMonth()));
        // Time 4 is checked only when it falls in the same month, since the page shown is the
        // month of time 3.
        if (day4.getMonthValue() == day3.getMonthValue()) assertEquals(null, fills.get(day4.getDayOfMonth()));

        tapDay(calendar, day3.getDayOfMonth());
        ListView lv = calendar.findViewById(R.id.lv);
        // Tapping a day fills the list under the calendar with that day's times; time 3's day has
        // exactly one.
        waitUntil("the day's times", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertEquals("3次—" + day3 + " 09:00|橙色预警", rowText(lv, 0));
        // The row opens the detail, with the time number passed as a string extra.
        clickRow(lv, 0);
        Intent next = nextStarted(calendar);
        assertEquals(SafeWarnDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("time"));
    }

    @Test
    public void detailShowsLevelsPatrolImagesAndOpinion() {
        signIn("13800000003", SystemPlatform.专家系统, "1");
        SafeWarnDetailActivity detail = detail("3");
        assertEquals("橙色预警", text(detail, R.id.tv_typewarn));
        assertEquals("3次—" + monitorDay(3), text(detail, R.id.tv_timedate));
        // Progress values are whole percentages: 12 for yellow and 87 for none at time 3.
        assertEquals(12, ((CircleProgressView) detail.findViewById(R.id.yellow_cpv)).getProgress());
        assertEquals(87, ((CircleProgressView) detail.findViewById(R.id.no_cpv)).getProgress());
        assertEquals("黄色预警", text(detail, R.id.high_warn_tv));
        assertEquals("一般", text(detail, R.id.patrol_title_tv));
        assertEquals("现场巡视发现轻微异常情况", text(detail, R.id.tv_titel));
        assertEquals("现场巡视发现轻微异常情况：东侧路面局部裂缝。", text(detail, R.id.patrol_content_tv));
        assertTrue(text(detail, R.id.tv_propose).startsWith("CX1在6米深度处"));
        assertEquals(View.GONE, detail.findViewById(R.id.ib_edit).getVisibility());

        GridView grid = detail.findViewById(R.id.gridView);
        assertEquals(1, grid.getAdapter().getCount());
        clickRow(grid, 0);
        Intent preview = nextStarted(detail);
        assertEquals(ImagesPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the image paths as a string list; the first one ends with the
        // patrol image's file name.
        assertTrue(preview.getStringArrayListExtra("images").get(0).endsWith("patrol-1.png"));

        click(detail.findViewById(R.id.red_cpv));
        // A level with no points shows a toast instead of opening a list.
        assertEquals("无数据", ShadowToast.getTextOfLatestToast());
        click(detail.findViewById(R.id.yellow_cpv));
        Intent list = nextStarted(detail);
        assertEquals(SafeWarnListActivity.class.getName(), list.getComponent().getClassName());
        // The level list is opened with the alarm wording and the time number.
        assertEquals("黄色报警", list.getStringExtra("type"));
        assertEquals("3", list.getStringExtra("number"));
    }

    @Test
    public void aLevelUnderOnePercentStillCountsAsTheHighest() {
        // Locking server.data() keeps these additions apart from any other code that locks the
        // same object while it reads.
        synchronized (server.data()) {
            for (int i = 0; i < 120; i++) { // 120 more quiet points at time 3: the one yellow point is under 1%
                Data.Point p = new Data.Point();
                p.ID = String.valueOf(9000 + i);
                p.ItemID = "11";
                p.Name = "Q" + i;
                server.data().points.add(p);
                Data.Reading r = new Data.Reading();
                r.PointID = p.ID;
                r.Time = 3;
                // A mutable list is stored because List.of is immutable; each new point reads 0.0
                // at time 3.
                r.V = new ArrayList<>(List.of(0.0));
                server.data().readings.add(r);
            }
        }
        signIn("13800000003", SystemPlatform.专家系统, "1");
        SafeWarnDetailActivity detail = detail("3");
        // Even under 1%, the yellow share shows as 1 and not 0, and yellow is still named as the
        // highest level.
        assertEquals(1, ((CircleProgressView) detail.findViewById(R.id.yellow_cpv)).getProgress());
        assertEquals("黄色预警", text(detail, R.id.high_warn_tv));
    }

    @Test
    public void detailOfAnUnknownTimeSaysDataError() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        // Built directly with time 9: the date field stays empty, so the detail helper's wait on
        // that field would never end.
        ActivityController<SafeWarnDetailActivity> c = Robolectric.buildActivity(SafeWarnDetailActivity.class,
                new Intent(app, SafeWarnDetailActivity.class).putExtra("time", "9")).setup();
        waitForToast("数据错误");
        assertEquals("", text(c.get(), R.id.tv_timedate));
    }

    @Test
    public void expertPublishesALevelThatTheDetailAndCalendarShow() throws Exception {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        LocalDate day4 = monitorDay(4);
        // The calendar is built through a controller, so the same instance can be paused and
        // resumed after the publish.
        ActivityController<SafeWarnActivity> cal = Robolectric.buildActivity(SafeWarnActivity.class).setup();
        showMonth(cal.get(), day4);
        // Before the publish, time 4's day has no filled circle.
        assertEquals(null, drawnFills(cal.get()).get(day4.getDayOfMonth()));
        tapDay(cal.get(), day4.getDayOfMonth());

        ActivityController<SafeWarnDetailActivity> det = Robolectric.buildActivity(SafeWarnDetailActivity.class,
                new Intent(app, SafeWarnDetailActivity.class).putExtra("time", "4")).setup();
        SafeWarnDetailActivity detail = det.get();
        waitUntil("detail", () -> !text(detail, R.id.tv_timedate).isEmpty());
        assertEquals("未指定", text(detail, R.id.tv_typewarn));
        // For time 4, which has no level yet, the edit button shows and opens the expert screen
        // with alarm None.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ib_edit).getVisibility());
        click(detail.findViewById(R.id.ib_edit));
        Intent edit = nextStarted(detail);
        assertEquals("4", edit.getStringExtra("time"));
        assertEquals("None", edit.getStringExtra("alarm"));

        ExpertAlarmNew expert = start(ExpertAlarmNew.class, edit);
        // Publish stays disabled until a level is tapped and text is entered.
        assertTrue(!expert.findViewById(R.id.publish_btn).isEnabled());
        click(expert.findViewById(R.id.iv_red));
        ((EditText) expert.findViewById(R.id.et)).setText("W2累计超报警值，立即停止开挖");
        assertTrue(expert.findViewById(R.id.publish_btn).isEnabled());
        click(expert.findViewById(R.id.publish_btn));
        waitForToast("发布成功");
        assertTrue(expert.isFinishing());
        // The server's last stored exam records the chosen level.
        assertEquals("Red", server.data().expertExams.get(server.data().expertExams.size() - 1).AlarmType);

        // Pausing and resuming the detail makes it show the published level and text.
        det.pause().resume();
        assertEquals("红色预警", text(detail, R.id.tv_typewarn));
        assertEquals("W2累计超报警值，立即停止开挖", text(detail, R.id.tv_propose));
        // The detail is torn down, then the calendar is resumed and repainted with the new fill
        // for time 4's day.
        det.pause().stop().destroy();
        cal.pause().resume();
        waitUntil("calendar repaint", () -> Integer.valueOf(0xfffa140a).equals(drawnFills(cal.get()).get(day4.getDayOfMonth())));
        ListView lv = cal.get().findViewById(R.id.lv);
        waitUntil("day row", () -> lv.getAdapter() != null && rowText(lv, 0).endsWith("|红色预警"));
    }

    @Test
    public void expertPublishNeedsTextAndALevel() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        // Even with Red stored, the publish below ends in the failure toast and adds no exam.
        SPUtils.put(app, "type", "Red"); // stored by an earlier alarm
        Intent edit = new Intent(app, ExpertAlarmNew.class).putExtra("time", "4").putExtra("type", " 黄色预警")
                .putExtra("alarm", "None").putExtra("content", "");
        ExpertAlarmNew expert = start(ExpertAlarmNew.class, edit);
        // The type extra is shown exactly as passed, leading space included.
        assertEquals(" 黄色预警", text(expert, R.id.tv_alarm));
        EditText et = expert.findViewById(R.id.et);
        et.setText("需复核");
        // Clearing the text after typing disables publish again, so the button follows each text
        // change.
        et.setText("");
        assertTrue(!expert.findViewById(R.id.publish_btn).isEnabled());
        et.setText("需复核");
        click(expert.findViewById(R.id.publish_btn));
        waitForToast("发布失败");
        // The count stays at 1 because the failed publish stored nothing.
        assertEquals(1, server.data().expertExams.size());
    }

    @Test
    public void levelListsItemsThenPointsThenCurves() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        SafeWarnListActivity items = start(SafeWarnListActivity.class, new Intent(app, SafeWarnListActivity.class)
                .putExtra("type", "黄色报警").putExtra("number", "4"));
        ListView lv = items.findViewById(R.id.listView);
        waitUntil("items", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertEquals("围护墙顶水平位移 (1)", rowText(lv, 0));
        assertEquals("坑外地表沉降 (1)", rowText(lv, 1));
        clickRow(lv, 0);
        Intent pointsIntent = nextStarted(items);
        SafeWarnPointListActivity points = start(SafeWarnPointListActivity.class, pointsIntent);
        ListView plv = points.findViewById(R.id.listView);
        waitUntil("points", () -> plv.getAdapter() != null && plv.getAdapter().getCount() == 1);
        assertTrue(rowText(plv, 0).contains("W3"));
        clickRow(plv, 0);
        // A point row opens the point curve and stores that point's curve data in the app, where
        // its name is read.
        waitForNext(points, ProjectDetailChartActivity.class);
        assertEquals("W3", app.getMonitorPointDateByDateType().getPointName());

        // Without the DataType extra, the point list still loads one row and still opens the point
        // curve.
        pointsIntent.removeExtra("DataType");
        SafeWarnPointListActivity untyped = start(SafeWarnPointListActivity.class, pointsIntent);
        ListView ulv = untyped.findViewById(R.id.listView);
        waitUntil("untyped points", () -> ulv.getAdapter() != null && ulv.getAdapter().getCount() == 1);
        clickRow(ulv, 0);
        waitForNext(untyped, ProjectDetailChartActivity.class);

        SafeWarnListActivity orange = start(SafeWarnListActivity.class, new Intent(app, SafeWarnListActivity.class)
                .putExtra("type", "橙色报警").putExtra("number", "4"));
        ListView olv = orange.findViewById(R.id.listView);
        waitUntil("orange items", () -> olv.getAdapter() != null && olv.getAdapter().getCount() == 1);
        clickRow(olv, 0);
        SafeWarnPointListActivity holes = start(SafeWarnPointListActivity.class, nextStarted(orange));
        ListView hlv = holes.findViewById(R.id.listView);
        waitUntil("holes", () -> hlv.getAdapter() != null && hlv.getAdapter().getCount() == 1);
        // The row text is used as the assert message, so a failure shows what the row held.
        assertTrue(rowText(hlv, 0), rowText(hlv, 0).contains("(6m)")); // CX1's largest total change at time 4 is at 6 m
        clickRow(hlv, 0);
        waitForNext(holes, BoreHoleChart.class);
        // A hole row opens the borehole curve, with CX1's data stored in the app.
        assertEquals("CX1", app.getLastestBoreHolePointData().getBoreHoleName());
    }

    /**
     * Waits until the date field is filled, which marks the detail as loaded.
     */
    private SafeWarnDetailActivity detail(String time) {
        SafeWarnDetailActivity detail = start(SafeWarnDetailActivity.class,
                new Intent(app, SafeWarnDetailActivity.class).putExtra("time", time));
        waitUntil("detail", () -> !text(detail, R.id.tv_timedate).isEmpty());
        return detail;
    }

    /** Pages the calendar back until it shows the day's month. */
    private void showMonth(SafeWarnActivity calendar, LocalDate day) {
        TextView month = calendar.findViewById(R.id.tvCurrentMonth);
        // The label is the month number, then 月, then the year, so month 3 shows as 3月 followed by
        // the year.
        String want = day.getMonthValue() + "月" + day.getYear();
        waitUntil("calendar", () -> calendarView(calendar) != null);
        // Only a single click back is made, so the day must fall in the month shown or the month
        // before; otherwise the wait below is never met.
        if (!month.getText().toString().equals(want)) click(calendar.findViewById(R.id.btnPreMonth));
        waitUntil("month " + want, () -> month.getText().toString().equals(want));
    }

    /** What the calendar paints: day number → fill colour of its cell. */
    private Map<Integer, Integer> drawnFills(Activity a) {
        CalendarView view = calendarView(a);
        // layout lays the view out only while it has no width, so the bitmap below gets the view's
        // laid-out size.
        layout(view);
        Map<Integer, Integer> fills = new HashMap<>();
        Map<String, float[]> texts = new HashMap<>();
        List<float[]> circles = new ArrayList<>();
        // The subclass records instead of painting: each filled circle with its centre and colour,
        // and each text with its position. The colour is stored as a float, and every opaque ARGB
        // colour is an int from -2^24 to -1, which a float holds exactly, so the cast back gives
        // the same colour.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float r, Paint paint) {
                if (paint.getStyle() == Paint.Style.FILL) circles.add(new float[]{cx, cy, paint.getColor()});
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // A text drawn twice keeps only its last position.
                texts.put(text, new float[]{x, y});
            }
        };
        view.draw(canvas);
        // A circle belongs to a day number when its x matches exactly and its y lies within a
        // fourteenth of the view width; a 700 px view, for example, allows 50 px. The matched text
        // is parsed as the day number.
        for (Map.Entry<String, float[]> t : texts.entrySet())
            for (float[] c : circles)
                if (c[0] == t.getValue()[0] && Math.abs(c[1] - t.getValue()[1]) < view.getWidth() / 14f)
                    fills.put(Integer.parseInt(t.getKey()), (int) c[2]);
        return fills;
    }

    private void layout(View view) {
        // A view that is already laid out keeps its size, so repeated calls do not lay it out
        // again.
        if (view.getWidth() == 0) layOut(view);
    }

    /** Taps the day's cell the way a finger does. */
    private void tapDay(SafeWarnActivity calendar, int day) {
        CalendarView view = calendarView(calendar);
        layout(view);
        Map<String, float[]> at = new HashMap<>();
        // Only text positions are needed here, so drawText is recorded and everything else paints
        // into a throwaway bitmap.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                at.put(text, new float[]{x, y});
            }
        });
        // p is null when the day number was not drawn, so the day must be in the month shown.
        float[] p = at.get(String.valueOf(day));
        long t = SystemClock.uptimeMillis();
        // The touch lands 2 px above the text's baseline, inside the number's cell, and the down
        // and up events 50 ms apart make a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1] - 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1] - 2, 0));
        // idle lets the work the tap posted run before the caller reads the list.
        idle();
    }

}
