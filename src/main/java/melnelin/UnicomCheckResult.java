/*
 * Builds the result of an extended check. It copies the check id and two availability flags, and
 * it always constructs both a PassportInfo and a LoanInfo from the same source object, whether or
 * not the flags are set. parseYesNo is the shared yes/no decoder that PassportInfo also calls.
 * createSample returns a fully filled instance from fixed values.
 */
package melnelin;

import com.torrelio.data.dto.UnicomCheckExtended;
import com.torrelio.data.model.BooleanOrUnknown;

public class UnicomCheckResult {
    private final long checkId;
    private final boolean hasPassportInfo;
    private final PassportInfo passportInfo;
    private final boolean hasLoanInfo;
    private final LoanInfo loanInfo;

    public UnicomCheckResult(UnicomCheckExtended checkExtended) {
        checkId = checkExtended.id;

        // Both info objects are always created, so getPassportInfo and getLoanInfo never return
        // null; only these flags tell whether the check carried each section.
        hasPassportInfo = checkExtended.hasPassportInfo;
        passportInfo = new PassportInfo(checkExtended);

        hasLoanInfo = checkExtended.hasLoanInfo;
        loanInfo = new LoanInfo(checkExtended);
    }

    public PassportInfo getPassportInfo() {
        return passportInfo;
    }

    public LoanInfo getLoanInfo() {
        return loanInfo;
    }

    public boolean hasPassportInfo() {
        return hasPassportInfo;
    }

    public boolean hasLoanInfo() {
        return hasLoanInfo;
    }

    /**
     * Matching ignores case, and a null value fails both equalsIgnoreCase tests, so "y" gives YES,
     * "n" gives NO, and null or "1" give UNKNOWN.
     */
    static BooleanOrUnknown parseYesNo(String value) {
        if ("N".equalsIgnoreCase(value)) return BooleanOrUnknown.NO;
        if ("Y".equalsIgnoreCase(value)) return BooleanOrUnknown.YES;
        return BooleanOrUnknown.UNKNOWN;
    }

    // Builds a check result filled with fixed sample data.
    public static UnicomCheckResult createSample() {
        // In the sample, passportFound is "Y" and the other four passport flags are "N", so
        // PassportInfo reports one YES and four NO values.
        UnicomCheckExtended checkExtended = new UnicomCheckExtended();
        checkExtended.hasPassportInfo = true;
        checkExtended.passportFound = "Y";
        checkExtended.passportHasNewer = "N";
        checkExtended.passportLost = "N";
        checkExtended.passportWanted = "N";
        checkExtended.passportInvalid = "N";
        checkExtended.hasLoanInfo = true;
        checkExtended.loanCount = "2";
        checkExtended.loanGuarantee = "0";
        checkExtended.loanLimit = "400 000";
        checkExtended.loanBalance = "380 000";
        checkExtended.loanMaxCloseDt = "15.10.2014";
        checkExtended.loanDelay = "1";
        checkExtended.loanTotalOverdue = "0.00";
        checkExtended.loanMaxDelay = "1";
        checkExtended.loanCount3060opened = "0";
        checkExtended.loanCount6090opened = "0";
        checkExtended.loanCount90opened = "0";
        checkExtended.loanCount3060closed = "0";
        checkExtended.loanCount6090closed = "0";
        checkExtended.loanCount90closed = "0";
        checkExtended.loanClosedNegative = "N";
        return new UnicomCheckResult(checkExtended);
    }
}
