/*
 * Robolectric tests that drive the monitoring screens against a stub server, whose data
 * (server.data()) a test may extend before it starts a screen. Each test first calls openProject,
 * which signs in and copies the project summary's latest monitoring number and date into app
 * state. It then starts an activity and waits for asynchronous loads with waitUntil or
 * waitForToast. It reads the screen through texts(), which flattens a view tree into "|"-separated
 * text. Navigation is checked through the next started Intent and the point or hole data the
 * screens leave on app. Failure paths call serverDown and later write the stub's address back to
 * server_url.
 */
package com.selnevex.yangpu.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.selnevex.model.PointData1;
import com.selnevex.model.SKProjectHome;
import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.SPUtils;
import com.selnevex.widget.RefreshLayout;
import com.selnevex.widget.SegMonitorView;
import com.selnevex.yangpu.AppTest;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.project.chart.AutoBoreHoleChart;
import com.selnevex.yangpu.project.chart.BoreHoleChart;
import com.selnevex.yangpu.project.chart.ProjectDetailChart1;
import com.selnevex.yangpu.project.chart.ProjectDetailChartActivity;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Test;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevex.yangpu.swiperecyclerview.SwipeRecyclerView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

import stubserver.Data;

public class MonitorJobsTest extends AppTest {

    /** Signed in with a project open and its latest monitoring time in the state, as the home screen leaves it. */
    private void openProject(String login, String project) {
        signIn(login, SystemPlatform.专家系统, project);
        SKProjectHome home = GsonHolder.fromJson(get("/api/FoundationProject/GetProjectSummary?pitID=" + project), SKProjectHome.class);
        // Stores the fetched monitoring number and date; every test starts its screen only after
        // this call, so the screen opens with these values already in place.
        app.setLastMonitorNumber(home.getMonitorTime());
        app.setLastMonitorDate(home.getMonitorDate());
    }

