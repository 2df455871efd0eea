/*
 * Value row for an MdmFormParameter, linked to its parent through the indexed parameterId foreign
 * column.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import melnelin.ServiceParameterEntry;

@DatabaseTable(tableName = "MdmFormParameterValue")
public class MdmFormParameterValue extends ServiceParameterEntry {

    @DatabaseField(foreign = true, columnName = "parameterId", index = true)
    private MdmFormParameter serviceParameter;

    @Override
    public void fillFrom(ServiceParameter serviceParameter) {
        // A non-null argument that is not an MdmFormParameter throws ClassCastException here.
        this.serviceParameter = (MdmFormParameter)serviceParameter;
    }
}
