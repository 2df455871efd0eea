/*
 * Sorts ServiceParameterValueMultiStepSrv items by ascending order. For example, orders 2 and 5
 * give -3, so 2 sorts first.
 */
package melnelin;

import com.torrelio.data.dto.ServiceParameterValueMultiStepSrv;

import java.util.Comparator;

final class ServiceParameterOrderComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        // Any other object type fails this cast with ClassCastException.
        return compareOrder((ServiceParameterValueMultiStepSrv) object1, (ServiceParameterValueMultiStepSrv) object2);
    }

    public int compareOrder(ServiceParameterValueMultiStepSrv serviceParameterValue1,
                            ServiceParameterValueMultiStepSrv serviceParameterValue2) {
        return serviceParameterValue1.order - serviceParameterValue2.order;
    }
}
