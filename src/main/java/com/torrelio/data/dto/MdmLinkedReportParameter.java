/*
 * Report parameter row tied to its MdmLinkedReport by the indexed mdmLinkedReport_id column, which
 * fills that report's parameters collection.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import melnelin.UserOperationReportParameter2;

@DatabaseTable(tableName = "MdmLinkedReportParameters")
public class MdmLinkedReportParameter extends UserOperationReportParameter2 {

    @DatabaseField(foreign = true, columnName = "mdmLinkedReport_id", index = true)
    public MdmLinkedReport mdmLinkedReport;
}
