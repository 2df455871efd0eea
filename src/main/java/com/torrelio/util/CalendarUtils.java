/*
 * Static helpers for epoch-millisecond times, built on the default time zone's Calendar. They
 * cover day and period boundaries, field reads, day counts relative to now, and relative labels
 * such as today or tomorrow. Every boundary comes from clearTime zeroing the time of day, and each
 * "end" value is the next start minus one millisecond, so day and period ranges include both ends.
 * isWithinToday, isTomorrow and isYesterday take the caller's Calendar and overwrite it.
 */
package com.torrelio.util;

import com.torrelio.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import melnelin.DateTimeUtils;
import melnelin.TextFormatUtils;
import melnelin.UiUtils;

public class CalendarUtils {

    /**
     * Returns local midnight at the start of the date's day.
     */
    public static long startOfDay(long date) {
        Calendar calendar = createCalendar();
        calendar.setTimeInMillis(date);
        clearTime(calendar);
        return calendar.getTimeInMillis();
    }

    public static long endOfDay(long date) {
        // Returns 23:59:59.999 local time on the same day.
        return startOfNextDay(date) - 1;
    }

    public static long startOfNextDay(long date) {
        Calendar c = createCalendar();
        c.setTimeInMillis(date);
        // Adds a calendar day before truncating rather than 24 hours, so days of any length roll
        // over correctly.
        c.add(Calendar.DATE, 1);
        return startOfDay(c.getTimeInMillis());
    }

    public enum PeriodType {
        WEEK,
        MONTH,
        CUSTOM
    }

    /**
     * WEEK gives a trailing week starting at midnight seven days before the date's day, not a
     * calendar week. MONTH gives the first of the month and CUSTOM gives the date's own midnight.
     */
    public static long periodStart(long date, PeriodType period) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        clearTime(c);
        switch (period) {
            case WEEK:
                c.add(Calendar.DAY_OF_YEAR, -7);
                break;
            case MONTH:
                c.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case CUSTOM:
                break;
        }
        return c.getTimeInMillis();
    }

    public static long periodEnd(long date, PeriodType period) {
        return nextPeriodStart(date, period) - 1;
    }

    /**
     * WEEK undoes periodStart's seven-day step, so the result is midnight of the date's own day. A
     * Wednesday 15:00 gives a start on the previous Wednesday at 00:00 and a next start on this
     * Wednesday at 00:00. CUSTOM adds nothing, so periodEnd lands one millisecond before the
     * start.
     */
    public static long nextPeriodStart(long date, PeriodType period) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(periodStart(date, period));

        switch (period) {
            case WEEK:
                c.add(Calendar.DATE, 7);
                break;
            case MONTH:
                c.add(Calendar.MONTH, 1);
                break;
            case CUSTOM:
                break;
        }

        return c.getTimeInMillis();
    }

    /**
     * The month is zero-based, so January is 0, the same as getMonthOfYear.
     */
    public static int getMonth(long date) {
        Calendar calendar = createCalendar();
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.MONTH);
    }

    public static long nowMillis() {
        Calendar cal = Calendar.getInstance();
        return cal.getTimeInMillis();
    }

    public static int getYear(long date) {
        Calendar calendar = createCalendar();
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.YEAR);
    }

    public static int getMonthOfYear(long date) {
        Calendar calendar = createCalendar();
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.MONTH);
    }

    public static int getDayOfMonth(long date) {
        Calendar calendar = createCalendar();
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int monthsBetween(long date1, long date2) {
        int y1 = getYear(date1);
        int m1 = getMonth(date1);
        int y2 = getYear(date2);
        int m2 = getMonth(date2);
        // Counts both end months. January to March 2020 gives 0*12 - 0 + 2 + 1 = 3, and the same
        // month gives 1. If date2 is earlier the result can be zero or negative, for example March
        // to January gives -1.
        return (y2 - y1) * 12 - m1 + m2 + 1;
    }

    private static Calendar createCalendar() {
        return Calendar.getInstance();
    }

    public static int daysFromNow(long date) {
        long diff = date - nowMillis();
        // toDays truncates toward zero. 30 hours ahead gives 1 + 1 = 2 and one hour ahead gives 1.
        // Anything less than a day in the past gives 0, and 50 hours back gives -2 + 1 = -1.
        int fulls = (int) TimeUnit.MILLISECONDS.toDays(diff);
        if (diff < 0 && fulls == 0) {
            return 0;
        } else {
            return fulls + 1;
        }
    }

    public static String daysCountText(long date) {
        // The count selects the plural form of the resource.
        return TextFormatUtils.quantityText(R.plurals.daysCountForward, daysFromNow(date));
    }

    public static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static void setToToday(Calendar calendar) {
        calendar.setTimeInMillis(System.currentTimeMillis());
        clearTime(calendar);
    }

    public static Calendar todayCalendar() {
        Calendar calendar = Calendar.getInstance();
        setToToday(calendar);
        return calendar;
    }

    public static String formatRelativeDate(long millis) {
        Calendar today = todayCalendar();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(millis);
        String result;

        // Moves one boundary through midnights to classify the date. Before today's midnight it
        // tests yesterday's. Otherwise it tests tomorrow's and then the next midnight, so a date
        // tomorrow at 10:00 is labelled tomorrow. Dates earlier than yesterday, or from the day
        // after tomorrow onward, get a short dated format.
        if (date.before(today)) {
            today.add(Calendar.DAY_OF_MONTH, -1);
            if (date.before(today)) {
                result = DateTimeUtils.formatShortYearDate(millis);
            } else {
                result = UiUtils.getString(R.string.yesterday);
            }
        } else {
            today.add(Calendar.DAY_OF_MONTH, 1);
            if (date.before(today)) {
                result = UiUtils.getString(R.string.today);
            } else {
                today.add(Calendar.DAY_OF_MONTH, 1);
                if (date.before(today)) {
                    result = UiUtils.getString(R.string.tomorrow);
                } else {
                    result = DateTimeUtils.formatShortYearDate(millis);
                }
            }
        }
        return result;
    }

    /**
     * Overwrites cal. The range is half-open, from tomorrow's midnight up to but not including the
     * next.
     */
    public static boolean isTomorrow(Calendar cal, long date) {
        setToToday(cal);
        cal.add(Calendar.DATE, 1);
        long time1 = cal.getTimeInMillis();
        cal.add(Calendar.DATE, 1);
        long time2 = cal.getTimeInMillis();
        return date >= time1 && date < time2;
    }

    /**
     * Overwrites cal. The range is half-open, from today's midnight up to tomorrow's.
     */
    public static boolean isWithinToday(Calendar cal, long date) {
        setToToday(cal);

        long time1 = cal.getTimeInMillis();
        cal.add(Calendar.DATE, 1);
        long time2 = cal.getTimeInMillis();
        return date >= time1 && date < time2;
    }

    public static boolean isToday(long date) {
        return isWithinToday(Calendar.getInstance(), date);
    }

    /**
     * Overwrites cal. The range is half-open, from yesterday's midnight up to today's.
     */
    public static boolean isYesterday(Calendar cal, long startTime) {
        setToToday(cal);

        long time1 = cal.getTimeInMillis();
        cal.add(Calendar.DATE, -1);
        return startTime >= cal.getTimeInMillis() && startTime < time1;
    }

    /**
     * Keeps the current time of day and moves one calendar day ahead.
     */
    public static long tomorrowMillis() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        return cal.getTimeInMillis();
    }
}
