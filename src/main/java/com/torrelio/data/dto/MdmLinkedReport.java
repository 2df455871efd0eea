/*
 * Report stored in the MdmLinkedReport table, with two child collections that ORMLite fills from
 * MdmLinkedReportParameter and MdmLinkedCommissionReport rows pointing back through their
 * mdmLinkedReport field. The setters narrow the generic collection types with unchecked casts, and
 * getRecords hands the commission reports out as OperationRecord.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

import melnelin.OperationRecord;
import melnelin.UserOperationReport2;
import melnelin.UserOperationReportParameter2;

@DatabaseTable(tableName = "MdmLinkedReport")
public class MdmLinkedReport extends UserOperationReport2 {

    /**
     * eager loads the children together with the report, and maxEagerLevel 1 stops eager loading
     * from going deeper than this level.
     */
    @ForeignCollectionField(eager = true, maxEagerLevel = 1)
    public Collection<MdmLinkedReportParameter> parameters;
    @ForeignCollectionField(eager = true, maxEagerLevel = 1)
    public Collection<MdmLinkedCommissionReport> commissionReports;

    @SuppressWarnings("unchecked")
    public void setParameters(Collection<? extends UserOperationReportParameter2> parameters) {
        this.parameters = (Collection<MdmLinkedReportParameter>) parameters;
    }

    @Override
    public Collection<MdmLinkedReportParameter> getParameters() {
        return parameters;
    }

    @SuppressWarnings("unchecked")
    public void setCommissionReports(Collection<? extends OperationRecord> commissionReports) {
        // Callers must pass MdmLinkedCommissionReport elements, because the cast checks nothing at
        // this point.
        this.commissionReports = (Collection<MdmLinkedCommissionReport>) commissionReports;
    }

    @Override
    public Collection<? extends OperationRecord> getRecords() {
        return commissionReports;
    }
}
