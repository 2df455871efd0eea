package melnelin;

import com.torrelio.data.dto.UnicomCheckExtended;
import com.torrelio.data.model.BooleanOrUnknown;
import com.torrelio.data.model.UnicomCheckDebtValue;

/**
 * The loan part of a check result. Amounts, dates and counts stay the strings the server sent;
 * the two delay codes become UnicomCheckDebtValue and the negative flag goes through parseYesNo,
 * so unknown values never fail construction.
 */
public class LoanInfo {
    private final String count;
    private final String guarantor;
    private final String amount;
    private final String alreadyPay;
    private final String closeDate;
    private final UnicomCheckDebtValue delay;
    private final String debt;
    private final UnicomCheckDebtValue delaySum;
    private final String actualDebt3060;
    private final String actualDebt6090;
    private final String actualDebt90;
    private final String closedDebt3060;
    private final String closedDebt6090;
    private final String closedDebt90;
    private final BooleanOrUnknown negativeInfo;

    /**
     * Package-private. UnicomCheckResult builds it from the same DTO it reads.
     */
    LoanInfo(UnicomCheckExtended checkExtended) {
        count = checkExtended.loanCount;
        guarantor = checkExtended.loanGuarantee;
        amount = checkExtended.loanLimit;
        alreadyPay = checkExtended.loanBalance;
        closeDate = checkExtended.loanMaxCloseDt;
        delay = UnicomCheckDebtValue.lookup(checkExtended.loanDelay);
        debt = checkExtended.loanTotalOverdue;
        delaySum = UnicomCheckDebtValue.lookup(checkExtended.loanMaxDelay);
        actualDebt3060 = checkExtended.loanCount3060opened;
        actualDebt6090 = checkExtended.loanCount6090opened;
        actualDebt90 = checkExtended.loanCount90opened;
        closedDebt3060 = checkExtended.loanCount3060closed;
        closedDebt6090 = checkExtended.loanCount6090closed;
        closedDebt90 = checkExtended.loanCount90closed;
        negativeInfo = UnicomCheckResult.parseYesNo(checkExtended.loanClosedNegative);
    }

    public String getCount() {
        return count;
    }

    public String getGuarantor() {
        return guarantor;
    }

    public String getAmount() {
        return amount;
    }

    public String getAlreadyPay() {
        return alreadyPay;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public UnicomCheckDebtValue getDelay() {
        return delay;
    }

    public String getDebt() {
        return debt;
    }

    public UnicomCheckDebtValue getDelaySum() {
        return delaySum;
    }

    public String getActualDebt3060() {
        return actualDebt3060;
    }

    public String getActualDebt6090() {
        return actualDebt6090;
    }

    public String getActualDebt90() {
        return actualDebt90;
    }

    public String getClosedDebt3060() {
        return closedDebt3060;
    }

    public String getClosedDebt6090() {
        return closedDebt6090;
    }

    public String getClosedDebt90() {
        return closedDebt90;
    }

    public BooleanOrUnknown getNegativeInfo() {
        return negativeInfo;
    }
}
