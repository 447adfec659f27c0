/*
 * Robolectric tests of start-up routing, SMS and password login, applying for an account or
 * project, waiting for approval, choosing a platform, updating the app and logging out, all
 * against the stub server. Screens pass state through shared-preference keys written by SPUtils,
 * such as "firsttime", "auto", "iszjz", "phone", "code", "authkey" and "server_url", so tests
 * write these before starting an activity that reads them. Helpers at the end fetch SMS codes from
 * the server, look up its users and applications, and assert which activity a screen started.
 * serverDown makes later requests fail, which tests use to reach the network-error branches.
 */
package com.selnevex.yangpu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.util.SPUtils;
import com.selnevex.yangpu.ApkService;
import com.selnevex.yangpu.AppTest;
import com.selnevex.yangpu.LoadingActivity;
import com.selnevex.yangpu.LoginActivity;
import com.selnevex.yangpu.ProjectMapActivity;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.SoftwareProtocolActivity;
import com.selnevex.yangpu.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Data;

public class LoginJobsTest extends AppTest {

    /**
     * With a login 58 days old, auto login routes by "iszjz": 0 opens the map on the expert
     * platform, 1 opens it on the supervision platform, and 2 opens the welcome screen.
     */
    @Test
    public void startRoutesAutoLoginByIszjz() {
        SPUtils.put(app, "firsttime", daysAgo(58));
        SPUtils.put(app, "auto", true);
        SPUtils.put(app, "iszjz", 0);
        assertNext(start(LoadingActivity.class), ProjectMapActivity.class);
        assertEquals(SystemPlatform.专家系统, app.platform);
        SPUtils.put(app, "iszjz", 1);
        assertNext(start(LoadingActivity.class), ProjectMapActivity.class);
        assertEquals(SystemPlatform.监管一张图, app.platform);
        SPUtils.put(app, "iszjz", 2);
        assertNext(start(LoadingActivity.class), WelcomeActivity.class);
    }

    /**
     * At 61 days the saved login is past the sixty-day limit, so the code is cleared, auto login
     * is turned off and the screen finishes into SMS login.
     */
    @Test
    public void startExpiresTheLoginAfterSixtyDays() {
        SPUtils.put(app, "firsttime", daysAgo(61));
        SPUtils.put(app, "auto", true);
        SPUtils.put(app, "iszjz", 0);
        SPUtils.put(app, "code", "123456");
        LoadingActivity loading = start(LoadingActivity.class);
        assertNext(loading, SMSLoginActivity.class);
        assertTrue(loading.isFinishing());
        assertEquals("", SPUtils.get(app, "code", "?"));
        assertFalse((Boolean) SPUtils.get(app, "auto", true));
    }

    /**
     * A saved phone and code are checked with the server before routing: a valid code opens the
     * map and stores the user's auth key, a user still pending approval goes to the waiting
     * screen, and a wrong code, a reply without an auth key or an unreachable server all go back
     * to SMS login.
     */
    @Test
    public void startChecksTheSavedCodeWithTheServer() {
        SPUtils.put(app, "iszjz", 0);
        savePhoneAndCode("13800000003");
        LoadingActivity loading = start(LoadingActivity.class);
        waitForNext(loading, ProjectMapActivity.class);
        assertEquals(authKey("13800000003"), SPUtils.get(app, "authkey", ""));

        savePhoneAndCode("13900000009");
        waitForNext(start(LoadingActivity.class), EmptyActivity.class);

        // The phone is still the pending user's; only the code turns invalid.
        SPUtils.put(app, "code", "000000");
        waitForNext(start(LoadingActivity.class), SMSLoginActivity.class);

        savePhoneAndCode("13800000003");
        user("13800000003").AuthKey = null; // the answer then carries no code
        waitForNext(start(LoadingActivity.class), SMSLoginActivity.class);

        serverDown();
        waitForNext(start(LoadingActivity.class), SMSLoginActivity.class);
    }