    /**
     * Flattens visible text depth first, each TextView giving its text plus "|" with no further
     * descent, so a layout holding "W2" and "42mm" yields "W2|42mm|"; views that are neither
     * TextView nor ViewGroup add nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        // ListView is tested before ViewGroup because it is one: walking its children would only
        // see rows already laid out.
        if (v instanceof ListView) {
            ListView l = (ListView) v;
            // getView with a null convertView builds every adapter row, on screen or not; a null
            // adapter fails the loop condition at once and contributes an empty string.
            for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) s.append(texts(l.getAdapter().getView(i, null, l)));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    @Test
    public void followedPointsOpenTheirCurve() {
        // Account 13800000001 follows points in project 1, so the screen opens on its followed
        // groups, unlike account 13800000002 in the next test.
        openProject("13800000001", "1");
        MonitorDataListActivity a = start(MonitorDataListActivity.class);
        LinearLayout follows = a.findViewById(R.id.follow_point_ll);
        // One child of follow_point_ll per followed item, each holding its own ListView of points.
        waitUntil("followed points", () -> follows.getChildCount() == 2);
        String shown = texts(follows);
        assertTrue(shown, shown.startsWith("围护墙顶水平位移|W2|"));
        assertTrue(shown, shown.contains("围护墙深层水平位移|CX1|"));
        ListView points = follows.getChildAt(0).findViewById(R.id.listView);
        points.performItemClick(null, 0, 0);
        waitForNext(a, ProjectDetailChartActivity.class);
        Intent next = nextStarted(a);
        // prjID carries the item ID 11, while the point itself travels through app state, checked
        // on the next line.
        assertEquals("11", next.getStringExtra("prjID"));
        assertEquals("W2", app.getMonitorPointDateByDateType().getPointName());
        // Checks the text captured before any click; 42mm is the same figure boreholesOfAnItem
        // shows as CX1's total.
        assertTrue(shown, shown.contains("42mm|(6m)|"));
        ((ListView) follows.getChildAt(1).findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // A row in the borehole group opens BoreHoleChart with hole ID 107 and monitoring number 4
        // instead of the point curve.
        waitForNext(a, BoreHoleChart.class);
        Intent hole = nextStarted(a);
        assertEquals("107", hole.getStringExtra("holeID"));
        assertEquals("4", hole.getStringExtra("number"));
    }

    private static TextView textView(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void manualSummaryOfTheLatestTime() {
        openProject("13800000002", "1");
        MonitorDataListActivity a = start(MonitorDataListActivity.class);
        LinearLayout items = a.findViewById(R.id.folder_layout);
        // no followed points: the screen switches to 人工监测 by itself
        waitUntil("summary", () -> items.getChildCount() == 3);
        assertEquals(View.VISIBLE, a.findViewById(R.id.refreshLayout2).getVisibility());
        // Child 2 is the borehole item, as its clicks below open the borehole screens.
        View walls = items.getChildAt(0), ground = items.getChildAt(1);
        assertEquals("围护墙顶水平位移", textView(walls, R.id.folder_listview_item_text_title).getText().toString());
        assertEquals("31mm", textView(walls, R.id.folder_listview_item_text_totalchangevalue).getText().toString());
        assertEquals("W2", textView(walls, R.id.folder_listview_item_text_totalchangepoint).getText().toString());
        assertEquals("12.5mm", textView(walls, R.id.folder_listview_item_text_changevalue).getText().toString());
        assertEquals("3.13mm/d", textView(walls, R.id.folder_listview_item_text_dailychangevalue).getText().toString());
        // Alarm levels show as text colour; both colours are read from resources, so the test does
        // not depend on the palette values.
        int red = a.getResources().getColor(R.color.login_error), orange = a.getResources().getColor(R.color.aud_orange);
        assertEquals(red, textView(walls, R.id.folder_listview_item_text_totalchangevalue).getCurrentTextColor());
        assertEquals(red, textView(walls, R.id.folder_listview_item_text_dailychangepoint).getCurrentTextColor());
        assertEquals("-17mm", textView(ground, R.id.folder_listview_item_text_totalchangevalue).getText().toString());
        assertEquals(orange, textView(ground, R.id.folder_listview_item_text_totalchangevalue).getCurrentTextColor());

        // Folder screens are read with nextStarted straight after the click, while the chart
        // screens below are first awaited with waitForNext.
        click(items.getChildAt(2).findViewById(R.id.title_ll));
        Intent folder = nextStarted(a);
        assertEquals(FolderBoreHoleActivity.class.getName(), folder.getComponent().getClassName());
        // prjID carries item ID 13 of the borehole item and number the current monitoring time 4.
        assertEquals("13", folder.getStringExtra("prjID"));
        assertEquals("4", folder.getStringExtra("number"));
        click(walls.findViewById(R.id.title_ll));
        assertEquals(FolderPointActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // folder_ll_2 opens the curve of the point named in the row, W2, which is also the row's
        // total-change point.
        click(walls.findViewById(R.id.folder_ll_2));
        waitForNext(a, ProjectDetailChartActivity.class);
        nextStarted(a);
        assertEquals("W2", app.getMonitorPointDateByDateType().getPointName());
        // folder_ll_1 of the borehole item opens hole 107 and also leaves CX1 as the latest
        // borehole data in app state.
        click(items.getChildAt(2).findViewById(R.id.folder_ll_1));
        waitForNext(a, BoreHoleChart.class);
        assertEquals("107", nextStarted(a).getStringExtra("holeID"));
        assertEquals("CX1", app.getLastestBoreHolePointData().getBoreHoleName());
    }

    @Test
    public void summaryOfAnItemWhosePointHasNoName() {
        openProject("13800000002", "1");
        // Item 19 is added to pit 1 with unit kN, so it becomes a fourth summary row after the
        // three seeded items.
        Data.Item item = new Data.Item();
        item.ID = "19";
        item.PitID = "1";
        item.Name = "支撑轴力";
        item.DataType = "普通";
        item.MeasureUnit = "kN";
        server.data().items.add(item);
        // The point gets no Name; its single time-4 reading is 5.0, yet the row's total reads 0kN,
        // which is what the final assertion pins.
        Data.Point p = new Data.Point();
        p.ID = "990";
        p.ItemID = "19";
        server.data().points.add(p);
        Data.Reading r = new Data.Reading();
        r.PointID = p.ID;
        r.Time = 4;
        r.V = java.util.Arrays.asList(5.0);
        server.data().readings.add(r);
        MonitorDataListActivity a = start(MonitorDataListActivity.class);
        LinearLayout items = a.findViewById(R.id.folder_layout);
        waitUntil("summary", () -> items.getChildCount() == 4);
        assertEquals("支撑轴力", textView(items.getChildAt(3), R.id.folder_listview_item_text_title).getText().toString());
        assertEquals("0kN", textView(items.getChildAt(3), R.id.folder_listview_item_text_totalchangevalue).getText().toString());
    }

    @Test
    public void chooseTheMonitoringTime() {
        openProject("13800000002", "1");
        Data.MTime fifth = new Data.MTime();
        fifth.ID = "399";
        fifth.PitID = "1";
        fifth.MonitorTime = 5;
        // LocalDateTime.toString drops zero seconds and gives "…T09:00", so ":00" is appended to
        // make a full hh:mm:ss time; both dates share the string.
        fifth.MonitorDate = fifth.UploadDate = LocalDate.now().atTime(9, 0).toString() + ":00";
        // Time 5 has no readings at all, which the end of the test relies on.
        server.data().times.add(fifth);
        MonitorDataListActivity list = start(MonitorDataListActivity.class);
        LinearLayout items = list.findViewById(R.id.folder_layout);
        waitUntil("summary", () -> items.getChildCount() == 3);
        click(list.findViewById(R.id.num_rl));
        Intent pick = nextStarted(list);
        // The picker is handed the current number, 4.
        assertEquals("4", pick.getStringExtra("number"));

        MonitorInfoByNumber times = start(MonitorInfoByNumber.class, pick);
        assertEquals("测试日期", times.getTitle().toString());
        ListView rows = times.findViewById(R.id.listView);
        waitUntil("times", () -> rows.getAdapter() != null);
        // The regex cuts each row from its dash up to the bar, e.g. "4次-X|" becomes "4次-|",
        // leaving the order newest first, including the added fifth time.
        assertEquals("5次-|4次-|3次-|2次-|1次-|", texts(rows).replaceAll("-[^|]+", "-"));
        // Row 1 is time 4, the one already shown, and picking it keeps the picker open; row 2,
        // time 3, closes it with result code 1.
        rows.performItemClick(null, 1, 0);
        assertFalse(times.isFinishing());
        rows.performItemClick(null, 2, 0);
        assertTrue(times.isFinishing());
        assertEquals(1, shadowOf(times).getResultCode());
        Intent chosen = shadowOf(times).getResultIntent();
        assertEquals("3", chosen.getStringExtra("number"));

        // Feeds the picker's result back to the list with the same code 1, as if the picker had
        // returned.
        shadowOf(list).receiveResult(pick, 1, chosen);
        TextView number = list.findViewById(R.id.monitorNumber_tv);
        assertTrue(number.getText().toString(), number.getText().toString().startsWith("3次-"));
        // Waits for the reload: the wall-top total for time 3 is 18.5mm, against 31mm at time 4.
        waitUntil("summary of time 3", () -> "18.5mm".equals(textView(items.getChildAt(0), R.id.folder_listview_item_text_totalchangevalue).getText().toString()));

        // The same intent is reused with time 5, which has no readings, so the screen hides the
        // list and shows the empty image.
        chosen.putExtra("number", "5");
        shadowOf(list).receiveResult(pick, 1, chosen);
        waitForToast("无数据");
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_rengon).getVisibility());
        assertEquals(View.GONE, items.getVisibility());
    }

    @Test
    public void automatedAreas() {
        openProject("13800000001", "1");
        MonitorDataListActivity a = start(MonitorDataListActivity.class);
        SegMonitorView seg = a.findViewById(R.id.segmentView);
        // Segment child 2 is the automated tab.
        click(seg.getChildAt(2));
        ListView areas = a.findViewById(R.id.list_auto);
        waitUntil("areas", () -> areas.getAdapter() != null);
        // The regex drops the row's final field, e.g. "…|9.7mm|Z|" becomes "…|9.7mm|", so only
        // area name, label and value are compared.
        assertEquals("东侧自动化测斜|ACX1-3.0m|9.7mm|", texts(areas.getAdapter().getView(0, null, areas)).replaceAll("\\|[^|]+\\|$", "|"));
        assertTrue(texts(areas), texts(areas).contains("西侧自动化沉降|AS1|-3.2mm|"));
        // Area 1 opens MonitorAutoData and area 2 opens MonitorAutoData2; both get pCount 1001 and
        // their area ID.
        areas.performItemClick(null, 0, 0);
        Intent hole = nextStarted(a);
        assertEquals(MonitorAutoData.class.getName(), hole.getComponent().getClassName());
        assertEquals("1001", hole.getStringExtra("pCount"));
        assertEquals("1", hole.getStringExtra("areaId"));
        areas.performItemClick(null, 1, 0);
        Intent normal = nextStarted(a);
        assertEquals(MonitorAutoData2.class.getName(), normal.getComponent().getClassName());
        assertEquals("2", normal.getStringExtra("areaId"));

        // Project 2 in the same test: its automated tab finds nothing, shows the toast and the
        // iv_auto image.
        openProject("13800000001", "2");
        MonitorDataListActivity none = start(MonitorDataListActivity.class);
        click(((SegMonitorView) none.findViewById(R.id.segmentView)).getChildAt(2));
        waitForToast("没有自动化数据");
        assertEquals(View.VISIBLE, none.findViewById(R.id.iv_auto).getVisibility());
    }

    /**
     * Builds the extras the areas list sends (pCount 1001 and the area ID), so the automated
     * screens can be started directly.
     */
    private Intent autoIntent(Class<?> type, String area) {
        return new Intent(app, type).putExtra("pCount", "1001").putExtra("areaId", area);
    }

