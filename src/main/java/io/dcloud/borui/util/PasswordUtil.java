/*
 * Password checks, plus the dialog shown for a weak password.
 */
package io.dcloud.borui.util;

import android.app.Activity;

import io.dcloud.borui.view.CenterDialog;

public class PasswordUtil {

    /**
     * 是否纯数字
     */
    public static boolean isNum(String str) {
        // matches needs the whole string to be digits, with at least one, so "" gives false.
        return str != null && str.matches("[0-9]+");
    }

    /**
     * 6-16 位数字+字母组合
     */
    public static boolean isValid(String str) {
        // The lookaheads refuse all-digit and all-letter strings: "abc123" passes, while "123456"
        // and "abcdef" fail, as do other characters or lengths outside 6 to 16.
        return str != null && str.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");
    }

    /**
     * 密码不安全提示框, 确定后由 listener.doSure 去修改密码
     */
    public static void showUnsafePasswordDialog(Activity activity, CenterDialog.ClickListenerInterface listener) {
        CenterDialog dialog = new CenterDialog(activity, "密码不安全请修改密码");
        dialog.setClicklistener(listener);
        dialog.show();
    }
}
