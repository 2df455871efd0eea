/*
 * Persists an operation report with two eagerly loaded child collections, its parameters and its
 * commission reports, each found through the foreign key held in the child rows. The setters take
 * the melnelin base types and cast them, and getRecords hands the commission reports back as the
 * base record collection.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

import melnelin.OperationRecord;
import melnelin.UserOperationReport2;
import melnelin.UserOperationReportParameter2;

@DatabaseTable(tableName = "UserOperationReports")
public class UserOperationReport extends UserOperationReport2 {
	@ForeignCollectionField(eager = true, maxEagerLevel = 1)
	public Collection<UserOperationReportParameter> parameters;

	@ForeignCollectionField(eager = true, maxEagerLevel = 1)
	public Collection<UserCommissionReport> commissionReports;

	/**
	 * The cast does not check elements, so the collection must hold UserOperationReportParameter
	 * instances or later reads throw ClassCastException.
	 */
	public void setParameters(Collection<? extends UserOperationReportParameter2> params) {
		this.parameters =  (Collection<UserOperationReportParameter>)params;
	}
	
	@Override
	public Collection<UserOperationReportParameter> getParameters() {
		return parameters;
	}
	
	public void setCommissionReports(Collection<? extends OperationRecord> commissionReports) {
		this.commissionReports = (Collection<UserCommissionReport>) commissionReports;
	}
	
	public Collection<UserCommissionReport> getCommissionReports() {
		return commissionReports;
	}

	/**
	 * Returns the same collection as getCommissionReports.
	 */
	@Override
	public Collection<? extends OperationRecord> getRecords() {
		return commissionReports;
	}
}
