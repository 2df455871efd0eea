/*
 * Callback contract with one method that receives an int restriction value when invoked.
 */
package melnelin;

public interface AmountClearListener {
    void onAmountClear(int moneyRestriction);
}
