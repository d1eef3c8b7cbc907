package io.dcloud.borui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start command (run only when named: mvn -B -q test -Dtest=StartApp). Starts the backend
 * stand-in, launches MainActivity as Android would, agrees to the consent dialog on first start,
 * lets the timers run, follows the screens it opens and prints each one: activity and visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestBackend.start();
        try {
            Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
            print(screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("> 同意并继续");
                dialog.findViewById(R.id.login_Dialog_consent_btn).performClick();
            }
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Intent next;
            while ((next = waitForStart(screen)) != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(cls, next).setup().get();
                waitForStart(screen);
                print(screen);
            }
        } finally {
            TestBackend.stop();
        }
    }

    /** The next screen the activity opens, waiting up to 5 s for network answers. */
    private static Intent waitForStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 250 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View root) {
        for (String text : ScreenTest.texts(root)) {
            System.out.println("   " + text);
        }
    }
}
