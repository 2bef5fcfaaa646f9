package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.util.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.StubServer;

public class LoginActivityTest extends AppTest {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void logsInWithTheCodeTheServerSent() {
        final LoginActivity a = open();
        type(a, R.id.et_phone, "13800000001");
        a.findViewById(R.id.btn_get_code).performClick();
        idleUntilToast("验证码获取成功");
        String code = StubServer.smsCode("13800000001");
        assertNotNull(code);

        type(a, R.id.et_pwd, code);
        a.findViewById(R.id.btn_login).performClick();
        idleUntilToast("登录成功");

        assertTrue(PrefUtils.getBoolean(RuntimeEnvironment.getApplication(), "isLogin", false));
        assertEquals("13800000001", pref("userPhone"));
        assertTrue(!pref("userId").isEmpty() && !pref("userUuid").isEmpty());
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusesWhatItChecks() {
        LoginActivity a = open();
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
        idleUntilToast("验证码错误");
        assertTrue(!PrefUtils.getBoolean(RuntimeEnvironment.getApplication(), "isLogin", false));
    }
}
