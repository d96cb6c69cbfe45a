/*
 * Tests ActivityLogin against the stub server. fill builds a fresh login screen and types the
 * account, password and code into it. The first test asks for an SMS code, reads the code the
 * server stored in phoneCodes, and logs in. It then checks the saved user and the gesture-creation
 * prompt. The second test checks the client's own messages for missing fields and the server's
 * messages for a wrong password or code.
 */
package com.rensarel.szcrm.activity.user;

import android.content.Intent;
import android.widget.EditText;

import com.rensarel.szcrm.AppTestBase;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.utils.SharePreferenceUtil;
import com.rensarel.szcrm.utils.UserUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    /**
     * Every call builds a new activity, so the typed fields never carry over between screens.
     */
    private ActivityLogin fill(String account, String pwd, String code) {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_account)).setText(account);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(pwd);
        ((EditText) login.findViewById(R.id.edt_verification_code)).setText(code);
        return login;
    }

    @Test
    public void smsCodeThenLogInStoresTheUserAndOpensGestureCreation() {
        ActivityLogin login = fill("zhangsan", "123456", "");
        // The old code is removed so that the code read after the toast is the one this request
        // produced.
        server.store.phoneCodes.remove("zhangsan");
        login.findViewById(R.id.customerCountDownButton).performClick();
        waitUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // This is the code the server generated for the account, typed back in as a user would.
        String code = server.store.phoneCodes.get("zhangsan");

        ((EditText) login.findViewById(R.id.edt_verification_code)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        Intent next = nextStarted();
        assertTrue(next.toString(), starts(next, ActivityCreateGestureAndUnlock.class));
        // The logged-in user's full name is read back through UserUtil from the login screen's
        // context.
        assertEquals("张三", UserUtil.getUser(login).getFullName());
        assertEquals("zhangsan", new SharePreferenceUtil(login).getPreference("loginInfo", "name"));

        ActivityCreateGestureAndUnlock gesture = Robolectric.buildActivity(ActivityCreateGestureAndUnlock.class, next)
                .setup().get();
        // The creation prompt is expected because this fresh login screen stored no pattern
        // before.
        assertEquals(gesture.getString(R.string.please_create_draw_gesture_pwd),
                ((android.widget.TextView) gesture.findViewById(R.id.tv_prompt)).getText().toString());
    }

    @Test
    public void emptyFieldsShowTheAppsMessageAndAWrongPasswordTheServers() {
        ActivityLogin login = fill("zhangsan", "", "");
        // With the password empty, the count-down button shows a client-side message.
        login.findViewById(R.id.customerCountDownButton).performClick();
        assertEquals("请先输入账号、密码！", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btn_login).performClick();
        // The login button needs all three fields filled.
        assertEquals("账号、密码、验证码均不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.edt_pwd)).setText("wrong");
        ((EditText) login.findViewById(R.id.edt_verification_code)).setText("000000");
        // Here the wrong password is sent with code "000000", and the reply the test waits for
        // names the password.
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) login.findViewById(R.id.edt_pwd)).setText("123456");
        // The server is given a code that differs from the typed "000000". The password now
        // matches, so the code is what fails.
        server.store.phoneCodes.put("zhangsan", "123123");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
