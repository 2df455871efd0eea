/*
 * ORMLite row with the passport and loan results of a check, keyed by a caller-supplied id. Two
 * boolean flags mark whether each group of data is present, and the remaining values are stored as
 * strings, so counts and sums are neither parsed nor checked here. toString lists all 23 fields
 * through Guava's MoreObjects.toStringHelper.
 */
package com.torrelio.data.dto;

import com.google.common.base.MoreObjects;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UnicomCheckExtended")
public class UnicomCheckExtended {

    @DatabaseField(id = true)
    public long id;

    /**
     * Only a flag; nothing in this class ties it to whether the passport strings below are null.
     */
    @DatabaseField
    public boolean hasPassportInfo;

    @DatabaseField
    public String passportFound;

    @DatabaseField
    public String passportLost;

    @DatabaseField
    public String passportInvalid;

    @DatabaseField
    public String passportWanted;

    @DatabaseField
    public String passportHasNewer;

    /**
     * Only a flag; nothing in this class ties it to whether the loan strings below are null.
     */
    @DatabaseField
    public boolean hasLoanInfo;

    @DatabaseField
    public String loanGuarantee;

    @DatabaseField
    public String loanLimit;

    @DatabaseField
    public String loanBalance;

    @DatabaseField
    public String loanTotalOverdue;

    @DatabaseField
    public String loanMaxCloseDt;

    @DatabaseField
    public String loanDelay;

    @DatabaseField
    public String loanMaxDelay;

    @DatabaseField
    public String loanClosedNegative;

    @DatabaseField
    public String loanCount3060opened;

    @DatabaseField
    public String loanCount3060closed;

    @DatabaseField
    public String loanCount6090opened;

    @DatabaseField
    public String loanCount6090closed;

    @DatabaseField
    public String loanCount90opened;

    @DatabaseField
    public String loanCount90closed;

    /**
     * Stored as text like the other count fields, so adding or comparing them needs parsing by the
     * caller.
     */
    @DatabaseField
    public String loanCount;

    @Override
    public String toString() {
        // Output follows declaration order, and a new field needs its own add call to appear.
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("hasPassportInfo", hasPassportInfo)
                .add("passportFound", passportFound)
                .add("passportLost", passportLost)
                .add("passportInvalid", passportInvalid)
                .add("passportWanted", passportWanted)
                .add("passportHasNewer", passportHasNewer)
                .add("hasLoanInfo", hasLoanInfo)
                .add("loanGuarantee", loanGuarantee)
                .add("loanLimit", loanLimit)
                .add("loanBalance", loanBalance)
                .add("loanTotalOverdue", loanTotalOverdue)
                .add("loanMaxCloseDt", loanMaxCloseDt)
                .add("loanDelay", loanDelay)
                .add("loanMaxDelay", loanMaxDelay)
                .add("loanClosedNegative", loanClosedNegative)
                .add("loanCount3060opened", loanCount3060opened)
                .add("loanCount3060closed", loanCount3060closed)
                .add("loanCount6090opened", loanCount6090opened)
                .add("loanCount6090closed", loanCount6090closed)
                .add("loanCount90opened", loanCount90opened)
                .add("loanCount90closed", loanCount90closed)
                .add("loanCount", loanCount)
                .toString();
    }
}
