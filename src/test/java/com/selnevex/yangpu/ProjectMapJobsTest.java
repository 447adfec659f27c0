package com.selnevex.yangpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.selnevex.model.ProjectSummary;
import com.selnevex.model.SerializableHashMap;
import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.util.SPUtils;
import com.selnevex.yangpu.login.SMSLoginActivity;
import com.selnevex.yangpu.supervise.SuperviseHomeActivity;
import com.selnevex.yangpu.swiperecyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.Data;

/**
 * Robolectric tests for the project map, the project list, the side drawer, the project tabs and
 * the alarm bell, run against the stub server that AppTest starts. Each test signs in with signIn,
 * starts a screen, and polls the main looper with waitUntil until the server's replies have been
 * applied. It then compares what the screen shows with data read straight from the server through
 * projects, get or server.data(). Activities that a screen starts are only recorded, so the tests
 * launch them from the captured intent and hand results back with receiveResult.
 */
public class ProjectMapJobsTest extends AppTest {
    /**
     * Expert-system login that most tests sign in as.
     */
    private static final String EXPERT = "13800000001";
    /**
     * Kept by openMap so tests can reach the activity's views after receiving only the BaiduMap.
     */
    private ProjectMapActivity map;

    private BaiduMap openMap(String login, SystemPlatform platform) {
        signIn(login, platform, null);
        map = start(ProjectMapActivity.class);
        BaiduMap baiduMap = map.baiduMap;
        // Markers are added only after the project list arrives, so the wait keeps running the
        // looper until at least one exists.
        waitUntil("project markers", () -> !baiduMap.getMarkers().isEmpty());
        return baiduMap;
    }

    /**
     * Matches each marker to projects whose Y equals its latitude and X equals its longitude
     * exactly, so the result follows marker order; comparing lists therefore checks both which
     * projects are shown and their order.
     */
    private static List<String> names(BaiduMap baiduMap, List<ProjectSummary> projects) {
        List<String> names = new ArrayList<>();
        for (Marker m : baiduMap.getMarkers()) {
            for (ProjectSummary p : projects) {
                if (Double.parseDouble(p.getY()) == m.getPosition().latitude && Double.parseDouble(p.getX()) == m.getPosition().longitude) {
                    names.add(p.getName());
                }
            }
        }
        return names;
    }

