/*
 * Gives each thread its own DecimalFormat, built on first get() with the shared symbols from
 * TextFormatUtils, digit groups of three and half-down rounding, because DecimalFormat is not
 * thread-safe.
 */
package melnelin;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

final class DecimalFormatHolder extends ThreadLocal<DecimalFormat> {
    @Override
    protected DecimalFormat initialValue() {
        return createFormat();
    }

    protected DecimalFormat createFormat() {
        DecimalFormat df = new DecimalFormat();

        DecimalFormatSymbols symbols = TextFormatUtils.symbols;
        df.setDecimalFormatSymbols(symbols);
        df.setGroupingSize(3);
        df.setRoundingMode(RoundingMode.HALF_DOWN);

        return df;
    }
}
