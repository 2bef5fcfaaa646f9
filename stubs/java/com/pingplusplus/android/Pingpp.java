// Stand-in for Ping++ payments (billing): every payment comes back unpaid ("cancel") unless a test says otherwise; see README, Stand-ins.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 1;

    private static volatile String payResult = "cancel";

    /** For tests only: the pay_result the next payments answer; null restores "cancel". */
    public static void setResultForTest(String result) {
        payResult = result == null ? "cancel" : result;
    }

    /** Answers through the activity's own onActivityResult, on the main thread, as the payment screen would. */
    public static void createPayment(final Activity activity, String charge) {
        final Intent data = new Intent().putExtra("pay_result", payResult);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
