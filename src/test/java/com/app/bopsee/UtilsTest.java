/*
 * Tests the Utils helpers with fixed inputs and checks the fallback value each one returns for
 * empty or unparseable input. The helpers covered convert heights between centimetres and
 * feet-and-inches, reformat session timestamps, count milliseconds until a time in a given zone,
 * and map gender names to codes and back.
 */
package com.app.bopsee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.bopsee.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void heightConvertsBothWays() {
        // 180 / 2.54 = 70.87 inches, and the expected 5' 10" means the inch count is cut to 70
        // rather than rounded to 71.
        assertEquals("5' 10\"", Utils.cmToFeetInches("180"));
        // Empty input gives a zero height rather than an exception.
        assertEquals("0' 0\"", Utils.cmToFeetInches(""));
        // 5 × 12 + 10 = 70 inches, and 70 × 2.54 = 177.8 cm; the result is a decimal string, so it
        // is parsed before comparing.
        assertEquals(177.8, Double.parseDouble(Utils.feetInchesToCm("5' 10\"")), 0.001);
        // With no feet part only the inches count: 10 × 2.54 = 25.4.
        assertEquals(25.4, Double.parseDouble(Utils.feetInchesToCm("10\"")), 0.001);
        assertEquals("0.0", Utils.feetInchesToCm(""));
    }

    @Test
    public void sessionDatesAreReformattedAndCountedInTheUsersZone() {
        assertEquals("December 16, 06:30 PM", Utils.reformatSessionDate("2026-12-16 18:30:00"));
        assertEquals("not a date", Utils.reformatSessionDate("not a date"));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        // The string is formatted in the same zone that is passed to getTimeDifference, so the
        // difference should be the ten minutes still to go. The seconds-only pattern drops
        // milliseconds, and some time passes before the call, so the check accepts anything from
        // 590,000 to 600,000 ms.
        String inTenMinutes = format.format(new Date(System.currentTimeMillis() + 600_000));
        long difference = Utils.getTimeDifference(inTenMinutes, "Asia/Tokyo");
        assertTrue(difference > 590_000 && difference <= 600_000);
        // An unparseable timestamp yields 0, not an exception.
        assertEquals(0, Utils.getTimeDifference("garbage", "Asia/Tokyo"));
    }

    @Test
    public void genderCodesMapToNames() {
        assertEquals("1", Utils.toGenderCode("Male"));
        // The name lookup ignores case: "female" maps to the same "2" that "Female" does.
        assertEquals("2", Utils.toGenderCode("female"));
        assertEquals("Male", Utils.toGenderName("1"));
        assertEquals("Female", Utils.toGenderName("2"));
    }
}
