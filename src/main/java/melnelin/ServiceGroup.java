/*
 * Models one group of payment services, identified by a GroupTarget built from a provider id, a
 * group id and a cash-out flag. The constructors chain down to one full constructor, which swaps
 * in a built-in icon name for known targets, sends an order of zero to the end of the sort, sorts
 * and freezes the service list, and collects quiz services from nested groups. Equality and
 * hashing use only the target, and sorting uses only the order.
 */
package melnelin;

import android.text.TextUtils;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.dto.ServicesCategory;
import com.torrelio.data.model.GroupTarget;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.SingleServiceInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Группа сервисов (провайдер + группа).
 */
public class ServiceGroup implements Comparable {

    private static final String TAG = ServiceGroup.class.getSimpleName();

    /**
     * Icon names keyed first by provider id, then by group id; only provider 0 has entries, for
     * three group ids.
     */
    private static final Map<Long, Map<Long, String>> iconNamesByTarget;
    static {
        Map<Long, Map<Long, String>> iconNamesByTargetRaw = new HashMap<Long, Map<Long, String>>(1);
        Map<Long, String> iconNamesRaw = new HashMap<Long, String>(3);
        iconNamesRaw.put(BankServiceProvider.FOREIGN_SERVICES, "foreign_icon");
        iconNamesRaw.put(BankServiceProvider.INTERNAL_TRANSFERS, "melnelin_icon");
        iconNamesRaw.put(BankServiceProvider.CARD_TO_CARD, "card_icon");
        iconNamesByTargetRaw.put(0L, iconNamesRaw);
        iconNamesByTarget = Collections.unmodifiableMap(iconNamesByTargetRaw);
    }

    /**
     * getDescription may look up a string resource, so this needs the application context when a
     * resource id is set.
     */
    public String toString() {
        return "ServiceGroup{" +
                "target=" + target +
                ", description='" + getDescription() + '\'' +
                ", picture='" + picture + '\'' +
                ", order=" + order +
                ", services=" + services +
                ", quizText='" + quizText + '\'' +
                '}';
    }

    /**
     * Orders by order alone, so two groups with the same order compare as 0 even when their
     * targets differ and equals is false.
     */
    public int compareTo(Object o) {
        return compareByOrder((ServiceGroup) o);
    }

    /**
     * -1 means use the description text; any other value is read as a string resource id and
     * resolved on each getDescription call.
     */
    private final int descriptionResId;
    private final String description;
    private final String quizText;
    private final long localId;
    private final boolean showAtHome;

    private final GroupTarget target;
    private final String picture;
    private final Long order;
    private final List<ServiceInfo> services;
    /**
     * Quiz services gathered at every nesting level by flattenServices, in the sorted order of
     * services.
     */
    private final List<ServiceInfo> allServices;

    private final boolean isTop;
    private final boolean hideDuplicate;
    private final int topOrder;
    private final String topIcon;
    private final String topIconUrl;
    private final String pictureUrl;

    /**
     * Text-description form: passes null quizText, localId 0, showAtHome true, isTop and
     * hideDuplicate false, and topOrder 0.
     */
    public ServiceGroup(String description, String picture, String pictureUrl, long order, long targetId, long targetType, Collection<ServiceInfo> services, boolean cashOut, String topIcon, String topIconUrl) {
        this(description, picture, pictureUrl, order, targetId, targetType, services, cashOut, null, 0L, true, false, false, 0, topIcon, topIconUrl);
    }

    public ServiceGroup(int description, String picture, long order, long targetId, long targetType, Collection<ServiceInfo> services) {
        this(description, picture, order, targetId, targetType, services, false, null, 0L);
    }

    /**
     * Resource-id form: the description text, pictureUrl and both top-icon fields are null, and
     * showAtHome is true.
     */
    public ServiceGroup(int description, String picture, long order, long targetId, long targetType, Collection<ServiceInfo> services, boolean cashOut, String quizText, long localId) {
        this(description, null, picture, null, order, targetId, targetType, services, cashOut, quizText, localId, true, false, false, 0, null, null);
    }

