/*
 * Guava Function from a ServiceParameterMultiStepSrv to its dbId field, the same mapping as
 * ParameterIdFunction without an owner.
 */
package melnelin;

import com.google.common.base.Function;
import com.torrelio.data.dto.ServiceParameterMultiStepSrv;

final class ServiceParameterDbIdFunction implements Function {
    @Override
    public Object apply(Object t) {
        return dbIdOf((ServiceParameterMultiStepSrv) t);
    }

    public Long dbIdOf(ServiceParameterMultiStepSrv parameter) {
        return parameter.dbId;
    }
}
