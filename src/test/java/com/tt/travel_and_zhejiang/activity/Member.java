package com.tt.travel_and_zhejiang.activity;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tt.travel_and_zhejiang.global.CommonUrl;
import com.tt.travel_and_zhejiang.util.PrefUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import server.StubServer;

/** A member logged in through the backend's own calls, with the prefs LoginActivity puts; and plain calls to the stand-in. */
public final class Member {

    private Member() {
    }

    /** Logs the phone in (code sent, then login.api) and stores what LoginActivity stores; returns the userInfo. */
    public static JsonObject logIn(String phone) {
        http(CommonUrl.VERIFICATION_CODE + "3", "{\"phoneNumber\":\"" + phone + "\"}");
        JsonObject info = JsonParser.parseString(http(CommonUrl.LOGIN, "{\"phoneNumber\":\"" + phone + "\",\"passWord\":\""
                + StubServer.smsCode(phone) + "\"}")).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("userInfo");
        Context c = RuntimeEnvironment.getApplication();
        PrefUtils.putString(c, "userId", info.get("id").getAsString());
        PrefUtils.putString(c, "userPictureUrl", info.get("userPicture").getAsString());
        PrefUtils.putString(c, "userPhone", phone);
        PrefUtils.putString(c, "userSex", info.get("sex").getAsString());
        PrefUtils.putString(c, "userStatus", info.get("status").getAsString());
        PrefUtils.putString(c, "userUuid", info.get("uuid").getAsString());
        PrefUtils.putBoolean(c, "isLogin", true);
        PrefUtils.putString(c, "userNickName", info.get("nickName").getAsString());
        PrefUtils.putString(c, "userNice", info.get("userName").getAsString());
        PrefUtils.putString(c, "userBirth", info.get("births").getAsString());
        return info;
    }

    /** The member as the backend has it now (getmember.api). */
    public static JsonObject onServer() {
        Context c = RuntimeEnvironment.getApplication();
        return JsonParser.parseString(http(CommonUrl.USER_INFO, "{\"memberId\":\"" + PrefUtils.getString(c, "userId", "") + "\"}"))
                .getAsJsonObject().getAsJsonObject("data");
    }

    /** GET (body null) or POST of JSON; the answer's text. */
    public static String http(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }

    /** The stand-in's own /stub calls on port 8021, e.g. "version?latest=2.0". */
    public static String stub(String call) {
        return http(CommonUrl.BASEURL_8021 + "/stub/" + call, null);
    }

    /** A file from the files port, or null if it is not there. */
    public static byte[] file(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(CommonUrl.SERVER_TRAVEL_IMAGE + path).openConnection();
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            }
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }
}
