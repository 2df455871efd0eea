/*
 * Converts between epoch milliseconds and fixed-pattern date strings, and also builds
 * minute:second text and time-zone offset text. Each pattern lives in its own ThreadLocal, so
 * every thread gets a private SimpleDateFormat, because SimpleDateFormat is not thread-safe;
 * ISO_FORMAT instead uses the thread-safe FastDateFormat. Parsers differ in how they fail: some
 * log a warning and return -1 or null, while others throw ParseException to the caller. All
 * patterns use the default locale and the default time zone.
 */
package melnelin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang3.time.FastDateFormat;

public class DateTimeUtils {
    private static final String TAG = DateTimeUtils.class.getSimpleName();
    /**
     * Shared across threads without a ThreadLocal because FastDateFormat is thread-safe; it
     * includes milliseconds and a colon-separated zone offset.
     */
    public static final FastDateFormat ISO_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSSZZ");
    /**
     * Each ThreadLocal below builds its SimpleDateFormat on a thread's first get(), so no instance
     * is shared between threads.
     */
    private static final ThreadLocal<SimpleDateFormat> dateTimeSecondsFormats = new DateTimeSecondsFormat();
    private static final ThreadLocal<SimpleDateFormat> serverDateFormats = new ServerDateFormat();
    private static final ThreadLocal<SimpleDateFormat> serverDateShortFormats = new DashDateFormat();
    private static final ThreadLocal<SimpleDateFormat> dotDateFormats = new DotDateFormat();
    private static final ThreadLocal<SimpleDateFormat> dotDateMinuteFormats = new DotDateMinuteFormat();
    private static final ThreadLocal<SimpleDateFormat> shortYearDateFormats = new ShortYearDateFormat();
    private static final ThreadLocal<SimpleDateFormat> monthYearFormats = new MonthYearFormat();
    private static final ThreadLocal<SimpleDateFormat> dayOfMonthFormats = new DayOfMonthFormat();
    private static final ThreadLocal<SimpleDateFormat> dayMonthYearFormats = new DotDateThreadFormat();
    private static final ThreadLocal<SimpleDateFormat> isoDateFormats = new IsoDateFormat();
    private static final ThreadLocal<SimpleDateFormat> timeOfDayFormats = new TimeOfDayFormat();
    private static final ThreadLocal<SimpleDateFormat> dayMonthTimeFormats = new DayMonthTimeFormat();

    /**
     * Parses the dotted date-with-seconds pattern; on ParseException it logs a warning when
     * enabled and returns -1 instead of throwing. Only ParseException is caught here.
     */
    public static long toMillis(String dateTime) {
        long result;
        try {
            result = dateTimeSecondsFormats.get().parse(dateTime).getTime();
        } catch (ParseException e) {
            if (MelneLinLog.isWarnEnabled(TAG)) {
                MelneLinLog.logWarn(TAG, "In DateTimeUtils.toMillis(...): failed to parse date = " + dateTime, e);
            }
            result = -1;
        }

        return result;
    }

    /**
     * Same failure rule as toMillis, returning -1, but uses the pattern held by serverDateFormats.
     */
    public static long toMillisFromServerDate(String date) {
        long result;
        try {
            result = serverDateFormats.get().parse(date).getTime();
        } catch (ParseException e) {
            if (MelneLinLog.isWarnEnabled(TAG)) {
                MelneLinLog.logWarn(TAG, "In DateTimeUtils.toMillisFromServerDate(...): failed to parse date = " + date, e);
            }
            result = -1;
        }
        return result;
    }


    /**
     * Parses a year-month-day date to midnight of that day in the default time zone; returns -1
     * when parsing fails.
     */
    public static long toMillisFromUnicomDate(String date) {
        long result;
        try {
            result = isoDateFormats.get().parse(date).getTime();
        } catch (ParseException e) {
            if (MelneLinLog.isWarnEnabled(TAG)) {
                MelneLinLog.logWarn(TAG, "In DateTimeUtils.toMillisFromUnicomDate(...): failed to parse date = " + date, e);
            }
            result = -1;
        }
        return result;
    }




