/*
 * Static numeric helpers: a shared Long parser, a process-wide id counter, lenient BigDecimal
 * parsing, null-aware Long comparison and allocation-size rounding.
 */
package melnelin;

import android.text.TextUtils;

import com.google.common.base.Function;
import com.google.common.primitives.Longs;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public final class NumberUtils {

    public static final Function<String, Long> longParser = new LongParser();

    /**
     * Starts at zero, so the first nextId returns 1; incrementAndGet keeps ids distinct across
     * threads until the int wraps.
     */
    private static final AtomicInteger idCounter = new AtomicInteger();

    public static int nextId() {
        return idCounter.incrementAndGet();
    }

    public static boolean hasFraction(BigDecimal decimal) {
        // 2.50 minus its integral part 2 leaves 0.50, so the result is true; for 3.00 the
        // remainder 0.00 compares equal to zero whatever its scale, so the result is false.
        BigDecimal fraction = decimal.subtract(decimal.divideToIntegralValue(BigDecimal.ONE));
        return fraction.compareTo(BigDecimal.ZERO) != 0;
    }

    /**
     * One instance per thread, since DecimalFormat is not thread-safe.
     */
    private static final ThreadLocal<DecimalFormat> decimalFormat = new ThreadLocal<DecimalFormat>() {
        @Override
        protected DecimalFormat initialValue() {
            DecimalFormat result = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            return result;
        }
    };

    public static BigDecimal parseDecimal(String decimal) {
        BigDecimal result;
        if (TextUtils.isEmpty(decimal)) {
            result = BigDecimal.ZERO;
        } else {
            try {
                result = new BigDecimal(decimal);
            } catch (Exception e) {
                result = BigDecimal.ZERO;
            }
        }
        return result;
    }

    public static BigDecimal parseDecimalOrNull(String decimal) {
        BigDecimal result = null;
        try {
            result = new BigDecimal(decimal);
        } catch (Exception e) {
        }
        return result;
    }

    public static BigDecimal parseDecimalCommaOrNull(String decimal) {
        BigDecimal result = null;
        if (!TextUtils.isEmpty(decimal)) {
            result = parseDecimalOrNull(decimal.replace(',', '.'));
        }
        return result;
    }

    public static BigDecimal parseDecimalCommaOrZero(String decimal) {
        BigDecimal result = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(decimal)) {
            result = parseDecimal(decimal.replace(',', '.'));
        }
        return result;
    }

    /**
     * A null counts as Long.MAX_VALUE, so nulls sort after every other value and tie with an
     * actual Long.MAX_VALUE.
     */
    public static int compareNullableLongs(Long l1, Long l2) {
        final Long effectiveL1 = l1 == null ? Long.MAX_VALUE : l1;
        final Long effectiveL2 = l2 == null ? Long.MAX_VALUE : l2;
        return Longs.compare(effectiveL1, effectiveL2);
    }

    /**
     * Returns the smallest power of two from 16 upward, minus a 12-byte header, that holds x: 20
     * fits 32-12=20, 21 needs 64-12=52, and anything up to 4 gives 4.
     */
    public static int nextAllocationSize(int x) {
        int result = x;
        final int objectHeaderSize = 12;
        for(int i = 4; i < 32; i++) {
            if(x <= (1 << i) - objectHeaderSize) {
                result = (1 << i) - objectHeaderSize;
                break;
            }
        }
        return result;
    }

    /**
     * Same rounding counted in 8-byte words with integer division: 3 words are 24 bytes, which
     * round to 52, giving 6.
     */
    public static int roundUpToWords(int x) {
        return nextAllocationSize(x * 8)/8;
    }
}
