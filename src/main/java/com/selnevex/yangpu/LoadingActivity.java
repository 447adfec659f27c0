/*
 * Startup screen that copies saved login data from SPUtils into ApplicationState and then decides
 * which screen to open. onCreate writes a "firsttime" date on first launch. Once 60 or more whole
 * days have passed since that date, it clears the saved code, date and auto flag and opens SMS
 * login. Otherwise a saved auto flag routes straight away by the stored "iszjz" value. Without
 * that flag, getState asks the server to check the saved phone and code, then routes on the
 * reply's code in the same way.
 */
package com.selnevex.yangpu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selnevex.model.Massage;
import com.selnevex.model.enums.SystemPlatform;
import com.selnevex.util.OkHttpClientManager;
import com.selnevex.util.SPUtils;
import com.selnevex.util.ViewUtility;
import com.selnevex.yangpu.login.EmptyActivity;
import com.selnevex.yangpu.login.SMSLoginActivity;
import com.selnevex.yangpu.permission.PermissionActivity;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LoadingActivity extends PermissionActivity {

    /**
     * Read from preferences in onCreate and sent by getState as query parameters; both are empty
     * strings when nothing was saved.
     */
    private String code;
    private String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.load);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        phone = (String) SPUtils.get(this, "phone", "");
        code = (String) SPUtils.get(this, "code", "");

        ApplicationState state = ((ApplicationState) getApplication());

        state.setLoginName((String) SPUtils.get(LoadingActivity.this, "user", ""));

        String authKey = (String) SPUtils.get(this, "authkey", "");
        String authName = (String) SPUtils.get(this, "authname", "");
        String user = (String) SPUtils.get(this, "user", "");
        String pwd = (String) SPUtils.get(this, "password", "");

        // Only non-empty saved values overwrite the state, so an empty preference leaves whatever
        // ApplicationState already holds.
        if (!"".equals(authName)) state.setAuthName(authName);
        if (!"".equals(authKey)) state.setKey(authKey);

        // Empty on first launch and again after the 60-day reset below clears it, so the next
        // launch starts a fresh window from today.
        String firsttime = (String) SPUtils.get(this, "firsttime", "");
        if ("".equals(firsttime)) {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
            String format = sd.format(new Date());
            SPUtils.put(this, "firsttime", format);
        }

        boolean auto = (Boolean) SPUtils.get(this, "auto", false);

        // Read again after the possible write above, so on first launch this is expected to hold
        // today's date.
        String dateStr1 = (String) SPUtils.get(this, "firsttime", "");

        SimpleDateFormat sdf1 = null;
        if (!"".equals(dateStr1)) {

            sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = null;
            try {
                date1 = sdf1.parse(dateStr1);
                // The parsed date is midnight of the stored day, and the difference counts whole
                // 24-hour periods, so a launch 59 days and 23 hours later gives 59 and stays
                // inside the window.
                int i = differentDayMillisecond(date1, new Date());
                // The reset clears code, firsttime and auto but keeps phone and authkey; the next
                // launch then records a new firsttime.
                if (i >= 60) {
                    SPUtils.put(this, "code", "");
                    SPUtils.put(this, "firsttime", "");
                    SPUtils.put(this, "auto", false);
                    startActivity(new Intent(LoadingActivity.this, SMSLoginActivity.class));
                    finish();
                } else {
                    if (auto){
                        // Values 0 and 1 set the platform before opening ProjectMapActivity; 2 and
                        // any other value, including the -1 default when nothing was saved, open
                        // WelcomeActivity.
                        int iszjz = (int) SPUtils.get(this, "iszjz", -1);
                        switch (iszjz){
                            case 0:
                                ApplicationState.getInstance().platform = SystemPlatform.专家系统;
                                ViewUtility.NavigateActivity(LoadingActivity.this, ProjectMapActivity.class);
                                break;
                            case 1:
                                ApplicationState.getInstance().platform = SystemPlatform.监管一张图;
                                ViewUtility.NavigateActivity(LoadingActivity.this, ProjectMapActivity.class);
                                break;
                            case 2:
                                ViewUtility.NavigateActivate(LoadingActivity.this, WelcomeActivity.class);
                                break;
                            default:
                                ViewUtility.NavigateActivate(LoadingActivity.this, WelcomeActivity.class);
                                break;
                        }

                        // Finishing removes the loading screen from the back stack, so Back from
                        // the next screen does not return here.
                        finish();
                    } else{
                        // getState is asynchronous; this activity stays on screen until its
                        // callback chooses the next screen.
                        getState();
                    }

                }
            } catch (ParseException e) {
                // A stored string that does not match yyyy-MM-dd is only printed, and no
                // navigation happens in this path.
                e.printStackTrace();
            }
        } else {
            // Reached only when firsttime is still empty after the write above; routing matches
            // the auto-login path in the other branch.
            if(auto){
                int iszjz = (int) SPUtils.get(this, "iszjz", -1);
                switch (iszjz){
                    case 0:
                        ApplicationState.getInstance().platform = SystemPlatform.专家系统;
                        ViewUtility.NavigateActivity(LoadingActivity.this, ProjectMapActivity.class);
                        break;
                    case 1:
                        ApplicationState.getInstance().platform = SystemPlatform.监管一张图;
                        ViewUtility.NavigateActivity(LoadingActivity.this, ProjectMapActivity.class);
                        break;
                    case 2:
                        ViewUtility.NavigateActivate(LoadingActivity.this, WelcomeActivity.class);
                        break;
                    default:
                        ViewUtility.NavigateActivate(LoadingActivity.this, WelcomeActivity.class);
                        break;
                }

                finish();
            }else {
                getState();
            }

        }
    }


    /**
     * Subtracts the epoch milliseconds and divides by 86,400,000, truncating toward zero; 36 hours
     * gives 1, and a date2 earlier than date1 gives a negative count.
     */
    public int differentDayMillisecond(Date date1, Date date2) {
        int day = (int) ((date2.getTime() - date1.getTime()) / (24 * 60 * 60 * 1000));
        return day;
    }
    /**
     * 两个时间之间的天数
     *
     * @param date1
     * @param date2
     * @return
     */
    public int differentDays(Date date1, Date date2) {
        // Counts calendar days rather than elapsed time. It takes the day-of-year difference and
        // adds 365 or 366 for each full year from year1 up to year2, using the Gregorian leap
        // rule. Day 365 of a non-leap year to day 1 of the next gives 365 + (1 - 365) = 1. When
        // year2 is before year1 the loop does not run and only day2 - day1 is returned.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2) //不同年
        {
            int timeDistance = 0;
            for (int i = year1; i < year2; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) //闰年
                {
                    timeDistance += 366;
                } else //不是闰年
                {
                    timeDistance += 365;
                }
            }
            return timeDistance + (day2 - day1);
        } else //同年
        {
            return day2 - day1;
        }
    }

    /**
     * Waits two seconds on a background thread and always returns null; onPostExecute ignores the
     * result and opens SMS login.
     */
    private class LoadTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {


            String isupdate = null;
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return isupdate;
        }

        @Override
        protected void onPostExecute(String result) {
            //跳转到登录界面
            startActivity(new Intent(LoadingActivity.this, SMSLoginActivity.class));
            finish();
        }

    }

    /**
     * Computes the date two calendar months before now and logs it as yyyy-MM-dd. Calendar clamps
     * the day of month when the target month is shorter, for example the 31st to that month's last
     * day.
     */
    private void  time(){
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -2);
        Date threeMonthAgo = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String format = sdf.format(threeMonthAgo);
        Log.d("LoadingActivity",format);


    }

    /**
     * Sends the saved phone and code to the server for checking; the reply decides between SMS
     * login, EmptyActivity and the main screens.
     */
    private void getState() {
        String s = String.format("http://203.0.113.1:61009/api/User/CheckUserApplyCode?phonenumber=%s&code=%s",
                phone, code);
        OkHttpClientManager.getAsyn(s, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                startActivity(new Intent(LoadingActivity.this, SMSLoginActivity.class));
            }

            @Override
            public void onResponse(String response) throws ParseException {
                if (response!=null){
                    Gson gson = new Gson();
                    // The reply is mapped onto Massage, whose code field decides the route; a
                    // missing body or code sends the user back to login.
                    Massage massage = gson.fromJson(response, Massage.class);
                    if (massage == null || massage.code == null) {
                        // 空回复或没有 code 时无法验证，回到登录界面
                        startActivity(new Intent(LoadingActivity.this, SMSLoginActivity.class));
                        finish();
                        return;
                    }
                    // The user name is saved only when the reply carries a non-empty one, so an
                    // earlier saved name otherwise stays.
                    if (massage.UserName !=null && !"".equals(massage.UserName)){
                        SPUtils.put(LoadingActivity.this,"username",massage.UserName);
                    }
                    String code = massage.code;
                    // Three fixed status strings send the user to login or EmptyActivity. Any
                    // other value is treated as the auth key itself: it is stored in the state and
                    // under "authkey", then routed by iszjz as in onCreate.
                    switch (code){
                        case "code error":
                            startActivity(new Intent(LoadingActivity.this, SMSLoginActivity.class));
                            finish();
                            break;
                        case "apply exist":
                            startActivity(new Intent(LoadingActivity.this, EmptyActivity.class));
                            finish();
                            break;
                        case "user not exist":
                            startActivity(new Intent(LoadingActivity.this, SMSLoginActivity.class));
                            finish();
                            break;
                        default:
                            ApplicationState.getInstance().setKey(code);
                            SPUtils.put(LoadingActivity.this, "authkey", code);

                            int iszjz = (int) SPUtils.get(LoadingActivity.this, "iszjz", -1);
                            switch (iszjz){
                                case 0:
                                    ApplicationState.getInstance().platform = SystemPlatform.专家系统;
                                    ViewUtility.NavigateActivity(LoadingActivity.this, ProjectMapActivity.class);
                                    break;
                                case 1:
                                    ApplicationState.getInstance().platform = SystemPlatform.监管一张图;
                                    ViewUtility.NavigateActivity(LoadingActivity.this, ProjectMapActivity.class);
                                    break;
                                case 2:
                                    ViewUtility.NavigateActivate(LoadingActivity.this, WelcomeActivity.class);
                                    break;
                                default:
                                    ViewUtility.NavigateActivate(LoadingActivity.this, WelcomeActivity.class);
                                    break;
                            }

                            LoadingActivity.this.finish();
                    }
                }
            }
        });

    }
}
