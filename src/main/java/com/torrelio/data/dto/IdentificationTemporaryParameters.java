/*
 * Keeps ServiceParameterEntry rows in a table of their own; fillFrom is overridden to copy nothing
 * from the given ServiceParameter.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.table.DatabaseTable;

import melnelin.ServiceParameterEntry;

@DatabaseTable(tableName = "IdentificationTemporaryParameters")
public class IdentificationTemporaryParameters extends ServiceParameterEntry {
    @Override
    public void fillFrom(ServiceParameter serviceParameter) {
        //nothing to do here
    }
}
