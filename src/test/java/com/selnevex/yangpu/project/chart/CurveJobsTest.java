/*
 * Drives the curve screens the way a user reaches them and checks what the charts draw: point
 * curves in ProjectDetailChartActivity and borehole curves in BoreHoleChart. curveFrom walks from
 * a folder list to a chart screen, while curveOf loads a server curve into the app's stored curve
 * data and opens the chart on it. series and limits flatten a LineChart into strings, so one
 * assertEquals covers every data set or every limit line, and chart reads the chart back from its
 * layout. The stub server's data and the app's stored curve data are shared state, so a test edits
 * server.data() before it signs in and opens screens.
 */
package com.selnevex.yangpu.project.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.selnevex.model.MonitorPointDateByDateType;
import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.util.GsonHolder;
import com.selnevex.yangpu.AppTest;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.monitor.FolderBoreHoleActivity;
import com.selnevex.yangpu.monitor.FolderPointActivity;
import com.selnevex.yangpu.swiperecyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

public class CurveJobsTest extends AppTest {

    /** Opens an item's list at monitoring time 4 and taps one row, as a user reaches a curve; returns the curve screen. */
    private <T extends Activity> T curveFrom(Class<? extends Activity> folder, String item, int row, Class<T> chart) {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        Activity list = start(folder, new Intent(app, folder).putExtra("prjID", item).putExtra("number", "4").putExtra("PrjName", "测项"));
        // The rows live in the RecyclerView inside the swipe view, not in the wrapper itself.
        RecyclerView rv = ((SwipeRecyclerView) list.findViewById(R.id.listView)).getRecyclerView();
        waitUntil("rows", () -> {
            // A RecyclerView gets child views only when it is laid out, so each poll lays it out
            // again before counting; for row 0, one child is enough.
            layOut(rv);
            return rv.getChildCount() > row;
        });
        click(rv.getChildAt(row));
        waitForNext(list, chart);
        // The chart screen is started here from the intent the list recorded, so it gets exactly
        // the extras the list sent.
        return start(chart, nextStarted(list));
    }

    /**
     * The chart is the first child of the chart layout; while the layout has no child, getChildAt
     * gives null, which the empty-data test waits past.
     */
    private static LineChart chart(Activity a) {
        return (LineChart) ((ViewGroup) a.findViewById(R.id.project_detail_chart_layout)).getChildAt(0);
    }

    /**
     * Example: one set labelled W1 with entries 0 and 5.2 gives "W1:0.0,5.2"; sets are separated
     * by a space, and trim drops the space after the last one.
     */
    private static String series(LineChart chart) {
        StringBuilder s = new StringBuilder();
        for (ILineDataSet set : chart.getData().getDataSets()) {
            s.append(set.getLabel()).append(':');
            for (int i = 0; i < set.getEntryCount(); i++) s.append(i > 0 ? "," : "").append(set.getEntryForIndex(i).getY());
            s.append(' ');
        }
        return s.toString().trim();
    }

    /**
     * Gives the list's toString form, such as "[上警戒线=30.0]", in the order the lines sit on the
     * left axis.
     */
    private static String limits(LineChart chart) {
        List<String> s = new ArrayList<>();
        for (LimitLine l : chart.getAxisLeft().getLimitLines()) s.add(l.getLabel() + "=" + l.getLimit());
        return s.toString();
    }

    private void chooseChartType(int index) {
        // The chart type is picked by item position in the latest alert dialog; idle lets the
        // redraw that the choice starts run before the caller reads the chart.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idle();
    }

