/*
 * Guava Function mapping a ServiceParameterValueMultiStepSrv to the dbId of its parent parameter.
 */
package melnelin;

import com.google.common.base.Function;
import com.torrelio.data.dto.ServiceParameterValueMultiStepSrv;

final class ValueDbIdFunction implements Function {
    @Override
    public Object apply(Object t) {
        return dbIdOf((ServiceParameterValueMultiStepSrv) t);
    }

    public Long dbIdOf(ServiceParameterValueMultiStepSrv value) {
        // A value whose getServiceParameter() returns null throws NullPointerException here.
        return value.getServiceParameter().dbId;
    }
}
