/*
 * Robolectric tests for the project report screens: the report list, the report detail with its
 * workload and warning links, the safety-warning calendar and the stage pager. Expected counts are
 * derived at run time from monitorDay dates, because which monitoring times fall into a report's
 * Monday-to-Sunday week depends on those dates. The detail screen takes its report type and date
 * from SPUtils, so a test either reaches it through the list click, which writes them, or puts
 * them before starting it.
 */
package com.selnevex.yangpu.newreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selnevex.model.ReportDetails;
import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.util.GsonHolder;
import com.selnevex.util.SPUtils;
import com.selnevex.yangpu.AppTest;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.auditValidation.calendar.CalendarView;
import com.selnevex.yangpu.auditValidation.calendar.DateUtil;
import com.selnevex.yangpu.home.HomeActivity;
import com.selnevex.yangpu.monitor.FolderPointActivity;
import com.selnevex.yangpu.project.chart.ProjectDetailChartActivity;
import com.selnevex.yangpu.safe.SafeWarnActivity;
import com.selnevex.yangpu.safe.SafeWarnDetailActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class ReportJobsTest extends AppTest {

    @Test
    public void homeGridListsReportsAndARowOpensItsDetail() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        HomeActivity home = start(HomeActivity.class);
        click(home.findViewById(R.id.home_grid7));
        ReportActivity reports = start(ReportActivity.class, nextStarted(home));
        ListView lv = reports.findViewById(R.id.listView);
        waitUntil("reports", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // ISO weekdays run Monday=1 to Sunday=7, so a Thursday (4) steps back 3 days to its
        // Monday.
        LocalDate day4 = monitorDay(4);
        LocalDate monday = day4.minusDays(day4.getDayOfWeek().getValue() - 1);
        assertTrue(rowText(lv, 0).startsWith("周报(第"));
        assertTrue(rowText(lv, 0).endsWith(slash(monday) + "-" + slash(monday.plusDays(6))));
        clickRow(lv, 0);
        assertEquals(ReportDetailActivity.class.getName(), nextStarted(reports).getComponent().getClassName());
        // The list click leaves the report type and date in SPUtils for the detail screen to read.
        assertEquals("周报", SPUtils.get(app, "reporttype", ""));
        assertEquals(day4.toString(), SPUtils.get(app, "reportdate", ""));
    }

    @Test
    public void projectWithoutMonitoringHasNoReports() {
        // Project 4 has no monitoring, so no report is listed.
        signIn("13800000001", SystemPlatform.专家系统, "4");
        ReportActivity reports = start(ReportActivity.class);
        waitForToast("无报告");
        assertEquals(View.VISIBLE, reports.findViewById(R.id.title_no_data).getVisibility());
    }

    @Test
    public void detailShowsThePeriodBuiltFromItsMonitoring() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        LocalDate day4 = monitorDay(4);
        LocalDate monday = day4.minusDays(day4.getDayOfWeek().getValue() - 1);
        int times = 0, orange = 0;
        // Counts which of times 1–4 fall in day4's week; only time 3 carries an orange warning, so
        // it counts only when inside. If all four are inside, times is 4 and orange is 1.
        for (int t = 1; t <= 4; t++) {
            LocalDate d = monitorDay(t);
            if (!d.isBefore(monday) && !d.isAfter(monday.plusDays(6))) {
                times++;
                if (t == 3) orange++;
            }
        }
        // Puts the same state the list click writes, plus the project ID and last monitoring
        // number 4.
        SPUtils.put(app, "pid", "1");
        SPUtils.put(app, "reporttype", "周报");
        SPUtils.put(app, "reportdate", day4.toString());
        app.setLastMonitorNumber("4");
        ReportDetailActivity detail = start(ReportDetailActivity.class);
        ViewPager vp = detail.findViewById(R.id.vp);
        waitUntil("report and progress", () -> vp.getAdapter() != null);
        assertEquals(slash(monday) + "-" + slash(monday.plusDays(6)), text(detail, R.id.tv_date));
        assertTrue(text(detail, R.id.tv_time).startsWith("发布时间:" + day4 + " 星期"));
        assertEquals(String.valueOf(times), text(detail, R.id.tv_count));
        // Eight points per monitoring time, as the summary sentence below states, e.g. 4 times
        // gives 32.
        assertEquals(String.valueOf(times * 8), text(detail, R.id.ll_point));
        assertEquals("0", text(detail, R.id.tv_count1));
        assertEquals(String.valueOf(orange), text(detail, R.id.tv_count3));
        assertEquals("本阶段共发布预警" + orange + "次", text(detail, R.id.tv_warn));
        assertTrue(text(detail, R.id.tv_monitor).startsWith("本次监测共8个测点，红色报警1点，橙色报警1点，黄色报警2点，未报警4点。"));
        assertTrue(text(detail, R.id.tv_propose).startsWith("W2累计及速率均超报警值"));
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals("2", text(detail, R.id.tv_number2));
        assertEquals("1", text(detail, R.id.tv_number1));

        ListView lv = detail.findViewById(R.id.lv);
        assertEquals(3, lv.getAdapter().getCount());
        assertTrue(rowText(lv, 0).startsWith("围护墙顶水平位移|"));
        clickRow(lv, 0);
        Intent folder = nextStarted(detail);
        assertEquals(FolderPointActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals("11", folder.getStringExtra("prjID"));
        // getView builds a standalone row so its bt2 button can be pressed; the item click above
        // only reaches the row itself.
        View row = lv.getAdapter().getView(0, null, lv);
        click(row.findViewById(R.id.bt2));
        waitForNext(detail, ProjectDetailChartActivity.class);
        nextStarted(detail);

        click(detail.findViewById(R.id.ll_work));
        ReportWorkLoadActivity work = start(ReportWorkLoadActivity.class, nextStarted(detail));
        ListView wl = work.findViewById(R.id.listviewtime);
        // The wall-top item has 3 points per time, e.g. 4 times gives 12.
        assertEquals("围护墙顶水平位移|次数：|" + times + "|测点数：|" + times * 3, rowText(wl, 0));
        click(detail.findViewById(R.id.l1));
        SafeWarnActivity warn = start(SafeWarnActivity.class, nextStarted(detail));
        assertEquals("项目报告", text(warn, R.id.title_back_btn));
    }

    @Test
    public void reportCalendarDayOpensThatDaysWarningDetail() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        ReportActivity reports = start(ReportActivity.class);
        assertEquals("安全预警", text(reports, R.id.title_right_btn));
        click(reports.findViewById(R.id.title_right_btn));
        ReportSafeWarnActivity calendar = start(ReportSafeWarnActivity.class, nextStarted(reports));
        LocalDate day3 = monitorDay(3);
        TextView month = calendar.findViewById(R.id.tvCurrentMonth);
        String want = day3.getMonthValue() + "月" + day3.getYear();
        waitUntil("calendar", () -> calendarView(calendar) != null);
        // A single previous-month press only reaches day3 when it lies at most one month back.
        if (!month.getText().toString().equals(want)) click(calendar.findViewById(R.id.btnPreMonth));
        waitUntil("month " + want, () -> month.getText().toString().equals(want));
        tapDay(calendarView(calendar), day3);
        Intent next = nextStarted(calendar);
        assertEquals(SafeWarnDetailActivity.class.getName(), next.getComponent().getClassName());
        SafeWarnDetailActivity detail = start(SafeWarnDetailActivity.class, next);
        waitUntil("detail", () -> !text(detail, R.id.tv_timedate).isEmpty());
        assertEquals("3次—" + day3, text(detail, R.id.tv_timedate));
        assertEquals("橙色预警", text(detail, R.id.tv_typewarn));
    }

    /**
     * With the server down the detail never loads, and the workload row then starts nothing.
     */
    @Test
    public void workloadRowWaitsForTheDetail() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        SPUtils.put(app, "pid", "1");
        SPUtils.put(app, "reporttype", "周报");
        SPUtils.put(app, "reportdate", monitorDay(4).toString());
        serverDown();
        ReportDetailActivity detail = start(ReportDetailActivity.class);
        waitForToast("网络连接失败");
        click(detail.findViewById(R.id.ll_work));
        assertEquals(null, nextStarted(detail));
    }

    @Test
    public void earlierStagePagerHasOnePagePerStage() {
        // Pit 2's progress is fetched straight from the stub and fed to VpAdapter1 in a bare
        // Activity, without the detail screen.
        List<ReportDetails.ProgressBean> one = GsonHolder.fromJsonArray(get("/api/Progress/GetProjectProgress?pitID=2"), ReportDetails.ProgressBean.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        host.setContentView(pager);
        pager.setAdapter(new VpAdapter1(host, one));
        // Lays out the pager so it instantiates its page before getChildAt(0) is read.
        layOut(pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(text(pager.getChildAt(0), R.id.tv_title).startsWith("土方开挖及垫层 "));
    }

    /**
     * Turns ISO yyyy-MM-dd into the slash form the report rows show.
     */
    private static String slash(LocalDate d) {
        return d.toString().replace("-", "/");
    }

}
