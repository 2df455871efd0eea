package melnelin;

/**
 * The bounds of a credit: sum, initial fee in percent and term in months.
 */
public interface CreditInfo {
    int getSumLowerBound();

    int getSumUpperBound();

    int getInitialFeeLowerBound();

    int getInitialFeeUpperBound();

    int getTermLowerBound();

    int getTermUpperBound();
}
