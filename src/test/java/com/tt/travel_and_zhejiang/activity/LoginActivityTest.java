/*
 * Drives LoginActivity under Robolectric against the stub server. The test types a phone number
 * and presses the code button, reads the SMS code that number received back from StubServer, types
 * it into the code field and presses login. A successful login is checked through the saved
 * preferences and the activity finishing. A disabled account must instead open NewUserShowActivity
 * and leave isLogin false. Another test follows the agreement link into its WebView screen, and
 * the last walks the form's checks in the order the activity applies them.
 */
package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.util.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

public class LoginActivityTest extends AppTest {

    /**
     * setup() runs the full create-start-resume lifecycle, so the views exist and findViewById
     * works right after this returns.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills a field by its id; the cast throws ClassCastException if the id is not an EditText.
     */
    private static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void logsInWithTheCodeTheServerSent() {
        final LoginActivity a = open();
        type(a, R.id.et_phone, "13800000001");
        a.findViewById(R.id.btn_get_code).performClick();
        // The code is read only after the success toast, so by then the request has reached the
        // stub; a null code means it never did.
        idleUntilToast("验证码获取成功");
        String code = StubServer.smsCode("13800000001");
        assertNotNull(code);

        type(a, R.id.et_pwd, code);
        a.findViewById(R.id.btn_login).performClick();
        idleUntilToast("登录成功");

        // isLogin, userPhone, userId and userUuid are the preferences a successful login must
        // leave; isFinishing shows the screen closes itself on success.
        assertTrue(PrefUtils.getBoolean(RuntimeEnvironment.getApplication(), "isLogin", false));
        assertEquals("13800000001", pref("userPhone"));
        assertTrue(!pref("userId").isEmpty() && !pref("userUuid").isEmpty());
        assertTrue(a.isFinishing());
    }

    @Test
    public void showsThePassengerAgreement() {
        LoginActivity a = open();
        a.findViewById(R.id.tv_agreement).performClick();
        // The intent the agreement link started is replayed into a real
        // WebViewPassengerAggrementActivity so that its title and page can be checked.
        Intent next = shadowOf(a).getNextStartedActivity();
        WebViewPassengerAggrementActivity agreement = Robolectric.buildActivity(WebViewPassengerAggrementActivity.class, next).setup().get();
        assertEquals("乘客服务协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
        // The page is loaded with loadDataWithBaseURL, so the shadow's last loaded data is
        // searched for the "服务内容" heading rather than for a URL.
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.wv_agreement)).getLastLoadDataWithBaseURL().data.contains("服务内容"));
        // The left part of the title bar acts as the back button and must close the screen.
        agreement.findViewById(R.id.layout_title_left).performClick();
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void anAccountNotEnabledIsShownTheNewUserScreen() {
        // Logging in first creates the account. isLogin is then cleared so that the login screen
        // starts logged out. The stub marks the account not enabled (enable=0) before the new
        // login.
        logIn("13800000003");
        PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "isLogin", false);
        get(8021, "/stub/enable?phone=13800000003&enable=0");
        LoginActivity a = open();
        type(a, R.id.et_phone, "13800000003");
        a.findViewById(R.id.btn_get_code).performClick();
        idleUntilToast("验证码获取成功");
        type(a, R.id.et_pwd, StubServer.smsCode("13800000003"));
        a.findViewById(R.id.btn_login).performClick();
        // A disabled account does not finish the login screen. It leads to NewUserShowActivity
        // titled "账号未启用" (account not enabled), and login stays false.
        Intent next = started(a);
        NewUserShowActivity shown = Robolectric.buildActivity(NewUserShowActivity.class, next).setup().get();
        assertEquals("账号未启用", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(!PrefUtils.getBoolean(RuntimeEnvironment.getApplication(), "isLogin", false));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void refusesWhatItChecks() {
        LoginActivity a = open();
        // These refusals come without a server round trip, so latestToast is read straight after
        // the click without waiting.
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", latestToast());

        type(a, R.id.et_phone, "12345");
        a.findViewById(R.id.btn_get_code).performClick();
        assertEquals("手机号格式不正确", latestToast());

        type(a, R.id.et_phone, "13800000002");
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", latestToast());

        type(a, R.id.et_pwd, "000000");
        ((CheckBox) a.findViewById(R.id.cb_check_box)).setChecked(false);
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("请您认真阅读出租车平台协议 相关协议", latestToast());

        ((CheckBox) a.findViewById(R.id.cb_check_box)).setChecked(true);
        a.findViewById(R.id.btn_login).performClick();
        // With every field valid, "000000" reaches the server, which answers with a wrong-code
        // toast and leaves isLogin false.
        idleUntilToast("验证码错误");
        assertTrue(!PrefUtils.getBoolean(RuntimeEnvironment.getApplication(), "isLogin", false));
    }
}
