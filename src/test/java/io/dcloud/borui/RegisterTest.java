/*
 * Tests of registration opened with a chosen project, the way project choice hands it over. A new
 * phone gets a code, registers, is signed in and takes the project. A registered phone, mismatched
 * passwords and an empty code are each refused, with no registration request sent.
 */
package io.dcloud.borui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.CheckBox;

import io.dcloud.borui.activity.brlogin.BRRegisterActivity;
import io.dcloud.borui.activity.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AccountScreens {
    private static final String NEW_PHONE = "13900000009";

    /**
     * Opens registration with project 3, as picking that row in project choice does.
     */
    private static BRRegisterActivity open() {
        Intent intent = new Intent().putExtra("pid", 3).putExtra("pname", "税务师");
        return Robolectric.buildActivity(BRRegisterActivity.class, intent).setup().get();
    }

    /**
     * Ticks the agreement before submitting, so any refusal comes from the code or password
     * checks.
     */
    private static void fill(BRRegisterActivity register, String code, String pass, String pass1) {
        type(register, R.id.etCheckCode, code);
        type(register, R.id.new_pws, pass);
        type(register, R.id.sure_new_pws, pass1);
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        click(register, R.id.btSubmit);
    }

    @Test
    public void newPhoneRegistersWithTheChosenProjectAndIsLoggedIn() {
        BRRegisterActivity register = open();
        type(register, R.id.etAccount, NEW_PHONE);
        click(register, R.id.tvCheckCode);
        waitFor("the countdown", () -> text(register.getWindow().getDecorView(), R.id.tvCheckCode).equals("60s后重新获取"));

        // The code is the one the backend generated for the new phone.
        fill(register, TestBackend.backend.lastCode(NEW_PHONE), "xyz789", "xyz789");
        started(HomeActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The new account takes the project id passed in the intent.
        assertEquals("3", account(NEW_PHONE).like_pid);
        assertEquals(account(NEW_PHONE).token, sp().getSP("token"));
        assertEquals(NEW_PHONE, sp().getSP("phone"));
    }

    @Test
    public void registeredPhoneMismatchedPasswordsAndEmptyCodeAreRefused() {
        BRRegisterActivity register = open();
        type(register, R.id.etAccount, FORMAL);
        click(register, R.id.tvCheckCode);
        waitForToast("该手机号已注册，请直接登录");
        // No code is generated for a phone that is already registered.
        assertNull(TestBackend.backend.lastCode(FORMAL));

        type(register, R.id.etAccount, NEW_PHONE);
        // The mismatch is refused even with a code present; the empty code is then refused with
        // matching passwords.
        fill(register, "123456", "xyz789", "xyz788");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        fill(register, "", "xyz789", "xyz789");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Neither refusal sent a registration request.
        assertFalse(sent("/stu_v2/account/register_v2"));
    }
}
