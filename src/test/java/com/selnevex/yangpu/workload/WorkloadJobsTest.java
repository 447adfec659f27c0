/*
 * Opens the workload statistics screen for one monitoring time of pit 1 and checks its pie chart
 * and item list against the stub server's data. It then picks times through the chooser screen and
 * feeds that result back, checking that the points of the chosen times add up and that a time with
 * no points still lists every item at zero. Each waitUntil is needed because the figures appear
 * only after loading.
 */
package com.selnevex.yangpu.workload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.yangpu.AppTest;
import com.selnevex.yangpu.R;

import org.junit.Test;

import java.time.LocalDate;

import stubserver.Data;

public class WorkloadJobsTest extends AppTest {

    /**
     * Flattens the list into one "title number percent;" entry per row, so a single string compare
     * checks every row and its order. Passing a null convertView to getView inflates each row
     * afresh.
     */
    private static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            s.append(((TextView) row.findViewById(R.id.title)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.number)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.percent)).getText()).append(';');
        }
        return s.toString();
    }

    @Test
    public void workloadOfChosenTimes() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        // Adds a fifth time for pit 1 that has no workload points of its own; the last step of the
        // test selects it to check the empty case.
        Data.MTime fifth = new Data.MTime();
        fifth.ID = "399";
        fifth.PitID = "1";
        fifth.MonitorTime = 5;
        fifth.MonitorDate = fifth.UploadDate = LocalDate.now() + "T09:00:00";
        server.data().times.add(fifth);
        // as the home screen starts it: the latest time's number and its label
        WorkloadAccountActivity a = start(WorkloadAccountActivity.class, new Intent(app, WorkloadAccountActivity.class)
                .putExtra("number", "4").putExtra("date", "第4次-2024/05/01 09:00"));
        assertEquals("工作量统计", a.getTitle().toString());
        PieChart pie = a.findViewById(R.id.chart1);
        ListView list = a.findViewById(R.id.listView);
        waitUntil("workload", () -> pie.getData() != null);
        assertEquals("合计\n8点", pie.getCenterText().toString());
        // Each percent is the count over the total of 8. So 3/8 is 37.5% but shows as 37%, meaning
        // the half is dropped rather than rounded up, and 2/8 shows as 25%.
        assertEquals("围护墙顶水平位移 3 37%;坑外地表沉降 3 37%;围护墙深层水平位移 2 25%;", rows(list));
        PieDataSet slices = pie.getData().getDataSet();
        assertEquals(3, slices.getEntryCount());
        assertEquals(2f, slices.getEntryForIndex(2).getValue(), 0);

        click(a.findViewById(R.id.number_rl));
        Intent pick = nextStarted(a);
        WorkloadNumberActivity times = start(WorkloadNumberActivity.class, pick);
        ListView rows = times.findViewById(R.id.listView);
        waitUntil("times", () -> rows.getAdapter() != null);
        // This first click on row 1 leaves no time chosen, as the toast on confirming shows.
        rows.performItemClick(null, 1, 0);
        click(times.findViewById(R.id.topbar_right_btn));
        waitForToast("请选择次数");
        rows.performItemClick(null, 1, 0);
        rows.performItemClick(null, 2, 0);
        click(times.findViewById(R.id.topbar_right_btn));
        Intent chosen = shadowOf(times).getResultIntent();
        // After rows 1 and 2 are clicked again, the numbers come back as strings under numList,
        // with time 4 ahead of time 3.
        assertEquals("[4, 3]", chosen.getStringArrayListExtra("numList").toString());
        // Hands the chooser's result to the statistics screen as if the chooser had finished with
        // result code 1. The label then starts with the first time and ends in "..." because more
        // than one time is chosen.
        shadowOf(a).receiveResult(pick, 1, chosen);
        TextView label = a.findViewById(R.id.monitorNumber_tv);
        assertEquals(true, label.getText().toString().matches("4次-.*\\.\\.\\."));
        waitUntil("two times", () -> "合计\n16点".equals(pie.getCenterText().toString()));

        // Reuses the same intent with only time 5, the time added at the start, which has no
        // points.
        chosen.putStringArrayListExtra("numList", new java.util.ArrayList<>(java.util.List.of("5")));
        shadowOf(a).receiveResult(pick, 1, chosen);
        waitUntil("no data", () -> "无数据".equals(pie.getCenterText().toString()));
        assertEquals("围护墙顶水平位移 0 0%;坑外地表沉降 0 0%;围护墙深层水平位移 0 0%;", rows(list));
    }
}
