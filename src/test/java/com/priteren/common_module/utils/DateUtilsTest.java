/*
 * Checks DateUtils on epoch seconds. Formatting is tested in a given zone and in the default zone,
 * zero gives empty text, parsing returns the same seconds, and text is converted between patterns.
 * 1717158896 is 2024-05-31 12:34:56 UTC, which is 20:34:56 at GMT+8, so both tests use one
 * instant.
 */
package com.priteren.common_module.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.util.TimeZone;

/** Device times are epoch seconds; the screens format them and convert between patterns. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void formatsEpochSecondsInTheGivenZoneAndZeroAsEmpty() {
        assertEquals("2024-05-31 12:34:56", DateUtils.formatDateByTimezone(1717158896L, "yyyy-MM-dd HH:mm:ss", "GMT+00:00"));
        // Zero means no time: it gives an empty string, not the 1970 epoch.
        assertEquals("", DateUtils.formatDate(0, "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void parsesBackToTheSameSeconds() throws ParseException {
        TimeZone saved = TimeZone.getDefault();
        // stringToLong and formatDate are expected to work in the default zone. The test sets
        // GMT+8 and restores the saved zone in finally, so later tests in the same JVM keep
        // theirs.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            long seconds = DateUtils.stringToLong("2024-05-31 20:34:56", "yyyy-MM-dd HH:mm:ss");
            assertEquals(1717158896L, seconds);
            assertEquals("2024-05-31 20:34:56", DateUtils.formatDate(seconds, "yyyy-MM-dd HH:mm:ss"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void convertsBetweenPatternsAndKeepsTextThatDoesNotMatch() {
        assertEquals("20240531203456", DateUtils.getNewFormatTime("2024-05-31 20:34:56", "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"));
        // Text that does not parse under the source pattern comes back unchanged rather than
        // throwing.
        assertEquals("not a date", DateUtils.getNewFormatTime("not a date", "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"));
    }
}
