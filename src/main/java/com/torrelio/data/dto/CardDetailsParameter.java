/*
 * Adds to UserOperationReportParameter2 an indexed foreign column cardExtension, so these rows
 * fill the eager cardDetailsParameters collection of their CardExtension.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import melnelin.UserOperationReportParameter2;

@DatabaseTable(tableName = "CardDetailsParameter")
public class CardDetailsParameter extends UserOperationReportParameter2 {
    @DatabaseField(foreign = true, columnName = "cardExtension", index = true)
    public CardExtension cardExtension;
}
