/*
 * Persists one report parameter of the melnelin base type, with an indexed foreign key back to the
 * UserOperationReport whose parameters collection loads it eagerly.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import melnelin.UserOperationReportParameter2;

@DatabaseTable(tableName = "UserOperationReportParameterS")
public class UserOperationReportParameter extends UserOperationReportParameter2 {	
 
	@DatabaseField(foreign = true, index = true)
	public UserOperationReport userOperationReport;
}
