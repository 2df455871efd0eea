/*
 * ORMLite row for one card operation, keyed by a string id built from the card suffix and time, so
 * one card cannot hold two rows for the same millisecond value.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SmsOperation")
public class SmsOperation {

	@DatabaseField(id = true)
	public String id;

	@DatabaseField
	public String type;

	@DatabaseField
	public String amount;

	@DatabaseField
	public String shortDescription;

	@DatabaseField
	public String fullDescription;

	@DatabaseField
	public String sourceDescription;

	@DatabaseField(columnName = "date")
	public long date;

	@DatabaseField(columnName = "bankName")
	public String bankName;

	@DatabaseField(columnName = "cardSuffix", index = true)
	public String cardSuffix;

	/**
	 * Joins suffix and millis with an underscore: "1234" and 1500 give "1234_1500", and a null
	 * suffix gives "null_1500".
	 */
	public static String composeId(String cardSuffix, long dateMillis) {
		return cardSuffix + "_" + String.valueOf(dateMillis);
	}
}
