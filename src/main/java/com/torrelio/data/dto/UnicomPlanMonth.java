/*
 * ORMLite row for one month of an offer's payment plan, with a generated id, the month number and
 * text amounts, linked to its UnicomOfferDetails through an indexed foreign field.
 */
package com.torrelio.data.dto;

import com.google.common.base.MoreObjects;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UnicomPlanMonth")
public class UnicomPlanMonth {

    @DatabaseField(generatedId = true)
    public long id;

    /**
     * UnicomOfferDetails orders planMonths by this column name, so it must stay "number".
     */
    @DatabaseField(columnName = "number")
    public int number;

    @DatabaseField
    public String debt;

    @DatabaseField
    public String rateAmount;

    @DatabaseField
    public String totalAmount;

    @DatabaseField
    public String solidAmount;

    @DatabaseField
    public String commissions;

    @DatabaseField(foreign = true, index = true)
    public UnicomOfferDetails offerDetails;

    @Override
    public String toString() {
        // Leaves out offerDetails.
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("number", number)
                .add("debt", debt)
                .add("rateAmount", rateAmount)
                .add("totalAmount", totalAmount)
                .add("solidAmount", solidAmount)
                .add("commissions", commissions)
                .toString();
    }

}
