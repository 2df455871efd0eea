/*
 * Holds the current service catalogue as static state: the root provider, a sorted list of the
 * other providers, and a concurrent map from provider id to provider, all replaced together by
 * loadRegistry. Lookups route by provider id, and id 0 or an unknown provider falls back to the
 * root provider. While no root is loaded, lookups return empty lists, null or the deprecated-group
 * sentinel. The static initializer loads an empty registry, so getGroups works before the first
 * database load.
 */
package melnelin;

import com.torrelio.bundleddata.images.ServiceGroupImages;
import com.torrelio.data.model.GroupTarget;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.ServiceTarget;
import com.torrelio.data.model.SingleServiceInfo;
import com.torrelio.util.UpdateListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceGroupRegistry {
	public static final String TAG = ServiceGroupRegistry.class.getSimpleName();

	/**
	 * volatile, so a root swapped in by loadRegistry on one thread is seen by readers on other
	 * threads.
	 */
	private static volatile ServiceProvider rootGroup;
	private static volatile List<ServiceProvider> groupList;
	private static final ConcurrentHashMap<Long, ServiceProvider> groupsById =
			new ConcurrentHashMap<Long, ServiceProvider>();
	public static final UpdateListener updateListener = new ServiceGroupLoader();

	public static ServiceProvider getGroupById(long groupId) {
		// Id 0 always means the root, even though groupsById holds no entry for it.
		return groupId == 0 ? rootGroup : groupsById.get(groupId);
	}

	public static Collection<ServiceProvider> getGroups() {
		// Read-only view of the list current at call time; a later load assigns a new list rather
		// than changing this one.
		return Collections.unmodifiableList(groupList);
	}

	public static ServiceGroup getServiceGroup(long groupId) {
		// Without a root this returns the deprecated sentinel rather than null, and isEmptyGroup
		// treats that sentinel as empty.
		return rootGroup == null ? ServiceProvider.DEPRECATED_SERVICES_GROUP : rootGroup.getGroup(groupId);
	}

	public static ServiceGroup getGroupByCategoryId(long categoryId) {
		return rootGroup == null ? ServiceProvider.DEPRECATED_SERVICES_GROUP : rootGroup.getGroupOfService(categoryId);
	}

	public static ServiceInfo getServiceInfoById(final long serviceId) {
		return rootGroup == null ? null : rootGroup.getService(serviceId);
	}

	public static List<ServiceGroup> getServiceGroupList() {
		return rootGroup == null ? Collections.<ServiceGroup>emptyList() : rootGroup.getServiceGroups();
	}

	public static List<ServiceGroup> getTopLevelGroups() {
		return rootGroup == null ? Collections.<ServiceGroup>emptyList() : rootGroup.getTopLevelGroups();
	}

	public static ServiceInfo getServiceInfoOfGroup(long groupId) {
		return rootGroup == null ? null : rootGroup.getServiceOfGroup(groupId);
	}

	public static ServiceInfo findServiceInfo(GroupTarget groupTarget) {
		if (groupTarget == null) {
			return null;
		} else {
			ServiceProvider provider = getGroupById(groupTarget.getProvider());
			// An unknown provider id is not an error: the group id is then looked up under the
			// root.
			if (provider == null) {
				return getServiceInfoOfGroup(groupTarget.getGroupId());
			} else {
				return provider.getServiceOfGroup(groupTarget.getGroupId());
			}
		}
	}

	public static ServiceTarget toServiceTarget(GroupTarget groupTarget) {
		// Only provider 0 with the card money transfer group maps to a target, the fixed
		// card-to-card service; every other target gives null.
		if (groupTarget != null &&
				groupTarget.getProvider() == 0 &&
				groupTarget.getGroupId() == BankServiceProvider.CARD_MONEY_TRANSFER) {
			return new ServiceTarget(BankServiceProvider.GENERATED_ID_2, 0L, BankServiceProvider.CARD_TO_CARD);
		}
		return null;
	}

	public static List<ServiceInfo> getAllServiceInfos() {
		return rootGroup == null ? Collections.<ServiceInfo>emptyList() : rootGroup.getAllServices();
	}

	public static List<ServiceGroup> getAllServiceGroups() {
		return rootGroup == null ? Collections.<ServiceGroup>emptyList() : rootGroup.getAllGroups();
	}

	public static List<ServiceInfo> findServicesByTarget(boolean cashout, GroupTarget groupTarget,
			final String filter) {
		// No target means searching all services of the root, while a target that resolves to no
		// group gives an empty list.
		if (groupTarget == null) {
			return findServicesInGroup(cashout, (ServiceGroup) null, filter);
		}
		ServiceGroup group = resolveGroupByTarget(groupTarget);
		if (group == null) {
			return Collections.emptyList();
		}
		return findServicesInGroup(cashout, group, filter);
	}

	public static List<ServiceInfo> findServicesInGroup(boolean cashout, final ServiceGroup group, final String filter) {
		List<ServiceInfo> result;
		if (group == null) {
			if (rootGroup == null) {
				return Collections.emptyList();
			}
			result = rootGroup.findServices(cashout, null, filter);
		} else {
			result = group.filterServices(cashout, filter, new LinkedList<ServiceInfo>());
		}
		// Both branches produce a list that is sorted here in place: keyword rank first, then
		// service order, using the same filter that selected the services.
		Collections.sort(result, new ServiceInfoComparator(filter));
		return result;
	}

	public static int getIconForService(ServiceInfo service) {
		return rootGroup == null ? ServiceGroupImages.other_icon.getIcon() : rootGroup.getIcon(service);
	}

	public static String getServiceTitle(ServiceInfo service) {
		// Returns the root provider's icon URL for the service, which showServiceIconFor uses as
		// its last-resort image.
		return rootGroup == null ? null : rootGroup.getIconUrl(service);
	}

	public static ServiceInfo resolveServiceInfo(ServiceTarget serviceTarget) {
		if (serviceTarget == null) {
			return null;
		} else {
			ServiceProvider provider = getGroupById(serviceTarget.getProvider());
			ServiceGroup group = resolveServiceGroup(serviceTarget);
			ServiceInfo info;
			// With an unknown provider, the lookup goes by service id under the root and, failing
			// that, to the single service of the resolved group.
			if (provider == null) {
				info = getServiceInfoById(serviceTarget.getServiceId());
				if (info == null && group != null) {
					info = group.getSingleService();
				}
			} else if (group != null) {
				info = provider.getServiceInGroup(group, serviceTarget.getServiceId());
			} else {
				info = provider.getService(serviceTarget.getServiceId());
			}
			// Single-service entries are told which id the target selected.
			if (info instanceof SingleServiceInfo) {
				((SingleServiceInfo)info).setSelectedId(serviceTarget.getSelectedId());
			}
			return info;
		}
	}

	public static ServiceGroup resolveServiceGroup(ServiceTarget serviceTarget) {
		if (serviceTarget == null) {
			return null;
		} else {
			ServiceProvider provider = getGroupById(serviceTarget.getProvider());
			if (provider == null) {
				// Group id 0 means the group is found from the service id instead.
				return serviceTarget.getGroupId() == 0 ? getGroupByCategoryId(
						serviceTarget.getServiceId()) : getServiceGroup(serviceTarget.getGroupId());
			} else {
				return serviceTarget.getGroupId() == 0 ? provider.getGroupOfService(
						serviceTarget.getServiceId()) : provider.getGroup(serviceTarget.getGroupId());
			}
		}
	}

	public static ServiceGroup resolveGroupByTarget(GroupTarget groupTarget) {
		if (groupTarget == null) {
			return null;
		} else {
			ServiceProvider provider = getGroupById(groupTarget.getProvider());
			if (provider == null) {
				return getServiceGroup(groupTarget.getGroupId());
			} else {
				return provider.getGroup(groupTarget.getGroupId());
			}
		}
	}

	public static boolean isEmptyGroup(final ServiceGroup serviceGroup) {
		// The deprecated sentinel counts as empty, so lookups made before a root is loaded report
		// every group as empty.
		return serviceGroup == null || serviceGroup == ServiceProvider.DEPRECATED_SERVICES_GROUP;
	}

	public static boolean isGroupEmptyById(long serviceCategoryId) {
		ServiceGroup serviceGroup = getGroupByCategoryId(serviceCategoryId);
		return isEmptyGroup(serviceGroup);
	}

	public static boolean isServiceInactive(ServiceInfo serviceInfo) {
		// The service id is used as a category id for the group lookup.
		return serviceInfo == null || isGroupEmptyById(serviceInfo.getId());
	}

	public static boolean hasActiveService(Collection<ServiceInfo> serviceInfos) {
		// Returns true as soon as one service is a cashout service; an empty collection gives
		// false.
		for (ServiceInfo serviceInfo : serviceInfos) {
			if (serviceInfo.isCashout()) return true;
		}
		return false;
	}

	public static List<ServiceInfo> filterServicesInto(final List<ServiceInfo> services,
			boolean cashout, String keywords, final List<ServiceInfo> result) {
		List<String> wordList = TextFormatUtils.splitWords(keywords);
		for (final ServiceInfo service : services) {
			// A service is kept when cashout is off or the service supports cashout, when it is
			// not hidden in the main list, and when matchesQuery accepts the split keywords.
			if ((!cashout || service.isCashout())
					&& !service.hideInMain()
					&& service.matchesQuery(wordList)) {
				result.add(service);
			}
		}
		return result;
	}

	public static List<ServiceInfo> filterServices(final List<ServiceInfo> services,
			boolean cashout, String keywords) {
		List<ServiceInfo> result = new ArrayList<ServiceInfo>();
		return filterServicesInto(services, cashout, keywords, result);
	}

	static void loadRegistry(ServiceProvider bankServiceProvider,
			Map<Long, ServiceProvider> serviceProviders) {
		rootGroup = bankServiceProvider;
		// A null or empty map clears both the index and the list.
		if (CollectionUtils.isEmpty(serviceProviders)) {
			groupsById.clear();
			groupList = Collections.emptyList();
		} else {
			// putAll then retainAll updates the concurrent map in place, so ids present in both
			// loads stay readable throughout, which a clear followed by a refill would not allow.
			groupsById.putAll(serviceProviders);
			groupsById.keySet().retainAll(serviceProviders.keySet());
			ArrayList<ServiceProvider> groups = new ArrayList<ServiceProvider>(groupsById.values());
			// Providers are sorted by their natural order, then the finished list is published
			// with one assignment.
			Collections.sort(groups);
			groupList = groups;
		}
	}

	private ServiceGroupRegistry() {
	}

	static {
		// Loads an empty registry so that groupList is never null.
		loadRegistry(null, null);
	}
}
