package com.telvimex.ramazan_imsakiye;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

import java.util.ArrayList;
import java.util.List;

/**
 * A hijri date from Joda's tabular Islamic calendar, moved by the hijri day offset of Settings
 * (Prefs.getHicriSapma).
 */
public class HicriDate {

    /**
     * Religious days as hijri month, hijri day and holiday type. The type is 1-based into
     * R.array.holydays.
     */
    private static final int[][] HOLYDAYS = {
            {1, 1, 1}, {1, 10, 2}, {3, 11, 3}, {7, 1, 4}, {7, 26, 5},
            {8, 14, 6}, {9, 1, 7}, {10, 1, 8}, {9, 26, 9}, {12, 10, 10}
    };

    public int Day;
    public int Month;
    public int Year;

    public HicriDate(LocalDate date) {
        LocalDate hicri = toHicri(date.plusDays(Prefs.getHicriSapma()));
        Day = hicri.getDayOfMonth();
        Month = hicri.getMonthOfYear();
        Year = hicri.getYear();
    }

    private static LocalDate toHicri(LocalDate date) {
        return new LocalDate(date.toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis(), IslamicChronology.getInstanceUTC());
    }

    /**
     * The number of days, 29 or 30, of a hijri month.
     */
    public static int getHicriMonthDay(int year, int month) {
        return new LocalDate(year, month, 1, IslamicChronology.getInstanceUTC()).dayOfMonth().getMaximumValue();
    }

    /**
     * The religious days that fall in a Gregorian year. Each entry holds the hijri day, month and
     * year at 0, 1 and 2, the Gregorian day, month and year at 3, 4 and 5, and the type at 6.
     */
    public static List<int[]> getHolydays(int year) {
        List<int[]> holydays = new ArrayList<>();
        int firstYear = toHicri(new LocalDate(year, 1, 1)).getYear();
        int lastYear = toHicri(new LocalDate(year, 12, 31)).getYear();
        for (int hicriYear = firstYear; hicriYear <= lastYear; hicriYear++) {
            for (int[] holyday : HOLYDAYS) {
                LocalDate hicri = new LocalDate(hicriYear, holyday[0], holyday[1], IslamicChronology.getInstanceUTC());
                LocalDate miladi = new LocalDate(hicri.toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis(), ISOChronology.getInstanceUTC())
                        .minusDays(Prefs.getHicriSapma());
                if (miladi.getYear() == year) {
                    holydays.add(new int[]{holyday[1], holyday[0], hicriYear,
                            miladi.getDayOfMonth(), miladi.getMonthOfYear(), miladi.getYear(), holyday[2]});
                }
            }
        }
        return holydays;
    }
}
