/*
 * Guava Function mapping a ServiceParameterMultiStepSrv to its dbId; ServiceParameterReplaceTask
 * uses it with Lists.transform to turn queried parameters into ids.
 */
package melnelin;

import com.google.common.base.Function;
import com.torrelio.data.dto.ServiceParameterMultiStepSrv;

class ParameterIdFunction implements Function {

    ParameterIdFunction(ServiceParameterReplaceTask serviceParameterReplaceTask) {
        owner = serviceParameterReplaceTask;
    }

    @Override
    public Object apply(Object t) {
        // An element of any other type fails the cast with ClassCastException.
        return dbIdOf((ServiceParameterMultiStepSrv) t);
    }

    public Long dbIdOf(ServiceParameterMultiStepSrv parameter) {
        return parameter.dbId;
    }

    private final ServiceParameterReplaceTask owner;
}
