/*
 * A ServiceParameter variant stored in its own table; its overridden accessors keep a separate
 * collection typed to ServiceParameterValueMultiStepSrv.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

import melnelin.ServiceParameterEntry;

@DatabaseTable(tableName = "ServiceParameterMultiStepSrv")
public class ServiceParameterMultiStepSrv extends ServiceParameter {

    private Collection<ServiceParameterValueMultiStepSrv> values;

    @Override
    public void setValues(Collection<? extends ServiceParameterEntry> values) {
        // Stored in this class's own field, so the inherited values field stays null and the
        // inherited toString prints values=null.
        this.values = (Collection<ServiceParameterValueMultiStepSrv>)values;
    }

    @Override
    public Collection<ServiceParameterValueMultiStepSrv> getValues() {
        return values;
    }

}