    /**
     * An empty phone is refused locally; a real phone makes the server record a code; with the
     * server down the send fails.
     */
    @Test
    public void requestsAnSmsCode() {
        SMSLoginActivity login = start(SMSLoginActivity.class);
        click(login.findViewById(R.id.bt_code));
        waitForToast("号码不能为空");
        text(login, R.id.et_phone, "13800000001");
        click(login.findViewById(R.id.bt_code));
        waitForToast("短信发送成功");
        assertNotNull(server.smsCode("13800000001"));
        serverDown();
        click(login.findViewById(R.id.bt_code));
        waitForToast("短信发送失败");
    }

    @Test
    public void smsCodeLoginAnswers() {
        SMSLoginActivity login = start(SMSLoginActivity.class);
        click(login.findViewById(R.id.bt_login));
        waitForToast("手机号码或者验证码不能为空");

        String code = requestCode("13800000003");
        text(login, R.id.et_phone, "13800000003");
        // Picks a guess that differs from the real code whichever it is, so this attempt can never
        // succeed by chance.
        text(login, R.id.et_code, code.equals("111111") ? "222222" : "111111");
        click(login.findViewById(R.id.bt_login));
        waitForToast("验证码有误");
        text(login, R.id.et_code, code);
        click(login.findViewById(R.id.bt_login));
        waitForNext(login, ProjectMapActivity.class);
        assertEquals(SystemPlatform.专家系统, app.platform);
        assertEquals(authKey("13800000003"), SPUtils.get(app, "authkey", ""));
        // A successful SMS login on the expert platform saves iszjz 0 and turns auto login on,
        // which is what the start-up tests rely on.
        assertEquals(0, SPUtils.get(app, "iszjz", -1));
        assertTrue((Boolean) SPUtils.get(app, "auto", false));
        assertEquals("王五", SPUtils.get(app, "username", ""));

        // The same login routes by who the user is: 13800000001 goes to the welcome screen with
        // iszjz 2, an unknown number to registration, and a user awaiting approval to the waiting
        // screen with a toast.
        waitForNext(smsLogin("13800000001"), WelcomeActivity.class);
        assertEquals(2, SPUtils.get(app, "iszjz", -1));
        waitForNext(smsLogin("13900000077"), RegisterActivity.class);
        SMSLoginActivity pending = smsLogin("13900000009");
        waitForNext(pending, EmptyActivity.class);
        waitForToast("用户权限审核中");

        serverDown();
        // The first screen still holds the valid phone and code, so only the network failure can
        // produce this toast.
        click(login.findViewById(R.id.bt_login));
        waitForToast("网络错误");
    }

    @Test
    public void passwordLoginIsTheSecondMode() {
        // Gives the user a password with characters that have meaning in URLs and form bodies, so
        // the successful login below shows they reach the server intact.
        user("13800000002").Password = "12&3 4#%";
        SMSLoginActivity login = start(SMSLoginActivity.class);
        // The toggle switches to username and password: the title and hint change and the code
        // button is hidden.
        click(login.findViewById(R.id.bt_change));
        assertEquals("账号密码登录", ((TextView) login.findViewById(R.id.tv_login)).getText().toString());
        assertEquals("请输入用户名", ((EditText) login.findViewById(R.id.et_phone)).getHint().toString());
        assertEquals(View.GONE, login.findViewById(R.id.bt_code).getVisibility());
        click(login.findViewById(R.id.bt_login));
        waitForToast("用户名或者密码不能为空");
        text(login, R.id.et_phone, "13800000002");
        text(login, R.id.et_code, "654321");
        click(login.findViewById(R.id.bt_login));
        waitForToast("登录失败");
        text(login, R.id.et_code, "12&3 4#%");
        click(login.findViewById(R.id.bt_login));
        waitForNext(login, ProjectMapActivity.class);
        // Password login uses the supervision platform and stores the user name and password for
        // later auto login.
        assertEquals(SystemPlatform.监管一张图, app.platform);
        assertEquals(authKey("13800000002"), SPUtils.get(app, "authkey", ""));
        assertEquals("13800000002", SPUtils.get(app, "user", ""));
        assertEquals("12&3 4#%", SPUtils.get(app, "password", ""));
        assertTrue((Boolean) SPUtils.get(app, "auto", false));
    }

