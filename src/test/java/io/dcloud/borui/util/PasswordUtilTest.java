/*
 * Tests PasswordUtil's digits-only check and its rule of six to sixteen characters mixing letters
 * and digits; lengths 4 and 17 are rejected.
 */
package io.dcloud.borui.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PasswordUtilTest {

    @Test
    public void digitsOnlyPasswordIsCaughtBeforeTheFormatRule() {
        assertTrue(PasswordUtil.isNum("123456"));
        assertFalse(PasswordUtil.isNum("abc123"));
        // An empty string does not count as digits-only.
        assertFalse(PasswordUtil.isNum(""));
    }

    @Test
    public void passwordNeedsSixToSixteenLettersAndDigits() {
        assertTrue(PasswordUtil.isValid("abc123"));
        assertTrue(PasswordUtil.isValid("A1f7C8v4E5h8X5n1"));
        assertFalse(PasswordUtil.isValid("ab12"));
        assertFalse(PasswordUtil.isValid("A1h9L7t3R9p5K3q5l"));
        // Eight letters alone or eight digits alone fail, since both kinds are needed, and a space
        // is refused.
        assertFalse(PasswordUtil.isValid("abcdefgh"));
        assertFalse(PasswordUtil.isValid("12345678"));
        assertFalse(PasswordUtil.isValid("abc 123"));
    }
}
