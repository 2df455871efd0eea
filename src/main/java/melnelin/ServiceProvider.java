/*
 * Indexes one provider's service groups so they can be looked up by group id or service id and
 * listed for the UI. The protected constructor has ServiceReportHelper.buildProviderServices build
 * the ServiceGroup objects. The private constructor then fills TreeMaps of services and of groups,
 * and lists filtered by isFlagged, isShowAtHome and isTop. Group lookups check two static groups
 * first, then this provider's groups, and finally fall back to DEPRECATED_SERVICES_GROUP, so they
 * never return null.
 */
package melnelin;

import com.torrelio.R;
import com.torrelio.bundleddata.images.ServiceGroupImages;
import com.torrelio.data.dto.Service;
import com.torrelio.data.dto.ServiceProviderDTO;
import com.torrelio.data.dto.ServicesCategory;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.SingleServiceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ServiceProvider implements Comparable<ServiceProvider> {
    /**
     * The ServiceGroup constants below read these ids. That works only because static fields
     * initialize in textual order; placed above these ids, the constants would see 0.
     */
    public static final long BLOCKED_GROUP_ID = ServiceReportHelper.nextCategoryId();
    public static final long E_COMMERCE_GROUP_ID = ServiceReportHelper.nextCategoryId();

    public static final ServiceGroup SOCIAL_PAYMENT_GROUP = new ServiceGroup(
            R.string.social_account_payment,
            ServiceGroupImages.e_commercial_icon.name(),
            -1,
            ServiceProvider.E_COMMERCE_GROUP_ID,
            0,
            null);

    public static final ServiceGroup DEPRECATED_SERVICES_GROUP = new ServiceGroup(
            R.string.reports_group_name_deprecated_services,
            ServiceGroupImages.blocked.name(),
            -1,
            ServiceProvider.BLOCKED_GROUP_ID,
            0,
            null);

    public static final String TAG = ServiceProvider.class.getSimpleName();

    /**
     * getGroup checks these two groups before the provider's own groups, so they win even over a
     * provider group with the same target id.
     */
    private static final HashMap<Long, ServiceGroup> GROUPS_BY_ID;
    static {
        GROUPS_BY_ID = new HashMap<>(2);
        GROUPS_BY_ID.put(BLOCKED_GROUP_ID, DEPRECATED_SERVICES_GROUP);
        GROUPS_BY_ID.put(E_COMMERCE_GROUP_ID, SOCIAL_PAYMENT_GROUP);
    }

    private final String type, description;
    private final Long order;
    private final Map<Long, ServiceInfo> servicesById;
    private final Map<Long, ServiceGroup> groupsByKey;

    private final List<ServiceGroup> groups;
    private final List<ServiceGroup> mainGroups;
    private final List<ServiceGroup> pinnedGroups;
    private final List<ServiceInfo> flaggedServices;
    private final List<ServiceGroup> flaggedGroups;
    private final Map<Long, Class<? extends SingleServiceInfo>> serviceClasses;

    protected ServiceProvider(ServiceProviderDTO type, List<ServicesCategory> groups, List<Service> services, Map<Long, Class<? extends SingleServiceInfo>> serviceClasses) {
        this(type.type, type.desc, type.order,
                ServiceReportHelper.buildProviderServices(type, groups, services, serviceClasses),
                serviceClasses);
    }

    private ServiceProvider(String type, String description, long order, List<ServiceGroup> groups, Map<Long, Class<? extends SingleServiceInfo>> serviceClasses) {
        this.description = description;
        this.order = order;
        this.serviceClasses = serviceClasses;
        this.type = type;
        // With no groups, every index is an immutable empty collection, and every lookup falls
        // through to the static groups or to DEPRECATED_SERVICES_GROUP.
        if (groups.isEmpty()) {
            this.groups = Collections.emptyList();
            this.servicesById = Collections.emptyMap();
            this.groupsByKey = Collections.emptyMap();
            this.mainGroups = Collections.emptyList();
            this.pinnedGroups = Collections.emptyList();
            this.flaggedServices = Collections.emptyList();
            this.flaggedGroups = Collections.emptyList();
        } else {
            this.mainGroups = new ArrayList<ServiceGroup>();
            this.groups = new ArrayList<ServiceGroup>();
            this.pinnedGroups = new ArrayList<ServiceGroup>();
            this.servicesById = new TreeMap<Long, ServiceInfo>();
            this.groupsByKey = new TreeMap<Long, ServiceGroup>();
            this.flaggedServices = new ArrayList<ServiceInfo>();
            this.flaggedGroups = new ArrayList<ServiceGroup>();

            // If two groups share a target id, both stay in groups, but only the later one remains
            // in groupsByKey.
            for (ServiceGroup group : groups) {
                collectServices(group, servicesById);
                groupsByKey.put(group.getTargetId(), group);
                if (group.isFlagged()) {
                    mainGroups.add(group);
                }

                if (group.isShowAtHome()) {
                    pinnedGroups.add(group);
                }

                this.groups.add(group);
            }

            // These two lists follow the TreeMaps' ascending key order and are not sorted again,
            // unlike the three lists sorted below by ServiceGroup's own ordering.
            collectFlaggedServices(servicesById, flaggedServices);
            collectFlaggedGroups(groupsByKey, flaggedGroups);

            Collections.sort(mainGroups);
            Collections.sort(this.groups);
            Collections.sort(pinnedGroups);
        }
    }

    /**
     * A later service overwrites an earlier one with the same id. Sub-services are put after their
     * parent, so a sub-service that shares its parent's id replaces it. Null services are skipped.
     */
    private static void collectServices(ServiceGroup group, Map<Long, ServiceInfo> servicesById) {
        for (ServiceInfo service : group.getServices()) {
            if (service != null) {
                servicesById.put(service.getServiceId(), service);
                if (service instanceof SingleServiceInfo) {
                    SingleServiceInfo singleService = (SingleServiceInfo)service;
                    for (ServiceInfo subService : singleService.getServices()) {
                        servicesById.put(subService.getServiceId(), subService);
                    }
                }
            }
        }
    }

    private static void collectFlaggedGroups(Map<Long, ServiceGroup> groupsByKey, List<ServiceGroup> flaggedGroups) {
        for (ServiceGroup group : groupsByKey.values()) {
            if (group.isTop()) {
                flaggedGroups.add(group);
            }
        }
    }

    private static void collectFlaggedServices(Map<Long, ServiceInfo> servicesById,
                                               List<ServiceInfo> flaggedServices) {
        for (ServiceInfo service : servicesById.values()) {
            if (service.isTop()) {
                flaggedServices.add(service);
            }
        }
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns a read-only view, whereas getAllGroups and getAllServices return the internal lists
     * themselves.
     */
    public List<ServiceGroup> getGroups() {
        return Collections.unmodifiableList(groups);
    }

    /**
     * Example: an id found only in groupsByKey returns that provider group, and an id in neither
     * map returns DEPRECATED_SERVICES_GROUP.
     */
    public ServiceGroup getGroup(long key) {
        ServiceGroup found = GROUPS_BY_ID.get(key);
        if (found == null) {
            found = groupsByKey.get(key);
            if (found == null) {
                found = DEPRECATED_SERVICES_GROUP;
            }
        }
        return found;
    }

    public List<ServiceGroup> getAllGroups() {
        return flaggedGroups;
    }

    public List<ServiceInfo> getAllServices() {
        return flaggedServices;
    }

    /**
     * A known service resolves through its group id. An unknown id is searched among the static
     * groups' services by getId rather than getServiceId, and yields DEPRECATED_SERVICES_GROUP if
     * it is not found there either.
     */
    public ServiceGroup getGroupOfService(long serviceId) {
        ServiceInfo serviceInfo = servicesById.get(serviceId);
        if (serviceInfo == null) {
            for (Map.Entry<Long, ServiceGroup> e : GROUPS_BY_ID.entrySet()) {
                ServiceGroup g = e.getValue();
                for (ServiceInfo i : g.getServices()) {
                    if (i.getId() == serviceId) {
                        return g;
                    }
                }
            }
            return DEPRECATED_SERVICES_GROUP;
        }
        ServiceGroup group = getGroup(serviceInfo.getGroupId());
        return group;
    }

    /**
     * The payment catalogue: the groups whose category is shown at home (any type but CASH_OUT).
     */
    public List<ServiceGroup> getTopLevelGroups() {
        return Collections.unmodifiableList(pinnedGroups);
    }

    /**
     * The cash-out list: the groups holding a cash-out service.
     */
    public List<ServiceGroup> getServiceGroups() {
        return Collections.unmodifiableList(mainGroups);
    }

    /**
     * For a group with a single service, returns that service rebuilt with serviceId selected.
     * Otherwise the service is looked up directly by id and is null when the id is unknown.
     */
    public ServiceInfo getServiceInGroup(ServiceGroup group, long serviceId) {
        ServiceInfo single = group.getSingleService();
        if (single == null) {
            ServiceInfo inner = servicesById.get(serviceId);
            return inner;
        } else {
            return withServiceId(serviceId, single);
        }
    }

    /**
     * Only a SingleServiceInfo is rebuilt, through createFromInfo with the class registered for
     * its group id, and then it gets the selected id. Any other service is returned unchanged.
     */
    private ServiceInfo withServiceId(long serviceId, ServiceInfo si) {
        if (si instanceof SingleServiceInfo) {
            SingleServiceInfo single = (SingleServiceInfo)si;
            single = SingleServiceInfo.createFromInfo(serviceClasses.get(si.getGroupId()), single);
            single.setSelectedId(serviceId);
            return single;
        }
        return si;
    }

    /**
     * The result passes through withServiceId a second time, so a SingleServiceInfo found by
     * direct lookup also gets the selected id.
     */
    public ServiceInfo getService(long serviceId) {
        ServiceInfo si = getServiceInGroup(getGroupOfService(serviceId), serviceId);
        return withServiceId(serviceId, si);
    }

    /**
     * getGroup never returns null, so other_icon is used only for a null service.
     */
    public int getIcon(ServiceInfo service) {
        if (service != null) {
            ServiceGroup group = getGroup(service.getGroupId());
            if (group != null) {
                ServiceGroupImages icon = ServiceGroupImages.safeValueOf(group.getPicture());
                return icon.getIcon();
            }
        }
        return ServiceGroupImages.other_icon.getIcon();
    }

    public String getIconUrl(ServiceInfo service) {
        if (service != null) {
            ServiceGroup group = getGroup(service.getGroupId());
            if (group != null) {
                return group.getPictureUrl();
            }
        }
        return null;
    }

    /**
     * Without a group, searches mainGroups for the main screen and pinnedGroups otherwise,
     * appending every match into one list. With a group, returns that group's filterServices
     * result directly.
     */
    public List<ServiceInfo> findServices(boolean forMainScreen, ServiceGroup group, String text) {
        LinkedList<ServiceInfo> result = new LinkedList<>();

        if (group == null) {
            List<ServiceGroup> groups = forMainScreen ? mainGroups : pinnedGroups;
            for (ServiceGroup g : groups) {
                g.filterServices(forMainScreen, text, result);
            }
        } else {
            return group.filterServices(forMainScreen, text, result);
        }

        return result;
    }

    public ServiceInfo getServiceOfGroup(long serviceGroup) {
        ServiceGroup group = getGroup(serviceGroup);
        return group == null ? null : group.getSingleService();
    }

    @Override
    public int compareTo(ServiceProvider another) {
        return compareByOrder(another);
    }

    /**
     * Sorts ascending by order; providers with equal order compare as 0.
     */
    public int compareByOrder(ServiceProvider another) {
        return order.compareTo(another.order);
    }
}
