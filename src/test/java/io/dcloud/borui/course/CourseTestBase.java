package io.dcloud.borui.course;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import io.dcloud.borui.TestBackend;
import io.dcloud.borui.activity.home.HomeActivity;
import io.dcloud.borui.bean.UserDataBean;
import io.dcloud.borui.fragment.brcourse.BRCourseFragment;
import io.dcloud.borui.server.Store;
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

/** Backend, sign-in and view helpers shared by the course screen tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class CourseTestBase {
    static final String FORMAL = "13800000001";
    static final String TRIAL = "13800000002";
    Store store;
    Application app;

    @Before
    public void startBackend() throws Exception {
        store = TestBackend.start().store;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopBackend() {
        TestBackend.stop();
    }

    private int port;

    /** Takes the server off the network; the app still points at it. */
    void serverDown() {
        port = Integer.parseInt(TestBackend.backend.url().replaceAll(".*:", ""));
        TestBackend.backend.stop();
    }

    void serverUp() throws IOException {
        TestBackend.backend.start(port);
    }

    /** Home with the course tab shown, and the view of that tab. */
    View courseTab(ActivityController<HomeActivity> home) {
        return fragment(home.get(), BRCourseFragment.class).getView();
    }

    /** Logs in at the server and keeps its answer the way the login screen does. */
    void signIn(String phone) {
        Map<String, String> p = new HashMap<>();
        p.put("phone", phone);
        p.put("password", "abc123");
        Gson gson = new Gson();
        UserDataBean data = gson.fromJson(store.call("/stu_v2/account/acc_login_v2", p, "").get("data"), UserDataBean.class);
        UserInfoUtill.userInfoGet(Robolectric.buildActivity(Activity.class).setup().get(), data);
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            idle();
        }
    }

    /** Runs the main looper until the condition holds; answers arrive from the io threads. */
    static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown under root, after a layout pass so list rows exist. */
    static List<String> texts(View root) {
        View top = root.getRootView();
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 1080, 5000);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Clicks the shown row whose text holds text: the nearest view around it that takes clicks. */
    static void click(View root, String text) {
        texts(root);
        View v = find(root, text);
        if (v == null) {
            fail("no \"" + text + "\" in " + texts(root));
        }
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(View root, String text) {
        texts(root);
        return find(root, text) != null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the next start of that activity; the ones started before it are skipped. */
    Intent started(Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName() + " to start", () -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        fail("no " + cls.getSimpleName());
        return null;
    }
}