    @Test
    public void automatedInclinometerGroups() {
        openProject("13800000001", "1");
        MonitorAutoData a = start(MonitorAutoData.class, autoIntent(MonitorAutoData.class, "1"));
        assertEquals("测斜监测", a.getTitle().toString());
        ListView groups = a.findViewById(R.id.list_autodata);
        waitUntil("groups", () -> groups.getAdapter() != null);
        // The regex removes each "yyyy-MM-dd  hh:mm…|" field (two spaces before the time), leaving
        // hole name, label and value per group.
        assertEquals("ACX1|ACX1-3.0m|9.7mm|ACX2|ACX2-3.0m|2.9mm|", texts(groups).replaceAll("\\d{4}-\\d\\d-\\d\\d  [\\d:]+\\|", ""));
        groups.performItemClick(null, 1, 0);
        waitForNext(a, AutoBoreHoleChart.class);
        // The chosen hole is handed to the chart through app.getAutoHoles before the chart screen
        // starts.
        assertEquals("ACX2", app.getAutoHoles().getHoleName());
        AutoBoreHoleChart chart = start(AutoBoreHoleChart.class, nextStarted(a));
        // The chart screen puts its LineChart as the first child of project_detail_chart_layout.
        LineChart line = (LineChart) ((ViewGroup) chart.findViewById(R.id.project_detail_chart_layout)).getChildAt(0);
        ILineDataSet set = line.getData().getDataSets().get(0);
        assertEquals("ACX2", set.getLabel());
        assertEquals(5, set.getEntryCount());
        // Entry 2 sits at x=3 with 2.9, the same 2.9mm the list gives for ACX2-3.0m.
        assertEquals(3f, set.getEntryForIndex(2).getX(), 0);
        assertEquals(2.9f, set.getEntryForIndex(2).getY(), 0.001);
        serverDown();
        groups.performItemClick(null, 0, 0);
        waitForToast("网络连接失败");
        // Writes the stub's base URL back to server_url so the next screen's requests reach the
        // stub again.
        SPUtils.put(app, "server_url", server.baseUrl());

        // Area 2 is the one automatedAreas routes to MonitorAutoData2; opened in this screen it
        // yields no data.
        MonitorAutoData none = start(MonitorAutoData.class, autoIntent(MonitorAutoData.class, "2"));
        waitForToast("没有数据");
        assertEquals(View.VISIBLE, none.findViewById(R.id.title_no_data).getVisibility());
    }