    @Test
    public void loginActivitySignsInWithUserLogin() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("30820122")};
        LoginActivity login = start(LoginActivity.class);
        TextView error = login.findViewById(R.id.tv_login_error);
        // Empty user and empty password are reported at once in the error text; a wrong password
        // is reported only after the server answers, hence the wait.
        click(login.findViewById(R.id.btn_login));
        assertEquals(app.getString(R.string.emptyuser), error.getText().toString());
        text(login, R.id.editText_user, "13800000001");
        click(login.findViewById(R.id.btn_login));
        assertEquals(app.getString(R.string.emptypwd), error.getText().toString());
        text(login, R.id.editText_pwd, "000000");
        click(login.findViewById(R.id.btn_login));
        waitUntil("login error", () -> "用户名或密码错误".equals(error.getText().toString()));
        text(login, R.id.editText_pwd, "123456");
        click(login.findViewById(R.id.btn_login));
        waitForNext(login, WelcomeActivity.class);
        assertEquals(authKey("13800000001"), SPUtils.get(app, "authkey", ""));
        assertTrue((Boolean) SPUtils.get(app, "auto", false));
        // The phone link leads to SMS login.
        click(login.findViewById(R.id.phone_tv));
        assertNext(login, SMSLoginActivity.class);
    }

    @Test
    public void registersAnApplication() {
        SPUtils.put(app, "phone", "13900000077");
        RegisterActivity register = start(RegisterActivity.class);
        click(register.findViewById(R.id.bt_rgt));
        waitForToast("请将信息填写完整");
        EditText company = register.findViewById(R.id.et_uname);
        RecyclerView units = register.findViewById(R.id.rl);
        // Each poll clears and retypes "上海" so the text watcher filters again once the units list
        // has arrived; it passes when every server unit is listed.
        waitUntil("units from the server", () -> {
            company.setText("");
            company.setText("上海");
            return units.getAdapter().getItemCount() == server.data().units.size();
        });
        company.setText("城建");
        // Narrowing to "城建" must keep the suggestion card visible, and tapping the first
        // suggestion fills in the full company name.
        idle();
        assertEquals(View.VISIBLE, register.findViewById(R.id.cv).getVisibility());
        click(units.getChildAt(0).findViewById(R.id.tv));
        assertEquals("上海城建集团有限公司", company.getText().toString());
        text(register, R.id.et_name, "钱七");
        text(register, R.id.et_project, "长阳路基坑");
        text(register, R.id.et_num, "JK-2024-009");
        chooseRole(register, 3, "监测");
        serverDown();
        click(register.findViewById(R.id.bt_rgt));
        waitForToast("网络异常");
        // Points the stored server address back at the stub server so the retried submit reaches
        // it.
        SPUtils.put(app, "server_url", server.baseUrl());
        click(register.findViewById(R.id.bt_rgt));
        waitForNext(register, EmptyActivity.class);
        Data.Application a = lastApplication();
        assertEquals("13900000077", a.Telephone);
        assertEquals("钱七", a.UserName);
        assertEquals("上海城建集团有限公司", a.CompanyName);
        assertEquals("长阳路基坑", a.ProjectName);
        assertEquals("JK-2024-009", a.ProjectCode);
        assertEquals("监测", a.UnitType);
    }

    @Test
    public void appliesToAddAProject() {
        SPUtils.put(app, "phone", "13800000001");
        SPUtils.put(app, "username", "张三");
        Intent intent = new Intent(app, RegisterActivity.class).putExtra("add", true);
        // The "add" extra switches to adding a project: name and company fields are hidden and
        // those values come from the saved "username" and "phone".
        RegisterActivity register = start(RegisterActivity.class, intent);
        assertEquals("添加项目", ((TextView) register.findViewById(R.id.tv)).getText().toString());
        assertEquals(View.GONE, register.findViewById(R.id.et_name).getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.et_uname).getVisibility());
        text(register, R.id.et_project, "控江路地铁站附属基坑工程");
        text(register, R.id.et_num, "JK-2024-002");
        click(register.findViewById(R.id.bt_rgt));
        // With no role chosen the form counts as incomplete.
        waitForToast("请将信息填写完整");
        chooseRole(register, 1, "总包");
        click(register.findViewById(R.id.bt_rgt));
        waitForToast("添加成功");
        // A successful add finishes the screen instead of opening another.
        assertTrue(register.isFinishing());
        Data.Application a = lastApplication();
        assertEquals("张三", a.UserName);
        assertEquals("13800000001", a.Telephone);
        assertEquals("JK-2024-002", a.ProjectCode);
        assertEquals("总包", a.UnitType);
    }

    @Test
    public void waitsForApproval() {
        // This user is pending until the server approves them; then retry opens the welcome screen
        // and stores the auth key and user name.
        savePhoneAndCode("13900000009");
        EmptyActivity waiting = start(EmptyActivity.class);
        click(waiting.findViewById(R.id.bt_retry));
        waitForToast("用户权限审核中");
        server.approve("13900000009");
        click(waiting.findViewById(R.id.bt_retry));
        waitForNext(waiting, WelcomeActivity.class);
        assertEquals(authKey("13900000009"), SPUtils.get(app, "authkey", ""));
        assertEquals("赵六", SPUtils.get(app, "username", ""));

        // A wrong saved code is reported as expired, and the relogin button leads to SMS login.
        SPUtils.put(app, "code", "000000");
        waiting = start(EmptyActivity.class);
        click(waiting.findViewById(R.id.bt_retry));
        waitForToast("验证码过期");
        click(waiting.findViewById(R.id.bt_relogin));
        assertNext(waiting, SMSLoginActivity.class);
    }

    @Test
    public void choosesThePlatform() {
        // Signs in with no platform and no project chosen yet.
        signIn("13800000001", null, null);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        click(welcome.findViewById(R.id.supervise_btn));
        assertNext(welcome, ProjectMapActivity.class);
        assertEquals(SystemPlatform.监管一张图, app.platform);
        click(welcome.findViewById(R.id.expert_btn));
        assertNext(welcome, ProjectMapActivity.class);
        assertEquals(SystemPlatform.专家系统, app.platform);
        // The extra-login link opens registration in add-project mode.
        click(welcome.findViewById(R.id.exlogin_tv));
        Intent add = nextStarted(welcome);
        assertEquals(RegisterActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("add", false));
        click(welcome.findViewById(R.id.protocol_tv));
        start(SoftwareProtocolActivity.class, nextStarted(welcome));
        // No project is chosen, so the plan screen finds no data.
        waitForToast("没有数据");
        // The first back press only warns that a second one exits.
        welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForToast("再按一次退出程序");
    }

    @Test
    public void offersANewerVersionAndDownloadsIt() throws Exception {
        // Raises the server's version so the update dialog appears.
        server.data().apk.Version = "2.0";
        WelcomeActivity welcome = start(WelcomeActivity.class);
        waitUntil("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件版本更新   2.0", shadowOf(dialog).getTitle().toString());
        // Accepting starts ApkService with the download URL.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(welcome).getNextStartedService();
        assertEquals(ApkService.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.data().apk.Url, intent.getStringExtra("url"));

        while (nextStarted(welcome) != null) {
            idle(); // drops the permission request the screen started
        }
        // Robolectric does not run started services, so the service is built and given one start
        // command here.
        ApkService service = Robolectric.buildService(ApkService.class, intent).create().startCommand(0, 1).get();
        waitUntil("install screen", () -> shadowOf(service).peekNextStartedActivity() != null);
        Intent install = shadowOf(service).getNextStartedActivity();
        // When the download ends the service opens the installer on app-release.apk in the app's
        // external Download folder.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(app.getExternalFilesDir("Download"), "app-release.apk"), apk);
        // Compares as UTF-8 text, which holds because the served file is read the same way through
        // get.
        assertEquals(get("/files/app-release.apk"), new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void logsOut() {
        SPUtils.put(app, "code", "123456");
        signIn("13800000003", null, null);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        click(welcome.findViewById(R.id.tv_loginout));
        assertNext(welcome, SMSLoginActivity.class);
        assertEquals("", SPUtils.get(app, "code", "?"));
        assertFalse((Boolean) SPUtils.get(app, "auto", true));

        signIn("13800000003", SystemPlatform.专家系统, null);
        SPUtils.put(app, "iszjz", 0);
        savePhoneAndCode("13800000003");
        ProjectMapActivity map = start(ProjectMapActivity.class);
        click(map.findViewById(R.id.signout_relative));
        assertNext(map, SMSLoginActivity.class);
        assertEquals("", SPUtils.get(app, "code", "?"));
        assertFalse((Boolean) SPUtils.get(app, "auto", true));
        waitForNext(start(LoadingActivity.class), SMSLoginActivity.class);
    }

    /**
     * Requests a fresh code for the phone and submits it, returning the screen so the caller can
     * check where it routes.
     */
    private SMSLoginActivity smsLogin(String phone) {
        SMSLoginActivity login = start(SMSLoginActivity.class);
        String code = requestCode(phone);
        text(login, R.id.et_phone, phone);
        text(login, R.id.et_code, code);
        click(login.findViewById(R.id.bt_login));
        return login;
    }

    /**
     * Opens the role dialog, taps the item at index, lets the main looper run, then checks the
     * role field shows the expected text.
     */
    private void chooseRole(RegisterActivity register, int index, String role) {
        click(register.findViewById(R.id.bt_role));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        idle();
        assertEquals(role, ((EditText) register.findViewById(R.id.et_role)).getText().toString());
    }

    /**
     * Asks the server for a code directly, then reads the code the stub server recorded for that
     * phone.
     */
    private String requestCode(String phone) {
        get("/api/User/GetUserApplyCode?phonenumber=" + phone);
        return server.smsCode(phone);
    }

    /**
     * Leaves preferences as an earlier SMS login would, with a phone and a code the server
     * accepts.
     */
    private void savePhoneAndCode(String phone) {
        SPUtils.put(app, "phone", phone);
        SPUtils.put(app, "code", requestCode(phone));
    }

    private String authKey(String phone) {
        return user(phone).AuthKey;
    }

    /**
     * Throws NoSuchElementException if no user in the server data has this phone.
     */
    private Data.User user(String phone) {
        return server.data().users.stream().filter(u -> phone.equals(u.Phone)).findFirst().get();
    }

    /**
     * New applications are appended, so the last entry is the one just submitted; an empty list
     * throws.
     */
    private Data.Application lastApplication() {
        return server.data().applications.get(server.data().applications.size() - 1);
    }

    /**
     * Writes a field; the two-argument text used elsewhere reads one.
     */
    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Takes the next started intent off the queue, failing with the expected screen's name when
     * nothing was started.
     */
    private void assertNext(Activity activity, Class<?> target) {
        Intent next = nextStarted(activity);
        assertNotNull("nothing started, expected " + target.getSimpleName(), next);
        assertEquals(target.getName(), next.getComponent().getClassName());
    }

    private static String daysAgo(int days) {
        // The long literal keeps the multiplication in long range: 61 days is 5,270,400,000 ms,
        // which would overflow an int.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }
}
