/*
 * Persists a threshold payment setup: a generated row key, the threshold amount, a status string
 * and an error description; UserPayment points to it by foreign key.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

@DatabaseTable(tableName="UserThresholdPaymentConfiguration")
public class UserThresholdPaymentConfiguration {
	@DatabaseField(generatedId = true)
	public long dbId;
	
	@DatabaseField
	public BigDecimal threshold;
	
	@DatabaseField
	public String status;
	
	@DatabaseField
	public String errorDescription;
}
