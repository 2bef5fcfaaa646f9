/*
 * Opens the wallet from the home screen and goes on to the coupon list or the invoice flow, with
 * trips and coupons seeded through the stub server's APIs. A new account is expected to hold one
 * coupon of 10 marked 新人券, and spending it on a payment leaves the empty view. The invoice test
 * picks two paid trips, whose sum shows on the confirm button and carries over to the form. It
 * then submits a personal paper invoice and checks that no invoiceable trips remain. The last test
 * walks the required fields of the company and personal forms in the order they are checked.
 */
package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;

import org.junit.Test;

/** The wallet from the drawer: 28 my coupons, 29 an invoice for paid trips. */
public class MyWalletActivityTest extends AppTest {

    private static Activity wallet() {
        placeDevice(START_LAT, START_LON);
        HomeActivity home = home();
        home.findViewById(R.id.rl_wallet).performClick();
        // next(home) returns the activity the wallet entry started.
        return next(home);
    }

    private static ListView loaded(final Activity a, final int rows) {
        final ListView list = (ListView) a.findViewById(R.id.lv_coupon);
        // Waits until the adapter exists and holds exactly the expected count; the coupon screen
        // and the invoice trip screen both use lv_coupon.
        idleUntil(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void showsMyCoupons() {
        logIn("13800000401");
        Activity w = wallet();
        w.findViewById(R.id.rl_coupon).performClick();
        Activity coupons = next(w);
        String row = row(loaded(coupons, 1), 0);
        assertTrue(row, row.contains("10") && row.contains("新人券"));
    }

    @Test
    public void noCouponsLeft() {
        String member = logIn("13800000402");
        // The ended trip of 8 gives something to pay. The first coupon from querydiscount is spent
        // on it through the charge API, so the coupon list comes back empty.
        String id = ended("8");
        String coupon = call(8021, "/app/discount/querydiscount.api", "{\"memberId\":\"" + member + "\"}")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        call(8051, "/app/pay/charge.api", "{\"orderNo\":\"" + id + "\",\"channel\":\"alipay\",\"discountId\":\"" + coupon + "\"}");
        Activity w = wallet();
        w.findViewById(R.id.rl_coupon).performClick();
        final Activity coupons = next(w);
        // The empty state is ll_default made visible while the list is gone.
        idleUntil("the empty view", () -> coupons.findViewById(R.id.ll_default).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, coupons.findViewById(R.id.lv_coupon).getVisibility());
    }

    @Test
    public void invoicesPickedTrips() {
        String member = logIn("13800000403");
        paid("30");
        paid("12.5");
        Activity w = wallet();
        w.findViewById(R.id.rl_invoice).performClick();
        Activity trips = next(w);
        ListView list = loaded(trips, 2);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Picking both trips sums their amounts on the button: 30 + 12.5 gives "确认(42.5)".
        assertEquals("确认(42.5)", ((Button) trips.findViewById(R.id.confirm)).getText().toString());
        trips.findViewById(R.id.confirm).performClick();
        Activity form = next(trips);
        assertEquals("42.5", text(form, R.id.ctv_billing_amount));

        form.findViewById(R.id.customTextView4).performClick();     // personal
        form.findViewById(R.id.tv_pager_invoice).performClick();    // paper
        type(form, R.id.cet_company_name, "李明");
        // The personal paper form keeps the company field names with a 2 suffix, so
        // etv_taxpayer_number2 takes the recipient and etv_user_email2 the address.
        type(form, R.id.etv_taxpayer_number2, "李明");
        type(form, R.id.etv_telephone2, "13800000403");
        type(form, R.id.etv_user_email2, "杭州市西湖区文三路1号");
        form.findViewById(R.id.btn_submit2).performClick();
        idleUntilToast("提交成功");
        // Invoiced trips drop out of the list of status 5 and 6 orders, so it must come back
        // empty.
        JsonArray left = call(8031, "/app/orderlist/queryinvoicelist.api", "{\"memberId\":\"" + member + "\",\"orderStatus\":\"5,6\"}")
                .getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(0, left.size());
    }

    @Test
    public void invoiceRefusesWhatItChecks() {
        logIn("13800000404");
        paid("30");
        Activity w = wallet();
        w.findViewById(R.id.rl_invoice).performClick();
        Activity trips = next(w);
        ListView list = loaded(trips, 1);
        // Confirm with nothing picked gives "请先选择" (select first) and opens nothing.
        trips.findViewById(R.id.confirm).performClick();
        assertEquals("请先选择", latestToast());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        trips.findViewById(R.id.confirm).performClick();
        Activity form = next(trips);

        // Each pair holds a field's id name and the toast shown while that field is empty. After
        // each check the field is filled with "x" so the next submit reaches the next field.
        String[][] company = {{"cet_company_name", "请输入公司名称"}, {"cet_identification_number", "请输入纳税人识别号"},
                {"etv_taxpayer_number", "请输入收件人姓名"}, {"etv_telephone", "请输入联系电话"}, {"etv_user_email", "请输入电子邮箱"}};
        for (String[] step : company) {
            form.findViewById(R.id.btn_submit).performClick();
            assertEquals(step[1], latestToast());
            // getIdentifier turns the id name into its R.id value at run time.
            type(form, form.getResources().getIdentifier(step[0], "id", form.getPackageName()), "x");
        }
        form.findViewById(R.id.customTextView4).performClick();
        form.findViewById(R.id.tv_pager_invoice).performClick();
        // cet_company_name still holds the "x" from the company loop; it is emptied so the
        // personal name check fires first.
        type(form, R.id.cet_company_name, "");
        String[][] personal = {{"cet_company_name", "请输入个人名称"}, {"etv_taxpayer_number2", "请输入收件人姓名"},
                {"etv_telephone2", "请输入收件人电话"}, {"etv_user_email2", "请输入收件地址"}};
        for (String[] step : personal) {
            form.findViewById(R.id.btn_submit2).performClick();
            assertEquals(step[1], latestToast());
            type(form, form.getResources().getIdentifier(step[0], "id", form.getPackageName()), "x");
        }
    }
}
