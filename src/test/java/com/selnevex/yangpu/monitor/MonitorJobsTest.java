package com.selnevex.yangpu.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevex.model.SKProjectHome;
import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.util.GsonHolder;
import com.selnevex.widget.SegMonitorView;
import com.selnevex.yangpu.AppTest;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.project.chart.BoreHoleChart;
import com.selnevex.yangpu.project.chart.ProjectDetailChartActivity;

import org.junit.Test;

import java.time.LocalDate;

import stubserver.Data;

public class MonitorJobsTest extends AppTest {

    /** Signed in with a project open and its latest monitoring time in the state, as the home screen leaves it. */
    private void openProject(String login, String project) {
        signIn(login, SystemPlatform.专家系统, project);
        SKProjectHome home = GsonHolder.fromJson(get("/api/FoundationProject/GetProjectSummary?pitID=" + project), SKProjectHome.class);
        app.setLastMonitorNumber(home.getMonitorTime());
        app.setLastMonitorDate(home.getMonitorDate());
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (v instanceof ListView) {
            ListView l = (ListView) v;
            for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) s.append(texts(l.getAdapter().getView(i, null, l)));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    @Test
    public void followedPointsOpenTheirCurve() {
        openProject("13800000001", "1");
        MonitorDataListActivity a = start(MonitorDataListActivity.class);
        LinearLayout follows = a.findViewById(R.id.follow_point_ll);
        waitUntil("followed points", () -> follows.getChildCount() == 2);
        String shown = texts(follows);
        assertTrue(shown, shown.startsWith("围护墙顶水平位移|W2|"));
        assertTrue(shown, shown.contains("围护墙深层水平位移|CX1|"));
        ListView points = follows.getChildAt(0).findViewById(R.id.listView);
        points.performItemClick(null, 0, 0);
        waitForNext(a, ProjectDetailChartActivity.class);
        Intent next = nextStarted(a);
        assertEquals("11", next.getStringExtra("prjID"));
        assertEquals("W2", app.getMonitorPointDateByDateType().getPointName());
    }

    private static TextView text(View row, int id) {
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
        View walls = items.getChildAt(0), ground = items.getChildAt(1);
        assertEquals("围护墙顶水平位移", text(walls, R.id.folder_listview_item_text_title).getText().toString());
        assertEquals("31mm", text(walls, R.id.folder_listview_item_text_totalchangevalue).getText().toString());
        assertEquals("W2", text(walls, R.id.folder_listview_item_text_totalchangepoint).getText().toString());
        assertEquals("12.5mm", text(walls, R.id.folder_listview_item_text_changevalue).getText().toString());
        assertEquals("3.13mm/d", text(walls, R.id.folder_listview_item_text_dailychangevalue).getText().toString());
        int red = a.getResources().getColor(R.color.login_error), orange = a.getResources().getColor(R.color.aud_orange);
        assertEquals(red, text(walls, R.id.folder_listview_item_text_totalchangevalue).getCurrentTextColor());
        assertEquals(red, text(walls, R.id.folder_listview_item_text_dailychangepoint).getCurrentTextColor());
        assertEquals("-17mm", text(ground, R.id.folder_listview_item_text_totalchangevalue).getText().toString());
        assertEquals(orange, text(ground, R.id.folder_listview_item_text_totalchangevalue).getCurrentTextColor());

        click(items.getChildAt(2).findViewById(R.id.title_ll));
        Intent folder = nextStarted(a);
        assertEquals(FolderBoreHoleActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals("13", folder.getStringExtra("prjID"));
        assertEquals("4", folder.getStringExtra("number"));
        click(walls.findViewById(R.id.title_ll));
        assertEquals(FolderPointActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        click(walls.findViewById(R.id.folder_ll_2));
        waitForNext(a, ProjectDetailChartActivity.class);
        nextStarted(a);
        assertEquals("W2", app.getMonitorPointDateByDateType().getPointName());
        click(items.getChildAt(2).findViewById(R.id.folder_ll_1));
        waitForNext(a, BoreHoleChart.class);
        assertEquals("107", nextStarted(a).getStringExtra("holeID"));
        assertEquals("CX1", app.getLastestBoreHolePointData().getBoreHoleName());
    }

    @Test
    public void chooseTheMonitoringTime() {
        openProject("13800000002", "1");
        Data.MTime fifth = new Data.MTime();
        fifth.ID = "399";
        fifth.PitID = "1";
        fifth.MonitorTime = 5;
        fifth.MonitorDate = fifth.UploadDate = LocalDate.now().atTime(9, 0).toString() + ":00";
        server.data().times.add(fifth);
        MonitorDataListActivity list = start(MonitorDataListActivity.class);
        LinearLayout items = list.findViewById(R.id.folder_layout);
        waitUntil("summary", () -> items.getChildCount() == 3);
        click(list.findViewById(R.id.num_rl));
        Intent pick = nextStarted(list);
        assertEquals("4", pick.getStringExtra("number"));

        MonitorInfoByNumber times = start(MonitorInfoByNumber.class, pick);
        assertEquals("测试日期", times.getTitle().toString());
        ListView rows = times.findViewById(R.id.listView);
        waitUntil("times", () -> rows.getAdapter() != null);
        assertEquals("5次-|4次-|3次-|2次-|1次-|", texts(rows).replaceAll("-[^|]+", "-"));
        rows.performItemClick(null, 1, 0);
        assertFalse(times.isFinishing());
        rows.performItemClick(null, 2, 0);
        assertTrue(times.isFinishing());
        assertEquals(1, shadowOf(times).getResultCode());
        Intent chosen = shadowOf(times).getResultIntent();
        assertEquals("3", chosen.getStringExtra("number"));

        shadowOf(list).receiveResult(pick, 1, chosen);
        TextView number = list.findViewById(R.id.monitorNumber_tv);
        assertTrue(number.getText().toString(), number.getText().toString().startsWith("3次-"));
        waitUntil("summary of time 3", () -> "18.5mm".equals(text(items.getChildAt(0), R.id.folder_listview_item_text_totalchangevalue).getText().toString()));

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
        click(seg.getChildAt(2));
        ListView areas = a.findViewById(R.id.list_auto);
        waitUntil("areas", () -> areas.getAdapter() != null);
        assertEquals("东侧自动化测斜|ACX1-3.0m|9.7mm|", texts(areas.getAdapter().getView(0, null, areas)).replaceAll("\\|[^|]+\\|$", "|"));
        assertTrue(texts(areas), texts(areas).contains("西侧自动化沉降|AS1|-3.2mm|"));
        areas.performItemClick(null, 0, 0);
        Intent hole = nextStarted(a);
        assertEquals(MonitorAutoData.class.getName(), hole.getComponent().getClassName());
        assertEquals("1001", hole.getStringExtra("pCount"));
        assertEquals("1", hole.getStringExtra("areaId"));
        areas.performItemClick(null, 1, 0);
        Intent normal = nextStarted(a);
        assertEquals(MonitorAutoData2.class.getName(), normal.getComponent().getClassName());
        assertEquals("2", normal.getStringExtra("areaId"));

        openProject("13800000001", "2");
        MonitorDataListActivity none = start(MonitorDataListActivity.class);
        click(((SegMonitorView) none.findViewById(R.id.segmentView)).getChildAt(2));
        waitForToast("没有自动化数据");
        assertEquals(View.VISIBLE, none.findViewById(R.id.iv_auto).getVisibility());
    }
}
