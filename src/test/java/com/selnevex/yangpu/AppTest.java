package com.selnevex.yangpu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevex.model.ProjectSummary;
import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.util.SPUtils;
import com.selnevex.yangpu.auditValidation.calendar.CalendarView;
import com.selnevex.yangpu.auditValidation.calendar.DateUtil;

import org.junit.After;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Starts the replacement server on a free port, points the app's server setting at it, and helps drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected ApplicationState app;
    private com.sun.net.httpserver.HttpServer other;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        app = (ApplicationState) RuntimeEnvironment.getApplication();
        SPUtils.put(app, "server_url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        if (other != null) other.stop(0);
    }

    /** Runs the main looper until the condition holds (network callbacks arrive on it). */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    protected void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    protected Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected void waitForNext(Activity activity, Class<?> target) {
        waitUntil("start of " + target.getSimpleName(), () -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(target.getName());
        });
    }

    /** A signed-in user with a project open, as the login and the project screens leave the state. */
    protected ProjectSummary signIn(String loginName, SystemPlatform platform, String projectId) {
        SPUtils.put(app, "user", loginName);
        SPUtils.put(app, "auto", true);
        app.setLoginName(loginName);
        app.platform = platform;
        ProjectSummary project = null;
        if (projectId != null) {
            for (ProjectSummary p : projects(loginName, platform)) {
                if (p.getID().equals(projectId)) project = p;
            }
            app.setProjectSummary(project);
        }
        return project;
    }

    /** The user's projects as the server lists them for the platform. */
    protected java.util.List<ProjectSummary> projects(String loginName, SystemPlatform platform) {
        String path = platform == SystemPlatform.监管一张图 ? "GetSupervisionProjectsByLoginName" : "GetProjectsByLoginName";
        return com.selnevex.util.GsonHolder.fromJsonArray(get("/api/FoundationProject/" + path + "?loginName=" + loginName), ProjectSummary.class);
    }

    /** A GET straight to the server, for setting up and checking state. */
    protected String get(String pathAndQuery) {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(server.baseUrl() + pathAndQuery).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Hands the finished child's result back to the parent that started it. */
    protected void returnResult(Activity parent, Intent started, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The image picker's answer. */
    protected static Intent picked(String... paths) {
        return new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(paths)));
    }

    /** A small JPEG in the app's files, as the picker would return it. */
    protected String photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        File file = new File(app.getFilesDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** A file named like a photo, over the compressor's 100 KB pass-through size, that does not decode (with NATIVE graphics). */
    protected String brokenPhoto() throws java.io.IOException {
        File file = new File(app.getFilesDir(), "x.jpg");
        java.nio.file.Files.write(file.toPath(), new byte[200 * 1024]);
        return file.getAbsolutePath();
    }

    /** Points the app at a server that answers every request with the body, a reply the replacement server never gives. */
    protected void answerEverythingWith(String body) throws java.io.IOException {
        other = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", ex -> {
            byte[] bytes = body.getBytes("UTF-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        other.start();
        SPUtils.put(app, "server_url", "http://127.0.0.1:" + other.getAddress().getPort());
    }

    /** The URL points at the server and answers with a picture. */
    protected void assertServed(String url) throws Exception {
        assertTrue(url, url.startsWith(server.baseUrl() + "/"));
        assertNotNull(url, ImageIO.read(new java.net.URL(url)));
    }

    /** Points the app at a port nothing listens on. */
    protected void serverDown() {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            SPUtils.put(app, "server_url", "http://127.0.0.1:" + socket.getLocalPort());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The date of a monitoring time of project 1, as the server lists it. */
    protected LocalDate monitorDay(int time) {
        try {
            JSONArray times = new JSONArray(get("/api/SummaryReport/GetMonitorTimes?pitID=1"));
            for (int i = 0; i < times.length(); i++)
                if (times.getJSONObject(i).getString("MonitorTime").equals(String.valueOf(time)))
                    return LocalDate.parse(times.getJSONObject(i).getString("MonitorDate").substring(0, 10));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no time " + time);
    }

    protected static CalendarView calendarView(Activity a) {
        ViewGroup box = a.findViewById(R.id.calendar_relative);
        return box.getChildCount() == 0 ? null : (CalendarView) box.getChildAt(0);
    }

    /** Measures and lays out the view's whole screen at 720x1280, as a device would before drawing it. */
    protected static void layOut(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** Taps a day's cell: Sunday-first weeks, cells width/7 wide. */
    protected void tapDay(CalendarView view, LocalDate day) {
        layOut(view);
        int index = DateUtil.getWeekDayFromDate(day.getYear(), day.getMonthValue()) + day.getDayOfMonth() - 1;
        float w = view.getWidth() / 7f;
        float x = (index % 7) * w + w / 2, y = (index / 7) * w + w / 2;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The visible texts of a list row, joined by "|". */
    protected static String rowText(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        List<String> texts = new ArrayList<>();
        collect(row, texts);
        return String.join("|", texts);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps the side drawer's row that shows the label, as the drawer lays its rows out on a 720x1280 screen. */
    protected void tapDrawerRow(Activity activity, String label) {
        ListView menu = activity.findViewById(R.id.listTab);
        layOut(menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (label.equals(text(menu.getChildAt(i), R.id.menu_item_name))) {
                menu.performItemClick(menu.getChildAt(i), menu.getFirstVisiblePosition() + i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + label);
    }

    protected void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }
}
