/*
 * Tests booking a ride for another person from the route screen. The route screen opens
 * ReplaceCarActivity. Picking a contact fills the passenger's name and number, with the +86
 * prefix, spaces and dashes removed. Confirming finishes the screen, and its result, fed back to
 * the route screen, places an order carrying behalfName and behalfPhone. The Contacts provider,
 * registered under the com.android.contacts authority, answers the screen's contact queries. A
 * second test checks the three input refusals in order.
 */
package com.tt.travel_and_zhejiang.activity;

import static com.tt.travel_and_zhejiang.activity.HomeActivityTest.logIn;
import static com.tt.travel_and_zhejiang.activity.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ReplaceCarActivityTest extends AppTest {

    /** The phone's address book: one contact with a +86 number. */
    public static class Contacts extends ContentProvider {
        /**
         * The number returned for phone-data queries. It is static because the test changes it
         * after the provider is registered, between picks.
         */
        static String number;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            boolean person = uri.getPath().startsWith("/contacts");
            MatrixCursor c = new MatrixCursor(person ? new String[]{"_id", "display_name"} : new String[]{"data1"});
            // Projection, selection and arguments are ignored; every query returns exactly one
            // row.
            c.addRow(person ? new Object[]{7, "王小明"} : new Object[]{number});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Uses peek, not get, so the started intent stays queued; the test then takes that same intent
     * to return the result to the route screen.
     */
    private static ReplaceCarActivity open(RoutePlayActivity route) {
        route.findViewById(R.id.rl_replacecar).performClick();
        return Robolectric.buildActivity(ReplaceCarActivity.class, shadowOf(route).peekNextStartedActivity()).setup().get();
    }

    @Test
    public void callsACarForSomeoneFromTheContacts() {
        String member = logIn("13800000041");
        RoutePlayActivity route = RoutePlayActivityTest.routePlay("1", 0);
        ReplaceCarActivity replace = open(route);
        // Kept so the replace screen's result can be delivered back to the route screen as the
        // answer to this request.
        Intent opened = shadowOf(route).getNextStartedActivity();
        // Grants the permission and registers the provider before the pick, since the screen reads
        // contacts when the pick result arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        // The +86 prefix is expected to be stripped: +8613900000001 gives 13900000001.
        Contacts.number = "+8613900000001";

        replace.findViewById(R.id.ll_addressbook).performClick();
        Intent pick = shadowOf(replace).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Mimics the contacts picker returning contact 7's URI with RESULT_OK.
        shadowOf(replace).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        assertEquals("王小明", text(replace, R.id.et_replacename));
        assertEquals("13900000001", text(replace, R.id.et_replaceuserphonenum));
        // Spaces and dashes are removed too: "+86 139-0000-0001" also gives 13900000001.
        Contacts.number = "+86 139-0000-0001";
        replace.findViewById(R.id.ll_addressbook).performClick();
        shadowOf(replace).receiveResult(shadowOf(replace).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        assertEquals("13900000001", text(replace, R.id.et_replaceuserphonenum));

        replace.findViewById(R.id.btn_confirmyes).performClick();
        assertTrue(replace.isFinishing());
        // Feeds the replace screen's result code and intent to the route screen, which then places
        // the order.
        shadowOf(route).receiveResult(opened, shadowOf(replace).getResultCode(), shadowOf(replace).getResultIntent());
        idleUntilToast("下单成功");
        // The member's first listed order is the one just placed.
        JsonObject order = RoutePlayActivityTest.orders(member).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("王小明", order.get("behalfName").getAsString());
        assertEquals("13900000001", order.get("behalfPhone").getAsString());
    }

    @Test
    public void refusesWhatItChecks() {
        logIn("13800000042");
        ReplaceCarActivity replace = open(RoutePlayActivityTest.routePlay("1", 0));
        // The checks run in order (name, then phone, then phone format), each refused with a toast
        // shown at once.
        replace.findViewById(R.id.btn_confirmyes).performClick();
        assertEquals("请填写乘车人姓名", latestToast());
        ((EditText) replace.findViewById(R.id.et_replacename)).setText("王小明");
        replace.findViewById(R.id.btn_confirmyes).performClick();
        assertEquals("请填写乘车人联系电话", latestToast());
        ((EditText) replace.findViewById(R.id.et_replaceuserphonenum)).setText("1390000");
        replace.findViewById(R.id.btn_confirmyes).performClick();
        assertEquals("手机号格式不正确", latestToast());
        // After a refusal the screen stays open for correction.
        assertFalse(replace.isFinishing());
    }
}
