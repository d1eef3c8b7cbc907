package io.dcloud.borui;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import io.dcloud.borui.activity.brlogin.BRLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Steps of the account screens tests: the backend's request log, clicking by id, typing, password login. */
public abstract class AccountScreens extends ScreenTest {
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
    public void recordRequests() {
        BACKEND_LOG.addHandler(recorder);
    }

    @After
    public void stopRecording() {
        BACKEND_LOG.removeHandler(recorder);
    }

    /** Signs the phone in on the backend and keeps only its token, as a restarted app has it. */
    static void signedIn(String phone) {
        sp().putSP("yinsi", 1);
        sp().putSP("token", login(phone).getToken());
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

    static void waitForToast(String text) {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The login screen's OtherUtils.isFastClick lets one click through per 500 ms of wall time. */
    static void click(Activity activity, int id) {
        if (activity instanceof BRLoginActivity) {
            try {
                Thread.sleep(510);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Password login through the login screen, agreement ticked. */
    static BRLoginActivity passwordLogin(String phone, String password) {
        BRLoginActivity login = Robolectric.buildActivity(BRLoginActivity.class).setup().get();
        click(login, R.id.verf_login);
        type(login, R.id.login_ed, phone);
        type(login, R.id.login_codeDemo_ed, password);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.login_btn);
        return login;
    }
}
