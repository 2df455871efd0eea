/*
 * Maps three credit types (mortgage, car and consumer) to CreditLimit values built from one
 * filter's maximum sum and term for each type. Mortgage and car get 99 as their limitFlag, which
 * CreditLimit reports as the initial-fee upper bound; consumer gets 0.
 */
package melnelin;

import com.torrelio.data.dto.UnicomFilter;
import com.torrelio.ui.unicom.UnicomCreditType;

import java.util.HashMap;
import java.util.Map;

public class UnicomCreditLimits {
    private final long checkId;
    private final Map<UnicomCreditType, CreditLimit> creditLimitsByType;

    public UnicomCreditLimits(UnicomFilter filter) {
        checkId = filter.checkId;

        creditLimitsByType = new HashMap<>(3);
        CreditLimit mortgage = new CreditLimit(filter.mortgageCreditSumMax, filter.mortgageCreditTerm, 99);
        creditLimitsByType.put(UnicomCreditType.Mortgage, mortgage);
        CreditLimit car = new CreditLimit(filter.autoCreditSumMax, filter.autoCreditTerm, 99);
        creditLimitsByType.put(UnicomCreditType.Car, car);
        CreditLimit consumer = new CreditLimit(filter.consumerCreditSumMax, filter.consumerCreditTerm, 0);
        creditLimitsByType.put(UnicomCreditType.Consumer, consumer);
    }

    public CreditLimit getLimit(UnicomCreditType creditType) {
        // Any other type, or null, finds no entry, so HashMap.get returns null.
        return creditLimitsByType.get(creditType);
    }
}