    @Test
    public void automatedPointCurve() {
        openProject("13800000001", "1");
        MonitorAutoData2 a = start(MonitorAutoData2.class, autoIntent(MonitorAutoData2.class, "2"));
        ListView points = a.findViewById(R.id.list_autodata);
        waitUntil("points", () -> points.getAdapter() != null);
        // The row starts with point ID 501, name AS1 and latest value -3.2mm.
        assertTrue(texts(points), texts(points).startsWith("501|AS1|-3.2mm|"));
        points.performItemClick(null, 0, 0);
        waitForNext(a, ProjectDetailChart1.class);
        // All five readings are put on app state before the chart starts, and the chart draws all
        // five.
        assertEquals(5, app.getPointData1().getDatas().size());
        ProjectDetailChart1 chart = start(ProjectDetailChart1.class, nextStarted(a));
        ViewGroup layout = chart.findViewById(R.id.project_detail_chart_layout);
        TimeSeries series = series(layout, 0);
        assertEquals("AS1", series.getTitle());
        assertEquals(5, series.getItemCount());
        assertEquals(-1.4, series.getY(1), 0.001);
        // The last value equals the list's -3.2mm; index 1 checks an inner reading.
        assertEquals(-3.2, series.getY(4), 0.001);

        View view = layout.getChildAt(0);
        // A bare ACTION_DOWN at (0,0) with zero times is enough to make the chart toast a reading;
        // the regex accepts any reading, an eight-digit time prefix and a value with two decimals.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        String tapped = ShadowToast.getTextOfLatestToast();
        assertTrue(tapped, tapped.matches("测点时间:\\d{8}.* 值:-?\\d+\\.\\d\\d"));

        // one tap of the week button asks for the last 7 days and draws them
        click(chart.findViewById(R.id.oneweek_button));
        waitUntil("week", () -> series(layout, 0).getItemCount() == 3);
        // the point gone from the server: the answer has no readings at all
        server.data().auto.get(0).Areas.get(1).Points.clear();
        click(chart.findViewById(R.id.onemonth_button));
        waitForToast("无数据");
        // The empty month answer leaves the three-point week curve drawn.
        assertEquals(3, series(layout, 0).getItemCount());
        serverDown();
        points.performItemClick(null, 0, 0);
        waitForToast("网络连接失败");
        SPUtils.put(app, "server_url", server.baseUrl());

        MonitorAutoData2 none = start(MonitorAutoData2.class, autoIntent(MonitorAutoData2.class, "1"));
        waitForToast("没有数据");
        assertEquals(View.VISIBLE, none.findViewById(R.id.title_no_data).getVisibility());
    }