    /**
     * Text form of the full constructor; descriptionResId is -1, so getDescription returns the
     * text as given.
     */
    public ServiceGroup(String description, String picture, String pictureUrl, long order, long targetId, long targetType, Collection<ServiceInfo> services, boolean cashOut, String quizText,
                          long localId, boolean showAtHome, boolean isTop, boolean hideDuplicate, int topOrder, String topIcon, String topIconUrl) {
        this(-1, description, picture, pictureUrl, order, targetId, targetType, services,
                cashOut, quizText, localId, showAtHome, isTop, hideDuplicate, topOrder, topIcon, topIconUrl);
    }

    public ServiceGroup(int descriptionResId, String description, String picture, String pictureUrl, long order, long targetId, long targetType, Collection<ServiceInfo> services,
                          boolean cashOut, String quizText, long localId, boolean showAtHome, boolean isTop, boolean hideDuplicate, int topOrder, String topIcon, String topIconUrl) {
        this.localId = localId;
        target = new GroupTarget(targetType, targetId, cashOut);
        this.quizText = quizText;
        this.descriptionResId = descriptionResId;
        this.description = description;
        this.showAtHome = showAtHome;
        this.isTop = isTop;
        this.hideDuplicate = hideDuplicate;
        this.topOrder = topOrder;
        this.topIcon = topIcon;
        // Both URLs pass through ImageUtils.addDefaultSizeParams before they are stored.
        this.topIconUrl = sanitize(topIconUrl);
        this.pictureUrl = sanitize(pictureUrl);
        // A built-in icon name takes precedence over the given picture. For example, provider 0
        // with group id BankServiceProvider.CARD_TO_CARD stores "card_icon", whatever picture was
        // passed.
        final String iconName = iconNameFor(target);
        this.picture = iconName != null ? iconName : picture;
        // Order 0 counts as unset and becomes Long.MAX_VALUE, so such groups sort after every
        // group with a real order. For example, orders 0, 5 and 2 sort as 2, 5, then the group
        // that had 0.
        if (order == 0L) {
            this.order = Long.MAX_VALUE;
        } else {
            this.order = Long.valueOf(order);
        }
        // Null or empty input gives a shared empty list; otherwise toSortedList orders the
        // services and the result is wrapped read-only.
        if (CollectionUtils.isEmpty(services)) {
            this.services = Collections.emptyList();
        } else {
            this.services = Collections.unmodifiableList(CollectionUtils.toSortedList(services));
        }
        List<ServiceInfo> allServices = new LinkedList<ServiceInfo>();
        // This runs on the already sorted list, so the collected quiz services follow that order,
        // depth first.
        this.allServices = flattenServices(allServices, this.services);
    }

    /**
     * Builds from a server ServicesCategory: provider becomes the target type, id the group id,
     * and mainGroupId the localId. The cash-out flag is whether
     * ServiceGroupRegistry.hasActiveService finds an active service.
     */
    public ServiceGroup(ServicesCategory category, Collection<ServiceInfo> services) {
        this(category.desc, category.pic, category.picUrl, category.order, category.id, category.provider, services,
                ServiceGroupRegistry.hasActiveService(services), category.quizText, category.mainGroupId, category.showAtHome,
                category.isTop, category.isHideDuplicate, category.topOrder, category.topIcon, category.topIconUrl);
        // These checks can only run after this(...), which Java requires first, so the full
        // constructor has already processed the bad input when the exception is thrown.
        if (TextUtils.isEmpty(category.desc)) {
            throw new IllegalArgumentException("Empty description");
        }
        if (CollectionUtils.isEmpty(services)) {
            throw new IllegalArgumentException("Empty services");
        }
    }

    public static String sanitize(String picUrl) {
        return ImageUtils.addDefaultSizeParams(picUrl);
    }

