/*
 * Robolectric tests for the supervision home screen and the screens it opens, run against a stub
 * server that is seeded per project ID. Each test signs in as one supervisor through `home`, which
 * picks the project. A test taps the home grid through `tapGrid` and checks either the intent that
 * was started or that none was started. Expected values come from the stub server in one of two
 * ways: the summary JSON fetched straight from the API, or the seeded `server.data()` records.
 * Some tests edit those records before the screen loads them. `riskFlows` holds the shared route
 * from the home grid into the risk detail flow list.
 */
package com.selnevex.yangpu.supervise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnevex.model.Risk;
import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.yangpu.AppTest;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.SoftwareProtocolActivity;
import com.selnevex.yangpu.condition.ConditionActivity;
import com.selnevex.yangpu.monitor.MonitorDataListActivity;
import com.selnevex.yangpu.newreport.ReportActivity;
import com.selnevex.yangpu.patrol.PatrolListActivity;
import com.selnevex.yangpu.supervision.SupervisionListActivity;

import org.junit.Test;

import stubserver.Data;

public class SuperviseJobsTest extends AppTest {
    /**
     * Login name for every sign-in in this class.
     */
    private static final String SUPERVISOR = "13800000002";

    /**
     * Each call signs in again before starting the activity, so calling it with another project ID
     * switches the project for the screen that starts next.
     */
    private SuperviseHomeActivity home(String project) {
        signIn(SUPERVISOR, SystemPlatform.监管一张图, project);
        return start(SuperviseHomeActivity.class);
    }

    /**
     * Clicks the grid item at `position`, passing no view and using the position as the item ID
     * too. It then idles so the click handlers run, and returns the intent the home screen
     * started. The tests expect null when the tap opens nothing.
     */
    private Intent tapGrid(SuperviseHomeActivity home, int position) {
        GridView grid = home.findViewById(R.id.myGridView);
        grid.performItemClick(null, position, position);
        idle();
        return nextStarted(home);
    }

