/*
 * Exercises MyInfoActivity's profile screen against the stub server. The dialogs for nickname,
 * gender, birthday and avatar are reached through ShadowDialog and driven by hand. Submit then
 * sends the values, and the test checks both the saved preferences and the member record the
 * server returns. The avatar test answers the pick and crop requests with made-up results, waits
 * for the upload, and then waits for Glide to show the image here and in the home drawer. The last
 * test walks the submit checks in order: empty nickname, missing birthday, no network, unknown
 * member, unreachable server.
 */
package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.util.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.StubServer;

public class MyInfoActivityTest extends AppTest {

    /**
     * Depth-first search for the first view of the given type, the root included; returns null
     * when none matches. In a dialog with an EditText laid out before its Button, asking for
     * EditText gives the field and asking for Button gives the first button in tree order.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void nickname(MyInfoActivity a, String name) {
        // Opens the nickname dialog, types into its first EditText and presses the first Button
        // found, which this dialog confirms with.
        click(a, R.id.ll_nickname);
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        find(dialog.getWindow().getDecorView(), Button.class).performClick();
    }

    private static void submit(MyInfoActivity a, String toast) {
        ShadowToast.reset();   // the toast of an earlier submit is not this one's answer
        // idleUntilToast then waits for the server's answer to this submit.
        click(a, R.id.btn_submit);
        idleUntilToast(toast);
    }

    @Test
    public void editsNicknameGenderAndBirthday() {
        placeDevice(END_LAT, END_LON);
        logIn("13800000030");
        HomeActivity home = home(new Intent().putExtra("orderStates", "10")).get();
        MyInfoActivity info = open(home, R.id.iv_fragment_drawer, MyInfoActivity.class);
        // Before any edit the nickname reads "用户" plus the number's last four digits (13800000030
        // gives "用户0030"), and the birthday shows its placeholder.
        assertEquals("用户0030", text(info, R.id.tv_nickname));
        assertEquals("13800000030", text(info, R.id.tv_username));
        assertEquals("请设置生日", text(info, R.id.tv_birthday));

        nickname(info, "小林");
        click(info, R.id.ll_gender);
        // The tv_women choice shows as "女" and is later saved as userSex "2".
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_women).performClick();
        click(info, R.id.ll_birthday);
        AlertDialog birthday = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first NumberPicker in tree order is the year, and its parent holds the three wheels.
        // Children 1 and 2 are month and day, so 1990, 5 and 1 read back as "1990-05-01".
        NumberPicker year = find(birthday.getWindow().getDecorView(), NumberPicker.class);
        ViewGroup wheels = (ViewGroup) year.getParent();
        year.setValue(1990);
        ((NumberPicker) wheels.getChildAt(1)).setValue(5);
        ((NumberPicker) wheels.getChildAt(2)).setValue(1);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that anything the positive button posted has run before the
        // fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小林", text(info, R.id.tv_nickname));
        assertEquals("女", text(info, R.id.tv_gender));
        assertEquals("1990-05-01", text(info, R.id.tv_birthday));
        submit(info, "修改资料成功");
        assertEquals("小林", pref("userNickName"));
        assertEquals("2", pref("userSex"));
        assertEquals("1990-05-01", pref("userBirth"));

        // later only the nickname is changed: the gender shown (女) is the one saved
        info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertEquals("女", text(info, R.id.tv_gender));
        nickname(info, "林");
        submit(info, "修改资料成功");
        // The member record read straight from the server confirms that sex and birthday kept
        // their values after a submit that changed only the nickname.
        JsonObject member = call(8031, "/app/orderlist/getmember.api", "{\"memberId\":\"" + pref("userId") + "\"}").getAsJsonObject("data");
        assertEquals("林", member.get("nickName").getAsString());
        assertEquals("2", member.get("sex").getAsString());
        assertEquals("1990-05-01", member.get("births").getAsString());
    }

    @Test
    public void changesTheAvatar() {
        logIn("13800000031");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        click(info, R.id.ll_nickname2);
        // choosePhoto must start an ACTION_PICK for result; the test answers it with a content Uri
        // as if a gallery item were picked.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.choosePhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // receiveResult feeds the Uri into onActivityResult, which must in turn start the crop
        // request for that same Uri.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // the system's crop screen answers the 300×300 square the app asks for
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        assertEquals(300, crop.intent.getIntExtra("outputX", 0));
        Bitmap square = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.rgb(200, 60, 40));
        // The crop result carries the bitmap in the "data" extra; a solid 300×300 square is
        // enough, and its colour only keeps it from being blank.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", square));

        idleUntilToast("头像上传成功");
        String path = pref("userPictureUrl");
        // The uploaded path is saved in userPictureUrl, and file(path) fetches it back from the
        // stub to show the bytes arrived.
        assertTrue(path, path.startsWith("upload/avatar/"));
        byte[] served = file(path);
        assertNotNull(served);
        assertTrue(served.length > 0);
        showsAnImage(info, R.id.round_icon);
        // and in the drawer, after the next log in
        placeDevice(END_LAT, END_LON);
        logIn("13800000031");
        // A second login and home screen check that the drawer's avatar loads the saved picture
        // too.
        showsAnImage(home(new Intent().putExtra("orderStates", "10")).get(), R.id.iv_fragment_drawer);
    }

    /** Waits for Glide to show a loaded image (not the placeholder) in the view. */
    private static void showsAnImage(final Activity a, final int id) {
        idleUntil("an image from the files port", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable shown = ((ImageView) a.findViewById(id)).getDrawable();
                // getCurrent() looks through state-list or transition wrappers, so a placeholder
                // still showing fails and only Glide's loaded bitmap passes.
                return shown != null && shown.getCurrent() instanceof GlideBitmapDrawable;
            }
        });
    }

    @Test
    public void refusesWhatItChecks() {
        logIn("13800000032");
        // With userNickName emptied, the screen shows its placeholder and submit refuses an empty
        // name.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "userNickName", "");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertEquals("请设置昵称", text(info, R.id.tv_nickname));
        click(info, R.id.btn_submit);
        assertEquals("昵称不能为空", latestToast());
        nickname(info, "小王");
        click(info, R.id.btn_submit);
        assertEquals("请选择生日", latestToast());

        click(info, R.id.ll_birthday);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the submit stops before any request. The original NetworkInfo is
        // put back afterwards so the later steps can reach the stub.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(info, R.id.btn_submit);
        assertEquals("当前网络不可用，请检查网络设置", latestToast());
        shadowOf(cm).setActiveNetworkInfo(online);

        // An unknown userId with an empty userUuid gets the server's "会员不存在" (no such member),
        // shown with the method name as its prefix.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "userId", "99999");
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "userUuid", "");
        submit(info, "doUpdateInfoServer:会员不存在");
        // the server out of reach: the loading dialog closes with the failure
        StubServer.offline = true;
        // While StubServer.offline is set, requests fail; it is cleared right after so that
        // nothing later sees a dead server.
        submit(info, "网络连接失败,请检查网络连接");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        StubServer.offline = false;

        // the camera closed without a photo (request 1): nothing to crop
        info.onActivityResult(1, Activity.RESULT_CANCELED, null);
        // A camera request that returned nothing must not start a crop activity.
        assertNull(shadowOf(info).getNextStartedActivityForResult());
    }
}
