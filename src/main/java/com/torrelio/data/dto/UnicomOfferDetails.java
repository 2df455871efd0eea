/*
 * ORMLite row with the full terms of one credit offer, keyed by a caller-supplied id. Three eager
 * foreign collections load its plan months, documents and discounts from child rows whose foreign
 * field points at this id, each time the parent is read. Ranges come as min and max pairs, split
 * between int and text columns.
 */
package com.torrelio.data.dto;

import com.google.common.base.MoreObjects;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@DatabaseTable(tableName = "UnicomOfferDetails")
public class UnicomOfferDetails {

    @DatabaseField(id = true)
    public long id;

    @DatabaseField
    public String title;

    @DatabaseField
    public int initialFeeMin;

    @DatabaseField
    public int initialFeeMax;

    @DatabaseField
    public String amountMin;

    @DatabaseField
    public String amountMax;

    @DatabaseField
    public int termMin;

    @DatabaseField
    public int termMax;

    @DatabaseField
    public int paymentType;

    @DatabaseField
    public String terms;

    @DatabaseField
    public String rate;

    @DatabaseField
    public String effectiveRate;

    @DatabaseField
    public String monthlyPayment;

    @DatabaseField
    public String overpayment;

    @DatabaseField
    public String creditAmount;

    @DatabaseField
    public String creditOverdraft;

    @DatabaseField
    public String monthTotalAccum;

    /**
     * Sorted by the "number" column that UnicomPlanMonth declares, so renaming that column breaks
     * this ordering.
     */
    @ForeignCollectionField(eager = true, orderColumnName = "number", orderAscending = true)
    public Collection<UnicomPlanMonth> planMonths;

    @ForeignCollectionField(eager = true)
    public Collection<UnicomDocument> documents;

    /**
     * Needs UnicomDiscount to hold a foreign field of this type, as ORMLite requires for any
     * foreign collection.
     */
    @ForeignCollectionField(eager = true)
    public Collection<UnicomDiscount> discounts;

    @Override
    public String toString() {
        // Leaves out terms and the three collections.
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("title", title)
                .add("initialFeeMin", initialFeeMin)
                .add("initialFeeMax", initialFeeMax)
                .add("amountMin", amountMin)
                .add("amountMax", amountMax)
                .add("termMin", termMin)
                .add("termMax", termMax)
                .add("paymentType", paymentType)
                .add("rate", rate)
                .add("effectiveRate", effectiveRate)
                .add("monthlyPayment", monthlyPayment)
                .add("overpayment", overpayment)
                .add("creditAmount", creditAmount)
                .add("creditOverdraft", creditOverdraft)
                .add("monthTotalAccum", monthTotalAccum)
                .toString();
    }
}
