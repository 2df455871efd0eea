/*
 * Stands in for a group of real services as if it were one ServiceInfo. The constructor hands the
 * superclass placeholder values and indexes the given services by their selected id. setSelectedId
 * then picks one of them, and most overridden getters forward to that pick, returning a fixed
 * default while nothing is picked. The static factories build a concrete subclass either from an
 * existing instance or from raw parameters. Two known subclasses are built directly and any other
 * class through reflection.
 */
package com.torrelio.data.model;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import melnelin.CommissionInfo;
import melnelin.ServiceGroup;
import melnelin.ThresholdConfig;
import melnelin.MelneLinLog;

/**
 * This fake {@link ServiceInfo} delegates services inside a group
 */
public class SingleServiceInfo extends ServiceInfo {

    private static final String TAG = SingleServiceInfo.class.getSimpleName();

    /**
     * Unmodifiable view over the list last passed to indexFields, in the caller's order,
     * duplicates included.
     */
    private List<ServiceInfo> services;

    /**
     * The grouped service chosen by the last setSelectedId call. It is null when that id was null
     * or is not in servicesById.
     */
    private ServiceInfo selected;

    /**
     * Parameter signature that createInstance looks up by reflection: services, service id,
     * fields, group id, provider, in the order of the protected constructor. getConstructor finds
     * only public constructors, so a reflectively created subclass needs a public constructor with
     * exactly these types.
     */
    private static final Class<?>[] CONSTRUCTOR_PARAM_TYPES = {
            List.class, Long.TYPE, List.class,
            Long.TYPE, Long.TYPE
    };

    /**
     * Keyed by each service's getSelectedId(). When two services share an id, the later one wins
     * in this map but both stay in services.
     */
    private Map<Long, ServiceInfo> servicesById;

    protected SingleServiceInfo( List<ServiceInfo> services, long serviceId, List<ServiceField> fields, long groupId, long provider ) {
        // Only the service id, fields, group id and provider are real here. The other values are
        // fixed placeholders that the overrides below bypass whenever a service is selected.
        super( serviceId, fields, null, null, null, 0, -1, -1, groupId, provider, false, null, "", null, "", 0, true, "", 0, false, null, null, null);
        indexFields(services);
    }

    /**
     * Replaces both the list and the index. It throws IllegalArgumentException on the first
     * element that is itself a SingleServiceInfo, which keeps delegation one level deep. When that
     * happens, services has already been replaced and the index is only partly filled.
     */
    public void indexFields(List<ServiceInfo> services) {
        this.services = Collections.unmodifiableList(services);
        servicesById = new HashMap<Long, ServiceInfo>( services.size() );
        for ( ServiceInfo service : services ) {
            if ( service instanceof SingleServiceInfo ) {
                throw new IllegalArgumentException( "Real service can't be fake service:" + service );
            }
            servicesById.put( service.getSelectedId(), service );
        }
    }

    @Override
    public long getMinAmount() {
        // Gives -1 with no selection; getMaxAmount uses the same default.
        return selected == null ? -1 : selected.getMinAmount();
    }

    @Override
    public long getMaxAmount() {
        return selected == null ? -1 : selected.getMaxAmount();
    }

    @Override
    public List<CommissionInfo> getSubServices() {
        return selected == null ? Collections.<CommissionInfo>emptyList() : selected.getSubServices();
    }

    @Override
    public String getName() {
        return selected == null ? null : selected.getName();
    }

    @Override
    public String getText() {
        return selected == null ? "" : selected.getText();
    }

    @Override
    public String getIconUrl() {
        return selected == null ? "" : selected.getIconUrl();
    }

    @Override
    public boolean isMultiStep() {
        return selected == null ? false : selected.isMultiStep();
    }

    @Override
    public boolean isAllowSourceMelnelin() {
        // With no selection this returns true, as hideInMain does, while the other boolean getters
        // return false.
        return selected == null ? true : selected.isAllowSourceMelnelin();
    }

