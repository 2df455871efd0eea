/*
 * Stores one statement entry in the MdmStatement table, with a primary key derived from card
 * suffix, transaction date and account amount. Because the id column uses useGetSet, ORMLite reads
 * the key through getId instead of the field. ID_FUNCTION supplies a Guava Function from a
 * statement to a String.
 */
package com.torrelio.data.dto;

import com.google.common.base.Function;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

import melnelin.MdmStatementIdFunction;

@DatabaseTable(tableName = "MdmStatement")
public class MdmStatement {

    public static final Function<MdmStatement, String> ID_FUNCTION = new MdmStatementIdFunction();

    /**
     * useGetSet makes ORMLite go through getId and setId instead of the field, so the stored key
     * is the composite string that getId builds.
     */
    @DatabaseField(id = true, columnName = "id", useGetSet = true)
    public String id;

    @DatabaseField(columnName = "cardSuffix")
    public String cardSuffix;

    @DatabaseField(columnName = "transDate")
    public long transDate;

    @DatabaseField
    public String type;

    @DatabaseField
    public String detail;

    @DatabaseField
    public String subDetail;

    @DatabaseField
    public BigDecimal accountAmount;

    @DatabaseField
    public String currency;

    @DatabaseField
    public BigDecimal transAmount;

    @DatabaseField
    public BigDecimal feeAmount;

    @DatabaseField
    public long merchantCategoryId;

    @DatabaseField
    public long merchantPatternId;

    @DatabaseField
    public long mdmId;

    /**
     * Foreign link to an MdmLinkedReport, stored as that report's id in the indexed
     * melnelinReport_id column.
     */
    @DatabaseField(foreign = true, columnName = "melnelinReport_id", index = true)
    public MdmLinkedReport melnelinReport;

    @DatabaseField
    public String icon;

    @DatabaseField
    public String iconUrl;

    // Composite key built from card suffix, transaction date and amount
    public String getId() {
        // For cardSuffix 1234, transDate 1500 and accountAmount 10.50 the key is 1234_1500_10.50.
        // BigDecimal keeps its scale, so amounts of 10.5 and 10.50 give different keys. The id
        // field plays no part here.
        return new StringBuilder(cardSuffix)
                .append("_")
                .append(transDate)
                .append("_")
                .append(accountAmount)
                .toString();
    }

    public void setId(String id) {
        this.id = id;
    }
}