    @Test
    public void supervisionHomeShowsTheProjectAndOpensItsScreens() {
        // Reads the same summary the screen loads, straight from the stub API, so the assertions
        // compare the screen with the served values rather than with fixed numbers.
        JsonObject summary = JsonParser.parseString(get("/api/FoundationProject/GetProjectSummary?pitID=1")).getAsJsonObject();
        SuperviseHomeActivity home = home("1");
        // The counts arrive asynchronously, so the assertions wait until the monitor number text
        // has been filled.
        waitUntil("counts", () -> !text(home, R.id.monitorNumber_tv).isEmpty());
        assertEquals("杨浦滨江E3地块基坑工程", text(home, R.id.pitName_tv));
        String[] classes = {"未判定", "安全", "黄色预警", "橙色预警", "红色预警"};
        // The alarm code is used as an index into the five labels. For example, a code of "2"
        // selects the third label, the yellow warning.
        assertEquals(classes[Integer.parseInt(app.getProjectSummary().getPrjAlarm())], text(home, R.id.alarm_class_tv));
        // The monitor number reads as the served `MonitorTime` wrapped in "第…次-". For example, a
        // `MonitorTime` of 12 gives text beginning "第12次-".
        assertTrue(text(home, R.id.monitorNumber_tv).startsWith("第" + summary.get("MonitorTime").getAsString() + "次-"));
        assertEquals(summary.get("TimeCount").getAsString(), text(home, R.id.TimeCount_tv));
        assertEquals(summary.get("InspectCount").getAsString(), text(home, R.id.InspectCount_tv));
        assertEquals(summary.get("ReportCount").getAsString(), text(home, R.id.ReportCount_tv));

        // The array order matches the grid positions: item i must open `screens[i]`, for positions
        // 0 through 6. Reordering either the array or the grid breaks the loop below.
        Class<?>[] screens = {LatestNews.class, MonitorDataListActivity.class, ConditionActivity.class, PatrolListActivity.class,
                SupervisionListActivity.class, ReportActivity.class, RiskDetailActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Intent next = tapGrid(home, i);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        click(home.findViewById(R.id.info_btn));
        assertEquals(ProjectMessageActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        click(home.findViewById(R.id.gis_btn));
        assertEquals(SoftwareProtocolActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void supervisionHomeWithoutMonitoringOrRiskOpensNeither() {
        SuperviseHomeActivity noRisk = home("2");
        waitUntil("counts", () -> !text(noRisk, R.id.monitorNumber_tv).isEmpty());
        // Project 2 has no risk to open: tapping the risk item (position 6) starts nothing and
        // shows a toast instead.
        assertNull(tapGrid(noRisk, 6));
        waitForToast("无风险");

        // For project 4 nothing is awaited through `waitUntil`. The loop instead idles for a fixed
        // second so the summary request can finish before the zero time count is read.
        SuperviseHomeActivity notStarted = home("4");
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) idle();
        assertEquals("0", text(notStarted, R.id.TimeCount_tv));
        // With a time count of zero, the monitor data item (position 1) starts nothing.
        assertNull(tapGrid(notStarted, 1));
    }

    @Test
    public void latestNewsShowsTheSummary() {
        JsonObject summary = JsonParser.parseString(get("/api/FoundationProject/GetProjectSummary?pitID=2")).getAsJsonObject();
        // The intent captured from the grid tap is fed straight into the next `start`, so
        // `LatestNews` receives the extras the home screen actually sends.
        Intent news = tapGrid(home("2"), 0);
        LatestNews latest = start(LatestNews.class, news);
        waitUntil("news", () -> !text(latest, R.id.detail_project_des_tv).isEmpty());
        assertEquals(summary.get("PitProjectOverview").getAsString(), text(latest, R.id.detail_project_des_tv));
        assertEquals(summary.get("MonitorPntDescription").getAsString(), text(latest, R.id.pointDescription_tv));
        assertEquals(summary.get("MonitorSummarize").getAsString(), text(latest, R.id.pointSuggestion_tv));
    }

    @Test
    public void projectMessageShowsTheDescriptionAndImages() {
        SuperviseHomeActivity home = home("1");
        click(home.findViewById(R.id.info_btn));
        ProjectMessageActivity message = start(ProjectMessageActivity.class, nextStarted(home));
        // The album label counts the project's images with full-width parentheses. Project 1 is
        // expected to have two.
        waitUntil("album", () -> text(message, R.id.imageCount).equals("图集（2）"));
        assertEquals("杨浦滨江E3地块基坑工程", text(message, R.id.pitname_tv));
        assertEquals("张三", text(message, R.id.pitmanager_tv));
        assertEquals("基坑面积约12000平方米，开挖深度15.6米，东侧紧邻既有市政道路及雨污水管线。\n\n围护采用地下连续墙，设三道混凝土支撑。",
                text(message, R.id.description_tv).trim());
        click(message.findViewById(R.id.image));
        Intent album = nextStarted(message);
        assertEquals(ProjectImageActivity.class.getName(), album.getComponent().getClassName());
        // The album screen receives the seeded image list of the first project unchanged, under
        // the "images" extra.
        assertEquals(server.data().projects.get(0).Images, album.getStringArrayListExtra("images"));

        // For project 3 the album count and the image entry both end up GONE.
        signIn(SUPERVISOR, SystemPlatform.监管一张图, "3");
        ProjectMessageActivity finished = start(ProjectMessageActivity.class);
        waitUntil("album hidden", () -> finished.findViewById(R.id.imageCount).getVisibility() == View.GONE);
        assertEquals(View.GONE, finished.findViewById(R.id.image).getVisibility());
    }

    /**
     * Opens the risk detail screen from grid position 6 and checks that the risk passed along has
     * ID 1001. It waits until the flow list has an adapter. `populateItems` is needed so that
     * `getChildAt` returns row views in the tests that follow.
     */
    private ListView riskFlows(String project) {
        SuperviseHomeActivity home = home(project);
        waitUntil("summary", () -> !text(home, R.id.monitorNumber_tv).isEmpty());
        Intent detail = tapGrid(home, 6);
        assertEquals(1001, ((Risk) detail.getSerializableExtra("risk")).getID());
        RiskDetailActivity risk = start(RiskDetailActivity.class, detail);
        ListView list = risk.findViewById(R.id.listView);
        waitUntil("flows", () -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        assertEquals(View.VISIBLE, risk.findViewById(R.id.title).getVisibility());
        return list;
    }

    @Test
    public void riskDetailShowsTheFlowAndOpensAttachments() {
        Data.Risk seeded = server.data().risks.get(0);
        // The seeded risk is changed before the screen requests it, so the flow list is built from
        // the changed record.
        seeded.IsCase = true;
        ListView list = riskFlows("1");
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("系统自动发现", text(list.getChildAt(0), R.id.tv_4_content));
        assertEquals("自动发现", text(list.getChildAt(0), R.id.tv_2_content));
        assertEquals("黄色预警", text(list.getChildAt(1), R.id.tv_2_content));
        assertEquals(seeded.Flows.get(1).UserName, text(list.getChildAt(1), R.id.tv_3_content));
        View handling = list.getChildAt(2);
        assertEquals(seeded.Flows.get(2).Description, text(handling, R.id.tv_2_content));
        // The upload time is shown as the first 16 characters with the 'T' replaced by a space.
        // For example, "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm".
        assertEquals(seeded.Flows.get(2).UploadDate.substring(0, 16).replace('T', ' '), text(handling, R.id.tv_1_content));
        click(handling.findViewById(R.id.ll_en));
        // The list's context is the risk detail activity, which is the one that starts the viewer.
        Intent pdf = nextStarted((Activity) list.getContext());
        assertEquals(PDFViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("风险处置方案.pdf", pdf.getStringExtra("FileName"));
        // The attachment path is the stub server's base URL plus "/doc/" and the file name.
        assertEquals(server.baseUrl() + "/doc/风险处置方案.pdf", pdf.getStringExtra("FilePath"));
    }

    @Test
    public void riskDetailPadsAFinishedRiskAndShowsNoDataWithoutFlows() {
        // With `State` set to 9999 the list is expected to hold four rows instead of three. The
        // last row carries the title "核查" and repeats the first flow's description.
        server.data().risks.get(0).State = 9999;
        ListView list = riskFlows("1");
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("黄色提示", text(list.getChildAt(0), R.id.tv_3_content));
        assertEquals("处置", text(list.getChildAt(2), R.id.tv_title));
        assertEquals("核查", text(list.getChildAt(3), R.id.tv_title));
        assertEquals(server.data().risks.get(0).Flows.get(0).Description, text(list.getChildAt(3), R.id.tv_2_content));

        // A risk whose ID 4242 has no seeded flows leads to the no-data title, while the list
        // title stays hidden.
        Risk unknown = new Risk();
        unknown.setID(4242);
        Intent intent = new Intent(app, RiskDetailActivity.class).putExtra("risk", unknown);
        RiskDetailActivity empty = start(RiskDetailActivity.class, intent);
        waitUntil("no data", () -> empty.findViewById(R.id.title_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.title).getVisibility());
    }
}
