/*
 * Maps one auto-payment configuration row for OrmLite: a generated row key, a start date, period
 * and status kept as plain strings, and an on/off flag; UserPayment points to it through a foreign
 * column.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="UserAutoPaymentConfigurations")
public class UserAutoPaymentConfiguration {
	@DatabaseField(generatedId = true)
	public long dbId;
	@DatabaseField
	public String startDate;
	@DatabaseField
	public String period;
	@DatabaseField
	public String status;
	
	@DatabaseField
	public boolean isAutoPayment;
	
	/**
	 * Prints the flag under the shorter label isAuto.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("UserAutoPaymentConfiguration [dbId=").append(dbId)
				.append(", startDate=").append(startDate).append(", period=")
				.append(period).append(", status=").append(status)
				.append(", isAuto=").append(isAutoPayment).append("]");
		return builder.toString();
	}
}
