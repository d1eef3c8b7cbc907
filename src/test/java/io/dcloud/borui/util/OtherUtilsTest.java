/*
 * Tests OtherUtils.isFastClick: it returns true for a click at least half a second after the last
 * one, and false for an immediate repeat.
 */
package io.dcloud.borui.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OtherUtilsTest {

    @Test
    public void aSecondClickWithinHalfASecondIsDropped() throws InterruptedException {
        // The wait separates this test from any earlier click.
        Thread.sleep(500);
        assertTrue(OtherUtils.isFastClick());
        assertFalse(OtherUtils.isFastClick());
        Thread.sleep(500);
        assertTrue(OtherUtils.isFastClick());
    }
}
