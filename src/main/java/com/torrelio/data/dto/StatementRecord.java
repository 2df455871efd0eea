/*
 * ORMLite row for one statement entry with a generated dbId, BigDecimal amount and rest, text
 * fields, and an indexed long date for lookups and sorting by time.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

@DatabaseTable(tableName = "StatementRecords")
public class StatementRecord {

    @DatabaseField(generatedId = true)
    public long dbId;

    @DatabaseField
    public BigDecimal amount;

    @DatabaseField
    public BigDecimal rest;

    @DatabaseField
    public String text;

    @DatabaseField(columnName = "date", index = true)
    public long date;

    @DatabaseField
    public String mcc;

    @DatabaseField
    public String ccy;
}
