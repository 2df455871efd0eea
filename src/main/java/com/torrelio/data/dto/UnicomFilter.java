/*
 * ORMLite row of credit filter limits for one check, keyed by checkId so each check value has at
 * most one filter row.
 */
package com.torrelio.data.dto;

import com.google.common.base.MoreObjects;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UnicomFilter")
public class UnicomFilter {

    @DatabaseField(id = true)
    public long checkId;

    /**
     * Maximum sums are kept as text while terms are ints, so a caller comparing sums must parse
     * them.
     */
    @DatabaseField
    public String mortgageCreditSumMax;

    @DatabaseField
    public int mortgageCreditTerm;

    @DatabaseField
    public String autoCreditSumMax;

    @DatabaseField
    public int autoCreditTerm;

    @DatabaseField
    public String consumerCreditSumMax;

    @DatabaseField
    public int consumerCreditTerm;

    @Override
    public String toString() {
        // Lists every field with Guava's MoreObjects.toStringHelper.
        return MoreObjects.toStringHelper(this)
                .add("checkId", checkId)
                .add("mortgageCreditSumMax", mortgageCreditSumMax)
                .add("mortgageCreditTerm", mortgageCreditTerm)
                .add("autoCreditSumMax", autoCreditSumMax)
                .add("autoCreditTerm", autoCreditTerm)
                .add("consumerCreditSumMax", consumerCreditSumMax)
                .add("consumerCreditTerm", consumerCreditTerm)
                .toString();
    }
}
