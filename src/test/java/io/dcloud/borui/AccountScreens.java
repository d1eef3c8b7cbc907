package io.dcloud.borui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import io.dcloud.borui.activity.brlogin.BRLoginActivity;
import io.dcloud.borui.server.Store;
import io.dcloud.borui.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Shared steps of the account screen tests: the backend per test, its request log, waiting, clicking. */
public abstract class AccountScreens {
    static final String FORMAL = "13800000001";
    static final String TRIAL = "13800000002";
    static final String PASSWORD = "abc123";

    private static final Logger BACKEND_LOG = Logger.getLogger("borui.backend");
    /** "METHOD /path {params}" of every request the backend got. */
    final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Handler recorder = new Handler() {
        @Override
        public void publish(LogRecord record) {
            requests.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @Before
    public void startBackend() throws Exception {
        TestBackend.start();
        BACKEND_LOG.addHandler(recorder);
    }

    @After
    public void stopBackend() {
        BACKEND_LOG.removeHandler(recorder);
        TestBackend.stop();
    }

    static Store.Account account(String phone) {
        return TestBackend.backend.store.accounts.get(phone);
    }

    static SharedPreferencesUtil sp() {
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Signs the phone in on the backend and stores its token as a login would. */
    static void signedIn(String phone) {
        sp().putSP("yinsi", 1);
        sp().putSP("token", TestBackend.backend.store.token(phone));
        sp().putSP("phone", phone);
    }

    boolean sent(String path) {
        synchronized (requests) {
            for (String r : requests) {
                if (r.contains(" " + path + " ")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Answers come back on the main looper from io threads: idle it until check holds. */
    static void waitFor(BooleanSupplier check) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("no answer within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent waitForStart(Activity from, Class<?> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** OtherUtils.isFastClick lets one click through per 500 ms of wall time. */
    static void click(Activity activity, int id) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Password login through the login screen, agreement ticked. */
    static BRLoginActivity passwordLogin(String phone, String password) {
        BRLoginActivity login = Robolectric.buildActivity(BRLoginActivity.class).setup().get();
        click(login, R.id.verf_login);
        type(login, R.id.login_ed, phone);
        type(login, R.id.login_codeDemo_ed, password);
        ((android.widget.CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.login_btn);
        return login;
    }
}
