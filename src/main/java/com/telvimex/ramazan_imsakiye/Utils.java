/*
 * Static helpers for dates, text and the device. Dates travel as yyyyMMdd integers from
 * getDateInt, which several methods split back into year, month and day to build a Joda LocalDate
 * or a HicriDate. The format methods then fill a "day month-name year" template, taking month and
 * weekday names from string-array resources indexed from 1. Other helpers gate ad requests, detect
 * Fridays, vibrate, read the second of the day and list Turkish/ASCII spelling variants of a text.
 */
package com.telvimex.ramazan_imsakiye;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

public class Utils {
    public static int LAUNCH_ACTIVITY_CITY = 1;
    public static int LAUNCH_ACTIVITY_DISTRICT = 2;

    /**
     * True only when ads are not removed in Prefs and MainApplication reports being online.
     */
    public static boolean getInternetStatus_andSetAdRequest() {
        return !Prefs.getRemoveAds() && MainApplication.isOnline();
    }

    /**
     * year_day is applied to the current year, and a lenient Calendar rolls a value past that
     * year's length into the next year.
     */
    public static boolean isDayCuma(int year_day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_YEAR, year_day);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        LocalDate ld = new LocalDate(year, month, day);
        return ld.getDayOfWeek() == DateTimeConstants.FRIDAY;
    }

    /**
     * dayOfWeek is 1-based, as Joda's Monday=1 to Sunday=7, so 1 reads index 0, and out-of-range
     * values throw ArrayIndexOutOfBoundsException.
     */
    public static String weekDay(int dayOfWeek) {
        return MainApplication.get().getResources().getStringArray(R.array.days)[dayOfWeek - 1];
    }

    public static String weekDayShort(int dayOfWeek) {
        return MainApplication.get().getResources().getStringArray(R.array.days_short)[dayOfWeek - 1];
    }

    public static String yearMonth_Hicri(int monthOfYear) {
        return MainApplication.get().getResources().getStringArray(R.array.months_hicri)[monthOfYear - 1];
    }

    public static String yearMonth_Miladi(int monthOfYear) {
        return MainApplication.get().getResources().getStringArray(R.array.months)[monthOfYear - 1];
    }

    /**
     * An unknown Hicri month makes the name lookup throw, and the empty string is returned
     * instead. Day 5, month 9, year 1445 gives "05 <month-9 name> 1445".
     */
    public static String format(HicriDate hicriDate) {
        String formatString = "DD MMM YYYY";

        String DD = pad(hicriDate.Day, 2);
        formatString = formatString.replace("DD", DD);

        String month;
        try {
            month = yearMonth_Hicri(hicriDate.Month);
        } catch (ArrayIndexOutOfBoundsException ae) {
            return "";
        }

        // MMM is replaced before MM, and YYYY before YY, so a shorter token never matches inside a
        // longer one.
        formatString = formatString.replace("MMM", month);

        String MM = pad(hicriDate.Month, 2);
        formatString = formatString.replace("MM", MM);

        String YYYY = pad(hicriDate.Year, 4);
        formatString = formatString.replace("YYYY", YYYY);
        String YY = pad(hicriDate.Year, 2);
        formatString = formatString.replace("YY", YY);

        return formatString;
    }

    /**
     * The weekday lookup sits outside the try, so only a failed month lookup yields the empty
     * string.
     */
    public static String format(LocalDate ld) {
        String formatted = "DD MMM YYYY".replace("DD", pad(ld.getDayOfMonth(), 2));
        String weekDay = weekDay(ld.getDayOfWeek());
        try {
            formatted = formatted.replace("MMM", yearMonth_Miladi(ld.getMonthOfYear()));
        } catch (ArrayIndexOutOfBoundsException ae) {
            return "";
        }
        formatted = formatted.replace("MM", Utils.pad(ld.getMonthOfYear(), 2));
        formatted = formatted.replace("YYYY", Utils.pad(ld.getYear(), 4));
        formatted = formatted.replace("YY", Utils.pad(ld.getYear(), 2));
        return formatted + " - " + weekDay;
    }

    /**
     * Zero-pads on the left or keeps only the last digits characters: pad(7, 2) gives "07", and
     * pad(2024, 2) gives "24".
     */
    private static String pad(int value, int digits) {
        String str = value + "";
        if (str.length() < digits)
            for (int i = str.length(); i < digits; i++) {
                str = "0" + str;
            }
        else if (str.length() > digits)
            str = str.substring(str.length() - digits, str.length());
        return str;
    }

    /**
     * Plays the pattern once, since repeat index -1 means no repeat. Patterns with fewer than two
     * entries are ignored, and any exception is swallowed.
     */
    public static void setVibrate(Context context, long[] patternLength) {
        try {
            if (patternLength.length > 1) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (v != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createWaveform(patternLength, -1));
                    } else {
                        v.vibrate(patternLength, -1);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Seconds since local midnight, so 13:05:20 gives 13*3600 + 5*60 + 20 = 47120. The -1 start
     * value remains only if the first read throws, and a successful first read is replaced by the
     * GregorianCalendar read.
     */
    public static int getSecondOfDay() {
        int secondsOfDay = -1;
        try {
            Calendar calendar = Calendar.getInstance();
            secondsOfDay = calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
            secondsOfDay += calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60;
        } catch (Exception e) {
        }
        if (secondsOfDay != -1) {
            try {
                Calendar calendar = new GregorianCalendar();
                secondsOfDay = calendar.get(Calendar.SECOND) + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60;
            } catch (Exception e) {
            }
        }
        return secondsOfDay;
    }

    /**
     * Each uppercase Ö, Ç, Ş, İ, Ğ or Ü, or its ASCII counterpart, is swapped in one shared
     * buffer, so the swaps accumulate. For example, "ÖS" gives ["ÖS", "OS", "OŞ"], and text with
     * none of these letters gives a one-element list.
     */
    public static ArrayList<String> getTextPossibleLocalization(String orginal_str) {
        char[] langValues = orginal_str.toCharArray();
        char[] localValues = new char[]{'Ö', 'Ç', 'Ş', 'İ', 'Ğ', 'Ü'};
        char[] asciiValues = new char[]{'O', 'C', 'S', 'I', 'G', 'U'};
        ArrayList<String> possibleValues = new ArrayList<String>();
        possibleValues.add(orginal_str);
        for (int i = 0; i < langValues.length; i++) {
            // langValue keeps the character read before any swap, so a swapped character is not
            // matched again by later pairs.
            char langValue = langValues[i];
            for (int j = 0; j < localValues.length; j++) {
                char localValue = localValues[j];
                char asciiValue = asciiValues[j];
                if (langValue == localValue) {
                    langValues[i] = asciiValue;
                    possibleValues.add(new String(langValues));
                } else if (langValue == asciiValue) {
                    langValues[i] = localValue;
                    possibleValues.add(new String(langValues));
                }
            }
        }
        return possibleValues;
    }

    public static void writeLog(String msg, int level) {
    }

    /**
     * Date must have eight digits: 20240315 splits into 2024, 03 and 15, and a shorter value makes
     * substring throw. The Hicri day is scaled onto the month length, so day 15 in a 29-day month
     * gives 15 / 30.0 * 29 = 14.5.
     */
    public static double getHicriDayForMoonPhaseAge(int Date) {
        String dateStr = String.valueOf(Date);
        int year = Integer.parseInt(dateStr.substring(0, 4));
        int month = Integer.parseInt(dateStr.substring(4, 6));
        int day = Integer.parseInt(dateStr.substring(6, 8));

        LocalDate localDate = new LocalDate(year, month, day);
        HicriDate hicriDate = new HicriDate(localDate);
        int hicriDayMonth = HicriDate.getHicriMonthDay(hicriDate.Year, hicriDate.Month);

        return hicriDate.Day / 30.0 * hicriDayMonth;
    }

    /**
     * Today's local date as an integer such as 20240315, the form the parsing methods take.
     */
    public static int getDateInt() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date today = new Date();
        String todayStr = simpleDateFormat.format(today);
        return Integer.parseInt(todayStr);
    }

    /**
     * Unlike format(LocalDate), the day here is not zero-padded, so 20240305 gives "5 <month> 2024
     * - <weekday>".
     */
    public static String getMiladiDayInfo(int Date) {
        String dateStr = String.valueOf(Date);
        int year = Integer.parseInt(dateStr.substring(0, 4));
        int month = Integer.parseInt(dateStr.substring(4, 6));
        int day = Integer.parseInt(dateStr.substring(6, 8));

        LocalDate localDate = new LocalDate(year, month, day);
        int dayOfWeek = localDate.getDayOfWeek();

        String weekDay = Utils.weekDay(dayOfWeek);
        return "" + day + " " + Utils.yearMonth_Miladi(month) + " " + year + " - " + weekDay;
    }

    /**
     * The result comes from format(HicriDate), so an unknown Hicri month yields the empty string.
     */
    public static String getHicriDayInfo(int Date) {
        String dateStr = String.valueOf(Date);
        int year = Integer.parseInt(dateStr.substring(0, 4));
        int month = Integer.parseInt(dateStr.substring(4, 6));
        int day = Integer.parseInt(dateStr.substring(6, 8));

        LocalDate localDate = new LocalDate(year, month, day);
        HicriDate hicriDate = new HicriDate(localDate);
        return Utils.format(hicriDate);
    }
}
