package com.selnevex.yangpu.login;

import static org.junit.Assert.assertNotNull;

import android.widget.Button;
import android.widget.EditText;

import com.selnevex.yangpu.AppTest;
import com.selnevex.yangpu.R;

import org.junit.Test;

public class LoginJobsTest extends AppTest {
    @Test
    public void requestsAnSmsCode() {
        SMSLoginActivity login = start(SMSLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        click((Button) login.findViewById(R.id.bt_code));
        waitForToast("短信发送成功");
        assertNotNull(server.smsCode("13800000001"));
    }
}