    @Test
    public void pointCurveWithLimitsTypesComparedPointsAndWeek() {
        ProjectDetailChartActivity a = curveFrom(FolderPointActivity.class, "11", 0, ProjectDetailChartActivity.class);
        assertEquals("W1:0.0,5.2,7.1,9.0", series(chart(a)));
        assertEquals("[上警戒线=30.0, 下警戒线=-30.0]", limits(chart(a)));
        click(a.findViewById(R.id.change_button));
        // Item 2 of the type dialog switches to the daily rate view, whose values and limit lines
        // are smaller than the totals.
        chooseChartType(2);
        assertEquals("日变化速率", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("W1:0.0,0.37,0.63,0.48", series(chart(a)));
        assertEquals("[上警戒线=3.0, 下警戒线=-3.0]", limits(chart(a)));
        // the axis reaches the upper line over the daily values, not kept short by the totals drawn before
        assertEquals(3f, chart(a).getAxisLeft().getAxisMaximum(), 0);

        click(a.findViewById(R.id.add_button));
        // The picker is opened with the points already drawn, here only 101.
        Intent pick = nextStarted(a);
        assertEquals("[101]", pick.getStringArrayListExtra("pointList").toString());
        ProjectByNumber points = start(ProjectByNumber.class, pick);
        ListView rows = points.findViewById(R.id.listView);
        waitUntil("points", () -> rows.getAdapter() != null);
        rows.performItemClick(null, 0, 0);
        // With only row 0 tapped, confirming shows the toast and returns nothing; rows 1 and 2 are
        // tapped and confirmed after that.
        click(points.findViewById(R.id.topbar_right_btn));
        waitForToast("请选择次数");
        rows.performItemClick(null, 1, 0);
        rows.performItemClick(null, 2, 0);
        click(points.findViewById(R.id.topbar_right_btn));
        assertEquals(1, shadowOf(points).getResultCode());
        Intent chosen = shadowOf(points).getResultIntent();
        assertEquals("[102, 103]", chosen.getStringArrayListExtra("pointList").toString());
        // Handing the picker's result back, with the pick intent as the request, makes the chart
        // screen load the chosen points as extra data sets.
        shadowOf(a).receiveResult(pick, 1, chosen);
        waitUntil("compared points", () -> chart(a).getData().getDataSets().size() == 2);
        assertEquals("W2:0.0,12.0,18.5,31.0 W3:0.0,8.0,14.0,25.0", series(chart(a)));
        // Once two points are compared, only the upper line is left.
        assertEquals("[上警戒线=30.0]", limits(chart(a)));

        click(a.findViewById(R.id.oneweek_button));
        // The week button finishes this screen and starts a new one on a week of data; the stored
        // data then holds 3 readings, and W1 starts at 5.2 with no leading 0.0.
        waitForNext(a, ProjectDetailChartActivity.class);
        assertTrue(a.isFinishing());
        assertEquals(3, app.getMonitorPointDateByDateType().getMonitorPointDataList().size());
        ProjectDetailChartActivity week = start(ProjectDetailChartActivity.class, nextStarted(a));
        assertEquals("W1:5.2,7.1,9.0", series(chart(week)));
    }

    /** The point curve screen on the server's month curve of the point, its text changed by edit. */
    private ProjectDetailChartActivity curveOf(String pointID, UnaryOperator<String> edit) {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        String json = edit.apply(get("/api/Curve/GetPointHistoryCurve?pointID=" + pointID + "&dateType=%E4%B8%80%E6%9C%88"));
        app.setMonitorPointDateByDateType(GsonHolder.fromJson(json, MonitorPointDateByDateType.class));
        return start(ProjectDetailChartActivity.class, new Intent(app, ProjectDetailChartActivity.class).putExtra("prjID", "11").putExtra("number", "4"));
    }

    @Test
    public void pointCurveWithOneLimitWholeNumbersAndNoFirstData() {
        // only the upper limit set: the reading under it still shows the upper line
        server.data().items.stream().filter(i -> i.ID.equals("11")).findFirst().get().AlertSettings.TotalAlertLowerLimit = null;
        ProjectDetailChartActivity a = curveFrom(FolderPointActivity.class, "11", 0, ProjectDetailChartActivity.class);
        assertEquals("[上警戒线=30.0]", limits(chart(a)));

        // readings without a decimal point: W2 ends over the line, and the axis still starts at its lowest reading
        ProjectDetailChartActivity whole = curveOf("102", s -> s.replaceAll("\\.\\d\\d\"", "\""));
        assertEquals("W2:0.0,12.0,18.0,31.0", series(chart(whole)));
        assertEquals("[上警戒线=30.0]", limits(chart(whole)));
        // isAxisMinCustom being false means no fixed minimum was set, so the axis takes its lowest
        // value from the data.
        assertFalse(chart(whole).getAxisLeft().isAxisMinCustom());

        // no readings on the first point: a point added later is drawn
        ProjectDetailChartActivity empty = curveOf("101", s -> s.replaceAll("\"MonitorPointDataList\":\\[.*?]", "\"MonitorPointDataList\":[]"));
        waitForToast("无数据");
        click(empty.findViewById(R.id.add_button));
        Intent pick = nextStarted(empty);
        // Instead of opening the picker, a result listing point 102 is handed back directly with
        // result code 1.
        shadowOf(empty).receiveResult(pick, 1, new Intent().putStringArrayListExtra("pointList", new ArrayList<>(Arrays.asList("102"))));
        // The chart view exists only after data has arrived, so the test waits for it before
        // reading.
        waitUntil("added point", () -> chart(empty) != null);
        assertEquals("W2:0.0,12.0,18.5,31.0", series(chart(empty)));
    }

    @Test
    public void boreholeCurveWithComparedTimes() {
        BoreHoleChart a = curveFrom(FolderBoreHoleActivity.class, "13", 0, BoreHoleChart.class);
        assertEquals("4:12.0,18.0,42.0,15.0,7.0", series(chart(a)));
        // An entry's x is not its index: the third entry of time 4 sits at x 6.
        assertEquals(6f, chart(a).getData().getDataSets().get(0).getEntryForIndex(2).getX(), 0);
        assertEquals("[上警戒线=40.0, 下警戒线=-40.0]", limits(chart(a)));
        click(a.findViewById(R.id.change_button));
        // Item 1 of the type dialog switches the borehole curve to another set of values for the
        // same time.
        chooseChartType(1);
        assertEquals("4:3.0,4.0,4.0,3.0,2.0", series(chart(a)));

        click(a.findViewById(R.id.add_button));
        Intent pick = nextStarted(a);
        BoreHoleByNumber times = start(BoreHoleByNumber.class, pick);
        ListView rows = times.findViewById(R.id.listView);
        waitUntil("times", () -> rows.getAdapter() != null);
        rows.performItemClick(null, 0, 0);
        click(times.findViewById(R.id.topbar_right_btn));
        waitForToast("请选择次数");
        rows.performItemClick(null, 0, 0);
        // After the confirm with only row 0 showed the toast, rows 0 and 2 are tapped, and the
        // list then holds times 4 and 2 in that order.
        rows.performItemClick(null, 2, 0);
        click(times.findViewById(R.id.topbar_right_btn));
        Intent chosen = shadowOf(times).getResultIntent();
        assertEquals("[4, 2]", chosen.getStringArrayListExtra("numList").toString());
        shadowOf(a).receiveResult(pick, 1, chosen);
        waitUntil("compared times", () -> chart(a).getData().getDataSets().size() == 2);
        // Each compared time becomes its own data set, labelled with its time number.
        assertEquals("4:12.0,18.0,42.0,15.0,7.0 2:5.0,8.0,30.0,7.0,3.0", series(chart(a)));
    }
}
