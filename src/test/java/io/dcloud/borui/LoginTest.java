/*
 * Robolectric tests of the login and project-choice screens, run against the test backend. Each
 * test drives a screen by clicking and typing, then waits for the next started activity. It then
 * checks the token kept in preferences, the account in the backend's store, or the toast shown. A
 * refusal is shown to be local when the recorded request log never contains its path. SMS codes
 * are read from the backend instead of from a message.
 */
package io.dcloud.borui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.borui.activity.brlogin.BRInterestedActivity;
import io.dcloud.borui.activity.brlogin.BRLoginActivity;
import io.dcloud.borui.activity.brlogin.BRPwsForgetActivity;
import io.dcloud.borui.activity.brlogin.BRRegisterActivity;
import io.dcloud.borui.activity.home.HomeActivity;
import io.dcloud.borui.util.UserInfoUtill;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AccountScreens {

    @Test
    public void passwordLoginStoresTokenWritesItAndGoesHome() {
        // The stored token must equal the backend's token for the account.
        passwordLogin(FORMAL, PASSWORD);
        started(HomeActivity.class);
        assertEquals(account(FORMAL).token, sp().getSP("token"));
        // The write is sent after home starts, so it is polled for rather than checked once.
        waitFor("the token's write", () -> sent("/stu-center/account/write_token"));
    }

    @Test
    public void keepingTheUserWithoutJumpStaysOnTheScreen() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing false stores the answer without moving on: the token is saved, no activity
        // starts and the screen is not finished.
        UserInfoUtill.userInfoGet(screen, login(FORMAL), false);
        assertEquals(account(FORMAL).token, sp("token"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void passwordLoginOfTrialStudentOpensInterestChoice() {
        passwordLogin(TRIAL, PASSWORD);
        // A trial account opens project choice with type 1; a missing extra would read as 0 and
        // fail.
        assertEquals(1, started(BRInterestedActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // "abc999" passes the local digit+letter rule, so it reaches the server, whose refusal is
        // shown as a toast.
        BRLoginActivity login = passwordLogin(FORMAL, "abc999");
        waitForToast("账号或密码错误");
        // peek leaves the queue as it is; null means no screen was opened.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void uncheckedAgreementShortPhoneAndInvalidPasswordAreRefusedBeforeSending() {
        // The three refusals run in order on one screen, each fixing the previous problem:
        // agreement unticked, then a short phone, then a letters-only password.
        BRLoginActivity login = Robolectric.buildActivity(BRLoginActivity.class).setup().get();
        // Without this click the same field takes an SMS code, as in the SMS test below.
        click(login, R.id.verf_login);
        type(login, R.id.login_ed, FORMAL);
        type(login, R.id.login_codeDemo_ed, PASSWORD);
        click(login, R.id.login_btn);
        assertEquals("同意用户协议，隐私协议后方可登录", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        // Ten digits, one short of the eleven in FORMAL.
        type(login, R.id.login_ed, "1380000000");
        click(login, R.id.login_btn);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_ed, FORMAL);
        // No digit, so the digit+letter rule refuses it.
        type(login, R.id.login_codeDemo_ed, "abcdef");
        click(login, R.id.login_btn);
        assertEquals("请输入6-16位数字+字母组合密码", ShadowToast.getTextOfLatestToast());
        // None of the three attempts sent a login request.
        assertFalse(sent("/stu_v2/account/acc_login_v2"));
    }

    @Test
    public void digitsOnlyPasswordLeadsToTheForgottenPasswordScreen() {
        // An all-digit password brings up the weak-password dialog instead of a login request.
        passwordLogin(FORMAL, "123456");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("密码不安全请修改密码", ((TextView) dialog.findViewById(R.id.center_dialog_content)).getText().toString());
        // Confirming the dialog opens the forgotten-password screen.
        dialog.findViewById(R.id.center_dialog_sure).performClick();
        started(BRPwsForgetActivity.class);
        assertFalse(sent("/stu_v2/account/acc_login_v2"));
    }

    @Test
    public void smsLoginWithTheCodeFromTheServersLog() {
        // No verf_login click here, so the second field takes the SMS code.
        BRLoginActivity login = Robolectric.buildActivity(BRLoginActivity.class).setup().get();
        type(login, R.id.login_ed, FORMAL);
        click(login, R.id.get_verf);
        // The countdown text appears once the code request is answered, and only then is the code
        // read from the backend.
        waitFor("the countdown", () -> text(login.getWindow().getDecorView(), R.id.get_verf).equals("60s后重新获取"));
        assertFalse(login.findViewById(R.id.get_verf).isEnabled());

        // lastCode returns the code the backend generated for the phone.
        type(login, R.id.login_codeDemo_ed, TestBackend.backend.lastCode(FORMAL));
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.login_btn);
        started(HomeActivity.class);
        assertEquals(account(FORMAL).token, sp().getSP("token"));
    }

    @Test
    public void smsCodeForAnUnregisteredPhoneIsRefused() {
        BRLoginActivity login = Robolectric.buildActivity(BRLoginActivity.class).setup().get();
        // This phone has no account on the backend.
        type(login, R.id.login_ed, "13900000000");
        click(login, R.id.get_verf);
        waitForToast("该账号未注册，请先注册");
        // No code was generated for the unregistered phone.
        assertNull(TestBackend.backend.lastCode("13900000000"));
    }

    @Test
    public void interestChoiceAfterLoginSavesTheProjectAndOpensHome() {
        // The token is stored directly, so the interest screen loads the projects with it.
        signedIn(TRIAL);
        BRInterestedActivity interest = Robolectric.buildActivity(BRInterestedActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        LinearLayout list = interest.findViewById(R.id.interested_list);
        // Rows are added after the backend answers, so the count is polled.
        waitFor("the projects", () -> list.getChildCount() == 3);
        assertEquals("注册会计师", ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        started(HomeActivity.class);
        // Picking row 1 saves project id "2" and is_select 2 on the trial account.
        assertEquals("2", account(TRIAL).like_pid);
        assertEquals(2, account(TRIAL).is_select);
        // like_list is kept as text that contains the chosen project's name.
        assertTrue(sp().getSP("like_list").contains("注册会计师"));
    }

    @Test
    public void registerLinkPicksAProjectThenOpensRegistrationWithIt() {
        BRLoginActivity login = Robolectric.buildActivity(BRLoginActivity.class).setup().get();
        // The register link opens project choice with type 2, unlike the type 1 used after a trial
        // login.
        click(login, R.id.regist_lin);
        Intent pick = started(BRInterestedActivity.class);
        assertEquals(2, pick.getIntExtra("type", 0));

        BRInterestedActivity interest = Robolectric.buildActivity(BRInterestedActivity.class, pick).setup().get();
        LinearLayout list = interest.findViewById(R.id.interested_list);
        waitFor("the projects", () -> list.getChildCount() == 3);
        list.getChildAt(2).performClick();
        Intent register = started(BRRegisterActivity.class);
        // Row 2 is project 3; it is handed to registration as extras and is not saved on the
        // backend.
        assertEquals(3, register.getIntExtra("pid", 0));
        assertEquals("税务师", register.getStringExtra("pname"));
        assertFalse(sent("/person/up_like_pid"));
    }
}