    @Override
    public boolean hideInMain() {
        return selected == null ? true : selected.hideInMain();
    }

    @Override
    public boolean isCashout() {
        return selected == null ? false : selected.isCashout();
    }

    @Override
    public String getNote() {
        return selected == null ? "" : selected.getNote();
    }

    @Override public ThresholdConfig getPaymentConfiguration() {
        return selected == null ? null : selected.getPaymentConfiguration();
    }

    /**
     * The base class stores the id before the delegate is looked up. So an unknown id leaves the
     * id recorded but selected null. Example: with services indexed under 5 and 7,
     * setSelectedId(9) makes getMinAmount return -1 and getName return null.
     */
    @Override
    public void setSelectedId(Long selectedId) {
        super.setSelectedId(selectedId);
        if ( selectedId == null ) {
            this.selected = null;
        } else {
            this.selected = servicesById.get( selectedId );
        }
    }

    @Override
    public String getUpdateDate() {
        return selected == null ? "" : selected.getUpdateDate();
    }

    @Override
    public boolean needsIdentity() {
        return selected == null ? false : selected.needsIdentity();
    }

    @Override
    public Matcher getAmountMatcher() {
        return selected == null ? null : selected.getAmountMatcher();
    }

    @Override
    public String getAmountErrorKey() {
        return selected == null ? null : selected.getAmountErrorKey();
    }

    /**
     * The id is boxed to a Long for the map lookup; an id not in the group gives null.
     */
    public ServiceInfo getServiceById( long id ) {
        return servicesById.get( id );
    }

    public List<ServiceInfo> getServices() {
        // services is already unmodifiable, so this wraps it a second time; callers still cannot
        // change it.
        return Collections.unmodifiableList( services);
    }

    public ServiceInfo getSelected() {
        return selected;
    }

    /**
     * Copies the group's services, id, fields, group id and provider into a new instance of clazz.
     * The current selection is not carried over.
     */
    public static <E> E createFromInfo( Class<E> clazz, SingleServiceInfo serviceList) {
        return createInstance( clazz, serviceList.getServices(), serviceList.getServiceId(), serviceList.getFields(), serviceList.getGroupId(), serviceList.getProvider() );
    }

    public static <E> E createFromParams( Class<E> clazz, List<ServiceInfo> services, Long serviceId, long groupId, ServiceGroup group ) {
        // Fields are always empty here. group.getTargetId() fills the groupId slot and the groupId
        // parameter fills the provider slot.
        return createInstance( clazz, services, serviceId, Collections.<ServiceField>emptyList(), group.getTargetId(), groupId );
    }

    @SuppressWarnings("unchecked")
    public static <E> E createInstance( Class<E> clazz, List<ServiceInfo> services, long serviceId, List<ServiceField> fields, long groupId, long provider ) {
        try {
            return clazz == null ? null :
                    clazz == MobileServiceInfo.class ? (E)new MobileServiceInfo( services, serviceId, fields, groupId, provider ) :
                    clazz == CardToCardServiceInfo.class ? (E)new CardToCardServiceInfo( services, serviceId, groupId, provider ) :
                            clazz.getConstructor( CONSTRUCTOR_PARAM_TYPES ).newInstance( services, serviceId, fields, groupId, provider );
        } catch ( NoSuchMethodException e ) {
            MelneLinLog.logError( TAG, "Can't create new instance for single service group", e );
        } catch ( InvocationTargetException e ) {
            MelneLinLog.logError( TAG, "Can't create new instance for single service group", e );
        } catch ( InstantiationException e ) {
            MelneLinLog.logError( TAG, "Can't create new instance for single service group", e );
        } catch ( IllegalAccessException e ) {
            MelneLinLog.logError( TAG, "Can't create new instance for single service group", e );
        }
        return null;
    }

    @Override
    public String toString() {
        // Uses the selected service's text when one is chosen, so logs show the real service.
        return selected == null ? super.toString() : selected.toString();
    }

}