    /**
     * Returns a boxed Long so that failure can be null rather than -1; callers must check for null
     * before unboxing.
     */
    public static Long toMillisFromServerDateShort(String date) {
        Long result;
        try {
            result = serverDateShortFormats.get().parse(date).getTime();
        } catch (ParseException e) {
            if (MelneLinLog.isWarnEnabled(TAG)) {
                MelneLinLog.logWarn(TAG, "In DateTimeUtils.toMillisFromServerDateShort(...): failed to parse date = " + date, e);
            }
            result = null;
        }
        return result;
    }

    public static String formatDateTimeSeconds(long millis) {
        return dateTimeSecondsFormats.get().format(new Date(millis));
    }

    public static String formatServerDate(long millis) {
        return serverDateFormats.get().format(new Date(millis));
    }

    public static String formatDashDate(long millis) {
        return serverDateShortFormats.get().format(new Date(millis));
    }

    public static String formatShortYearDate(long millis) {
        return shortYearDateFormats.get().format(new Date(millis));
    }

    public static String formatDotDateMinute(long millis) {
        return dotDateMinuteFormats.get().format(new Date(millis));
    }

    /**
     * Uses dayMonthYearFormats, which has the same dotted pattern as formatDotDate but a separate
     * per-thread instance.
     */
    public static String formatDate(long millis){
        return dayMonthYearFormats.get().format(new Date(millis));
    }

    public static String formatIsoDate(long millis){
        return isoDateFormats.get().format(new Date(millis));
    }

    public static String formatMonthYear(long millis) {
        return monthYearFormats.get().format(new Date(millis));
    }

    /**
     * Unlike the toMillis methods, parse failures reach the caller as ParseException; the result
     * is the first day of that month at midnight.
     */
    public static long parseMonthYear(String date) throws ParseException {
        return monthYearFormats.get().parse(date).getTime();
    }

    public static String formatDotDate(long millis) {
        return dotDateFormats.get().format(new Date(millis));
    }

    /**
     * Throws ParseException to the caller rather than returning a sentinel value.
     */
    public static long parseDotDate(String date) throws ParseException {
        return dotDateFormats.get().parse(date).getTime();
    }

    /**
     * The default date display is the dotted day-month-year pattern.
     */
    public static String formatDefaultDate(long timestamp) {
        return formatDotDate(timestamp);
    }

    public static String formatDayMonthTime(long millis) {
        return dayMonthTimeFormats.get().format(new Date(millis));
    }
    /**
     * Keeps whole seconds only and truncates the millisecond remainder, e.g. 125999 ms becomes 125
     * s, then "02:05".
     */
    public static String formatElapsedMinutes(long elapsedMillis) {
        long elapsedSeconds = elapsedMillis / 1000;
        return formatMinutesSeconds(elapsedSeconds);
    }

    /**
     * Minutes are zero-padded to at least two digits but have no upper limit: 125 s gives 2 and 5,
     * so "02:05", while 6000 s gives "100:00".
     */
    public static String formatMinutesSeconds(long elapsedSeconds) {
        final long minutes = elapsedSeconds / 60;
        final long seconds = elapsedSeconds % 60;
        return String.format("%s%d:%s%d", minutes < 10 ? "0" : "", minutes, seconds < 10 ? "0" : "", seconds);
    }

    /**
     * Uses the default zone's offset at the current instant, so any daylight saving in effect now
     * is included; the result looks like +03:00.
     */
    public static String getTimeZoneOffset() {
        final Date date = new Date();
        final TimeZone tz = TimeZone.getDefault();
        int millis = tz.getOffset(date.getTime());
        // Offset in whole minutes, e.g. -12600000 ms gives -210.
        int minutes = millis / 60000;
        final char sign;
        // The sign is recorded first, then the value is made positive so the division and
        // remainder below are both non-negative: 210 gives hours 3 and minutes 30, hence -03:30.
        if (minutes < 0) {
            sign = '-';
            minutes = -minutes;
        } else {
            sign = '+';
        }

        final StringBuilder sb = new StringBuilder(9);
        sb.append(sign);
        appendNumber(sb, 2, minutes / 60);
        sb.append(':');
        appendNumber(sb, 2, minutes % 60);
        return sb.toString();
    }

    /**
     * Left-pads the value with zeros up to count digits and appends longer values unchanged, e.g.
     * count 2 with value 5 gives "05".
     */
    private static void appendNumber(StringBuilder sb, int count, int value) {
        String string = Integer.toString(value);

        for (int i = 0; i < count - string.length(); i++) {
            sb.append('0');
        }

        sb.append(string);
    }

}
