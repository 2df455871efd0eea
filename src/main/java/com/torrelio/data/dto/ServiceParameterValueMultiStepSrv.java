/*
 * Value entry for ServiceParameterMultiStepSrv, using the same parameterId link as
 * ServiceParameterValue but typed to the multi-step parameter class.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import melnelin.ServiceParameterEntry;

@DatabaseTable(tableName = "ServiceParameterValueMultiStepSrv")
public class ServiceParameterValueMultiStepSrv extends ServiceParameterEntry {

    @Override
    public void fillFrom(ServiceParameter serviceParameter) {
        // A non-null argument that is not a ServiceParameterMultiStepSrv throws ClassCastException
        // here, so a plain ServiceParameter cannot be attached.
        this.serviceParameter = (ServiceParameterMultiStepSrv)serviceParameter;
    }

    @DatabaseField(foreign = true, columnName = "parameterId", index = true)
    private ServiceParameterMultiStepSrv serviceParameter;

    public ServiceParameterMultiStepSrv getServiceParameter() {
        return serviceParameter;
    }
}
