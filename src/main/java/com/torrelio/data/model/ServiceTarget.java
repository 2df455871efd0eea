/*
 * Identifies a service by service id, provider and group id, plus a mutable selected id that
 * starts equal to the service id, and moves these four values through a Parcel. Equality and
 * hashing cover all four values, including the selected id.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import melnelin.ParcelUtils;
import melnelin.ServiceTargetCreator;

public class ServiceTarget implements Parcelable {

    public static final Parcelable.Creator<ServiceTarget> CREATOR = new ServiceTargetCreator();

    private final Long serviceId;
    private final Long provider;
    private final long groupId;
    private Long selectedId;

    /**
     * Gives the same result as the private Parcel constructor it delegates to.
     */
    public ServiceTarget(Parcel source, ServiceTargetCreator creator) {
        this(source);
    }

    public ServiceTarget(long serviceId, long provider, long groupId) {
        this.serviceId = serviceId;
        this.provider = provider;
        this.groupId = groupId;
        this.selectedId = serviceId;
    }

    public long getServiceId() {
        return serviceId;
    }

    public long getProvider() {
        return provider;
    }

    public long getGroupId() {
        return groupId;
    }

    public Long getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(Long selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Reads in write order: service id, group id, provider, then the nullable selected id; this
     * differs from the public constructor's argument order, so both sides must change together.
     */
    private ServiceTarget(Parcel source) {
        serviceId = source.readLong();
        groupId = source.readLong();
        provider = source.readLong();
        selectedId = ParcelUtils.readNullableLong(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the read order above; selectedId goes through the nullable helper because it
     * alone may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(serviceId);
        dest.writeLong(groupId);
        dest.writeLong(provider);
        ParcelUtils.writeNullableLong(selectedId, dest);
    }

    /**
     * Returns true only if group id, provider, selected id and service id all match; the
     * null-aware checks cover the boxed fields.
     */
    @Override
    public boolean equals(Object object) {
        boolean result = true;
        if (this != object) {
            if (object != null && getClass() == object.getClass()) {
                ServiceTarget that = (ServiceTarget) object;
                if (groupId != that.groupId) {
                    result = false;
                } else if (provider != null ? provider.equals(that.provider) : that.provider == null) {
                    if (selectedId != null ? selectedId.equals(that.selectedId) : that.selectedId == null) {
                        if (serviceId != null ? !serviceId.equals(that.serviceId) : that.serviceId != null) {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Combines the four values with the 31 multiplier; groupId is folded to an int by XORing its
     * high and low 32 bits, and a null boxed value counts as 0.
     */
    @Override
    public int hashCode() {
        int result = (serviceId != null ? serviceId.hashCode() : 0) * 31;
        return (((provider != null ? provider.hashCode() : 0) + result) * 31 + (int) (groupId ^ groupId >>> 32)) * 31
                + (selectedId != null ? selectedId.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ServiceTarget{serviceId=" + serviceId + ", provider=" + provider + ", groupId=" + groupId
                + ", selectedId=" + selectedId + "}";
    }
}