    /**
     * Reads the chart view's dataset field by reflection, fresh on each call, so a polled
     * waitUntil sees the series of a redraw.
     */
    private static TimeSeries series(ViewGroup layout, int index) {
        XYMultipleSeriesDataset data = ReflectionHelpers.getField(layout.getChildAt(0), "dataset");
        return data.getSeriesAt(index);
    }

    /**
     * The item ID goes in prjID, the same key the summary screen sends (11 or 13), and number
     * selects the monitoring time.
     */
    private Intent folder(Class<?> type, String item, String number) {
        return new Intent(app, type).putExtra("prjID", item).putExtra("number", number).putExtra("PrjName", "测项");
    }

    /**
     * Unwraps the SwipeRecyclerView and lays out its RecyclerView so bound rows exist as children;
     * called on every waitUntil poll, so rows appear once the adapter fills.
     */
    private static RecyclerView rows(android.app.Activity a) {
        RecyclerView rv = ((SwipeRecyclerView) a.findViewById(R.id.listView)).getRecyclerView();
        layOut(rv);
        return rv;
    }

    @Test
    public void pointsOfAnItemFollowAndCurve() {
        openProject("13800000001", "1");
        FolderPointActivity a = start(FolderPointActivity.class, folder(FolderPointActivity.class, "11", "4"));
        waitUntil("points", () -> rows(a).getChildCount() == 3);
        RecyclerView rv = rows(a);
        // Each row's time field is replaced by a fixed token, so only W1's name and figures are
        // compared.
        String w1Text = texts(rv.getChildAt(0)).replaceAll("\\d{4}/[^|]+", "2026");
        assertTrue(w1Text, w1Text.startsWith("W1|2026|本次变化|1.9mm,|变化速率|0.48mm/d|累计变化|9mm,|"));
        View w1 = rv.getChildAt(0), w2 = rv.getChildAt(1);
        assertFalse(w1.findViewById(R.id.follow_btn).isSelected());
        assertTrue(w2.findViewById(R.id.follow_btn).isSelected());
        // Follow toggles go to the server: W1 is followed here, W2 unfollowed next.
        click(w1.findViewById(R.id.follow_btn));
        waitForToast("关注成功");
        // Row 1 is looked up again through rows(a) rather than reusing the earlier w2 view.
        click(rows(a).getChildAt(1).findViewById(R.id.follow_btn));
        waitForToast("取消成功");
        // The account's followed IDs, sorted so server order does not matter: W1's 101 added, W2
        // removed, CX1's hole 107 kept.
        assertEquals("[101, 107]", server.data().follows.stream().filter(f -> f.LoginName.equals("13800000001")).map(f -> f.PointID).sorted().collect(java.util.stream.Collectors.toList()).toString());

        MonitorDataListActivity list = start(MonitorDataListActivity.class);
        LinearLayout follows = list.findViewById(R.id.follow_point_ll);
        waitUntil("followed points", () -> follows.getChildCount() == 2);
        // The summary screen now lists W1 under the wall-top group, so it read the changed follows
        // from the server.
        assertTrue(texts(follows), texts(follows).startsWith("围护墙顶水平位移|W1|"));

        click(rows(a).getChildAt(2));
        waitForNext(a, ProjectDetailChartActivity.class);
        assertEquals("W3", app.getMonitorPointDateByDateType().getPointName());

        // Item 11 has no points for monitoring time 9.
        start(FolderPointActivity.class, folder(FolderPointActivity.class, "11", "9"));
        waitForToast("无测点");
    }

