/*
 * Checks the date helpers with the default time zone pinned. Compact fourteen-digit times parse to
 * a Date and format back in the dashed standard form, UTC compact times shift into the local zone,
 * and unreadable input yields null. TimeZone.setDefault changes the whole JVM, so tearDown puts
 * the saved zone back after every test.
 */
package com.huawei.videocloud.ability.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.TimeZone;

/**
 * The EPG time forms: compact times from the server, and the standard form the response cache
 * compares as text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateCalendarUtilsTest {
    /**
     * Captured when the test instance is built, before any test changes the zone, so tearDown can
     * restore it.
     */
    private final TimeZone defaultZone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultZone);
    }

    @Test
    public void compactTimesParseAndUtcTimesConvertToLocal() {
        // A fixed offset with no daylight saving makes the shifts below exactly one hour, so 12:00
        // UTC becomes 13:00.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));

        Date date = DateCalendarUtils.parseCompact("20240315203000");

        assertEquals("2024-03-15 20:30:00", DateCalendarUtils.formatStandard(date));
        assertEquals("20240315130000", DateCalendarUtils.converUtcToLocalDate("20240315120000"));
        // Adding one hour to 23:30 UTC on 31 December crosses midnight and the year, giving 00:30
        // on 1 January 2024.
        assertEquals("20240101003000", DateCalendarUtils.converUtcToLocalDate("20231231233000"));
    }

    @Test
    public void standardTimesSortAsTextInTimeOrder() {
        // 900000 ms is 15 minutes; with year-first, zero-padded fields, the later time must also
        // compare greater as plain text.
        String earlier = DateCalendarUtils.formatStandard(new Date(System.currentTimeMillis() - 900000L));
        String later = DateCalendarUtils.formatStandard(new Date());

        assertTrue(later.compareTo(earlier) > 0);
    }

    @Test
    public void unreadableTimesGiveNull() {
        assertNull(DateCalendarUtils.parseCompact("2024-03-15"));
        // Month 13 must give null rather than roll over into the next year.
        assertNull(DateCalendarUtils.parseCompact("20241315203000"));
        assertNull(DateCalendarUtils.parseCompact(null));
        assertNull(DateCalendarUtils.converUtcToLocalDate("tomorrow"));
    }
}
