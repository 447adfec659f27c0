/*
 * Robolectric tests that sign in against the stub server, start the home, project-details, album,
 * plan and contacts screens, and check that what they show matches the server's data and that taps
 * start the expected next screen. Each test calls signIn with a phone, platform and project id
 * before starting an activity. Project "1" carries full data, "3" lacks images and contacts, and
 * "4" lacks monitoring data. Several tests sign in twice to cover a filled project and an empty
 * one in one run. Screen loads are asynchronous, so checks poll with waitUntil before asserting.
 */
package com.selnevex.yangpu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.util.SPUtils;
import com.selnevex.yangpu.AppTest;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.SoftwareProtocolActivity;
import com.selnevex.yangpu.condition.ConditionActivity;
import com.selnevex.yangpu.info.ProjectDescriptionInfo;
import com.selnevex.yangpu.monitor.MonitorDataListActivity;
import com.selnevex.yangpu.newreport.ReportActivity;
import com.selnevex.yangpu.patrol.PatrolListActivity;
import com.selnevex.yangpu.publish.PublishCountActivity;
import com.selnevex.yangpu.supervise.ImageViewMaxActivity;
import com.selnevex.yangpu.supervise.ProjectImageActivity;
import com.selnevex.yangpu.supervision.SupervisionListActivity;
import com.selnevex.yangpu.workload.WorkloadAccountActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class HomeJobsTest extends AppTest {

    /**
     * Returns null when the tap started nothing, so a test can assert that an entry stayed closed.
     */
    private String nextClass(Activity a) {
        Intent next = nextStarted(a);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeShowsTheLatestSummaryAndOpensItsScreens() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        JsonObject summary = JsonParser.parseString(get("/api/FoundationProject/GetProjectSummary?pitID=1")).getAsJsonObject();
        String date = summary.get("MonitorDate").getAsString();
        // Rebuilds the header the screen should show: the first ten characters of MonitorDate with
        // dashes turned to slashes, then characters 11 to 15 (hour and minute). For example,
        // MonitorTime "5" with a date of form yyyy-MM-ddTHH:mm:ss gives "第5次-yyyy/MM/dd HH:mm".
        String expected = "第" + summary.get("MonitorTime").getAsString() + "次-" + date.substring(0, 10).replace('-', '/') + " " + date.substring(11, 16);
        HomeActivity home = start(HomeActivity.class);
        // The header is filled only after the summary request returns, so this polls until it
        // matches before any field is read.
        waitUntil("summary", () -> text(home, R.id.monitorNumber_tv).equals(expected));
        assertEquals(summary.get("PitProjectOverview").getAsString(), text(home, R.id.detail_project_des_tv));
        assertEquals(summary.get("MonitorPntDescription").getAsString(), text(home, R.id.pointDescription_tv));
        assertEquals(summary.get("MonitorSummarize").getAsString(), text(home, R.id.pointSuggestion_tv));
        assertEquals("杨浦滨江E3地块基坑工程", text(home, R.id.pitName_tv));
        // PrjAlarm is read as an index into this array, so 0 maps to 未判定 and 4 to 红色预警; a value
        // outside 0 to 4 would make the test throw rather than fail an assert.
        String[] classes = {"未判定", "安全", "黄色预警", "橙色预警", "红色预警"};
        assertEquals(classes[Integer.parseInt(app.getProjectSummary().getPrjAlarm())], text(home, R.id.alarm_class_tv));
        assertEquals(summary.get("MonitorTime").getAsString(), app.getLastMonitorNumber());
        assertEquals("1", SPUtils.get(app, "pid", ""));

        // grid and screens are parallel arrays of nine entries: the button at index i must open
        // screens[i], so an entry added to one needs a matching entry in the other.
        int[] grid = {R.id.home_grid1, R.id.home_grid2, R.id.home_grid3, R.id.home_grid4, R.id.home_grid5, R.id.home_grid6,
                R.id.home_grid7, R.id.gis_btn, R.id.info_btn};
        Class<?>[] screens = {MonitorDataListActivity.class, ConditionActivity.class, PatrolListActivity.class,
                SupervisionListActivity.class, WorkloadAccountActivity.class, PublishCountActivity.class, ReportActivity.class,
                SoftwareProtocolActivity.class, ProjectInfoActivity.class};
        List<View> pages = gridPages(home);
        for (int i = 0; i < grid.length; i++) {
            View v = home.findViewById(grid[i]);
            // Most buttons sit in the pager pages rather than in the activity's own view tree, so
            // each page is searched until the id turns up.
            for (View page : pages) if (v == null) v = page.findViewById(grid[i]);
            click(v);
            Intent next = nextStarted(home);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The workload entry must also hand over the header text as "date" and the monitoring
            // count as "number".
            if (grid[i] == R.id.home_grid5) {
                assertEquals(expected, next.getStringExtra("date"));
                assertEquals(summary.get("MonitorTime").getAsString(), next.getStringExtra("number"));
            }
        }
    }

    /**
     * Reads HomeActivity's private "views" list by reflection; renaming that field turns every
     * test using it into an AssertionError.
     */
    @SuppressWarnings("unchecked")
    private static List<View> gridPages(HomeActivity home) {
        try {
            java.lang.reflect.Field f = HomeActivity.class.getDeclaredField("views");
            f.setAccessible(true);
            return (List<View>) f.get(home);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeWithoutMonitoringShowsNoDataAndKeepsDataEntriesClosed() {
        // Project "4" has no monitoring summary, so the no-data picture shows and the data entries
        // must start nothing.
        signIn("13800000001", SystemPlatform.专家系统, "4");
        HomeActivity home = start(HomeActivity.class);
        waitUntil("no-data picture", () -> home.findViewById(R.id.iv_no).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.ll333).getVisibility());
        List<View> pages = gridPages(home);
        click(pages.get(0).findViewById(R.id.home_grid1));
        click(pages.get(0).findViewById(R.id.home_grid5));
        // Both taps above had to start nothing for this to be null, while the condition entry
        // below still opens.
        assertNull(nextClass(home));
        click(pages.get(0).findViewById(R.id.home_grid2));
        assertEquals(ConditionActivity.class.getName(), nextClass(home));
    }

    @Test
    public void projectDetailsAndAlbumOpenTheImage() throws Exception {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        ProjectInfoActivity info = start(ProjectInfoActivity.class);
        // Two album images in the server data give the count "图集（2）".
        waitUntil("album", () -> text(info, R.id.imageCount).equals("图集（2）"));
        waitUntil("details", () -> text(info, R.id.pitcode_tv).equals("JK-2024-001"));
        assertEquals("杨浦滨江E3地块基坑工程", text(info, R.id.pitname_tv));
        assertEquals("张三", text(info, R.id.pitmanager_tv));
        assertEquals("121.532,31.262", text(info, R.id.pitaddress_tv));
        assertEquals("一级", text(info, R.id.pitnature_tv));
        assertEquals("15.6", text(info, R.id.digdepth_tv));
        assertEquals("地下连续墙+三道混凝土支撑", text(info, R.id.palisadetype_tv));
        assertEquals("32", text(info, R.id.palisadedepth_tv));
        // Only the first ten characters of the start date, the date part, are shown.
        assertEquals(server.data().projects.get(0).ActuralStartDate.substring(0, 10), text(info, R.id.startdate_tv));

        click(info.findViewById(R.id.image));
        Intent album = nextStarted(info);
        List<String> images = server.data().projects.get(0).Images;
        assertEquals(images, album.getStringArrayListExtra("images"));
        ProjectImageActivity grid = start(ProjectImageActivity.class, album);
        GridView gv = grid.findViewById(R.id.gridView);
        assertEquals(2, gv.getAdapter().getCount());
        // Position 1 is the second image, whose file name and URL must be handed to the full-size
        // viewer.
        gv.performItemClick(null, 1, 1);
        Intent max = nextStarted(grid);
        assertEquals(ImageViewMaxActivity.class.getName(), max.getComponent().getClassName());
        assertEquals("p1-2.jpg", max.getStringExtra("FileName"));
        assertEquals(images.get(1), max.getStringExtra("FilePath"));

        // The viewer saves into PDFDownlod under external storage using the FileName extra;
        // deleting first makes the byte check below prove a fresh download.
        File file = new File(Environment.getExternalStorageDirectory(), "PDFDownlod/p1-2.jpg");
        file.delete();
        start(ImageViewMaxActivity.class, max);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog closing marks the end of the download.
        waitUntil("download", () -> !progress.isShowing());
        // Fetches the same image straight from the server and compares it byte for byte with the
        // saved file.
        try (java.io.InputStream in = new java.net.URL(images.get(1)).openStream()) {
            assertTrue(java.util.Arrays.equals(in.readAllBytes(), Files.readAllBytes(file.toPath())));
        }
    }

    @Test
    public void projectWithoutImagesHidesTheAlbumAndShowsItsEndDate() {
        // Project "3" has an end date but no images, so the album count and button are both
        // hidden.
        signIn("13800000001", SystemPlatform.专家系统, "3");
        ProjectInfoActivity info = start(ProjectInfoActivity.class);
        waitUntil("details", () -> text(info, R.id.enddate_tv).equals("2023-11-30"));
        waitUntil("album hidden", () -> info.findViewById(R.id.imageCount).getVisibility() == View.GONE);
        assertEquals(View.GONE, info.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void planPageLoadsInTheWebViewOrSaysNoData() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        SoftwareProtocolActivity plan = start(SoftwareProtocolActivity.class);
        WebView web = plan.findViewById(R.id.webview);
        waitUntil("plan page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The plan page URL is the server base plus /gis/ plus the project id.
        assertEquals(server.baseUrl() + "/gis/1.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(get("/gis/1.html").contains("<svg"));

        // Project "4" has no plan, so the screen toasts and loads no URL.
        signIn("13800000001", SystemPlatform.专家系统, "4");
        SoftwareProtocolActivity none = start(SoftwareProtocolActivity.class);
        waitForToast("没有数据");
        assertNull(shadowOf((WebView) none.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void contactsListTheProjectsPeopleAndDialOnTap() {
        signIn("13800000001", SystemPlatform.专家系统, "1");
        ProjectDescriptionInfo contacts = start(ProjectDescriptionInfo.class);
        ListView list = contacts.findViewById(R.id.listView);
        // Project "1" has three contacts; the adapter is null until the list request returns.
        waitUntil("contacts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Robolectric does not lay out list rows on its own, so rows are populated before
        // getChildAt can return them.
        shadowOf(list).populateItems();
        View row = list.getChildAt(1);
        assertEquals("施工单位", ((TextView) row.findViewById(R.id.unit_function_tv)).getText().toString());
        assertEquals("上海城建集团有限公司", ((TextView) row.findViewById(R.id.unit_name_tv)).getText().toString());
        assertEquals("刘工", ((TextView) row.findViewById(R.id.unit_manager_tv)).getText().toString());
        assertEquals("13700000012", ((TextView) row.findViewById(R.id.unit_phone_tv)).getText().toString());
        // Tapping the second row must open the dialer on that row's phone number as a tel: URI.
        list.performItemClick(row, 1, 1);
        Intent dial = nextStarted(contacts);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000012", dial.getDataString());
        assertEquals(View.GONE, contacts.findViewById(R.id.title_no_data).getVisibility());

        // Project "3" has no contacts, so the no-data title shows.
        signIn("13800000001", SystemPlatform.专家系统, "3");
        ProjectDescriptionInfo empty = start(ProjectDescriptionInfo.class);
        waitUntil("no data", () -> empty.findViewById(R.id.title_no_data).getVisibility() == View.VISIBLE);
    }
}
