package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/**
 * One step of a commission: the fee value and type for amounts from "from" to "to". Any bound
 * may be null.
 */
@DatabaseTable(tableName = "CommissionRules")
public class CommissionRule {

    @DatabaseField(generatedId = true)
    public long dbId;

    /**
     * Rules are deleted by this column when their commission is replaced.
     */
    @DatabaseField(foreign = true, columnName = "commissionId", index = true)
    public Commission commission;

    @DatabaseField
    public BigDecimal from;

    @DatabaseField
    public BigDecimal to;

    @DatabaseField
    public BigDecimal value;

    @DatabaseField
    public String type;
}
