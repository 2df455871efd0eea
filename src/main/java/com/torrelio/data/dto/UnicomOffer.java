/*
 * ORMLite row for one credit offer, keyed by a caller-supplied id, with amounts and rates as text
 * and minimum term, initial fee and approval expectancy as ints.
 */
package com.torrelio.data.dto;

import com.google.common.base.MoreObjects;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torrelio.ui.unicom.UnicomCreditType;

@DatabaseTable(tableName = "UnicomOffer")
public class UnicomOffer {

    @DatabaseField(id = true)
    public long id;

    /**
     * ENUM_STRING stores the constant's name, so renaming a UnicomCreditType constant makes
     * existing rows fail to map, while reordering constants changes nothing.
     */
    @DatabaseField(dataType = DataType.ENUM_STRING, columnName = "creditType")
    public UnicomCreditType creditType;

    /**
     * A plain long column, not a foreign field, so no product row is loaded with the offer.
     */
    @DatabaseField
    public long productId;

    @DatabaseField
    public String productTitle;

    @DatabaseField
    public String bankLogo;

    @DatabaseField
    public String rate;

    @DatabaseField
    public String monthlyPayment;

    @DatabaseField
    public int termMin;

    @DatabaseField
    public String creditSum;

    @DatabaseField
    public int initialFeeMin;

    @DatabaseField
    public int approvalExpectancy;

    @Override
    public String toString() {
        // Leaves out creditType.
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("productId", productId)
                .add("productTitle", productTitle)
                .add("bankLogo", bankLogo)
                .add("rate", rate)
                .add("monthlyPayment", monthlyPayment)
                .add("termMin", termMin)
                .add("creditSum", creditSum)
                .add("initialFeeMin", initialFeeMin)
                .add("approvalExpectancy", approvalExpectancy)
                .toString();
    }
}
