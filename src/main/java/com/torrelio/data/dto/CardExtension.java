/*
 * ORMLite row of the CardExtension table, keyed by the card number string. Money values are
 * BigDecimal columns and payDate is a long. Its detail parameters are loaded eagerly together with
 * it.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;
import java.util.Collection;

@DatabaseTable(tableName = "CardExtension")
public class CardExtension {
    /**
     * The primary key is the card number itself, so saving a second extension with the same number
     * targets the same row.
     */
    @DatabaseField(columnName = "cardNumber", id = true)
    public String cardNumber;

    @DatabaseField
    public boolean blocked;

    @DatabaseField
    public String accountNumber;

    @DatabaseField
    public String accountDetails;

    @DatabaseField
    public BigDecimal balance;

    @DatabaseField
    public BigDecimal creditLimit;

    @DatabaseField
    public BigDecimal loanAmount;

    @DatabaseField
    public BigDecimal payAmount;

    @DatabaseField
    public long payDate;

    @DatabaseField
    public BigDecimal availableAmount;

    @DatabaseField
    public BigDecimal blockedAmount;

    @DatabaseField
    public BigDecimal bonusAmount;

    @DatabaseField
    public String ruPayDescription;

    @DatabaseField
    public String enPayDescription;

    /**
     * Filled on load with the CardDetailsParameter rows whose cardExtension column points here;
     * maxEagerLevel 1 stops eager loading after this one level.
     */
    @ForeignCollectionField(eager = true, maxEagerLevel = 1)
    public Collection<CardDetailsParameter> cardDetailsParameters;
}
