/*
 * Value entry linked to its ServiceParameter by the indexed parameterId foreign column, which
 * fillFrom sets.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import melnelin.ServiceParameterEntry;

@DatabaseTable(tableName = "ServiceParameterValue")
public class ServiceParameterValue extends ServiceParameterEntry {

    @Override
    public void fillFrom(ServiceParameter serviceParameter) {
        // Stores the reference as given; when this row is saved, ORMLite writes the parent's dbId
        // into parameterId.
        this.serviceParameter = serviceParameter;
    }

    @DatabaseField(foreign = true, columnName = "parameterId", index = true)
    private ServiceParameter serviceParameter;

    public ServiceParameter getServiceParameter() {
        return serviceParameter;
    }
}