    @Test
    public void pointsArePagedByTwenty() {
        openProject("13800000001", "1");
        // Adds 22 points WX1–WX22 (IDs 901–922), each with a time-4 reading; with item 11's three
        // points that makes 25, so a first page of 20 and then 5.
        for (int i = 1; i <= 22; i++) {
            Data.Point p = new Data.Point();
            p.ID = String.valueOf(900 + i);
            p.ItemID = "11";
            p.Name = "WX" + i;
            server.data().points.add(p);
            Data.Reading r = new Data.Reading();
            r.PointID = p.ID;
            r.Time = 4;
            r.V = java.util.Arrays.asList((double) i);
            server.data().readings.add(r);
        }
        FolderPointActivity a = start(FolderPointActivity.class, folder(FolderPointActivity.class, "11", "4"));
        waitUntil("first page", () -> rows(a).getAdapter().getItemCount() == 20);
        // Scrolls far past the end to trigger the next page, then idles the main looper one second
        // so that load finishes.
        rows(a).scrollBy(0, 20000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(25, rows(a).getAdapter().getItemCount());
        SwipeRecyclerView swipe = a.findViewById(R.id.listView);
        // Once no page remains, the SwipeRecyclerView's child 1 is the footer text.
        assertEquals("-- the end --", ((TextView) swipe.getChildAt(1)).getText().toString());
    }

    @Test
    public void boreholesOfAnItem() {
        openProject("13800000001", "1");
        FolderBoreHoleActivity a = start(FolderBoreHoleActivity.class, folder(FolderBoreHoleActivity.class, "13", "4"));
        waitUntil("boreholes", () -> rows(a).getChildCount() == 2);
        String cx1 = texts(rows(a).getChildAt(0));
        // CX1's change, rate and total; the time field between name and figures is matched
        // loosely.
        assertTrue(cx1, cx1.matches("CX1\\|[^|]+\\|本次变化\\|4mm,\\|变化速率\\|1mm/d\\|累计变化\\|42mm,\\|.*"));
        assertTrue(rows(a).getChildAt(0).findViewById(R.id.follow_btn).isSelected());
        // Row 1 is CX2, which opens hole 108 at time 4.
        click(rows(a).getChildAt(1));
        waitForNext(a, BoreHoleChart.class);
        Intent chart = nextStarted(a);
        assertEquals("108", chart.getStringExtra("holeID"));
        assertEquals("4", chart.getStringExtra("number"));
        assertEquals("CX2", app.getLastestBoreHolePointData().getBoreHoleName());

        FolderBoreHoleActivity none = start(FolderBoreHoleActivity.class, folder(FolderBoreHoleActivity.class, "13", "9"));
        waitForToast("无测点");
        assertEquals(View.VISIBLE, none.findViewById(R.id.title_no_data).getVisibility());
    }

    @Test
    public void unreachableServer() {
        openProject("13800000001", "1");
        // The server goes down before the first screen starts and stays down for the rest of the
        // test.
        serverDown();
        MonitorDataListActivity a = start(MonitorDataListActivity.class);
        waitForToast("网络连接失败");
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_my).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.follow_point_ll).getVisibility());
        // Clears recorded toasts so the next wait cannot be met by the previous screen's identical
        // toast.
        ShadowToast.reset();
        FolderPointActivity points = start(FolderPointActivity.class, folder(FolderPointActivity.class, "11", "4"));
        waitForToast("网络连接失败");
        assertEquals(View.VISIBLE, points.findViewById(R.id.title_no_data).getVisibility());
        ShadowToast.reset();
        MonitorAutoData holes = start(MonitorAutoData.class, autoIntent(MonitorAutoData.class, "1"));
        waitForToast("网络连接失败");
        assertEquals(View.VISIBLE, holes.findViewById(R.id.title_no_data).getVisibility());
        // After the failure the refresh indicator is stopped.
        assertFalse(((RefreshLayout) holes.findViewById(R.id.refreshLayout)).isRefreshing());
        ShadowToast.reset();
        MonitorAutoData2 normal = start(MonitorAutoData2.class, autoIntent(MonitorAutoData2.class, "2"));
        waitForToast("网络连接失败");
        assertEquals(View.VISIBLE, normal.findViewById(R.id.title_no_data).getVisibility());
    }
}
