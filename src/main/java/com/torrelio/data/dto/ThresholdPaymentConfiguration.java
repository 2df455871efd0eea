/*
 * ORMLite row of threshold payment settings, keyed by serviceId so each service value holds at
 * most one row, with BigDecimal bounds for threshold and amount and a text thresholdList.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

@DatabaseTable(tableName = "ThresholdPaymentConfiguration")
public class ThresholdPaymentConfiguration {

    @DatabaseField(id = true, columnName = "serviceId")
    public long serviceId;

    @DatabaseField(columnName = "enabled")
    public boolean enabled;

    @DatabaseField
    public BigDecimal minThreshold;

    @DatabaseField
    public BigDecimal maxThreshold;

    @DatabaseField
    public BigDecimal minAmount;

    @DatabaseField
    public BigDecimal maxAmount;

    @DatabaseField
    public String description;

    @DatabaseField
    public String thresholdList;
}
