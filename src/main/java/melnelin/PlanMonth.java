/*
 * Represents one month of a payment plan: its number, plus its debt and total amount converted to
 * BigDecimal, copied once from the transfer object and never changed.
 */
package melnelin;

import com.torrelio.data.dto.UnicomPlanMonth;

import java.math.BigDecimal;

public class PlanMonth {
    private final int number;
    private final BigDecimal debt;
    private final BigDecimal totalAmount;

    public PlanMonth(UnicomPlanMonth unicomPlanMonth) {
        number = unicomPlanMonth.number;
        debt = new BigDecimal(unicomPlanMonth.debt);
        totalAmount = new BigDecimal(unicomPlanMonth.totalAmount);
    }

    public int getNumber() {
        return number;
    }

    public BigDecimal getDebt() {
        return debt;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }
}
