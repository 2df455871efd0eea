/*
 * Commission record owned by an MdmLinkedReport; ORMLite stores the owner's id in the indexed
 * mdmLinkedReport_id column, which fills the report's commissionReports collection.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import melnelin.OperationRecord;

@DatabaseTable(tableName = "MdmLinkedCommissionReports")
public class MdmLinkedCommissionReport extends OperationRecord {

    @DatabaseField(foreign = true, columnName = "mdmLinkedReport_id", index = true)
    public MdmLinkedReport mdmLinkedReport;

}
