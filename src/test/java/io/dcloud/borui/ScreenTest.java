/*
 * Base of the Robolectric screen tests. Before each test it starts a fresh test backend and grants
 * the permissions the screens check; after the test it stops the backend. Subclasses can sign in
 * the way the login screen does, use the app's shared preferences instance, and read account state
 * straight from the backend's store. Answers come back from io threads onto the main looper, so
 * waits poll that looper through waitFor. View helpers lay out the window, search its visible tree
 * for texts and click the nearest clickable ancestor.
 */
package io.dcloud.borui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import io.dcloud.borui.activity.home.HomeActivity;
import io.dcloud.borui.bean.UserDataBean;
import io.dcloud.borui.fragment.brcourse.BRCourseFragment;
import io.dcloud.borui.server.Store;
import io.dcloud.borui.util.SharedPreferencesUtil;
import io.dcloud.borui.util.UserInfoUtill;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The backend per test, sign-in, waiting on the looper and finding/clicking shown texts: shared by the screen tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected static final String FORMAL = "13800000001";
    protected static final String TRIAL = "13800000002";
    /**
     * login() sends this password for every phone, so each account used through it must have it on
     * the backend.
     */
    protected static final String PASSWORD = "abc123";
    protected Store store;
    protected Application app;
    /**
     * Saved by serverDown, so serverUp restarts the server on the port the app still points at.
     */
    private int port;

    @Before
    public void startBackend() throws Exception {
        store = TestBackend.start().store;
        app = RuntimeEnvironment.getApplication();
        // Granted in advance, so the screens' permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopBackend() {
        TestBackend.stop();
    }

    /** Takes the server off the network; the app still points at it. */
    protected void serverDown() {
        port = Integer.parseInt(TestBackend.backend.url().replaceAll(".*:", ""));
        TestBackend.backend.stop();
    }

    protected void serverUp() throws IOException {
        TestBackend.backend.start(port);
    }

    /** The server's answer to a password login. */
    protected static UserDataBean login(String phone) {
        Map<String, String> p = new HashMap<>();
        p.put("phone", phone);
        p.put("password", PASSWORD);
        // Calls the backend's store directly instead of going over the network, and parses its
        // data field into the bean the app receives.
        return new Gson().fromJson(TestBackend.backend.store.call("/stu_v2/account/acc_login_v2", p, "").get("data"), UserDataBean.class);
    }

    /** Logs in at the server and keeps its answer the way the login screen does. */
    protected void signIn(String phone) {
        UserInfoUtill.userInfoGet(Robolectric.buildActivity(Activity.class).setup().get(), login(phone));
        idle();
        // Drains every activity the stored login started, so a later started() sees only the
        // test's own starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            idle();
        }
    }

    protected static Store.Account account(String phone) {
        // Live account state, so reads reflect changes the app made through the backend.
        return TestBackend.backend.store.accounts.get(phone);
    }

    protected static SharedPreferencesUtil sp() {
        // Uses the application context, the same one getInstance resolves any activity context to,
        // so the tests and the screens share one instance.
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    protected static String sp(String key) {
        return sp().getSP(key);
    }

    /** Runs the main looper until the condition holds; answers arrive from the io threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Up to 1000 rounds of idle plus a 10 ms sleep, about 10 s of sleeping, before the test
        // fails.
        for (int i = 0; i < 1000; i++) {
            // Runs the main-thread work posted so far, such as callbacks from io threads, before
            // checking the condition.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void idle() {
        // Runs every task now queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown under root (hints of empty fields in brackets), after a layout pass so list rows exist. */
    protected static List<String> texts(View root) {
        View top = root.getRootView();
        // Lays out the whole window at a fixed 1080×8000 px, tall enough that list rows created
        // during layout get space and exist.
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 1080, 8000);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Invisible or gone views are skipped together with their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty edit field contributes its hint, as "[hint]". A filled one is a TextView and
        // contributes its text in the branch below.
        if (v instanceof EditText && ((EditText) v).getText().length() == 0) {
            out.add("[" + ((EditText) v).getHint() + "]");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    protected static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The shown TextView holding text, after a layout pass. */
    protected static TextView find(View root, String text) {
        // Called only for its layout pass; the returned list is discarded.
        texts(root);
        return findIn(root, text);
    }

    private static TextView findIn(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches by substring and searches depth first, returning the first hit in tree order.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findIn(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest view around the shown text that takes clicks. */
    protected static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            // The failure message lists every shown text.
            fail("no \"" + text + "\" in " + texts(root));
        }
        // Climbs the parents until one has a click listener, so a label inside a clickable row
        // clicks the row.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the next activity start, which must be of that class. */
    protected Intent started(Class<?> cls) {
        // peek leaves the intent queued; get then removes it, so the next started() sees the
        // following start.
        waitFor(cls.getSimpleName() + " to start", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The view of the course tab home shows first. */
    protected static View courseTab(ActivityController<HomeActivity> home) {
        return fragment(home.get(), BRCourseFragment.class).getView();
    }

    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        fail("no " + cls.getSimpleName());
        // Not reached, because fail throws; the return is needed to compile.
        return null;
    }
}
