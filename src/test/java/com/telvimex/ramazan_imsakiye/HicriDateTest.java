/*
 * Checks the hijri conversion of a known day, the holiday list of a Gregorian year, how the stored
 * day offset moves both, and the month lengths that scale the moon age.
 */
package com.telvimex.ramazan_imsakiye;

import static org.junit.Assert.assertEquals;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HicriDateTest extends TestSupport {

    /**
     * Returns the first holiday row whose index 6 holds 7, formatted from its indexes 3, 4 and 5
     * as day.month.year, or null when no row matches.
     */
    private static String ramazanStart(int year) {
        for (int[] holyday : HicriDate.getHolydays(year)) {
            if (holyday[6] == 7) {
                return holyday[3] + "." + holyday[4] + "." + holyday[5];
            }
        }
        return null;
    }

    @Test
    public void convertsAKnownDayAndMovesDatesAndHolidaysWithTheOffset() {
        HicriDate date = new HicriDate(new LocalDate(2025, 3, 1));
        assertEquals("1.9.1446", date.Day + "." + date.Month + "." + date.Year);
        assertEquals("1.3.2025", ramazanStart(2025));
        List<int[]> holydays = HicriDate.getHolydays(2025);
        assertEquals(11, holydays.size());

        // An offset of one day shows each hijri date a day earlier.
        Prefs.setHicriSapma(1);
        date = new HicriDate(new LocalDate(2025, 2, 28));
        assertEquals("1.9.1446", date.Day + "." + date.Month + "." + date.Year);
        assertEquals("28.2.2025", ramazanStart(2025));
    }

    @Test
    public void scalesTheMoonAgeByTheLengthOfTheMonth() {
        assertEquals(30, HicriDate.getHicriMonthDay(1446, 9));
        // Month 10 of 1446 having 29 days is what the check below scales by: the expected 14.5
        // matches 15 × 29 / 30.
        assertEquals(29, HicriDate.getHicriMonthDay(1446, 10));
        // 15 Şevval 1446 (14 April 2025) of a 29-day month.
        assertEquals(14.5, Utils.getHicriDayForMoonPhaseAge(20250414), 1e-9);
    }
}