    private Dialog tapMarker(BaiduMap baiduMap, int i) {
        // The assertion confirms a click listener handled the tap; the dialog it opens is then the
        // latest one.
        assertTrue(baiduMap.performMarkerClick(baiduMap.getMarkers().get(i)));
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Dialog version of the inherited text helpers, reading a TextView inside the dialog's
     * content.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void mapShowsProjectsInProgressAndOpensOne() {
        BaiduMap baiduMap = openMap(EXPERT, SystemPlatform.专家系统);
        List<ProjectSummary> projects = projects(EXPERT, SystemPlatform.专家系统);
        assertEquals(List.of("杨浦滨江E3地块基坑工程", "控江路地铁站附属基坑工程"), names(baiduMap, projects));
        // Icons are indexed by the alarm level string; for example, PrjAlarm "2" must give maker_y
        // on that marker.
        int[] icons = {R.drawable.maker_n, R.drawable.maker_g, R.drawable.maker_y, R.drawable.maker_o, R.drawable.maker_r};
        assertEquals(icons[Integer.parseInt(projects.get(0).getPrjAlarm())], baiduMap.getMarkers().get(0).getIcon().getResourceId());

        Dialog dialog = tapMarker(baiduMap, 1);
        assertEquals("控江路地铁站附属基坑工程", text(dialog, R.id.project_listview_item_text));
        assertEquals("项目负责人: 王五", text(dialog, R.id.project_manager_text));
        assertEquals("施工工况: " + projects.get(1).getPrjCondition(), text(dialog, R.id.project_condition_text));
        // Tapping a marker also writes the project's name into the map's search box.
        assertEquals("控江路地铁站附属基坑工程", ((TextView) map.findViewById(R.id.search_edt)).getText().toString());
        click(dialog.findViewById(R.id.startbutton));
        waitForNext(map, MainTabActivity.class);
        // The second marker belongs to project 2, so starting from its dialog must select that
        // project.
        assertEquals("2", app.getProjectSummary().getID());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void supervisionMapUsesItsIconsAndOpensTheSupervisionHome() {
        BaiduMap baiduMap = openMap("13800000002", SystemPlatform.监管一张图);
        List<ProjectSummary> projects = projects("13800000002", SystemPlatform.监管一张图);
        assertEquals(List.of("杨浦滨江E3地块基坑工程", "控江路地铁站附属基坑工程"), names(baiduMap, projects));
        // The same level-to-icon lookup as the expert map, with the supervision icon set, checked
        // on both markers.
        int[] icons = {R.drawable.maker_supervise_n, R.drawable.maker_supervise_g, R.drawable.make_supervise_y,
                R.drawable.maker_supervise_o, R.drawable.make_supervise_r};
        for (int i = 0; i < 2; i++) {
            assertEquals(icons[Integer.parseInt(projects.get(i).getPrjAlarm())], baiduMap.getMarkers().get(i).getIcon().getResourceId());
        }
        click(tapMarker(baiduMap, 0).findViewById(R.id.startbutton));
        waitForNext(map, SuperviseHomeActivity.class);
        assertEquals("1", app.getProjectSummary().getID());
    }

    @Test
    public void statusFilter3dAndSearchResultsChangeTheMap() {
        BaiduMap baiduMap = openMap(EXPERT, SystemPlatform.专家系统);
        // The 3D button toggles overlook between -45 and 0, so a second click restores the flat
        // view.
        click(map.findViewById(R.id.d_btn));
        assertEquals(-45f, baiduMap.getMapStatus().overlook, 0);
        click(map.findViewById(R.id.d_btn));
        assertEquals(0f, baiduMap.getMapStatus().overlook, 0);

        click(map.findViewById(R.id.cv_img_activity));
        MaterialDialog filter = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("工程状态", filter.getTitleView().getText().toString());
        // By default only index 1 is checked; also checking index 0 brings a third project onto
        // the map.
        assertEquals(List.of(1), List.of(filter.getSelectedIndices()));
        filter.setSelectedIndices(new Integer[]{0, 1});
        click(filter.getActionButton(DialogAction.POSITIVE));
        List<ProjectSummary> projects = projects(EXPERT, SystemPlatform.专家系统);
        assertEquals(List.of("杨浦滨江E3地块基坑工程", "控江路地铁站附属基坑工程", "五角场商业综合体基坑工程"), names(baiduMap, projects));

        // search opens the list for a result; "locate" there comes back as result 1
        click(map.findViewById(R.id.search_ll));
        // Search starts the project list for result with request code 100 and sends the current
        // filter as a SerializableHashMap, whose Finished entry reflects the selection just made.
        ShadowActivity.IntentForResult search = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(AllProjectListActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(100, search.requestCode);
        assertTrue(((SerializableHashMap) search.intent.getSerializableExtra("map")).getMap().get("Finished"));
        AllProjectListActivity list = start(AllProjectListActivity.class, search.intent);
        RecyclerView rows = rows(list, 3);
        // The address button on the third row finishes the list with result 1, which is delivered
        // back to the map by hand.
        click(rows.getChildAt(2).findViewById(R.id.address_btn));
        assertTrue(list.isFinishing());
        assertEquals(1, shadowOf(list).getResultCode());
        shadowOf(map).receiveResult(search.intent, 1, null);
        idle();
        // Result 1 zooms the map to 17, centers it on the chosen project (latitude 31.301) and
        // opens that project's dialog.
        assertEquals(17f, baiduMap.getMapStatus().zoom, 0);
        assertEquals(31.301, baiduMap.getMapStatus().target.latitude, 1e-9);
        assertEquals("五角场商业综合体基坑工程", text(ShadowDialog.getLatestDialog(), R.id.project_listview_item_text));

        // a new filter chosen in the list comes back as result 2
        SerializableHashMap onlyNotStarted = new SerializableHashMap();
        HashMap<String, Boolean> m = new HashMap<>();
        for (String k : new String[]{"Finished", "Monitoring", "0", "1", "2", "3", "4"}) m.put(k, false);
        m.put("NotStarted", true);
        onlyNotStarted.setMap(m);
        shadowOf(map).receiveResult(search.intent, 2, new Intent().putExtra("map", onlyNotStarted));
        idle();
        assertEquals(List.of("新江湾城住宅地块基坑工程"), names(baiduMap, projects));
    }

    private RecyclerView rows(AllProjectListActivity list, int count) {
        RecyclerView rv = ((SwipeRecyclerView) list.findViewById(R.id.refreshLayout)).getRecyclerView();
        waitUntil(count + " project rows", () -> {
            // Each poll lays the list out 720 by 4000 so that every expected row gets a child
            // view; the wait ends only when the adapter count and the child count both equal
            // count.
            rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 720, 4000);
            return rv.getAdapter().getItemCount() == count && rv.getChildCount() == count;
        });
        return rv;
    }

    private static String rowText(RecyclerView rv, int i, int id) {
        return ((TextView) rv.getChildAt(i).findViewById(id)).getText().toString();
    }

    /**
     * Goes through the map's search button so the list is started with the same extras the map
     * sends.
     */
    private AllProjectListActivity openList() {
        signIn(EXPERT, SystemPlatform.专家系统, null);
        ProjectMapActivity map = start(ProjectMapActivity.class);
        click(map.findViewById(R.id.search_ll));
        return start(AllProjectListActivity.class, shadowOf(map).getNextStartedActivityForResult().intent);
    }

    @Test
    public void projectListSearchesFiltersFollowsAndOpens() {
        AllProjectListActivity list = openList();
        RecyclerView rv = rows(list, 2);
        assertEquals("杨浦滨江E3地块基坑工程", rowText(rv, 0, R.id.project_listview_item_text));
        assertEquals("[项目负责人] 王五", rowText(rv, 1, R.id.project_manager_text));
        assertEquals("[施工工况] " + projects(EXPERT, SystemPlatform.专家系统).get(1).getPrjCondition(),
                rowText(rv, 1, R.id.project_condition_text));
        // Project 1 starts out followed by EXPERT in the server data.
        assertTrue(rv.getChildAt(0).findViewById(R.id.follow_btn).isSelected());

        ((TextView) list.findViewById(R.id.search_edt)).setText("控江");
        rv = rows(list, 1);
        assertEquals("控江路地铁站附属基坑工程", rowText(rv, 0, R.id.project_listview_item_text));
        click(list.findViewById(R.id.search_cancel_btn));
        rv = rows(list, 2);

        // filter: all statuses, only alarm class "0"
        click(list.findViewById(R.id.more_ll));
        View pop = latestPopup();
        // Checking these boxes adds finished, not-started and alarm-level-0 projects to the
        // filter.
        for (int id : new int[]{R.id.finish_box, R.id.unstart_box, R.id.none_box}) ((CheckBox) pop.findViewById(id)).setChecked(true);
        click(pop.findViewById(R.id.btn_confirm));
        List<String> none = new ArrayList<>();
        // The expected row count is taken from the server's list: every project whose PrjAlarm is
        // "0".
        for (ProjectSummary p : projects(EXPERT, SystemPlatform.专家系统)) if (p.getPrjAlarm().equals("0")) none.add(p.getName());
        rv = rows(list, none.size());
        // Confirming the filter sets result 2 with the new filter map right away, which is what
        // the map reads back.
        assertEquals(2, shadowOf(list).getResultCode());
        SerializableHashMap sent = (SerializableHashMap) shadowOf(list).getResultIntent().getSerializableExtra("map");
        assertTrue(sent.getMap().get("0") && sent.getMap().get("Finished") && !sent.getMap().get("4"));

        // follow / unfollow, stored by the server and shown on the next load
        list = openList();
        rv = rows(list, 2);
        click(rv.getChildAt(1).findViewById(R.id.follow_btn));
        waitForToast("关注成功");
        assertTrue(rv.getChildAt(1).findViewById(R.id.follow_btn).isSelected());
        click(rv.getChildAt(0).findViewById(R.id.follow_btn));
        waitForToast("取消成功");
        // The stub server records followers per project in Attention, so after the taps project 1
        // has none and project 2 has EXPERT.
        Data.Project p1 = server.data().projects.get(0), p2 = server.data().projects.get(1);
        assertEquals(List.of(), p1.Attention);
        assertEquals(List.of(EXPERT), p2.Attention);
        list = openList();
        rv = rows(list, 2);
        assertFalse(rv.getChildAt(0).findViewById(R.id.follow_btn).isSelected());
        assertTrue(rv.getChildAt(1).findViewById(R.id.follow_btn).isSelected());

        // Tapping the row body opens the project tabs for that row's project.
        click(rv.getChildAt(0).findViewById(R.id.rl));
        waitForNext(list, MainTabActivity.class);
        assertEquals("1", app.getProjectSummary().getID());
    }

    private View latestPopup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    @Test
    public void drawerShowsTheLoginNameAndItsEntriesAndSignsOut() {
        signIn(EXPERT, SystemPlatform.专家系统, null);
        ProjectMapActivity map = start(ProjectMapActivity.class);
        ListView menu = map.findViewById(R.id.listTab);
        // The drawer's first item is the login name, and it has three items in all.
        assertEquals(EXPERT, menu.getAdapter().getItem(0));
        assertEquals(3, menu.getAdapter().getCount());
        tapDrawerRow(map, "我的项目");
        // Tapping "我的项目" starts no activity.
        assertEquals(null, nextStarted(map));

        click(map.findViewById(R.id.signout_relative));
        assertEquals(SMSLoginActivity.class.getName(), nextStarted(map).getComponent().getClassName());
        // Signing out stores auto as false and starts the SMS login screen in place of the map.
        assertEquals(false, SPUtils.get(app, "auto", true));
        assertTrue(map.isFinishing());
    }

    @Test
    public void projectTabsHaveFivePages() {
        signIn(EXPERT, SystemPlatform.专家系统, "1");
        MainTabActivity tabs = start(MainTabActivity.class);
        ShadowTabHost host = shadowOf(tabs.getTabHost());
        // Tabs tag1 to tag5 in order; the second and third both open SafeWarnActivity.
        String[] screens = {"home.HomeActivity", "safe.SafeWarnActivity", "safe.SafeWarnActivity", "info.ProjectDescriptionInfo",
                "news.NewsListActivity"};
        for (int i = 0; i < 5; i++) {
            Intent content = shadowOf(host.getSpecByTag("tag" + (i + 1))).getContentAsIntent();
            assertEquals("com.selnevex.yangpu." + screens[i], content.getComponent().getClassName());
        }
        assertEquals("tag1", tabs.getTabHost().getCurrentTabTag());
    }

    private MaterialDialog ringBell(String login, String project) {
        signIn(login, SystemPlatform.专家系统, project);
        MainTabActivity tabs = start(MainTabActivity.class);
        // The bell's dialog appears only after the looper has run, so the wait looks for a dialog
        // different from the one present before the click.
        Dialog before = ShadowDialog.getLatestDialog();
        click(tabs.findViewById(R.id.iv));
        waitUntil("bell dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void alarmBellSendsTheMessage() {
        // The expected message is read straight from the server and must follow the fixed prompt
        // in the dialog.
        String text = get("/api/Examination/GetMessageInfo?pitID=1");
        MaterialDialog dialog = ringBell(EXPERT, "1");
        assertEquals("向项目各相关方发送警情短信：\n\n" + text, dialog.getContentView().getText().toString());
        // With the prompt checkbox checked, 13800000002 is among the recipients; each sent message
        // is recorded as "phone: text".
        dialog.setPromptCheckBoxChecked(true);
        click(dialog.getActionButton(DialogAction.POSITIVE));
        waitForToast("发送成功");
        List<String> sent = server.data().messages;
        assertTrue(sent.contains("13700000011: " + text));
        assertTrue(sent.contains("13800000002: " + text));
    }

    @Test
    public void alarmBellRulesOutUsersWithoutTheRoleAndLeavesSupervisionOutUnlessChecked() {
        // This user gets a refusal dialog instead of the send prompt.
        MaterialDialog refusal = ringBell("13800000003", "1");
        assertEquals("拉警铃", refusal.getTitleView().getText().toString());
        assertEquals("当前用户无权进行此项操作，请联系项目负责人。", refusal.getContentView().getText().toString());

        // The reset keeps an earlier toast from satisfying the next waitForToast.
        ShadowToast.reset();
        MaterialDialog dialog = ringBell(EXPERT, "1");
        click(dialog.getActionButton(DialogAction.POSITIVE));
        waitForToast("发送成功");
        assertFalse(server.data().messages.isEmpty());
        // Left unchecked, the prompt sends nothing to 13800000002.
        for (String m : server.data().messages) assertFalse(m.startsWith("13800000002"));
    }
}
