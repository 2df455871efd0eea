/*
 * Narrows ServiceParameter for the MdmFormParameter table, so its values collection holds
 * MdmFormParameterValue entries.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

import melnelin.ServiceParameterEntry;

@DatabaseTable(tableName = "MdmFormParameter")
public class MdmFormParameter extends ServiceParameter {

    private Collection<MdmFormParameterValue> values;

    @Override
    public void setValues(Collection<? extends ServiceParameterEntry> values) {
        // Unchecked cast: callers must pass MdmFormParameterValue elements. The cast checks
        // nothing here, so a mismatch surfaces only when an element is read as that type.
        this.values = (Collection<MdmFormParameterValue>)values;
    }

    @Override
    public Collection<MdmFormParameterValue> getValues() {
        return values;
    }
}
