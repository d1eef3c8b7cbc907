/*
 * Tests DateUtil and XMathUtil with the default time zone pinned to Asia/Shanghai and put back
 * after each test. This way the fixed START second formats the same on any machine.
 */
package io.dcloud.borui.util;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DateUtilTest {

    private TimeZone saved;
    // 2024-03-05 09:30:00 in Beijing time
    private static final int START = 1709602200;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void formatsTheGroupKeyAndTheClockTime() {
        assertEquals("2024年03月05日", DateUtil.getYear(START));
        assertEquals("09:30", DateUtil.getStringEnd(START));
    }

    @Test
    public void minutesAndDaysUntilAStart() throws ParseException {
        // Twenty-five minutes before START gives 25.
        int now = START - 25 * 60;
        assertEquals(25, DateUtil.getTime(DateUtil.getStringTimes(now), DateUtil.getStringTimes(START)));
        // 23:50 the day before is one calendar day away, though only 9h40m earlier
        int lateEvening = START - (9 * 60 + 40) * 60;
        assertEquals(1, DateUtil.daysBetween(DateUtil.getStringTimesss(lateEvening), DateUtil.getStringTimesss(START)));
        // Three whole days of seconds back gives 3.
        assertEquals(3, DateUtil.daysBetween(DateUtil.getStringTimesss(START - 3 * 86400), DateUtil.getStringTimesss(START)));
    }

    @Test
    public void percentWatchedIsWholeNumberTextAndNaNWithoutDuration() {
        // Percent is cut to a whole number, not rounded: 5/1000 is 0.5 and gives "0", while
        // 999/1000 is 99.9 and gives "99". 0/0 gives "NaN".
        assertEquals("0", XMathUtil.pronum(5, 1000));
        assertEquals("33", XMathUtil.pronum(1, 3));
        assertEquals("99", XMathUtil.pronum(999, 1000));
        assertEquals("100", XMathUtil.pronum(60, 60));
        assertEquals("NaN", XMathUtil.pronum(0, 0));
    }
}
