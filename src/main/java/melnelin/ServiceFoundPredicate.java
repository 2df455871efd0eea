/*
 * Guava predicate that accepts a multi-step check only when ServiceGroupRegistry knows a service
 * for its service id; apply simply delegates to hasService.
 */
package melnelin;

import com.google.common.base.Predicate;
import com.torrelio.data.model.MultiStepSrvShortCheckInfo;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.ui.home.v_2_1.HomePageMainAdapter;

public class ServiceFoundPredicate implements Predicate<MultiStepSrvShortCheckInfo> {
    final HomePageMainAdapter adapter;

    public ServiceFoundPredicate(HomePageMainAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean apply(MultiStepSrvShortCheckInfo o) {
        return hasService(o);
    }

    public boolean hasService(MultiStepSrvShortCheckInfo info) {
        ServiceInfo serviceInfo = ServiceGroupRegistry.getServiceInfoById(info.getServiceId());

        // A null registry lookup is the only way to fail the test.
        return serviceInfo != null;
    }
}