    /**
     * Returns null when the provider has no map or the group id has no entry; the constructor then
     * keeps the given picture.
     */
    public static String iconNameFor(GroupTarget target) {
        Map<Long, String> iconNamesByGroup = iconNamesByTarget.get(target.getProvider());
        String iconName = iconNamesByGroup == null ? null : iconNamesByGroup.get(target.getGroupId());
        return iconName;

    }

    /**
     * Recursive walk that adds each quiz service at this level, then descends into a
     * SingleServiceInfo's children, appending to the same accumulator. A SingleServiceInfo that is
     * also a quiz is both added and expanded. Returns a shared empty list when nothing matched,
     * otherwise a read-only view of the accumulator.
     */
    private static List<ServiceInfo> flattenServices(List<ServiceInfo> allServices, List<ServiceInfo> services) {
        for (ServiceInfo service : services) {
            if (service.isQuiz()) {
                allServices.add(service);
            }
            if (service instanceof SingleServiceInfo) {
                flattenServices(allServices, ((SingleServiceInfo) service).getServices());
            }
        }
        return CollectionUtils.isEmpty(allServices) ? Collections.<ServiceInfo>emptyList() : Collections.unmodifiableList(allServices);
    }

    /**
     * The resource is resolved on every call through the application context rather than cached.
     */
    public String getDescription() {
        return descriptionResId == -1 ? description : MelneLinApplication.getContext().getString(descriptionResId);
    }

    public String getPicture() {
        return picture;
    }

    public List<ServiceInfo> getServices() {
        return services;
    }

    /**
     * Expands one level only: a SingleServiceInfo is replaced by its direct children, and every
     * other service is kept whether or not it is a quiz. Each call returns a new mutable list.
     */
    public List<ServiceInfo> getAllServices() {
        List<ServiceInfo> flattenServices = new LinkedList<ServiceInfo>();
        for (ServiceInfo service : services) {
            if (service instanceof SingleServiceInfo) {
                flattenServices.addAll(((SingleServiceInfo) service).getServices());
            } else {
                flattenServices.add(service);
            }
        }
        return flattenServices;
    }

    public Long getOrder() {
        return order;
    }

    public long getTargetId() {
        return target.getGroupId();
    }

    public long getTargetType() {
        return target.getProvider();
    }

    /**
     * Returns the cash-out flag stored in the target.
     */
    public boolean isFlagged() {
        return target.isCashOut();
    }

    public GroupTarget getTarget() {
        return target;
    }

    public long getLocalId() {
        return localId;
    }

    public boolean isShowAtHome() {
        return showAtHome;
    }

    public boolean isTop() {
        return isTop;
    }

    public boolean isHideDuplicate() {
        return hideDuplicate;
    }

    public int getTopOrder() {
        return topOrder;
    }

    public String getTopIcon() {
        return topIcon;
    }

    public String getTopIconUrl() {
        return topIconUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    /**
     * Returns the only service when there is exactly one, and null for zero or several.
     */
    public ServiceInfo getSingleService() {
        return (CollectionUtils.isEmpty(services) || services.size() > 1) ? null : services.get(0);
    }

    /**
     * Appends matches from the top-level services to result through ServiceGroupRegistry;
     * SingleServiceGroup overrides this to search its nested services instead.
     */
    public List<ServiceInfo> filterServices(boolean knownOnly, String query, List<ServiceInfo> result) {
        return ServiceGroupRegistry.filterServicesInto(services, knownOnly, query, result);
    }

    public int compareByOrder(ServiceGroup another) {
        return order.compareTo(another.order);
    }

    /**
     * Groups are equal when their targets are equal, whatever their descriptions or services;
     * hashCode agrees by hashing the same target.
     */
    public boolean equals(Object obj) {
        return obj == null ? false : this == obj ? true : target.equals(((ServiceGroup) obj).target);
    }

    public int hashCode() {
        return target.hashCode();
    }

}
