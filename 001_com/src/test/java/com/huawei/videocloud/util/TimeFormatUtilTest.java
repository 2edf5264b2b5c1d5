/*
 * Checks TimeFormatUtil's static formatters and parsers with fixed inputs, one test per method
 * group. Input a method cannot read is either passed through or turned into an empty string, 0 or
 * -1, depending on the method.
 */
package com.huawei.videocloud.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The time texts of the detail, search, welfare and player screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeFormatUtilTest {
    @Test
    public void datesKeepTheirDatePartInEitherServerForm() {
        // Both the compact yyyyMMddHHmmss form and the dashed form drop their time part; text in
        // neither form comes back unchanged.
        assertEquals("2024-03-15", TimeFormatUtil.formatDate("20240315120000"));
        assertEquals("2024-03-15", TimeFormatUtil.formatDate("2024-03-15 12:00:00"));
        assertEquals("soon", TimeFormatUtil.formatDate("soon"));
        assertEquals("", TimeFormatUtil.formatDate(null));
    }

    @Test
    public void durationsCountStartedMinutes() {
        // Minutes round up: 3725 s is 1 h 2 min 5 s and shows as 1h 3min, and 30 s shows as 1min.
        assertEquals("1h 3min", TimeFormatUtil.formatDuration(3725));
        assertEquals("1h 0min", TimeFormatUtil.formatDuration(3600));
        assertEquals("42min", TimeFormatUtil.formatDuration(42 * 60));
        assertEquals("1min", TimeFormatUtil.formatDuration(30));
        assertEquals("0min", TimeFormatUtil.formatDuration(0));
    }

    @Test
    public void clockTexts() {
        assertEquals("05", TimeFormatUtil.formatTwoDigits(5));
        // Values with more than two digits are not cut.
        assertEquals("123", TimeFormatUtil.formatTwoDigits(123));
        assertEquals("01:02:05", TimeFormatUtil.formatTime(3725));
        // Under an hour, the hour field is dropped, so 300 s shows as 05:00.
        assertEquals("05:00", TimeFormatUtil.convertTime(300L));
        assertEquals("01:02:05", TimeFormatUtil.convertTime(3725L));
    }

    @Test
    public void previewTimesReadAsSecondsOrClockTime() {
        // A bare number is read as seconds and a colon form as hh:mm:ss or mm:ss; both are
        // returned in ms, so 01:30 is 90 s, or 90000.
        assertEquals(300000L, TimeFormatUtil.convertTime("300"));
        assertEquals(300000L, TimeFormatUtil.convertTime("00:05:00"));
        assertEquals(90000L, TimeFormatUtil.convertTime("01:30"));
        // Unreadable text and null both give 0.
        assertEquals(0L, TimeFormatUtil.convertTime("5 min"));
        assertEquals(0L, TimeFormatUtil.convertTime(null));
    }

    @Test
    public void publishAgeIsInDaysAndUnreadableDatesGiveMinusOne() {
        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.add(Calendar.DAY_OF_MONTH, -3);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(threeDaysAgo.getTime());

        double days = TimeFormatUtil.parseToDouble(date);

        // A tolerance of 0.51 around 3.5 accepts roughly 2.99 to 4.01 days, since the date carries
        // no time of day while the current time varies.
        assertEquals(3.5, days, 0.51);
        // Month 13 is refused instead of rolling over into the next year, so the result is -1.
        assertEquals(-1.0, TimeFormatUtil.parseToDouble("20241399"), 0.0);
        assertEquals(-1.0, TimeFormatUtil.parseToDouble("unknown"), 0.0);
    }
}
