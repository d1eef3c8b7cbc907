/*
 * Tests of resetting a forgotten password with an SMS code and of changing it while signed in, run
 * through the screens against the test backend. Success is judged by the screen started next, the
 * toast or dialog shown, and the account's stored password and token. It is also judged by whether
 * logins with the old and new password still work. The rule test checks that each refusal is
 * decided on the device, with no request sent.
 */
package io.dcloud.borui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import io.dcloud.borui.activity.brlogin.BRPwsForgetActivity;
import io.dcloud.borui.activity.brmy.BRUpdatePwsActivity;
import io.dcloud.borui.activity.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends AccountScreens {
    /**
     * Passes the 6-16 digit+letter rule and differs from PASSWORD, so old and new logins can be
     * told apart.
     */
    private static final String NEW_PASSWORD = "xyz789";

    @Test
    public void forgottenPasswordIsReplacedByCode() {
        BRPwsForgetActivity forget = Robolectric.buildActivity(BRPwsForgetActivity.class).setup().get();
        type(forget, R.id.etAccount, FORMAL);
        click(forget, R.id.tvCheckCode);
        // This screen is not checked for a countdown; the test waits until the backend holds a
        // code for the phone.
        waitFor("the code", () -> TestBackend.backend.lastCode(FORMAL) != null);
        type(forget, R.id.etCheckCode, TestBackend.backend.lastCode(FORMAL));
        type(forget, R.id.new_pws, NEW_PASSWORD);
        type(forget, R.id.sure_new_pws, NEW_PASSWORD);
        click(forget, R.id.btSubmit);
        // A successful reset opens home.
        started(HomeActivity.class);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Both logins go through the login screen: the old password is now refused and the new one
        // accepted.
        passwordLogin(FORMAL, PASSWORD);
        waitForToast("账号或密码错误");
        passwordLogin(FORMAL, NEW_PASSWORD);
        started(HomeActivity.class);
    }

    @Test
    public void changingThePasswordShowsTheDoneDialogAndRefreshesTheUser() {
        signedIn(FORMAL);
        // Kept to show that a new token replaces it.
        String oldToken = sp().getSP("token");
        BRUpdatePwsActivity update = Robolectric.buildActivity(BRUpdatePwsActivity.class).setup().get();
        assertEquals("当前手机号:" + FORMAL, text(update.getWindow().getDecorView(), R.id.phone));
        // The code goes to the signed-in phone shown above; no phone is typed.
        click(update, R.id.get_verf);
        waitFor("the countdown", () -> text(update.getWindow().getDecorView(), R.id.get_verf).equals("60s后重新获取"));

        type(update, R.id.ed_verf, TestBackend.backend.lastCode(FORMAL));
        type(update, R.id.new_pws, NEW_PASSWORD);
        type(update, R.id.sure_new_pws, NEW_PASSWORD);
        click(update, R.id.submit);
        started(HomeActivity.class);
        // The done dialog is shown after home has been started.
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals("修改成功", ((TextView) done.findViewById(R.id.title)).getText().toString());
        assertEquals(account(FORMAL).token, sp().getSP("token"));
        // The token was refreshed: it equals the account's current token and differs from the one
        // before the change.
        assertFalse(oldToken.equals(sp().getSP("token")));
        assertEquals(NEW_PASSWORD, account(FORMAL).password);
    }

    @Test
    public void passwordRulesRefuseBadInputBeforeSending() {
        signedIn(FORMAL);
        BRUpdatePwsActivity update = Robolectric.buildActivity(BRUpdatePwsActivity.class).setup().get();
        // Each step fixes one field, and the toast names the first rule that fails: all digits,
        // then too short, then a mismatch.
        type(update, R.id.ed_verf, "123456");
        type(update, R.id.new_pws, "123456");
        type(update, R.id.sure_new_pws, "123456");
        click(update, R.id.submit);
        assertEquals("密码不安全请修改密码", ShadowToast.getTextOfLatestToast());

        type(update, R.id.new_pws, "abc");
        type(update, R.id.sure_new_pws, "abc");
        click(update, R.id.submit);
        assertEquals("请输入6-16位数字+字母组合密码", ShadowToast.getTextOfLatestToast());

        // The two entries differ only in their last character.
        type(update, R.id.sure_new_pws, "xyz788");
        type(update, R.id.new_pws, NEW_PASSWORD);
        click(update, R.id.submit);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // None of the three attempts sent a reset request.
        assertFalse(sent("/stu_v2/account/retrieve_pwd_v2"));
    }
}
