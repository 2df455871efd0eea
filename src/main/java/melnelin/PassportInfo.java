/*
 * Turns five passport flags of an extended check from yes/no strings into BooleanOrUnknown values
 * through UnicomCheckResult.parseYesNo. "Y" and "N" in either case map to YES and NO; anything
 * else, null included, maps to UNKNOWN.
 */
package melnelin;

import com.torrelio.data.dto.UnicomCheckExtended;
import com.torrelio.data.model.BooleanOrUnknown;

public class PassportInfo {
    private final BooleanOrUnknown passportFound;
    private final BooleanOrUnknown passportLost;
    private final BooleanOrUnknown passportInvalid;
    private final BooleanOrUnknown passportWanted;
    private final BooleanOrUnknown passportHasNewer;

    /**
     * Package-private: UnicomCheckResult builds it from the same check object, so an instance
     * exists even when the check's hasPassportInfo is false.
     */
    PassportInfo(UnicomCheckExtended checkExtended) {
        passportFound = UnicomCheckResult.parseYesNo(checkExtended.passportFound);
        passportLost = UnicomCheckResult.parseYesNo(checkExtended.passportLost);
        passportInvalid = UnicomCheckResult.parseYesNo(checkExtended.passportInvalid);
        passportWanted = UnicomCheckResult.parseYesNo(checkExtended.passportWanted);
        passportHasNewer = UnicomCheckResult.parseYesNo(checkExtended.passportHasNewer);
    }

    public BooleanOrUnknown getPassportFound() {
        return passportFound;
    }

    public BooleanOrUnknown getPassportLost() {
        return passportLost;
    }

    public BooleanOrUnknown getPassportInvalid() {
        return passportInvalid;
    }

    public BooleanOrUnknown getPassportWanted() {
        return passportWanted;
    }

    public BooleanOrUnknown getPassportHasNewer() {
        return passportHasNewer;
    }
}
