/*
 * Exercises the message features under Robolectric against a stub backend. One test opens the only
 * message in the message list and checks its detail. Another has the stub push two messages over
 * the MQTT subscription that Home starts, then checks each notification's title, that its content
 * intent opens its own detail, and that the new-message voice line was spoken. The last opens a
 * detail for an id the backend doesn't have. Each test logs in with its own phone number, so
 * members don't share messages.
 */
package com.tt.travel_and_zhejiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tt.travel_and_zhejiang.AppTest;
import com.tt.travel_and_zhejiang.R;
import com.tt.travel_and_zhejiang.base.BaseApplication;
import com.tt.travel_and_zhejiang.service.MyMqttService;
import com.tt.travel_and_zhejiang.util.MqttClientUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.util.List;

/** Jobs 32 (a "new message" push: spoken, notified, opened) and 33 (the message list). */
public class NewsActivityTest extends AppTest {

    /**
     * Builds the detail screen from the given intent through setup (create, start, resume). The
     * message text arrives asynchronously, so it waits until tv_detail shows exactly the expected
     * content before returning the screen.
     */
    private static Activity detail(Intent intent, final String content) {
        final Activity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        idleUntil("the message", () -> text(a, R.id.tv_detail).equals(content));
        return a;
    }

    @Test
    public void readsTheMessageList() {
        logIn("13800000501");
        placeDevice(START_LAT, START_LON);
        HomeActivity home = home();
        home.findViewById(R.id.rl_news).performClick();
        Activity news = next(home);
        final ListView list = (ListView) news.findViewById(R.id.lv_news);
        // The list fills asynchronously; this member is expected to have exactly one message.
        idleUntil("the messages", () -> list.getAdapter().getCount() == 1);
        assertTrue(row(list, 0).contains("服务通告"));
        // Gets a fresh view for row 0 from the adapter and clicks that position, so the list's
        // item-click listener runs as it would for a tap on the first row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // started(news) is the intent the list screen launched for that row; the detail must show
        // the notice's full text.
        Activity d = detail(started(news), "城际站点拼车已开通，可在首页选择起点站与终点站预订座位。");
        // The detail's type label must match the title shown in the list row.
        assertEquals("服务通告", text(d, R.id.tv_taxi_coupon));
    }

    @Test
    public void aPushedMessageIsSpokenAndItsNotificationOpensIt() throws Exception {
        logIn("13800000502");
        placeDevice(START_LAT, START_LON);
        HomeActivity home = home();
        // Without the MQTT connection no push could reach the app, so the test stops here if Home
        // didn't connect.
        assertTrue("Home started the MQTT service", BaseApplication.mqttIsConnect);
        final NotificationManager nm = (NotificationManager) home.getSystemService(NotificationManager.class);
        // One-element array so the lambda can update the time of the last push request.
        final long[] last = {0};
        idleUntil("a notification", () -> {   // pushed again until the app's push subscription is in place
            // A push is sent at most once every 1.5 s. last starts at 0, so the first poll always
            // sends; if the subscription is ready at 2.1 s, pushes go out at 0, 1.5 and 3.0 s.
            if (new java.util.Date().getTime() - last[0] > 1500) {
                last[0] = new java.util.Date().getTime();
                get(8011, "/stub/push?content=" + URLEncoder.encode("明日西湖景区交通管制", "UTF-8"));
            }
            return !messages(nm).isEmpty();
        });
        get(8011, "/stub/push?type=2&content=" + URLEncoder.encode("暴雨预警，请注意出行安全", "UTF-8"));
        // Waits for this particular text, because the first message may already have arrived
        // several times.
        idleUntil("the second notification", () -> messages(nm).stream()
                .anyMatch(n -> "暴雨预警，请注意出行安全".equals(shadowOf(n).getContentText().toString())));

        List<Notification> all = messages(nm);
        // At least two, not exactly two: the retry loop can deliver the first message more than
        // once.
        assertTrue(all.size() >= 2);
        for (Notification n : all) {
            String content = shadowOf(n).getContentText().toString();
            // The expected title follows from the content: the storm warning (type=2) must show
            // the warning title, and every other message the notice title.
            assertEquals(content.startsWith("暴雨") ? "警告" : "通告", shadowOf(n).getContentTitle().toString());
            detail(shadowOf(n.contentIntent).getSavedIntent(), content);   // each opens its own message
        }
        // The speech engine's log must contain a speak line for the app's new-message voice
        // string.
        assertTrue(ShadowLog.getLogsForTag("SpeechSynthesizer").stream()
                .anyMatch(l -> l.msg.equals("speak: " + home.getString(R.string.voice_new_news))));
    }

    /** The message notifications (the MQTT service's own foreground notification left out). */
    private static List<Notification> messages(NotificationManager nm) {
        // Keeps only notifications that have content text, and builds a new list on each call so
        // repeated polls see the current state.
        return shadowOf(nm).getAllNotifications().stream().filter(n -> shadowOf(n).getContentText() != null)
                .collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void aMessageThatIsGone() {
        logIn("13800000503");
        // The backend knows no message with id 999.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("pushMessageId", "999");
        final Activity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // The default (empty) layout becomes visible once the lookup comes back with nothing.
        idleUntil("the empty view", () -> a.findViewById(R.id.ll_default).getVisibility() == View.VISIBLE);
    }
}
