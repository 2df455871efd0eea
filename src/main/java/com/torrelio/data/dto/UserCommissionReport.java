/*
 * Stores an OperationRecord in a table of its own, tied by an indexed foreign key column to the
 * UserOperationReport whose commissionReports collection loads it.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import melnelin.OperationRecord;

@DatabaseTable(tableName = "UserCommissionReports")
public class UserCommissionReport extends OperationRecord {
	@DatabaseField(columnName = "userOperationReport_id", foreign = true, index = true)
	public UserOperationReport userOperationReport;
}
