/*
 * Exposes a maximum sum, a term and a limitFlag as CreditInfo bounds, where every lower bound is
 * zero and each upper bound comes straight from the constructor.
 */
package melnelin;

import java.math.BigDecimal;

public class CreditLimit implements CreditInfo {
    private final BigDecimal sumMax;
    private final int term;
    private final int limitFlag;

    public CreditLimit(String sumMax, int term, int limitFlag) {
        this.sumMax = new BigDecimal(sumMax);
        this.term = term;
        this.limitFlag = limitFlag;
    }

    @Override
    public int getSumLowerBound() {
        return 0;
    }

    @Override
    public int getSumUpperBound() {
        // intValue drops the fraction, so a sumMax of "250000.90" reports an upper bound of
        // 250000.
        return sumMax.intValue();
    }

    @Override
    public int getInitialFeeLowerBound() {
        return 0;
    }

    @Override
    public int getInitialFeeUpperBound() {
        return limitFlag;
    }

    @Override
    public int getTermLowerBound() {
        return 0;
    }

    @Override
    public int getTermUpperBound() {
        return term;
    }
}
