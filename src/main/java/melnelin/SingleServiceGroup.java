/*
 * Wraps one SingleServiceInfo as a group of its own. The base group holds a one-element list
 * containing that service, while filtering searches the service's children instead. The copy
 * constructor takes display fields and target ids from an existing group and recomputes the
 * cash-out flag from the nested services.
 */
package melnelin;

import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.SingleServiceInfo;

import java.util.Collections;
import java.util.List;

public class SingleServiceGroup extends ServiceGroup {

    private final SingleServiceInfo singleService;

    /**
     * getOrder returns a Long that is unboxed here. A source group whose order was 0 passes
     * Long.MAX_VALUE, which the base constructor keeps because it is not 0.
     */
    public SingleServiceGroup(ServiceGroup group, SingleServiceInfo singleService) {
        this(group.getDescription(), group.getPicture(), group.getPictureUrl(), group.getOrder(), group.getTargetId(), group.getTargetType(), singleService,
                ServiceGroupRegistry.hasActiveService(singleService.getServices()), group.getTopIcon(), group.getTopIconUrl());
    }

    public SingleServiceGroup(String description, String picture, String pictureUrl, long order, long targetId, long targetType, SingleServiceInfo singleService,
                              boolean cashOut, String topIcon, String topIconUrl) {
        super(description, picture, pictureUrl, order, targetId, targetType, Collections.<ServiceInfo>singletonList(singleService), cashOut, topIcon, topIconUrl);
        this.singleService = singleService;
    }

    /**
     * Searches the nested services rather than the single wrapper held in the base class list.
     */
    @Override
    public List<ServiceInfo> filterServices(boolean knownOnly, String query, List<ServiceInfo> result) {
        return ServiceGroupRegistry.filterServicesInto(singleService.getServices(), knownOnly, query, result);
    }

}
