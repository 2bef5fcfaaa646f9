/*
 * Drives the app from its launcher screen the way a user would, printing each screen's visible
 * texts and saving a picture of it. start resolves the launcher activity, then steps through at
 * most three further screens. On each it taps the 立即体验 button whenever that button is there, waits
 * for the screen to start another activity, and builds that activity from the recorded intent.
 * show sets up each activity, drains the main looper and hands the decor view to texts and
 * screenshot, while find locates the button to tap. The walk stops early once HomeActivity comes
 * up.
 */
package com.tt.travel_and_zhejiang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import java.util.concurrent.Callable;

/**
 * The start (README): the host's part only. Launches the manifest's launcher activity the way Android does, with the
 * stand-in backend and broker up and a position given to the device, follows the screens it opens and prints what
 * each shows. Run with: mvn -B -ntp test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The position is set before anything is launched, so every screen built below starts with
        // it.
        placeDevice(END_LAT, END_LON);

        // This is the query a launcher makes: MAIN plus LAUNCHER, limited to this package so no
        // other app's entry can answer. resolveActivity gives null if the manifest declares none,
        // and the next line then fails.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        // The class named in the manifest is loaded and checked to be an Activity. The intent is
        // given that class explicitly, so the built activity receives the launch intent it would
        // get from the system.
        Activity screen = show(Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class),
                launch.setClassName(app, launcher.activityInfo.name)));
        // At most three hops past the launcher. show never hands back null, so only this bound and
        // the HomeActivity check below end the loop.
        for (int i = 0; i < 3 && screen != null; i++) {
            final Activity current = screen;
            // The condition may run several times, and each run taps the button again if it is
            // still showing. peek only looks at the queue and leaves the intent for the consuming
            // read below.
            idleUntil("the next screen", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Button go = find(current.getWindow().getDecorView(), "立即体验");
                    if (go != null) {
                        go.performClick();
                    }
                    return shadowOf(current).peekNextStartedActivity() != null;
                }
            });
            // Once peek has seen an intent, this read takes it off the queue, so the next
            // iteration waits for a fresh start from the new screen.
            Intent next = shadowOf(current).getNextStartedActivity();
            screen = show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
            if (screen.getClass().getSimpleName().equals("HomeActivity")) {
                break;
            }
        }
    }

    /**
     * setup() takes the activity through create, start and resume to visible. Idling the main
     * looper then runs work those callbacks posted, so the printed texts and the picture show the
     * settled screen.
     */
    private static Activity show(ActivityController<? extends Activity> controller) {
        Activity activity = controller.setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        System.out.println("=== " + activity.getClass().getSimpleName() + " shows:" + out);
        screenshot(activity);
        return activity;
    }

    /** target/screens/NAME.png, where Robolectric's native graphics work on this machine. */
    private static void screenshot(Activity activity) {
        // The decor view's laid-out size sets the bitmap size, and a zero width or height makes
        // createBitmap throw. That failure and any other, such as a failed write, is caught and
        // printed, so a missing picture never stops the walk.
        try {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Files are named by the activity's simple name, so a class shown twice keeps only its
            // last picture.
            File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream png = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("    (screenshot " + file + ")");
        } catch (Throwable e) {
            System.out.println("    (no screenshot: " + e + ")");
        }
    }

    /**
     * Walks depth-first, parents before children. A view that is INVISIBLE or GONE is skipped with
     * its whole subtree, even children marked visible. Buttons are TextViews, so their labels are
     * listed too, and empty texts add nothing. Each text goes on its own line, indented two
     * spaces.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first search that returns the first Button, in child order, whose text has exactly
     * these characters. contentEquals compares characters only, so styling spans on the label do
     * not matter. A TextView that is not a Button never matches, and null means no such button
     * exists anywhere under view.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = find(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
